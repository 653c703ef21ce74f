/*
 * Supplies the Resources object and package name that skin lookups use. When a skin archive exists
 * at the cache path given by ResourcesHelper, both come from that archive; otherwise both come
 * from the application itself. The constructor and update() run the same two init steps, resources
 * first and package name second, and update() then refreshes ConfigProvider. getInstance shares
 * one provider, built with the first context it is given.
 */
package com.cyrofen.skinlibrary;

import android.content.Context;
import android.content.res.Resources;

import com.cyrofen.skinlibrary.helper.ResourcesHelper;

import java.io.File;

/**
 * resource加载类
 */

public class ResourcesProvider {

    public static volatile ResourcesProvider mInstance;
    public Resources mResources;
    public String mPackageName;
    public Context mApplicationContext;

    public ResourcesProvider(Context applicationContext) {
        mApplicationContext = applicationContext;

        initResource();
        initPackageName();
    }

    public static ResourcesProvider getInstance(Context applicationContext) {
        // Double-checked locking: the outer check skips the lock once created, the inner one stops
        // two threads both constructing. The field is volatile, so a thread that sees the instance
        // also sees its fields.
        if (mInstance == null) {
            synchronized (ResourcesProvider.class) {
                if (mInstance == null) {
                    mInstance = new ResourcesProvider(applicationContext);
                }
            }
        }

        return mInstance;
    }

    /**
     * Only checks that the file exists, so a file that is present but cannot be parsed still takes
     * the archive path.
     */
    private boolean hasExtraResource() {
        File file = new File(ResourcesHelper.getApkPath(mApplicationContext));
        return file.exists();
    }

    private void initPackageName() {
        if (hasExtraResource()) {
            // Reads the package from the archive's manifest so identifiers resolve under the
            // skin's own package; this can be null if parsing fails.
            mPackageName = ResourcesHelper.getPackageName(mApplicationContext, ResourcesHelper.getApkPath(mApplicationContext));
        } else {
            mPackageName = ResourcesHelper.getPackageName(mApplicationContext);
        }
    }

    /**
     * init the extra resources
     */
    private void initResource() {
        if (hasExtraResource()) {
            // Pairs the archive's assets with the app's current display metrics and configuration,
            // so density and locale qualifiers resolve as they do in the app.
            mResources = ResourcesHelper.getExtraResource(ResourcesHelper.getExtraAssetManager(ResourcesHelper.getApkPath(mApplicationContext)), mApplicationContext.getResources());
        } else {
            mResources = mApplicationContext.getResources();
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Resources getResources() {
        return mResources;
    }

    /**
     * Call after the archive at getApkPath is replaced or removed; ConfigProvider is refreshed
     * only once both fields hold the new values.
     */
    public void update() {
        initResource();
        initPackageName();

        ConfigProvider.getInstance(mApplicationContext).update();
    }

}
