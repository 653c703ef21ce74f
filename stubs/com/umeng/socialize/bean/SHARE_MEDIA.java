package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (not on Maven Central): the platforms the app
 * signs in with.
 */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN exists in this stub. Umeng's enum lists many platforms.
     */
    WEIXIN
}
