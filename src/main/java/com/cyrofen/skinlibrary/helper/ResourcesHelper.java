/*
 * Static helpers for a skin APK kept under the app cache directory. They copy the APK from bundled
 * assets into place, open it as an AssetManager wrapped in Resources, read its package name, and
 * resolve resource IDs by name. getApkPath is the fixed location that ResourcesProvider checks and
 * loads.
 */
package com.cyrofen.skinlibrary.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ResourcesHelper {

    /**
     * Returns the directory part of getApkPath with a trailing slash, so the two strings must stay
     * in step.
     */
    public static String getApkDir(Context context) {
        return context.getCacheDir() + "/skin/";
    }

    public static String getApkPath(Context context) {
        return context.getCacheDir() + "/skin/" + "skin.apk";
    }

    /**
     * Creates the target directory if needed and overwrites any existing file; IO errors are
     * printed and swallowed, and a file left partly written is deleted.
     */
    public static void copyApkToLocal(Context context, String filepath, String targetpath, String filename) {
        File file = new File(targetpath + "/" + filename);
        try (InputStream is = context.getAssets().open(filepath)) {

            File target = new File(targetpath);
            if (!target.exists()) {
                // The result of mkdirs is ignored; if creation fails, opening the output stream
                // throws and the outer catch prints the error.
                target.mkdirs();
            }

            try (OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
            } catch (IOException e) {
                // Removing the partial file stops a truncated archive from passing an existence
                // check later; the rethrow lets the outer catch print the error.
                file.delete();
                throw e;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static AssetManager getExtraAssetManager(String path) {
        AssetManager am = null;
        try {
            // AssetManager's constructor and addAssetPath are not public SDK API, hence
            // reflection. On any caught exception, am is returned as it stands: null if
            // construction failed, or a manager without the archive added.
            am = AssetManager.class.newInstance();
            Method method = am.getClass().getMethod("addAssetPath", String.class);
            method.invoke(am, path);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return am;
    }

    public static Resources getExtraResource(AssetManager assetManager, Resources superRes) {
        // The new Resources reads only the archive's assets; superRes contributes only its metrics
        // and configuration.
        return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageName(Context context, String apkPath) {
        PackageManager manager = context.getPackageManager();
        // Returns null when the archive cannot be parsed, and so does this method.
        PackageInfo packageInfo = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

        return packageInfo == null ? null : packageInfo.packageName;
    }

    public static int getResIdByName(Resources res, String name, String type, String packageName) {
        // getIdentifier returns 0 when no resource with that name and type exists in packageName,
        // so callers must treat 0 as not found.
        return res.getIdentifier(name, type, packageName);
    }

}
