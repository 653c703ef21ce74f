/*
 * Drives the chat photo preview pager from the list passed in, which is held rather than copied.
 * Each page gets its own Fresco controller and LoadingListener. The shared loading counter links
 * those listeners to the activity's single loadingDialog: it shows on a submit and is dismissed
 * only when the count drops back to zero. Overlapping loads of neighbouring pages therefore keep
 * the dialog up until the last one ends.
 */
package com.cyvimex.rongyaoxian.activity.photo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrofen.base.entity.photo.PhotoPreviewEntity;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.activity.photo.PhotoSeeAndSaveChatActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

/**
 * Pages of the chat photo preview: each shows its photo with Fresco. The activity's loading
 * dialog shows while any page's image loads, and a tap on a photo sends MSG_CLOSE to the handler.
 */
public class PhotoSeeAndSaveChatAdapter extends PagerAdapter {

    /** Tells the activity's WeakActivityHandler to close the preview. */
    public static final int MSG_CLOSE = 1203;

    private final Activity activity;
    private final List<PhotoPreviewEntity> list;
    private final Handler handler;
    /** Pages whose image request is submitted and has neither loaded nor failed yet. */
    private int loading;

    public PhotoSeeAndSaveChatAdapter(Activity activity, List<PhotoPreviewEntity> list, Handler handler) {
        this.activity = activity;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_photo_see_and_save_chat, container, false);
        SimpleDraweeView photo = page.findViewById(R.id.sdv_chat_photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the photo only asks the handler to close; the adapter does not
                // finish the activity itself.
                handler.sendEmptyMessage(MSG_CLOSE);
            }
        });
        // Passing the old controller lets Fresco reuse it for this view. A new LoadingListener for
        // each page keeps each page's pending flag separate.
        photo.setController(Fresco.newDraweeControllerBuilder()
                .setUri(list.get(position).getUrl())
                .setOldController(photo.getController())
                .setControllerListener(new LoadingListener())
                .build());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private ProgressDialog loadingDialog() {
        // The cast requires activity to be a PhotoSeeAndSaveChatActivity whose loadingDialog is
        // set before any page submits a request.
        return ((PhotoSeeAndSaveChatActivity) activity).loadingDialog;
    }

    /**
     * Counts one page's request in on submit and out when it has loaded, failed or been released.
     */
    private class LoadingListener extends BaseControllerListener<ImageInfo> {
        /**
         * Guards the counter, so one listener adds at most one and removes it once, even when
         * failure and release both arrive.
         */
        private boolean pending;

        @Override
        public void onSubmit(String id, Object callerContext) {
            if (!pending) {
                pending = true;
                // Example: three pages submit and loading becomes 3. After two finish it is 1 and
                // the dialog stays up; the third brings it to 0 and dismisses the dialog.
                loading++;
                loadingDialog().show();
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            done();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            done();
        }

        @Override
        public void onRelease(String id) {
            // Release counts as done, so a page destroyed in the middle of a load does not leave
            // the dialog showing.
            done();
        }

        private void done() {
            if (pending) {
                pending = false;
                loading--;
                if (loading == 0) {
                    loadingDialog().dismiss();
                }
            }
        }
    }
}
