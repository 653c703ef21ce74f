package com.cyvimex.rongyaoxian;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.greenrobot.eventbus.EventBus;

/**
 * The app: starts Fresco, the image loader, and holds the app's event bus.
 */
public class MyApplication extends Application {

    /**
     * The default instance: posts through this reach subscribers registered with
     * EventBus.getDefault() as well.
     */
    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    @Override
    public void onCreate() {
        // Runs before any activity starts, so Fresco is ready before any drawee view is inflated.
        super.onCreate();
        // Image bytes stay in Java memory and no native code is used: the JVM that hosts the app
        // here can't load Fresco's Android .so libraries.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
