package com.cyrofen.base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme hook, then hands over to init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Share of the screen width, from the left edge, where a back swipe may start. */
    private static final float SLIDE_EDGE = 0.1f;
    /** Share of the screen width a back swipe must cover to close the screen. */
    private static final float SLIDE_DISTANCE = 0.3f;

    public Context mContext;
    private boolean slideBack;
    /**
     * -1 means no back swipe is under way; otherwise it holds the x where the touch went down.
     */
    private float slideStartX = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setAppTheme();
        init(savedInstanceState);
    }

    public abstract void init(Bundle savedInstanceState);

    /**
     * A swipe that starts at the screen's left edge closes the screen.
     */
    public void setSlideBack() {
        slideBack = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideBack) {
            // Read on every event. With a 1080 px wide window, a swipe must start within 108 px of
            // the left edge and end at least 324 px further right.
            int width = getWindow().getDecorView().getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    slideStartX = ev.getX() <= width * SLIDE_EDGE ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // A leftward move gives a negative difference, so only rightward swipes can
                    // close the screen.
                    if (slideStartX >= 0 && ev.getX() - slideStartX >= width * SLIDE_DISTANCE) {
                        slideStartX = -1;
                        finish();
                        // The up is consumed, so the views under the finger never see it.
                        return true;
                    }
                    slideStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Theme hook run before init(); by default the status bar icons are dark.
     */
    public void setAppTheme() {
        setStatusBarIconDark(true);
    }

    public void setStatusBarIconDark(boolean dark) {
        View decor = getWindow().getDecorView();
        // Starts from the current flags so that only the light status bar bit changes; that bit
        // gives dark icons.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
