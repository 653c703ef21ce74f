package com.cyvimex.rongyaoxian.util;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvimex.rongyaoxian.R;

/**
 * Styles a consent line: a lead-in text followed by two link texts.
 */
public class TextLinkStyler {

    /**
     * Holds no state, so this one shared instance serves every screen.
     */
    public static final TextLinkStyler styler = new TextLinkStyler();

    /**
     * The links take the lead-in's text size, so the line reads as one, and show in the link
     * colour, underlined.
     */
    public void apply(TextView read, TextView privacy, TextView service) {
        int linkColor = ContextCompat.getColor(read.getContext(), R.color.login_link);
        for (TextView link : new TextView[]{privacy, service}) {
            // getTextSize is in pixels, so the unit has to be PX; the default SP would apply the
            // font scale a second time.
            link.setTextSize(TypedValue.COMPLEX_UNIT_PX, read.getTextSize());
            link.setTextColor(linkColor);
            // OR keeps the flags already set on the paint, such as antialiasing.
            link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
