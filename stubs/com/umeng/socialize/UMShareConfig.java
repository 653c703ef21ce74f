package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK's UMShareConfig (not on Maven Central): sign-in settings.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /**
     * Whether each user-info request asks the user to authorize again.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        // The flag is only stored in this stub. Umeng reads it on user-info requests.
        needAuthOnGetUserInfo = need;
        return this;
    }
}
