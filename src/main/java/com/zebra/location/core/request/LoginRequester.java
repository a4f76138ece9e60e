package com.zebra.location.core.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zebra.location.commons.utils.DeviceIdUtil;
import com.zebra.location.core.api.ZLSClient;
import com.zebra.location.core.api.ZLSResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 登录请求：向服务端（系统属性 zebra.server）提交 appId、uuid 和设备id，返回 code 为 0 时成功
 */
public class LoginRequester {

    public static void request(final Context context, final String appId, final String uuid, final ZLSClient.ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ZLSResult result = login(context, appId, uuid);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static ZLSResult login(Context context, String appId, String uuid) {
        try {
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("uuid", uuid);
            body.put("deviceId", DeviceIdUtil.getDeviceId(context));
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("zebra.server", "") + "login").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return ZLSResult.createFailed("http " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                JSONObject answer = new JSONObject(text.toString("UTF-8"));
                if (answer.optInt("code", -1) == 0) {
                    return ZLSResult.createSuccess();
                }
                return ZLSResult.createFailed(answer.optString("msg"));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return ZLSResult.createFailed(String.valueOf(e.getMessage()));
        }
    }
}
