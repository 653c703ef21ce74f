package com.cyrofen.base.entity;

import java.io.Serializable;

/**
 * One attachment (photo, or video with its cover) of a post or album entry, as the API sends it.
 */
public class AttachesEntity implements Serializable {
    private String content;
    private int side_id;
    private String direct;
    private String video_url;
    /**
     * PhotoSeeAndSaveAdapter reads a value starting with "/" as a file path and anything else as a
     * URI.
     */
    private String big_url;

    public String getContent() {
        return content;
    }

    public int getSide_id() {
        return side_id;
    }

    public String getDirect() {
        return direct;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getBig_url() {
        return big_url;
    }
}
