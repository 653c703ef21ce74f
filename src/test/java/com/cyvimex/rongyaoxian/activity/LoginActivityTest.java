/*
 * Robolectric tests of the login screen. They cover which fragment and controls appear with and
 * without a given app package installed, the privacy checkbox and its drawn icon, the consent
 * dialog before third-party sign-in, the privacy and service links, and the login_style extra.
 * Each test builds fresh activities with start and drives them by performing clicks and idling the
 * main looper.
 */
package com.cyvimex.rongyaoxian.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.fragment.LoginFragment;
import com.cyvimex.rongyaoxian.fragment.LoginWxFragment;
import com.cyvimex.rongyaoxian.wedgit.dialog.PrivacyDialog;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static ActivityController<LoginActivity> start(String style, boolean wechat) {
        // Registers a bare package record under that name in the shadow package manager. It stays
        // installed for the rest of the test, so a test that needs it absent must start that
        // activity first.
        if (wechat) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.tencent.mm";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (style != null) {
            intent.putExtra("login_style", style);
        }
        // setup runs the activity through create, start and resume, so its first fragment is in
        // place on return.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_login_container);
    }

    private static LoginWxFragment wx(LoginActivity activity) {
        return (LoginWxFragment) shown(activity);
    }

    private static void click(View view) {
        // Idling after the click runs whatever the click posted to the main looper, such as
        // fragment changes, before the test looks.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The checkbox icon drawn at (x, y) of its 32 px image. */
    private static int pixel(ImageView view, int x, int y) {
        // Drawing the drawable into its own 32 by 32 bitmap reads the icon's colours independent
        // of the view's size; this needs native graphics.
        Drawable icon = view.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 32, 32);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void wechatInstalledOffersWechatLoginOtherwiseAccountLogin() {
        // Without the package, the main button offers the account-password login and the more link
        // and checkbox are gone.
        LoginActivity activity = start(null, false).get();
        assertEquals(activity.getString(R.string.login_account_password), ((TextView) activity.findViewById(R.id.btn_login)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_login_more).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_select_privacy_loginwx).getVisibility());
        click(activity.findViewById(R.id.btn_login));
        assertTrue(shown(activity) instanceof LoginFragment);
        click(activity.findViewById(R.id.rl_login_back));
        assertTrue(shown(activity) instanceof LoginWxFragment);

        // Installed here, after the first activity, so only this second one sees the package.
        activity = start(null, true).get();
        assertEquals(activity.getString(R.string.login_wx), ((TextView) activity.findViewById(R.id.btn_login)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login_more).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select_privacy_loginwx).getVisibility());
        click(activity.findViewById(R.id.tv_login_more));
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privacyCheckboxTogglesConsentAndIconWhiteOutsideStyleOne() {
        // No style extra means style 1, as the last test shows; two clicks return both the flag
        // and the icon to where they started.
        LoginActivity activity = start(null, true).get();
        LoginWxFragment fragment = wx(activity);
        ImageView box = activity.findViewById(R.id.iv_select_privacy_loginwx);
        assertEquals(0xFF9E9E9E, pixel(box, 16, 1)); // grey ring, empty centre
        assertEquals(0, pixel(box, 16, 16));
        click(box);
        assertTrue(fragment.privacyAgreed);
        assertEquals(0xFF07C160, pixel(box, 16, 16)); // green disc
        click(box);
        assertFalse(fragment.privacyAgreed);
        assertEquals(0, pixel(box, 16, 16));

        // Style 2 draws the ring white and fills the checked centre white as well.
        activity = start("2", true).get();
        fragment = wx(activity);
        box = activity.findViewById(R.id.iv_select_privacy_loginwx);
        assertEquals(0xFFFFFFFF, pixel(box, 16, 1));
        assertEquals(0, pixel(box, 16, 16));
        click(box);
        assertTrue(fragment.privacyAgreed);
        assertEquals(0xFFFFFFFF, pixel(box, 16, 16));
    }

    @Test
    public void wechatLoginAsksConsentFirstAndReportsTheUnavailableService() {
        ActivityController<LoginActivity> controller = start(null, true);
        LoginActivity activity = controller.get();
        LoginWxFragment fragment = wx(activity);
        // The failure text with an empty detail, so startsWith below accepts whatever detail the
        // error carries.
        String failed = activity.getString(R.string.login_wx_failed, "");

        click(activity.findViewById(R.id.btn_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.tv_privacy_disagree));
        assertFalse(dialog.isShowing());
        // Disagreeing only closes the dialog; no login helper is made.
        assertNull(fragment.loginHelper);

        click(activity.findViewById(R.id.btn_login));
        dialog = ShadowDialog.getLatestDialog();
        // Agreeing starts the sign-in, which in this environment ends in exactly one failure toast
        // and leaves the activity open.
        click(dialog.findViewById(R.id.tv_privacy_agree));
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(failed));
        assertFalse(activity.isFinishing());

        // With the box ticked first, the button skips the dialog: the latest dialog is still the
        // old one and a second failure toast appears.
        click(activity.findViewById(R.id.iv_select_privacy_loginwx));
        click(activity.findViewById(R.id.btn_login));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());

        UMShareAPI api = UMShareAPI.get(activity);
        // Destroying the activity should release the share API, so a later get returns a new
        // instance.
        controller.pause().stop().destroy();
        assertNotSame(api, UMShareAPI.get(activity));
    }

    @Test
    public void pageLinksOpenTheirAddressesAndCloseFinishes() {
        LoginActivity activity = start(null, false).get();
        click(activity.findViewById(R.id.tv_privacy));
        // getNextStartedActivity takes intents off a queue, so the second call below sees the
        // service link's intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.login_privacy_url), page.getDataString());
        click(activity.findViewById(R.id.tv_service));
        assertEquals(activity.getString(R.string.login_service_url), shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity.findViewById(R.id.rl_finish));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginStyleExtraPicksTheLayout() {
        LoginActivity activity = start(null, false).get();
        // With no extra the style reads "1" and the background is not full height; "2" makes it
        // MATCH_PARENT.
        assertEquals("1", LoginActivity.getLoginStyle(activity));
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.giv_bg).getLayoutParams().height);

        activity = start("2", false).get();
        assertEquals("2", LoginActivity.getLoginStyle(activity));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.giv_bg).getLayoutParams().height);
    }
}
