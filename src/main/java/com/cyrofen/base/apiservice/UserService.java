package com.cyrofen.base.apiservice;

import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.pai.UserAlbumEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * User API.
 */
public interface UserService {

    /**
     * The next page of a user's album: the entries after the one holding side_id (0: the first page).
     */
    @GET("user/gallery")
    Call<BaseEntity<List<UserAlbumEntity.DataEntity>>> gallery(@Query("uid") int uid, @Query("side_id") int side_id);
}
