package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's UMAuthListener (not on Maven Central): the callbacks of a
 * sign-in request.
 */
public interface UMAuthListener {
    int ACTION_GET_PROFILE = 2;

    /**
     * This stub has no onStart callback, unlike the Umeng listener, which has one.
     */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
