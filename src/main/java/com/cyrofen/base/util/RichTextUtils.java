package com.cyrofen.base.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * Rich text for TextViews.
 */
public class RichTextUtils {

    /**
     * The content as a Spannable to set on textView: plain text, no spans (null reads as empty).
     * The two flags are not read.
     */
    public static Spannable buildSpannable(Context context, TextView textView, String content, boolean flag1, boolean flag2) {
        // A null content would make the SpannableString constructor throw, so it is replaced by an
        // empty string.
        return new SpannableString(content == null ? "" : content);
    }
}
