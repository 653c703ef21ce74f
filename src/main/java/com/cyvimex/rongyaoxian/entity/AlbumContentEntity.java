package com.cyvimex.rongyaoxian.entity;

/**
 * The text, side id and link shown under one album photo.
 */
public class AlbumContentEntity {
    /**
     * Final fields: to change what an album photo shows, build a new instance.
     */
    private final String content;
    private final int side_id;
    private final String direct;

    public AlbumContentEntity(String content, int side_id, String direct) {
        this.content = content;
        this.side_id = side_id;
        this.direct = direct;
    }

    public String getContent() {
        return content;
    }

    public int getSide_id() {
        return side_id;
    }

    public String getDirect() {
        return direct;
    }
}
