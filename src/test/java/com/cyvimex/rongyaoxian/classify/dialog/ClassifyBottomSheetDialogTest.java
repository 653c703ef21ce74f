/*
 * Robolectric tests for the classify bottom sheet dialog. Each test shows a fresh
 * ClassifyBottomSheetDialog on the fragment manager of a set-up AppCompatActivity, idles the main
 * looper so the show transaction commits, then finds views through getDialog(). They check which
 * pager page and title each show method opens and what the manage buttons switch to. They also
 * check that confirm posts a ClassifyRefreshEvent on MyApplication's bus while cancel posts
 * nothing, and that the custom pager swipes only when scrolling is on.
 */
package com.cyvimex.rongyaoxian.classify.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cyvimex.rongyaoxian.MyApplication;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.classify.entity.ClassifyBottomEntity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.event.classify.ClassifyRefreshEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ClassifyBottomSheetDialogTest {

    /**
     * One host activity per test instance, since JUnit makes a new instance for each test.
     */
    private final FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
    /**
     * The confirm test expects these three values back in the posted event as info_id 7, position
     * 2 and index 5.
     */
    private final ClassifyBottomEntity entity = new ClassifyBottomEntity(7, 2, 5);
    private final List<ClassifyRefreshEvent> events = new ArrayList<>();

    /**
     * Collects events only while the confirm test has this instance registered on the bus.
     */
    @Subscribe
    public void onEvent(ClassifyRefreshEvent event) {
        events.add(event);
    }

    /**
     * Showing a DialogFragment commits asynchronously, so the main looper must be idled before
     * isAdded, the pager or any view is read.
     */
    private static ClassifyBottomSheetDialog idle(ClassifyBottomSheetDialog d) {
        shadowOf(getMainLooper()).idle();
        return d;
    }

    private static String text(ClassifyBottomSheetDialog d, int id) {
        return ((TextView) d.getDialog().findViewById(id)).getText().toString();
    }

    private static void click(ClassifyBottomSheetDialog d, int id) {
        d.getDialog().findViewById(id).performClick();
        idle(d);
    }

    @Test
    public void showCallsOpenTheirPageAndMode() {
        ClassifyBottomSheetDialog d = new ClassifyBottomSheetDialog();
        // A null fragment manager or a null entity must leave the dialog unshown; isAdded is
        // checked after idling so a delayed commit would also be caught.
        d.showManage(null, entity);
        d.showRefresh(fm, null);
        assertFalse(idle(d).isAdded());
        d.showManage(fm, entity);
        assertEquals(0, idle(d).viewPager.getCurrentItem());
        assertEquals("管理信息 #7", text(d, R.id.classify_manager_title));
        View sheet = d.getDialog().findViewById(R.id.design_bottom_sheet);
        assertEquals(0, ((ColorDrawable) sheet.getBackground()).getColor()); // transparent

        d = new ClassifyBottomSheetDialog();
        d.showRefresh(fm, entity);
        assertEquals(1, idle(d).viewPager.getCurrentItem());
        assertEquals("刷新信息 #7", text(d, R.id.classify_refresh_title));

        d = new ClassifyBottomSheetDialog();
        // Selected mode reuses the refresh page. The third argument 2 appears as-is in the text,
        // while the fourth argument 3 appears as 4.
        d.showSelected(fm, entity, 2, 3, true);
        assertEquals(1, idle(d).viewPager.getCurrentItem());
        assertEquals("置顶信息 #7", text(d, R.id.classify_refresh_title));
        assertEquals("已选置顶：位置 2，第 4 位", text(d, R.id.classify_refresh_text));
    }

    @Test
    public void manageActionsSwitchToTheirModeOrClose() {
        ClassifyBottomSheetDialog d = new ClassifyBottomSheetDialog();
        d.showManage(fm, entity);
        idle(d);
        // The manage page's refresh button moves the pager to page 1 and sets the confirm label.
        click(d, R.id.classify_manager_refresh);
        assertEquals(1, d.viewPager.getCurrentItem());
        assertEquals("立即刷新", text(d, R.id.classify_refresh_confirm));
        // Apply also lands on the refresh page but with its own title.
        click(d, R.id.classify_manager_apply);
        assertEquals("申请刷新 #7", text(d, R.id.classify_refresh_title));
        click(d, R.id.classify_manager_close);
        assertFalse(d.isAdded());
    }

    @Test
    public void confirmPostsARefreshOfTheEntityAndCancelOnlyCloses() {
        MyApplication.getBus().register(this);
        try {
            ClassifyBottomSheetDialog d = new ClassifyBottomSheetDialog();
            d.showRefresh(fm, entity);
            // Cancel must dismiss without posting, so the event list stays empty.
            click(idle(d), R.id.classify_refresh_cancel);
            assertFalse(d.isAdded());
            assertTrue(events.isEmpty());
            // The same dialog instance is shown again after being dismissed.
            d.showRefresh(fm, entity);
            click(idle(d), R.id.classify_refresh_confirm);
            assertFalse(d.isAdded());
            ClassifyRefreshEvent e = events.get(0);
            // One concatenated string checks all four fields at once: type 1, info_id 7, position
            // 2, index 5.
            assertEquals("1725", "" + e.getType() + e.getInfo_id() + e.getPosition() + e.getIndex());
        } finally {
            MyApplication.getBus().unregister(this);
        }
    }

    @Test
    public void pagerSwipesOnlyWhenScrollIsOnAndFitsItsTallestPage() {
        ClassifyBottomSheetDialog d = new ClassifyBottomSheetDialog();
        d.showManage(fm, entity);
        CustomViewPager pager = idle(d).viewPager;
        int tallest = 0, shortest = Integer.MAX_VALUE;
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i);
            // A height spec of 0 is UNSPECIFIED, so each page reports its natural height at the
            // pager's exact width.
            page.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY), 0);
            tallest = Math.max(tallest, page.getMeasuredHeight());
            shortest = Math.min(shortest, page.getMeasuredHeight());
        }
        assertTrue(shortest < tallest);
        assertEquals(tallest, pager.getHeight());
        swipe(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setScroll(true);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setScroll(false);
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Drags from 90% to 10% of the width in eight 10 ms moves, far and fast enough for the pager
     * to turn to the next page when swiping is allowed.
     */
    private static void swipe(View pager) {
        long t = 0;
        float y = 5, w = pager.getWidth(); // on the title: no clicks
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
