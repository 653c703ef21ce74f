package com.cyvimex.rongyaoxian.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.wangjing.utilslibrary.StringUtils;

/**
 * Opens the app's content links.
 */
public class ContentNavigator {

    /**
     * Opens direct with an ACTION_VIEW intent; an empty link does nothing. The flag is not read.
     */
    public static void navigate(Context context, String direct, boolean flag) {
        if (StringUtils.isEmpty(direct)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(direct));
        // A context that is not an activity has no task to start the viewer in, and startActivity
        // throws without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开链接：" + direct, Toast.LENGTH_SHORT).show();
        }
    }
}
