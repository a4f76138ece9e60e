/*
 * Sends form-style POST and GET requests through HttpURLConnection and returns the response body
 * as a string. Each short overload passes null charsets and -1 for the remaining arguments to its
 * full overload. The full overloads open an instrumented connection and apply fixed timeouts of 20
 * s for reading and 35 s for connecting. They send the encoded parameters, in the body for POST
 * and appended to the URL for GET, and read the body only on status 200. Errors during the request
 * are caught and printed, so a non-200 status or a failed request gives an empty string instead of
 * an exception.
 */
package com.ym.ecpark.httprequest.httpurlconnection;

import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.albetor.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.httprequest.utils.HttpUtil;
import com.ym.ecpark.httprequest.utils.IOUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 把http封装
 */
@Instrumented
@NBSInstrumented
public class HttpURLConnectionUtil {
    /**
     * Timeouts are in milliseconds: 20 s to read and 35 s to connect, used by both request
     * methods.
     */
    public static final int DEFAULT_HTTP_READ_TIME_OUT = 20000;

    public static final int DEFAULT_HTTP_CONNECT_TIME_OUT = 35000;

    public static final int RESPONSE_SUCCESS_CODE = 200;

    /**
     * 发送http请求  POST
     *
     * @param path   提交的URL
     * @param params 键值对参数
     */
    public static String sendPostRequest(String path, Map<String, String> params) throws Exception {
        // A null charsetOut makes the full overload decode the reply as UTF-8.
        return sendPostRequest(path, params, null, null, -1, -1);
    }

    /**
     * 发送http请求  POST
     *
     * @param path          提交的URL
     * @param params        键值对参数
     * @param charsetIn     未使用
     * @param charsetOut    出字符集
     * @param connectionOut 未使用
     * @param connectionIn  未使用
     * @return 返回请求后的内容
     */
    public static String sendPostRequest(String path, Map<String, String> params,
                                         String charsetIn, String charsetOut, int connectionOut,
                                         int connectionIn) throws Exception {
        // Stays empty unless a 200 response is read successfully, so callers cannot tell an empty
        // body from a failed request.
        String result = "";
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(path);
            // url has just been constructed and is never null, so the instanceof test is true and
            // the connection is opened through HttpInstrumentation.openConnection.
            conn = (HttpURLConnection) (!(url instanceof URL) ? NBSInstrumentation.openConnection(url.openConnection()) : HttpInstrumentation.openConnection(url));
            conn.setReadTimeout(DEFAULT_HTTP_READ_TIME_OUT);
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 拼接请求参数
            byte[] requestByte = HttpUtil.postParam(params).getBytes();
            // 提交参数
            conn.getOutputStream().write(requestByte);
            // The body was already written through getOutputStream, which connects implicitly, so
            // this call has nothing left to open. getResponseCode below is what sends the request
            // and waits for the reply.
            conn.connect();
            // 请求结果
            if (RESPONSE_SUCCESS_CODE == conn.getResponseCode()) {
                try {
                    inputStream = conn.getInputStream();
                    // Decodes with charsetOut when one is given, otherwise UTF-8.
                    result = IOUtil.readIt(inputStream, ((charsetOut == null) ? "UTF-8" : charsetOut));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != inputStream) {
                        // Closing here can throw, and the outer catch picks that up, so result may
                        // already be set when the error is printed.
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                // Runs on success and failure alike, releasing the connection after every attempt.
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * 发送http get请求
     *
     * @param path   提交的URL
     * @param params 键值对参数
     * @return 返回请求后的内容
     */
    public static String sendGetRequest(String path, Map<String, String> params) throws Exception {
        return sendGetRequest(path, params, null, null, -1, -1);
    }

    /**
     * 发送http请求  GET
     *
     * @param path          请求的接口
     * @param params        键值对参数
     * @param charsetIn     未使用
     * @param charsetOut    出字符集
     * @param connectionOut 未使用
     * @param connectionIn  未使用
     * @return 返回请求后的内容
     */
    public static String sendGetRequest(String path, Map<String, String> params,
                                        String charsetIn, String charsetOut, int connectionOut,
                                        int connectionIn) throws Exception {
        InputStream inputStream = null;
        String result = "";
        HttpURLConnection conn = null;
        try {
            // HttpUtil.getParam builds the query string, which is concatenated directly after
            // path, so path must be written to accept it.
            String param = HttpUtil.getParam(params);
            URL url = new URL(path + param);
            conn = (HttpURLConnection) (!(url instanceof URL) ? NBSInstrumentation.openConnection(url.openConnection()) : HttpInstrumentation.openConnection(url));
            conn.setReadTimeout(DEFAULT_HTTP_READ_TIME_OUT);
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIME_OUT);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // GET sends no body, so output is disabled and no output stream is opened before
            // connect.
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.connect();
            // 请求结果
            if (RESPONSE_SUCCESS_CODE == conn.getResponseCode()) {
                try {
                    inputStream = conn.getInputStream();
                    result = IOUtil.readIt(inputStream, ((charsetOut == null) ? "UTF-8"
                            : charsetOut));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != inputStream) {
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
        return result;
    }
}
