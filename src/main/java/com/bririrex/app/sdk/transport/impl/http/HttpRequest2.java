package com.bririrex.app.sdk.transport.impl.http;

import com.bririrex.app.sdk.callback.AbstractHttpInterceptor;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的http请求: 先设置请求头和请求体, 第一次读取 code()/body() 时得到应答.
 * 失败时 code() 返回 -1, body() 返回 "". 应答交给登记的拦截器.
 */
public class HttpRequest2 {

    private static final String TAG = "HttpRequest2";
    private static final List<AbstractHttpInterceptor> interceptors = new ArrayList<AbstractHttpInterceptor>();

    private final String url;
    private final String method;
    private HttpURLConnection conn;
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 15 * 1000;
    private final List<String[]> headers = new ArrayList<String[]>();
    private byte[] requestBody;
    private boolean done;
    private int code = -1;
    private String body = "";

    private HttpRequest2(CharSequence url, String method) {
        this.url = url.toString();
        this.method = method;
    }

    public static HttpRequest2 get(CharSequence url) {
        return new HttpRequest2(url, "GET");
    }

    public static HttpRequest2 post(CharSequence url) {
        return new HttpRequest2(url, "POST");
    }

    /** POST 请求 */
    public static HttpRequest2 create(CharSequence url) {
        return post(url);
    }

    public static void addInterceptor(AbstractHttpInterceptor interceptor) {
        synchronized (interceptors) {
            if (interceptor != null && !interceptors.contains(interceptor)) {
                interceptors.add(interceptor);
            }
        }
    }

    public HttpRequest2 setConnectTimeout(int ms) {
        connectTimeout = ms;
        return this;
    }

    public HttpRequest2 setReadTimeout(int ms) {
        readTimeout = ms;
        return this;
    }

    public HttpRequest2 header(String name, Object value) {
        headers.add(new String[]{name, value == null ? "" : String.valueOf(value)});
        return this;
    }

    public HttpRequest2 contentType(String type) {
        return header("Content-Type", type);
    }

    public HttpRequest2 accept(String type) {
        return header("Accept", type);
    }

    public HttpRequest2 send(CharSequence content) {
        try {
            requestBody = content == null ? new byte[0] : content.toString().getBytes("UTF-8");
        } catch (IOException e) {
            requestBody = new byte[0];
        }
        return this;
    }

    /** 表单编码的请求体 */
    public HttpRequest2 form(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            VLog.e(TAG, e);
        }
        return send(sb);
    }

    public int code() {
        execute();
        return code;
    }

    public String body() {
        execute();
        return body;
    }

    public void disconnect() {
        if (conn != null) {
            conn.disconnect();
        }
    }

    private synchronized void execute() {
        if (done) {
            return;
        }
        done = true;
        String path = url;
        try {
            path = new URL(url).getPath();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            for (String[] h : headers) {
                conn.addRequestProperty(h[0], h[1]);
            }
            if (requestBody != null && "POST".equals(method)) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(requestBody);
                } finally {
                    IoUtils.closeSilently(os);
                }
            }
            code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            body = in == null ? "" : readAll(in);
            for (AbstractHttpInterceptor i : snapshot()) {
                if (i.isExcluded(path)) {
                    continue;
                }
                i.onResponse(code, path, body.length() > 200 ? body.substring(0, 200) : body);
                i.onResponseDetail(code, path, conn.getContentType(), body.length(), conn);
            }
        } catch (IOException e) {
            VLog.e(TAG, url + " " + e);
            for (AbstractHttpInterceptor i : snapshot()) {
                if (!i.isExcluded(path)) {
                    i.onFailure(code, path, e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
                }
            }
        }
    }

    private static List<AbstractHttpInterceptor> snapshot() {
        synchronized (interceptors) {
            return new ArrayList<AbstractHttpInterceptor>(interceptors);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            IoUtils.closeSilently(in);
        }
    }
}
