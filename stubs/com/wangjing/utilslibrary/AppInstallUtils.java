package com.wangjing.utilslibrary;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for AppInstallUtils of the wangjing utils library (not on Maven Central): asks the
 * PackageManager whether an app is installed.
 */
public class AppInstallUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
