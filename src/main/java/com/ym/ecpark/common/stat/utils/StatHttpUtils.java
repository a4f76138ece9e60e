/*
 * Sends a JSON string as an asynchronous HTTP POST with OkHttp, building a new client with
 * 30-second read, write and connect timeouts on every call; the outcome reaches the caller only
 * through the supplied Callback.
 */
package com.ym.ecpark.common.stat.utils;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 *  @Des: YmStat Http Util
 */
public abstract class StatHttpUtils {
    /**
     * Content type attached to every request body built by requestUrl.
     */
    public static final MediaType    JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * 请求URL
     * @param url  地址
     * @param json 数据
     */
    public static void requestUrl(String url, String json, Callback callback) {
        // An empty url or json returns without starting a request, so the callback gets neither
        // onResponse nor onFailure.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);

        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);

        Request request = requestBuilder.build();
        OkHttpClient okHttpClient = builder.build();
        Call call = okHttpClient.newCall(request);

        // enqueue runs the call on OkHttp's dispatcher threads, so the callback methods run off
        // the calling thread.
        call.enqueue(callback);

    }




}
