/*
 * Singleton that builds Retrofit services for a device address, using YmApiConverterFactory and
 * OkHttp with full body logging. create(Class) builds one shared client with 30-second connect and
 * read timeouts on first use and reuses it afterwards. create(Class, long) builds a new client on
 * each call with the timeout the caller gives. Both build a new Retrofit on every call, so
 * mRetrofit only ever holds the latest one.
 */
package com.ym.ecpark.httprequest;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class SimpleRetrofit {
    /**
     * Seconds, for both connect and read on the shared client.
     */
    private final int timeout = 30;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private static final String ZMX_BASE_URL = "http://192.168.43.1:9865/";
    /**
     * The URL is read on each create call, so setBaseUrl affects only services created afterwards.
     * The system property obd.device.server points the device address elsewhere (runs and tests).
     */
    private String BASE_URL = System.getProperty("obd.device.server", ZMX_BASE_URL);

    /**
     * Created eagerly when the class loads, so get() never returns null.
     */
    private static SimpleRetrofit sInstance = new SimpleRetrofit();

    private SimpleRetrofit() {

    }

    public static SimpleRetrofit get() {
        return sInstance;
    }

    public SimpleRetrofit setBaseUrl(String url) {
        BASE_URL = url;
        return this;
    }

    public <T> T create(Class<T> service) {
        // The base URL belongs to Retrofit, not to this client, so reusing the client still
        // honours a later setBaseUrl.
        if (mOkHttpClient == null) {
            HttpLoggingInterceptor loggingInterceptor =
                    new HttpLoggingInterceptor(message -> Logger.t("simple_okhttp")
                            .v(message));
            // BODY logs full request and response bodies under the tag "simple_okhttp".
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            builder.readTimeout(timeout,TimeUnit.SECONDS);
            builder.addInterceptor(loggingInterceptor);
            mOkHttpClient = builder.build();
        }

        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(YmApiConverterFactory.create())
                .client(mOkHttpClient)
                .build();
        return mRetrofit.create(service);
    }

    /**
     * The local client shadows the field, so the shared client stays untouched and each call makes
     * its own connection pool.
     */
    public <T> T create(Class<T> service, long endlessTimeOut) {
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(message -> Logger.t("simple_okhttp")
                        .v(message));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Example: endlessTimeOut 120 gives two-minute connect and read limits.
        builder.connectTimeout(endlessTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(endlessTimeOut, TimeUnit.SECONDS);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient mOkHttpClient = builder.build();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(YmApiConverterFactory.create())
                .client(mOkHttpClient)
                .build();
        return mRetrofit.create(service);
    }
}
