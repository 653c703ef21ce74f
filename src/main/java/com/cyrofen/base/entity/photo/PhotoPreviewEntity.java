package com.cyrofen.base.entity.photo;

import java.io.Serializable;

/**
 * One photo of the chat preview: the address of its image (http(s), file or content URI).
 */
public class PhotoPreviewEntity implements Serializable {

    /**
     * The chat preview adapter hands this to Fresco's setUri as it is.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
