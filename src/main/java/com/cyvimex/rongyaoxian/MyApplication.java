package com.cyvimex.rongyaoxian;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;

/**
 * The app: starts Fresco, the image loader, and holds the app's event bus.
 */
public class MyApplication extends Application {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
