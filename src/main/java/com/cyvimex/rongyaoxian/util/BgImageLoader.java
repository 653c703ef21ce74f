package com.cyvimex.rongyaoxian.util;

import android.widget.ImageView;

import com.cyvimex.rongyaoxian.R;

/**
 * Loads the login screen's background image.
 */
public class BgImageLoader {

    /**
     * Replaces whatever drawable the view held; the image is a bundled resource, so nothing is
     * fetched.
     */
    public static void load(ImageView view) {
        view.setImageResource(R.drawable.login_bg);
    }
}
