/*
 * Shows chat image previews in a full-screen pager. init reads a PhotoPreviewEntity list, a start
 * index and a hide-counter flag. They come from a deep-link URI, where the list is JSON parsed
 * with fastjson, or from the extras that navToActivity puts. An empty or missing list shows a
 * toast and finishes. The adapter receives a WeakActivityHandler and can close the screen by
 * sending MSG_CLOSE, while back first dismisses the loading dialog built in initView.
 */
package com.cyvimex.rongyaoxian.activity.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.activity.photo.adapter.PhotoSeeAndSaveChatAdapter;
import com.cyvimex.rongyaoxian.util.IntentExtrasUtils;
import com.cyvimex.rongyaoxian.wedgit.MultiTouchViewPager;
import com.cyrofen.base.base.BaseActivity;
import com.cyrofen.base.entity.photo.PhotoPreviewEntity;

import ja.ProgressDialogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 图片预览
 */

public class PhotoSeeAndSaveChatActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.tv_num)
    TextView tv_num;

    public PhotoSeeAndSaveChatAdapter adapter;
    public ProgressDialog loadingDialog;
    /**
     * Stays null until init fills it from the URI or the extras.
     */
    public List<PhotoPreviewEntity> photoList;
    public int position = 0;
    public boolean hideNum = false;


    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave_chat);
        ButterKnife.bind(this);
        setSlideBack();
        // In deep-link mode, a failure to parse the list or the position leaves defaults in place.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    String photo_list = data.getQueryParameter("photo_list");
                    // All three values share one try block, so a later failure keeps earlier ones.
                    // For example, a missing "position" parameter makes parseInt throw, so
                    // position stays 0 while the list and hideNum keep their parsed values.
                    photoList = JSON.parseArray(photo_list).toJavaList(PhotoPreviewEntity.class);
                    hideNum = data.getBooleanQueryParameter("hide_num", false);
                    position = Integer.parseInt(data.getQueryParameter("position"));
                } catch (Exception e) {

                }
            }
        } else {
            try {
                // Each extra is guarded on its own, so a bad list extra still lets position and
                // hideNum be read.
                Serializable object = IntentExtrasUtils.getSerializable(getIntent(), "photo_list");
                if (object instanceof List) {
                    photoList = (List<PhotoPreviewEntity>) object;
                }
            } catch (Exception e) {
            }
            try {
                position = getIntent().getIntExtra("position", 0);
            } catch (Exception e) {
            }
            try {
                hideNum = getIntent().getBooleanExtra("hide_num", false);
            } catch (Exception e) {

            }
        }
        // An index outside the list resets to 0.
        if (photoList == null || photoList.isEmpty() || position < 0 || position >= photoList.size()) {
            position = 0;
        }

        if (photoList != null && !photoList.isEmpty()) {
            initView();
            setViewPager();
        } else {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    private void initView() {
        if (hideNum) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
        }
        // The counter is 1-based and is refreshed on each page selection.
        tv_num.setText(position + 1 + "/" + photoList.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tv_num.setText(position + 1 + "/" + photoList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onBackPressed checks this dialog, so it is created on the same path that sets up the
        // pager.
        loadingDialog = ProgressDialogUtils.create(PhotoSeeAndSaveChatActivity.this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在加载原图");
        // The limit equals the list size, so once created every page is kept; for example, 5
        // photos with a limit of 5 keeps all 5 pages alive.
        viewpager.setOffscreenPageLimit(photoList.size());
    }

    private void setViewPager() {
        this.viewpager.setVisibility(View.VISIBLE);
        // A weak handler is passed, not the activity, so the adapter's close message reaches the
        // activity only while it still exists.
        adapter = new PhotoSeeAndSaveChatAdapter(this, photoList, new WeakActivityHandler(this));
        this.viewpager.setAdapter(adapter);
        this.viewpager.setCurrentItem(position);
    }

    /**
     * Puts the same three extra keys that init reads outside deep-link mode; the list is cast to
     * Serializable, so the passed list must implement it.
     */
    public static void navToActivity(Context context, List<PhotoPreviewEntity> list, int position, boolean hideNum) {
        Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
        intent.putExtra("photo_list", (Serializable) list);
        intent.putExtra("position", position);
        intent.putExtra("hide_num", hideNum);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open loading dialog, and only a press with no dialog
        // showing finishes the activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            finish();
        }

    }

    public static class WeakActivityHandler extends Handler {
        /**
         * Holding the activity weakly lets pending messages avoid keeping a finished activity in
         * memory.
         */
        public final WeakReference<PhotoSeeAndSaveChatActivity> activityRef;

        public WeakActivityHandler(PhotoSeeAndSaveChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // MSG_CLOSE closes the preview, if the activity has not already been collected.
                case PhotoSeeAndSaveChatAdapter.MSG_CLOSE:
                    PhotoSeeAndSaveChatActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void setAppTheme() {
        setStatusBarIconDark(false);
    }
}
