/*
 * Both public methods read an address from string resources and pass it to open, which starts an
 * ACTION_VIEW intent for it from the given context; nothing else is checked or caught.
 */
package com.cyvimex.rongyaoxian.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvimex.rongyaoxian.R;

/**
 * Opens the app's web pages in the browser.
 */
public class WebPageLauncher {

    public static void openPrivacy(Context context) {
        open(context, context.getString(R.string.login_privacy_url));
    }

    public static void openService(Context context) {
        open(context, context.getString(R.string.login_service_url));
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
