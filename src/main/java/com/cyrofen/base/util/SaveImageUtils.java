/*
 * Downloads one image with a shared OkHttp client, writes it into the public Pictures folder and
 * reports to a SaveImageListenerCallBack. The request runs asynchronously. A URL that does not
 * parse, a network failure, a bad status, an I/O error and success each end in deliver, which
 * hands the result to the listener on the main thread.
 */
package com.cyrofen.base.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves an image from the network into the device's public pictures folder.
 */
public class SaveImageUtils {

    public interface SaveImageListenerCallBack {
        void onError(String msg);

        void onSuccess(String msg);
    }

    /**
     * One client serves every save, so connections and threads are shared between calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads url into Pictures/ under a new name; the callback gets the file's path or the
     * error message, on the main thread.
     */
    public static void saveImage(final String url, final SaveImageListenerCallBack callBack) {
        // A null or unparsable url gives a null HttpUrl, which goes straight to onError without
        // any request.
        final HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(callBack, false, "图片地址无效：" + url);
            return;
        }
        CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, false, "保存失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the HTTP error
                // thrown just below.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status such as 404 becomes an IOException, so it reaches
                        // onError through the same catch as other failures, as "HTTP 404".
                        throw new IOException("HTTP " + r.code());
                    }
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("无法创建目录 " + dir);
                    }
                    List<String> segments = httpUrl.pathSegments();
                    // The name is the current millis plus the URL's last path segment. For
                    // example, .../img/cat.jpg saved at 123 becomes 123_cat.jpg, so repeated saves
                    // of one URL get different names.
                    File file = new File(dir, System.currentTimeMillis() + "_" + segments.get(segments.size() - 1));
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        // Copies the body in 8 KB chunks; read returns -1 at the end of the
                        // stream.
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    deliver(callBack, true, file.getAbsolutePath());
                } catch (IOException e) {
                    deliver(callBack, false, "保存失败：" + e.getMessage());
                }
            }
        });
    }

    private static void deliver(final SaveImageListenerCallBack callBack, final boolean ok, final String msg) {
        // Posting to the main looper lets callbacks touch views, because OkHttp runs enqueue
        // callbacks on its own threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess(msg);
                } else {
                    callBack.onError(msg);
                }
            }
        });
    }
}
