/*
 * Shows a swipeable pager of images and videos with a page counter, a save button and a caption
 * line. init picks the source. In album mode it uses the static photoList, which needs the
 * fromalbum extra. Otherwise it reads a "photo_list" from a deep-link query or an intent extra.
 * Each page selection recomputes the counter, the save button and the caption, and near the end of
 * an album it calls loadGallery, which appends the next server page. The adapter hands its
 * TextureVideoView back through the handler so a page change can stop it.
 */
package com.cyvimex.rongyaoxian.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.activity.photo.adapter.PhotoSeeAndSaveAdapter;
import com.cyvimex.rongyaoxian.entity.AlbumContentEntity;
import com.cyvimex.rongyaoxian.util.ContentNavigator;
import com.cyvimex.rongyaoxian.util.IntentExtrasUtils;
import com.cyvimex.rongyaoxian.wedgit.MultiTouchViewPager;
import com.cyvimex.rongyaoxian.wedgit.listVideo.widget.TextureVideoView;
import com.cyrofen.base.apiservice.UserService;
import com.cyrofen.base.base.BaseActivity;
import com.cyrofen.base.entity.AttachesEntity;
import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.pai.UserAlbumEntity;
import com.cyrofen.base.util.RichTextUtils;
import com.cyrofen.base.util.SaveImageUtils;
import com.wangjing.utilslibrary.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pd.ApiClient;
import r9.ApiCallback;
import retrofit2.Call;

/**
 * 图片预览和保存
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {
    /**
     * Static list filled by the launching screen before the activity starts; init reads it only
     * when the fromalbum extra is true, and onBackPressed clears it.
     */
    public static List<UserAlbumEntity.DataEntity> photoList = new ArrayList<>();
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tv_content)
    TextView tvContent;
    public PhotoSeeAndSaveAdapter adapter;
    /**
     * Pages shown by the pager; in album mode it is built from every album entry's attaches and
     * later grown by loadGallery.
     */
    public List<AttachesEntity> attachesList = new ArrayList<>();
    public TextureVideoView textureVideoView;
    /**
     * One caption entry per attachment, added in the same order as attachesList so that
     * updateContent(position) reads the caption of the visible page.
     */
    public List<AlbumContentEntity> array_content = new ArrayList<>();
    public boolean albumMode = false;
    public int uid;
    public int position = 0;
    /**
     * Guards against a second gallery request while one is pending; loadGallery's fail, success
     * and other-ret callbacks all reset it.
     */
    public boolean loadingMore = false;
    public boolean viewAvator = false;
    public static final String FROMALBUM = "fromalbum";
    public static final String UID = "uid";
    public static final String VIEW_AVATOR = "view_avator";
    public static final String ALBUM_LIST = "album_list";

    /**
     * A message with what 1 carries the adapter's TextureVideoView in obj; it is kept so
     * onPageSelected can stop that video.
     */
    public Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    textureVideoView = (TextureVideoView) msg.obj;
                    break;

            }
        }

    };
    public boolean showSave = true;
    public boolean showNum = true;
    public boolean showHint = false;
    public boolean fromAlbum = false;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave);
        ButterKnife.bind(this);
        setSlideBack();

        /** from album **/
        try {
            fromAlbum = getIntent().getBooleanExtra(FROMALBUM, false);
        } catch (Exception e) {
        }

        /** from album**/
        List<UserAlbumEntity.DataEntity> album_list = photoList;

        // Deep links opened with ACTION_VIEW carry the avatar flag as a query parameter, while
        // other launches carry it as an extra.
        try {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    viewAvator = data.getBooleanQueryParameter(VIEW_AVATOR, false);
                }
            } else {
                viewAvator = getIntent().getBooleanExtra(VIEW_AVATOR, false);
            }
        } catch (Exception e) {

        }



        // Album mode needs a non-empty static list and the flag together; for example, two entries
        // with 3 and 1 attaches give 4 pages and 4 caption entries.
        if (album_list != null && album_list.size() > 0 && fromAlbum) {
            for (UserAlbumEntity.DataEntity dataEntity : album_list) {
                for (AttachesEntity attachesEntity : dataEntity.getAttaches()) {
                    array_content.add(new AlbumContentEntity(attachesEntity.getContent(), attachesEntity.getSide_id(), attachesEntity.getDirect()));
                }
                attachesList.addAll(dataEntity.getAttaches());
            }
            try {
                // Only album mode reads the user id, which loadGallery later sends to fetch more
                // of that user's gallery.
                uid = getIntent().getIntExtra(UID, 0);
            } catch (Exception e) {
            }
            // Album mode hides the save button and the counter and shows the caption line.
            albumMode = true;
            showSave = false;
            showNum = false;
            showHint = true;

        } else {
                // Avatar viewing hides all three regardless of any extras.
                if (viewAvator) {
                    showSave =false;
                    showNum = false;
                    showHint = false;
                } else {
                    // Each flag may come from an extra; the defaults show save and the counter and
                    // hide the caption.
                    try {
                        showSave = getIntent().getBooleanExtra("show_save", true);
                    } catch (Exception e) {
                    }
                    try {
                        showNum = getIntent().getBooleanExtra("show_num", true);
                    } catch (Exception e) {
                    }
                    try {
                        showHint = getIntent().getBooleanExtra("show_hint", false);
                    } catch (Exception e) {
                    }
                }
        }

        if (showSave) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.GONE);
        }
        if (showNum) {
            tv_num.setVisibility(View.VISIBLE);
        } else {
            tv_num.setVisibility(View.GONE);
        }
        if (showHint) {
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // Outside album mode attachesList is still empty here, so the list comes from the intent.
        // Deep links carry it as JSON in the "photo_list" query parameter, and other launches
        // carry it as a serializable List extra.
        if (attachesList != null) {
            if (attachesList.size() == 0) {
                try {
                    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                        Uri data = getIntent().getData();
                        if (data != null) {
                            try {
                                String photo_list = data.getQueryParameter("photo_list");
                                Gson gson = new Gson();
                                // A parse error is swallowed and leaves the list as it was, and a
                                // missing parameter makes fromJson return null; the emptiness
                                // check below handles both.
                                attachesList = gson.fromJson(photo_list, new TypeToken<ArrayList<AttachesEntity>>() {
                                }.getType());
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        Serializable object = IntentExtrasUtils.getSerializable(getIntent(), "photo_list");
                        if (object instanceof List) {
                            attachesList = (List<AttachesEntity>) object;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "图片不能为空哦……", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        }
        try {
            position = getIntent().getIntExtra("position", 0);
        } catch (Exception e) {
        }
        // An out-of-range start index falls back to 0; for example, position 5 with 3 pages opens
        // the first page.
        if (attachesList == null || attachesList.isEmpty() || position < 0 || position >= attachesList.size()) {
            position = 0;
        }
        if (attachesList != null && !attachesList.isEmpty()) {
            // The button stays visible only when the starting page has a non-empty video URL,
            // neither album mode nor avatar viewing is active, and showSave is set.
            String videoUrl = attachesList.get(position).getVideo_url();
            if (!StringUtils.isNotEmpty(videoUrl)) {
                btn_save.setVisibility(View.GONE);
            } else {
                if (albumMode) {
                    btn_save.setVisibility(View.GONE);
                } else if( viewAvator){
                    btn_save.setVisibility(View.GONE);
                } else {
                    if (showSave) {
                        btn_save.setVisibility(View.VISIBLE);
                    }
                }

            }
            // initView runs first so the counter text and the page listener exist before
            // setupViewPager attaches the adapter and moves to the start page.
            initView();
            setupViewPager(videoUrl);
        } else {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (albumMode) {
            // Fills the caption for the starting page, since the page listener only covers later
            // selections.
            updateContent(position);
        }
    }


    private void initView() {
        // The counter is 1-based: index 0 of 4 pages reads "1/4".
        tv_num.setText(position + 1 + "/" + attachesList.size());
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Saves the big image of the page currently shown, which may differ from the
                    // start position after swiping.
                    SaveImageUtils.saveImage(attachesList.get(viewpager.getCurrentItem()).getBig_url(), new SaveImageUtils.SaveImageListenerCallBack() {
                        @Override
                        public void onError(String msg) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(String msg) {
                            Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();

                        }
                    });
                } catch (Exception e) {

                }

            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The previous page's video is stopped, its path cleared and the reference dropped
                // before the new page is handled.
                if (textureVideoView != null) {
                    textureVideoView.stopPlayback();
                    textureVideoView.setVideoPath(null);
                    textureVideoView = null;
                }
                // Applies the same video-URL rule as init to the newly selected page.
                String videoUrl = attachesList.get(position).getVideo_url();
                if (!StringUtils.isNotEmpty(videoUrl)) {
                    btn_save.setVisibility(View.GONE);
                } else {
                    if (albumMode) {
                        btn_save.setVisibility(View.GONE);
                    } else if( viewAvator){
                        btn_save.setVisibility(View.GONE);
                    } else {
                        if (showSave) {
                            btn_save.setVisibility(View.VISIBLE);
                        }
                    }

                }
                tv_num.setText(position + 1 + "/" + attachesList.size());
                // updateSaveButton can hide the button again for a page whose big_url is a local
                // /storage/ path.
                updateSaveButton(position);
                if (albumMode) {
                    updateContent(position);
                }
                // Prefetch starts at the last two caption entries: with 10 entries, selecting
                // index 8 or 9 requests more. Outside album mode array_content is empty, so this
                // never fires.
                if (array_content.size() > 0 && position >= array_content.size() - 2 && !loadingMore) {
                    loadingMore = true;
                    // The side id of the last caption entry is passed as the cursor for the next
                    // gallery page.
                    loadGallery(uid, array_content.get(array_content.size() - 1).getSide_id());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 更新保存按钮状态
     *
     * @param position
     */
    public final void updateSaveButton(int position) {
        // Album mode and avatar viewing are left as init set them.
        if (!albumMode && !viewAvator) {
            // It returns early for a position outside the list.
            if (attachesList == null || attachesList.isEmpty() || position >= attachesList.size()) {
                return;
            }
            // Appending "" turns a null big_url into "null", which starts with neither "http" nor
            // "/storage/", so the startsWith checks cannot throw.
            String big_url = attachesList.get(position).getBig_url() + "";
            String videoUrl = attachesList.get(position).getVideo_url();

            // Remote images with a video URL show the button when showSave allows it. Otherwise a
            // local /storage/ path or a missing video URL hides it.
            if (big_url.startsWith("http") && StringUtils.isNotEmpty(videoUrl) && !viewAvator) {
                if (showSave) {
                    btn_save.setVisibility(View.VISIBLE);
                }
            } else {
                if (big_url.startsWith("/storage/")) {
                    btn_save.setVisibility(View.GONE);
                }
                if (!StringUtils.isNotEmpty(videoUrl)) {
                    btn_save.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * 更新内容
     *
     * @param position
     */
    public final void updateContent(final int position) {
        String content = array_content.get(position).getContent() + "";
        // The caption is rendered as rich text through RichTextUtils for the page at this index.
        tvContent.setText(RichTextUtils.buildSpannable(mContext, tvContent, content, false, false));
        // The click handler captures this position, so it opens the direct target of the page
        // whose caption is shown.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumContentEntity albumContentEntity = array_content.get(position);
                ContentNavigator.navigate(mContext, albumContentEntity.getDirect(), false);
            }
        });
    }

    private void loadGallery(int userId, int sideId) {
        // Requests the gallery page of userId that follows sideId, with results handled
        // asynchronously in the callbacks below.
        ApiClient.getInstance().create(UserService.class)
                .gallery(userId, sideId)
                .enqueue(new ApiCallback<BaseEntity<List<UserAlbumEntity.DataEntity>>>() {
                    @Override
                    public void onFail(Call<BaseEntity<List<UserAlbumEntity.DataEntity>>> call, Throwable error, int statusCode) {
                        loadingMore = false;
                    }

                    @Override
                    public void onSuc(BaseEntity<List<UserAlbumEntity.DataEntity>> entity) {
                        // The result is applied only on ret 0 with a non-empty page. attachesList
                        // and array_content are extended in step.
                        if (entity.getRet() == 0 && entity.getData().size() > 0) {
                            List<UserAlbumEntity.DataEntity> data = entity.getData();
                            // Collects only this page's attachments, so adapter.setData receives
                            // just the new items while attachesList gets them appended.
                            ArrayList<AttachesEntity> newAttaches = new ArrayList<>();
                            for (UserAlbumEntity.DataEntity dataEntity : data) {
                                // 添加大图信息
                                newAttaches.addAll(dataEntity.getAttaches());
                                for (AttachesEntity attachesEntity : dataEntity.getAttaches()) {
                                    if (attachesEntity != null) {
                                        // Here the caption's direct comes from the album entry,
                                        // unlike init, which takes it from each attachment.
                                        array_content.add(new AlbumContentEntity(attachesEntity.getContent(), attachesEntity.getSide_id(), dataEntity.getDirect()));
                                    }
                                }

                            }
                            attachesList.addAll(newAttaches);
                            adapter.setData(newAttaches);
                        }
                        // Cleared on success and also on an empty page, so the next selection near
                        // the end can request again.
                        loadingMore = false;
                    }

                    @Override
                    public void onOtherRet(BaseEntity<List<UserAlbumEntity.DataEntity>> baseEntity, int ret) {
                        loadingMore = false;
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }


    public final void setupViewPager(String videoUrl) {
        // The adapter gets the handler to post its video view back and the starting page's video
        // URL.
        adapter = new PhotoSeeAndSaveAdapter(PhotoSeeAndSaveActivity.this, this, handler, videoUrl);
        adapter.setData(attachesList);
        viewpager.setAdapter(adapter);
        // After jumping to the start page, updateSaveButton applies the URL rules for that page.
        viewpager.setCurrentItem(position);

        updateSaveButton(position);
    }

    @Override
    public void onBackPressed() {
        // Clearing the static list stops a later launch from reusing this album.
        photoList.clear();
        finish();
    }

    @Override
    public void setAppTheme() {
        setStatusBarIconDark(false);
    }
}
