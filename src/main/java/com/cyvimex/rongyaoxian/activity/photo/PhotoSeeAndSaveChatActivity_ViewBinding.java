/*
 * Fills PhotoSeeAndSaveChatActivity's view fields. The constructor finds the pager, image view and
 * counter by id in the given view, searching the whole window in the one-argument form. unbind
 * nulls those fields again. It may run once; a second call throws, because target is already
 * cleared.
 */
package com.cyvimex.rongyaoxian.activity.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.wedgit.MultiTouchViewPager;

public class PhotoSeeAndSaveChatActivity_ViewBinding implements Unbinder {
    public PhotoSeeAndSaveChatActivity target;

    @UiThread
    public PhotoSeeAndSaveChatActivity_ViewBinding(PhotoSeeAndSaveChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoSeeAndSaveChatActivity_ViewBinding(PhotoSeeAndSaveChatActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the string names the field in
        // that message.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoSeeAndSaveChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.imageView = null;
        target.tv_num = null;
    }
}
