/*
 * Sends JSON bodies by HTTP POST and unwraps the SDK's response envelope. For status 200, sendPost
 * returns the raw response text. For 401, it clears the cached user and throws
 * WoYunTokenException. For any other status or any I/O error, it returns null. sendPost4Data
 * builds on it: a null or empty result, or an envelope whose state is not "1", becomes
 * WoYunApiException, and otherwise the envelope's data is returned re-serialised as JSON.
 */
package com.syrotro.sdk.utils;

import android.text.TextUtils;

import com.syrotro.sdk.api.WoYunResponse;
import com.syrotro.sdk.cache.WoYunUserCache;
import com.syrotro.sdk.exception.WoYunApiException;
import com.syrotro.sdk.exception.WoYunTokenException;
import com.syrotro.sdk.log.KLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  说明：接口请求工具类
 */

public class HttpUtil {
    private static String formatJson(String json){
        // 转换对象
        WoYunResponse woYunResponse = GsonUtil.getInstance().fromJson(json, WoYunResponse.class);
        // Success requires state to be exactly "1". A null data field comes back as the string
        // null, and a Gson parse error propagates as is.
        if (woYunResponse.getState() != null && woYunResponse.getState().equals("1")) {
            return GsonUtil.getInstance().toJson(woYunResponse.getData());
        }
        throw new WoYunApiException("接口请求失败。请重试");
    }

 // ************************************************************************* \ POST 请求
    public static String sendPost(String Urlpath, String jsonBody) {
        try {
            URL url = new URL(Urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            KLog.debug("sendPost, url: " + Urlpath +",body："+jsonBody);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Connecting and each read are limited to 10 s; a timeout ends in the generic catch
            // and returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);

            // The body is encoded with the platform default charset, and Content-length uses the
            // byte count rather than the character count.
            byte[] bypes = jsonBody.getBytes();
            conn.setRequestProperty("Content-length", "" + bypes.length);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            OutputStream outStream = conn.getOutputStream();
            outStream.write(bypes);
            outStream.close();

            //判断请求Url是否成功
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                StringBuffer sb = new StringBuffer();
                String readLine;
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    while ((readLine = responseReader.readLine()) != null) {
                        // Each line gets a trailing \n, so the returned content always ends with a
                        // newline.
                        sb.append(readLine).append("\n");
                    }
                } finally {
                    responseReader.close();
                    conn.disconnect();
                }
                String content = sb.toString();
                KLog.json("sendPost,response:", content);
                return content;
            } else if (HttpURLConnection.HTTP_UNAUTHORIZED == responseCode){
                // Cached user data is dropped before the token exception is thrown.
                WoYunUserCache.remove();
                throw new WoYunTokenException("token到期");
            }else {
                KLog.debug("sendPost,error,http code:" + responseCode);
            }
        } catch (WoYunTokenException e) {
            // Rethrown so that the generic catch below does not turn it into a null return.
            throw e;
        } catch (Exception e) {
            KLog.debug("sendPost,error:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public static String sendPost4Data(String url, String body) {
        String json = sendPost(url, body);
        // A null from sendPost, caused by an error or by a non-200 status other than 401, becomes
        // an exception here.
        if(TextUtils.isEmpty(json)) throw new WoYunApiException("接口请求失败。请重试");
        return formatJson(json);
    }


}
