/*
 * Tests the skin helper against a skin apk packed in the test assets: copying it out, reading its
 * resources through an extra AssetManager, and reading package names. copySkin puts the asset in
 * the helper's own apk dir as skin.apk, and the tests expect getApkPath to name that same file.
 */
package com.cyrofen.skinlibrary.helper;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ResourcesHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Copies the test skin apk (packed as asset skin/skin.apk) to the place the helper names. */
    private String copySkin() {
        ResourcesHelper.copyApkToLocal(context, "skin/skin.apk", ResourcesHelper.getApkDir(context), "skin.apk");
        return ResourcesHelper.getApkPath(context);
    }

    @Test
    public void copyApkToLocalCreatesTheFolderAndOverwritesTheOldFile() throws Exception {
        File dir = new File(ResourcesHelper.getApkDir(context));
        dir.mkdirs();
        // A 64 KiB file of zeros already sits at the target, so the byte-for-byte match below
        // shows that the copy replaced it rather than keeping it or appending to it.
        try (FileOutputStream old = new FileOutputStream(new File(dir, "skin.apk"))) {
            old.write(new byte[64 * 1024]);
        }
        String path = copySkin();
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("skin/skin.apk")) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                asset.write(buffer, 0, n);
            }
        }
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(new File(path).toPath()));

        // Nothing in this test creates a/b, so this copy has to create the nested folders itself.
        File fresh = new File(context.getFilesDir(), "a/b");
        ResourcesHelper.copyApkToLocal(context, "skin/skin.apk", fresh.toString(), "copy.apk");
        assertEquals(asset.size(), new File(fresh, "copy.apk").length());
    }

    @Test
    public void extraResourcesResolveTheSkinApksOwnValues() {
        String path = copySkin();
        // The skin Resources is built on the skin's AssetManager with the app's Resources passed
        // along, and ids are looked up by name, type and the skin's package.
        Resources skin = ResourcesHelper.getExtraResource(ResourcesHelper.getExtraAssetManager(path), context.getResources());
        int id = ResourcesHelper.getResIdByName(skin, "skin_name", "string", "com.cyrofen.skin.test");
        assertNotEquals(0, id);
        assertEquals("green", skin.getString(id));
        assertEquals(0xff2e7d32, skin.getColor(ResourcesHelper.getResIdByName(skin, "skin_primary", "color", "com.cyrofen.skin.test"), null));
        // An unknown name is expected to give 0 rather than throw.
        assertEquals(0, ResourcesHelper.getResIdByName(skin, "no_such_name", "string", "com.cyrofen.skin.test"));
    }

    @Test
    public void packageNamesOfTheAppAndOfTheApk() throws Exception {
        assertEquals("com.cyvimex.rongyaoxian", ResourcesHelper.getPackageName(context));
        String path = copySkin();
        assertEquals("com.cyrofen.skin.test", ResourcesHelper.getPackageName(context, path));

        File truncated = new File(context.getCacheDir(), "truncated.apk");
        // Only the first 100 bytes of the apk are kept, so its package cannot be read and null is
        // expected.
        Files.write(truncated.toPath(), Arrays.copyOf(Files.readAllBytes(new File(path).toPath()), 100));
        assertNull(ResourcesHelper.getPackageName(context, truncated.toString()));
    }
}
