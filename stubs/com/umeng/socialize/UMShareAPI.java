package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Plain stand-in for the Umeng social SDK's UMShareAPI (not on Maven Central). The sign-in service
 * is not rebuilt here: every user-info request is answered through the listener's error callback,
 * saying that the platform's sign-in is not available.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();

    /**
     * The shared instance, made on first use and again after release().
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        // The config is only stored in this stub. Umeng applies it to later requests.
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String name = platform == SHARE_MEDIA.WEIXIN ? "微信" : platform.name();
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                new UnsupportedOperationException(name + "登录在此不可用"));
    }

    /**
     * Drops the shared instance and its settings.
     */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
        config = new UMShareConfig();
    }
}
