package pd;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit API services. The API base URL is a setting: the system property
 * {@value #BASE_URL_PROPERTY} (ending in "/"), else {@value #DEFAULT_BASE_URL}. Callbacks run on
 * the main thread, as on a device.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static final ApiClient INSTANCE = new ApiClient();

    /**
     * One OkHttpClient for every service, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        // A new Retrofit is built on each call, so the property is read at that moment. Setting it
        // changes services created afterwards, not existing ones. A base URL without a trailing
        // "/" makes Retrofit throw IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Every callback is posted to the main looper. Off a device, Retrofit
                        // would otherwise call back on the network thread.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build()
                .create(service);
    }
}
