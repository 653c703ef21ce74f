/*
 * Checks, on a Robolectric screen that calls setSlideBack, that only a long swipe starting at the
 * left edge finishes the activity.
 */
package com.cyrofen.base.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        @Override
        public void init(Bundle savedInstanceState) {
            setContentView(new FrameLayout(this));
            setSlideBack();
        }
    }

    /**
     * The decor view is measured and laid out at 1000 by 1000 px, so the touches below land on
     * views that have a size.
     */
    private static Screen start() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1000, 1000);
        return screen;
    }

    /**
     * Sends only a down at fromX and an up at toX 100 ms later, both at y 500, with no move events
     * between them.
     */
    private static void swipe(Screen screen, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 500, 0));
    }

    @Test
    public void aSwipeFromTheLeftEdgeClosesTheScreenOthersDoNot() {
        Screen screen = start();
        swipe(screen, 500, 900);
        assertFalse(screen.isFinishing());
        // Starting at x 20 but moving only 130 px is expected to leave the screen open, while a
        // swipe from 20 to 600 closes it.
        swipe(screen, 20, 150);
        assertFalse(screen.isFinishing());
        swipe(screen, 20, 600);
        assertTrue(screen.isFinishing());
    }
}
