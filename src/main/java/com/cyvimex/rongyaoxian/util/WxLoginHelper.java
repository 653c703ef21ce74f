package com.cyvimex.rongyaoxian.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvimex.rongyaoxian.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Signs in with a third-party platform through the Umeng share API. On success the platform's
 * user info (uid, openid, name, iconurl, ...) becomes the activity's result, one extra per entry,
 * and the activity finishes; an error or a cancel is shown as a toast.
 */
public class WxLoginHelper implements UMAuthListener {
    private final SHARE_MEDIA platform;
    private final Context context;
    private final Activity activity;
    private final UMShareAPI shareAPI;

    public WxLoginHelper(SHARE_MEDIA platform, Context context, boolean needAuthOnGetUserInfo, Activity activity) {
        this.platform = platform;
        this.context = context;
        this.activity = activity;
        shareAPI = UMShareAPI.get(context);
        UMShareConfig config = new UMShareConfig();
        // Whether getPlatformInfo asks for authorization again before it fetches the user info.
        config.isNeedAuthOnGetUserInfo(needAuthOnGetUserInfo);
        // Set on the shared UMShareAPI instance, so it holds for every caller of UMShareAPI.get
        // until release.
        shareAPI.setShareConfig(config);
    }

    public void login() {
        shareAPI.getPlatformInfo(activity, platform, this);
    }

    /**
     * After this, UMShareAPI.get hands out a new instance. The login test checks this after
     * destroy.
     */
    public void release() {
        shareAPI.release();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        Intent result = new Intent();
        // Each entry becomes a String extra under the platform's own key name.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            result.putExtra(entry.getKey(), entry.getValue());
        }
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // The error message fills the string's argument. The login test matches only the text
        // before it.
        Toast.makeText(context, context.getString(R.string.login_wx_failed, t.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(context, R.string.login_wx_cancelled, Toast.LENGTH_SHORT).show();
    }
}
