/*
 * Bottom sheet dialog holding a two-page pager: page 0 is the manager fragment and page 1 is the
 * refresh fragment. The show methods store the mode, entity and optional pin selection, then add
 * the dialog once; onStart applies those stored values to the pager each time the dialog starts.
 * Both child fragments receive the shared handler and send messages 0 to 3 to dismiss, switch the
 * refresh page's mode, or dismiss and post a refresh event. The inner pager adapter caches mode
 * and pin settings until the refresh fragment exists, then passes them in its creation bundle.
 */
package com.cyvimex.rongyaoxian.classify.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.cyvimex.rongyaoxian.MyApplication;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.classify.entity.ClassifyBottomEntity;
import com.cyvimex.rongyaoxian.classify.fragment.ClassifyManagerFragment;
import com.cyvimex.rongyaoxian.classify.fragment.ClassifyRefreshFragment;
import com.cyvimex.rongyaoxian.wedgit.vpbs.ViewPagerBottomSheetDialogFragment;

import lib.common.core.event.classify.ClassifyRefreshEvent;

public class ClassifyBottomSheetDialog extends ViewPagerBottomSheetDialogFragment {

    public ClassifyBottomEntity entity;
    public CustomViewPager viewPager;
    public ClassifyPagerAdapter pagerAdapter;
    public int showMode = 0;//0管理，1刷新
    /**
     * True only after showSelected; it makes onStart switch the refresh page to pin selection mode
     * (3) instead of plain refresh (1).
     */
    public boolean hasPosition;
    public int topLocation;
    public int topPosition;
    public boolean isSelected;

    /**
     * Runs on the thread that built the dialog, so child fragments can post results back to it.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissAllowingStateLoss();
                    break;
                case 1://跳转到刷新页
                    pagerAdapter.setShowMode(1);
                    viewPager.setCurrentItem(1, true);
                    break;
                case 2://跳转到申请刷新页
                    pagerAdapter.setShowMode(2);
                    viewPager.setCurrentItem(1, true);
                    break;
                case 3://关闭并发送刷新事件
                    dismissAllowingStateLoss();
                    // Reads the current entity's info id, position and index, so an entity must
                    // have been set by a show method before message 3 arrives.
                    MyApplication.getBus().post(new ClassifyRefreshEvent(1, entity.getInfo_id(), entity.getPosition(), entity.getIndex()));
                    break;
            }
            // Returning false lets Handler's own handleMessage run, which does nothing for a
            // Handler built directly.
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_classify_bottom_sheet, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        pagerAdapter = new ClassifyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so switching pages does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clears the framework's bottom sheet container background so the layout's own
            // background and shape show.
            View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
        }
        if (viewPager != null) {
            // showMode is 0 or 1 here, picking the manager or refresh page directly.
            viewPager.setCurrentItem(showMode);
            if (pagerAdapter != null) {
                // Pushes the entity from the latest show call into fragments that already exist,
                // because showing the same dialog again reuses them.
                pagerAdapter.updateEntity();
                //刷新
                if (showMode == 1) {
                    if (hasPosition) {
                        //设置为置顶
                        pagerAdapter.setShowMode(3);
                        //设置选择
                        pagerAdapter.setTopSelection(topLocation, topPosition, isSelected);
                    } else {
                        pagerAdapter.setShowMode(1);
                    }
                }
            }
        }
    }

    /**
     * 显示管理页
     */
    public void showManage(FragmentManager manager, ClassifyBottomEntity entity) {
        // Does nothing without a manager or entity, so the stored mode and entity stay as before.
        if (manager == null || entity == null) {
            return;
        }
        showMode = 0;
        hasPosition = false;
        this.entity = entity;
        FragmentTransaction transaction = manager.beginTransaction();
        // Adding only when not yet added keeps a second call from adding the same fragment twice;
        // the state-loss commit avoids an exception if the host has already saved its state.
        if (!isAdded())
            transaction.add(this, ClassifyBottomSheetDialog.class.getSimpleName());

        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示刷新页
     */
    public void showRefresh(FragmentManager manager, ClassifyBottomEntity entity) {
        if (manager == null || entity == null) {
            return;
        }
        showMode = 1;
        hasPosition = false;
        this.entity = entity;
        FragmentTransaction transaction = manager.beginTransaction();
        if (!isAdded())
            transaction.add(this, ClassifyBottomSheetDialog.class.getSimpleName());

        transaction.commitAllowingStateLoss();
    }

    /**
     * 选择置顶
     */
    public void showSelected(FragmentManager manager, ClassifyBottomEntity entity, int topLocation, int topPosition, boolean isSelected) {
        if (manager == null || entity == null) {
            return;
        }
        showMode = 1;
        hasPosition = true;
        this.topLocation = topLocation;
        this.topPosition = topPosition;
        this.entity = entity;
        this.isSelected = isSelected;
        FragmentTransaction transaction = manager.beginTransaction();
        if (!isAdded())
            transaction.add(this, ClassifyBottomSheetDialog.class.getSimpleName());

        transaction.commitAllowingStateLoss();
    }

    public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The title array length sets the page count, so it must match the two pages built by
         * getItem.
         */
        public String[] titles = new String[]{"审核中", "显示中"};

        public ClassifyManagerFragment managerFragment;
        public ClassifyRefreshFragment refreshFragment;
        public int showMode;
        //置顶的上一次的值
        public int topLocation = 1;
        public int topPosition = 0;
        public boolean isSelected;

        public ClassifyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is built once and cached; later calls return the same instance, which
            // is why the setters below can forward to it.
            if (position == 1) {
                if (refreshFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("showMode", showMode);
                    bundle.putSerializable("bottomEntity", entity);
                    // The ints are autoboxed and stored as Serializable values under these keys.
                    bundle.putSerializable("topLocation", topLocation);
                    bundle.putSerializable("topPosition", topPosition);
                    bundle.putBoolean("isSelected", isSelected);
                    refreshFragment = ClassifyRefreshFragment.newInstance(bundle, handler);
                }
                return refreshFragment;
            } else {
                if (managerFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bottomEntity", entity);
                    managerFragment = ClassifyManagerFragment.newInstance(bundle, handler);
                }
                return managerFragment;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class handles the page, the fragment is also removed from its own
            // manager in a separately committed transaction.
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        public void setShowMode(int showMode) {
            // Once the refresh fragment exists it receives the mode directly and reloads data for
            // any mode except pin selection (3); before that, the mode is kept for its creation
            // bundle.
            if (refreshFragment != null) {
                refreshFragment.setShowMode(showMode);
                if (showMode != 3) {
                    refreshFragment.loadData();
                }
            } else {
                this.showMode = showMode;
            }
        }

        public void updateEntity() {
            if (managerFragment != null) {
                managerFragment.setEntity(entity);
            }
            if (refreshFragment != null) {
                refreshFragment.setEntity(entity);
            }
        }

        /**
         * Left empty, so pager state saved before recreation is not restored, and pages are
         * rebuilt through getItem from the current fields.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * 选择置顶
         */
        public void setTopSelection(int topLocation, int topPosition, boolean isSelected) {
            // Same forwarding rule as setShowMode: applied to the live fragment, or cached for its
            // creation bundle.
            if (refreshFragment != null) {
                refreshFragment.setTopSelection(topLocation, topPosition, isSelected);
            } else {
                this.topLocation = topLocation;
                this.topPosition = topPosition;
                this.isSelected = isSelected;
            }
        }
    }
}
