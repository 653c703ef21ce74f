/*
 * Robolectric tests of the photo viewer. They cover page counting and the save button from intent
 * extras, saving an image fetched over HTTP, the deep-link form with a JSON list, and the album
 * mode that loads further pages from the API. Each test runs a local HTTP server on data under
 * stubs/apiserver/data and points ApiClient at it through its base URL property.
 */
package com.cyvimex.rongyaoxian.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.cyrofen.base.entity.AttachesEntity;
import com.cyrofen.base.entity.pai.UserAlbumEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServerStandIn;
import pd.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSeeAndSaveActivityTest {
    private ApiServerStandIn server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which is read back with port().
        server = new ApiServerStandIn(0, new File("stubs/apiserver/data"));
        base = "http://127.0.0.1:" + server.port() + "/";
        // ApiClient reads this property on every create, so setting it before an activity starts
        // is enough.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, base);
    }

    @After
    public void stopServer() {
        // Cleared so that later tests fall back to the default base URL.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    private static <T> T json(String text, TypeToken<T> type) {
        // Single quotes are swapped for double ones so JSON can be written inside Java strings;
        // the texts must then hold no apostrophes.
        return new Gson().fromJson(text.replace('\'', '"'), type.getType());
    }

    private static ArrayList<AttachesEntity> attaches(String text) {
        return json(text, new TypeToken<ArrayList<AttachesEntity>>() {
        });
    }

    private static PhotoSeeAndSaveActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        return Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, intent).setup().get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times, 20 ms apart, for about 10 s in all; each round idles the main
        // looper, where ApiClient posts its callbacks.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void inAppPreviewCountsPagesAndShowsSaveOnlyOnVideos() {
        // Position 5 lies past the last of three items, and the first page is expected.
        Intent intent = new Intent().putExtra("photo_list", attaches("[{'big_url':'a'},{'big_url':'b','video_url':'v'},{'big_url':'c'}]")).putExtra("position", 5);
        PhotoSeeAndSaveActivity a = start(intent);
        assertEquals(3, a.adapter.getCount());
        assertEquals("1/3", a.tv_num.getText().toString());
        // Save shows only on the item with a video_url, which here is the second.
        assertEquals(View.GONE, a.btn_save.getVisibility());
        a.viewpager.setCurrentItem(1);
        assertEquals("2/3", a.tv_num.getText().toString());
        assertEquals(View.VISIBLE, a.btn_save.getVisibility());
        a.viewpager.setCurrentItem(2);
        assertEquals("3/3", a.tv_num.getText().toString());
        assertEquals(View.GONE, a.btn_save.getVisibility());
    }

    @Test
    public void saveWritesTheCurrentImageToPicturesOrToastsTheError() throws Exception {
        String list = "[{'big_url':'" + base + "img/red.png','video_url':'v'},{'big_url':'" + base + "img/gone.png','video_url':'w'}]";
        PhotoSeeAndSaveActivity a = start(new Intent().putExtra("photo_list", attaches(list)));
        assertEquals(View.VISIBLE, a.btn_save.getVisibility());
        a.btn_save.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file in Pictures, with the expected length of 74 bytes, shows a single save
        // of the served image.
        assertEquals(1, saved.length);
        assertEquals(74, saved[0].length());

        a.viewpager.setCurrentItem(1);
        a.btn_save.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The second item's image is not on the server, so the error toast carries the 404 status.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("HTTP 404"));
    }

    @Test
    public void deepLinkReadsTheJsonListAvatarModeHidesControlsABadListFinishes() {
        String list = Uri.encode("[{\"big_url\":\"a\",\"video_url\":\"v\"},{\"big_url\":\"b\"}]");
        // The list travels URL-encoded in photo_list, and view_avator=true hides save, counter and
        // content even though the first item has a video.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rongyaoxian://photo?view_avator=true&photo_list=" + list));
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        PhotoSeeAndSaveActivity a = start(link);
        assertEquals(2, a.adapter.getCount());
        assertEquals(View.GONE, a.btn_save.getVisibility());
        assertEquals(View.GONE, a.tv_num.getVisibility());
        assertEquals(View.GONE, a.tvContent.getVisibility());

        // A photo_list that is not JSON gives the toast below and finishes the activity.
        PhotoSeeAndSaveActivity bad = start(new Intent(Intent.ACTION_VIEW, Uri.parse("rongyaoxian://photo?photo_list=oops")));
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void albumModeShowsContentOpensItsLinkAndLoadsTheNextPage() throws Exception {
        // photoList is static, so the album data is placed there before start; as the end of the
        // test checks, back clears it again for later tests.
        PhotoSeeAndSaveActivity.photoList.addAll(json("[{'attaches':[{'side_id':1,'content':'湖边的早晨','direct':'rongyaoxian://post/11'},"
                + "{'side_id':2,'content':'湖边','direct':'rongyaoxian://post/11'}]},{'attaches':[{'side_id':3,'content':'老街小吃','direct':'rongyaoxian://post/12'}]}]",
                new TypeToken<List<UserAlbumEntity.DataEntity>>() {
                }));
        PhotoSeeAndSaveActivity a = start(new Intent().putExtra(PhotoSeeAndSaveActivity.FROMALBUM, true).putExtra(PhotoSeeAndSaveActivity.UID, 7));
        assertEquals("湖边的早晨", a.tvContent.getText().toString());
        assertEquals(View.GONE, a.btn_save.getVisibility());
        // Clicking the content starts an activity whose data is the current attach's direct link.
        a.tvContent.performClick();
        assertEquals(Uri.parse("rongyaoxian://post/11"), shadowOf(a).getNextStartedActivity().getData());

        a.viewpager.setCurrentItem(1);
        // Reaching page 1 is expected to fetch the next album page from the server, taking the
        // three pages to six.
        waitFor(() -> a.adapter.getCount() == 6);
        assertEquals(6, a.attachesList.size());
        a.viewpager.setCurrentItem(3);
        // Page 3, the first one loaded from the server, shows that item's content and links to its
        // direct.
        assertEquals("山顶日落", a.tvContent.getText().toString());
        a.tvContent.performClick();
        assertEquals(Uri.parse("rongyaoxian://post/13"), shadowOf(a).getNextStartedActivity().getData());

        a.onBackPressed();
        assertTrue(PhotoSeeAndSaveActivity.photoList.isEmpty());
        assertTrue(a.isFinishing());
    }
}
