package com.cyvimex.rongyaoxian.activity.Chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Shows a drawable tinted in one colour.
 */
public class ImageTintHelper {

    /**
     * Tints the drawable with the colour resource colorRes and sets it on the view.
     */
    public static void tint(Context context, int colorRes, Drawable drawable, ImageView view) {
        // wrap lets the tint work on older API levels; mutate keeps the tint off other users of
        // the drawable's shared state.
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, colorRes));
        view.setImageDrawable(tinted);
    }
}
