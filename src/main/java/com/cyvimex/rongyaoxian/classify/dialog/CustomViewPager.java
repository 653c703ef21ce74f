/*
 * ViewPager that ignores swipes unless scrolling is enabled and sizes its height to its tallest
 * child. With scrolling off, both touch handlers return false so gestures pass on and pages change
 * only through setCurrentItem. Measuring each child with an unspecified height and taking the
 * largest lets the pager wrap its content inside the bottom sheet.
 */
package com.cyvimex.rongyaoxian.classify.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Off by default, so swiping stays disabled until setScroll(true) is called.
     */
    public boolean scrollEnabled = false;


    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Not intercepting leaves touches to the child pages, so their own lists and buttons
            // keep working.
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each child report its full natural height instead of
            // being limited by the parent.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }

        // Example: children measuring 300 and 450 pixels give an exact height of 450; with no
        // children the height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Returning false also keeps ViewPager from starting a drag from touches the children
            // did not consume.
            return false;
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
    }

    public void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
