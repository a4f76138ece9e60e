/*
 * Downloads a URL asynchronously through one lazily built static OkHttp client. The client adds
 * the same style of User-Agent and uses YmApiRequest's TLS socket factory, and it hands the raw
 * response to the caller's OkHttp callback without logging, encryption or decryption.
 */
package com.ym.ecpark.httprequest;

import android.os.Build;

import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YmHttpDownload {

    /**
     * Built on the first download and reused for every later one.
     */
    private static OkHttpClient sOkHttpClient;

    public static void download(String url, Callback callback) {
        if (null == sOkHttpClient) {
            sOkHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                // Computed once when the client is built; unlike YmApiRequest there is no
                // fallback, so an exception here propagates out of download.
                String userAgent = "iAuto360/9.99.99 (Linux; Android "
                        + StringUtil.getValueEncoded(PhoneInfoUtil.getAndroidVersion()) + "; "
                        + StringUtil.getValueEncoded(Build.MODEL) + " Build/" + StringUtil.getValueEncoded(Build.ID) + ")";

                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder().addHeader("User-Agent", userAgent).build());
                }
            }).sslSocketFactory(YmApiRequest.createSSLSocketFactory()).build();
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // The callback runs on an OkHttp worker thread, not the caller's thread.
        sOkHttpClient.newCall(request).enqueue(callback);
    }
}
