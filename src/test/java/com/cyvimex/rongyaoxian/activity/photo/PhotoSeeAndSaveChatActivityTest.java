package com.cyvimex.rongyaoxian.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrofen.base.entity.photo.PhotoPreviewEntity;
import com.cyvimex.rongyaoxian.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the local PNG really decode, so Fresco's hierarchy can report
 * hasImage() for page 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSeeAndSaveChatActivityTest {

    /**
     * Each URL becomes one entity in order, so list index equals pager page; no arguments give the
     * empty list used by the finishing test.
     */
    private static ArrayList<PhotoPreviewEntity> photos(String... urls) {
        ArrayList<PhotoPreviewEntity> list = new ArrayList<>();
        for (String url : urls) {
            PhotoPreviewEntity photo = new PhotoPreviewEntity();
            photo.setUrl(url);
            list.add(photo);
        }
        return list;
    }

    private static PhotoSeeAndSaveChatActivity open(ArrayList<PhotoPreviewEntity> list, int position, boolean hideNum) {
        // A bare host activity is used only so shadowOf(from).getNextStartedActivity() can hand
        // back the exact intent navToActivity fired, which is then started for real.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoSeeAndSaveChatActivity.navToActivity(from, list, position, hideNum);
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static PhotoSeeAndSaveChatActivity start(Intent intent) {
        return Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 999 times with a 10 ms sleep, about ten seconds, idling the main looper each
     * round so callbacks posted by image loading run. The final assert turns a timeout into a test
     * failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 999 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Picks the pager child by index, which these tests treat as the page number.
     */
    private static SimpleDraweeView photo(PhotoSeeAndSaveChatActivity chat, int page) {
        return chat.viewpager.getChildAt(page).findViewById(R.id.sdv_chat_photo);
    }

    @Test
    public void navToActivityOpensAtPositionWithCounter() {
        // Position 7 is past the end of three photos, yet the pager opens at item 0 with "1/3".
        // Moving to item 2 shows "3/3", so the counter reads page plus one over the list size.
        PhotoSeeAndSaveChatActivity chat = open(photos("file:///x/a1", "file:///x/a2", "file:///x/a3"), 7, false);
        assertEquals(0, chat.viewpager.getCurrentItem());
        assertEquals("1/3", chat.tv_num.getText().toString());
        chat.viewpager.setCurrentItem(2);
        assertEquals("3/3", chat.tv_num.getText().toString());

        // With hideNum true, the in-range position 1 is honoured and the counter is hidden rather
        // than updated.
        chat = open(photos("file:///x/a4", "file:///x/a5"), 1, true);
        assertEquals(1, chat.viewpager.getCurrentItem());
        assertEquals(View.GONE, chat.tv_num.getVisibility());
    }

    @Test
    public void deepLinkOpensTheListAtPosition() {
        // The list travels as JSON in the photo_list query parameter; position and hide_num arrive
        // as strings.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rongyaoxian://photo_chat").buildUpon()
                .appendQueryParameter("photo_list", "[{\"url\":\"file:///x/b1\"},{\"url\":\"file:///x/b2\"}]")
                .appendQueryParameter("position", "1").appendQueryParameter("hide_num", "true").build());
        // Checks that the manifest routes this scheme and host to the viewer before starting it
        // directly.
        assertEquals(PhotoSeeAndSaveChatActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        PhotoSeeAndSaveChatActivity chat = start(link);
        assertEquals("file:///x/b2", chat.photoList.get(1).getUrl());
        assertEquals(1, chat.viewpager.getCurrentItem());
        assertEquals(View.GONE, chat.tv_num.getVisibility());
    }

    @Test
    public void emptyOrMissingListToastsAndFinishes() {
        // An empty list finishes the activity at once.
        assertTrue(open(photos(), 0, false).isFinishing());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rongyaoxian://photo_chat"));
        // A link with no photo_list also finishes, and the toast it raises is the one checked
        // below.
        assertTrue(start(link).isFinishing());
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnPhotoCloses() {
        PhotoSeeAndSaveChatActivity chat = open(photos("file:///x/c1"), 0, false);
        // Idling after the click lets any posted close run before the check.
        photo(chat, 0).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void dialogShowsUntilLoadedOrFailedBackClosesItFirst() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 takes a free port, and binding to loopback keeps the request local. The
        // connection is accepted but answered only after the latch opens.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Holding the reply keeps page 1 loading while page 0 finishes. This is what proves the
        // dialog waits for every page, not just the first.
        CountDownLatch release = new CountDownLatch(1);
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                release.await();
                // A bare 404 with no body makes page 1's load fail, which must still close the
                // dialog.
                socket.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        PhotoSeeAndSaveChatActivity chat = open(photos(Uri.fromFile(png).toString(),
                "http://127.0.0.1:" + server.getLocalPort() + "/h"), 0, false);
        await(() -> photo(chat, 0).getHierarchy().hasImage());
        assertTrue(chat.loadingDialog.isShowing());
        release.countDown();
        await(() -> !chat.loadingDialog.isShowing());
        // The failed page shows no image, yet the dialog closed above.
        assertFalse(photo(chat, 1).getHierarchy().hasImage());
        server.close();

        // The dialog is reopened by hand to test back handling apart from loading.
        chat.loadingDialog.show();
        // The first back press only dismisses the dialog and leaves the activity running; the
        // second finishes it.
        chat.onBackPressed();
        assertFalse(chat.loadingDialog.isShowing());
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }
}
