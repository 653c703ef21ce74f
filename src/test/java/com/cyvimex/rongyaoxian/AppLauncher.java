/*
 * Runs one activity of the app from the command line and reports what it shows. A launch value
 * containing :// is resolved through the manifest to an activity class, and any other value is
 * taken as the class name. String extras from the extras property are added, the activity is set
 * up and background work is given time. Then the visible texts are printed and the decor is drawn
 * to a PNG.
 */
package com.cyvimex.rongyaoxian;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one screen of the app in Robolectric (see README):
 * mvn -q test -Dtest=AppLauncher -Dlaunch=&lt;deep link | activity class&gt; [-Dextras=key=value,...]
 * It prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String launch = System.getProperty("launch", "");
        Intent intent;
        // An empty launch value skips this branch and makes Class.forName fail below.
        if (launch.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launch));
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("no activity in the manifest opens " + launch);
            }
            // The intent keeps its action and data; setClass below only pins it to the resolved
            // class.
            launch = info.activityInfo.name;
        } else {
            intent = new Intent();
        }
        Class<? extends Activity> type = Class.forName(launch).asSubclass(Activity.class);
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // Each comma-separated pair splits at its first '=', so uid=7,x=a=b gives uid "7" and x
        // "a=b". A pair with no '=' or a leading one is skipped, and every value stays a String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // give background work (image loads) 3 s to post back to the main looper
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A real sleep, unlike idle alone, lets other threads run and post their results
            // before the next idle.
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        // Texts are printed before the fixed 1080 by 1920 layout, from the view tree as the
        // activity left it.
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // fades start at the first draw and run on the paused clock: let them end, then draw again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clears the first frame to transparent so the second draw is not laid over it.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts inside
        // hidden or gone groups are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
