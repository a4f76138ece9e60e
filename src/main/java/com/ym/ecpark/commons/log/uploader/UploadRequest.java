/*
 * Sends log-upload requests through OkHttp. makeFile posts a file's metadata and whole-file hash
 * as JSON. multiPartUpload sends one section of bytes as a multipart form part, with the section's
 * id and hash in an x-data header. Both methods attach an Authorization token and an x-origin
 * header, and every call goes through one interceptor that adds the User-Agent, logs request and
 * response details and reads the response body into memory. Replies are parsed by createRespone
 * into an UpLoadResponeInfo holding a code, message and data object, where -1 marks a failed or
 * empty reply.
 */
package com.ym.ecpark.commons.log.uploader;

import android.os.Build;
import android.text.TextUtils;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.YmApiRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest {
    /**
     * Built once in the constructor with the logging interceptor and timeouts; every request in
     * this class is executed through it.
     */
    private OkHttpClient mClient;
    private static String sUserAgent;
    private static MediaType sMediaType;

    static {
        try {
            // Built once when the class loads from the Android version, device model and build ID,
            // each passed through StringUtil.getValueEncoded; any exception leaves an empty
            // string, which the interceptor still sends as the header value.
            sUserAgent = "CarApp/9.99.99"
                    + " (Linux; Android "+ StringUtil.getValueEncoded(PhoneInfoUtil.getAndroidVersion())+ ";"
                    + " " + StringUtil.getValueEncoded(Build.MODEL)+ " Build/" + StringUtil.getValueEncoded(Build.ID) + ")";
        } catch (Exception e) {
            sUserAgent = "";
        }
        try {
            // Fallback media type for rebuilt response bodies; if parsing throws, the field stays
            // null.
            sMediaType = MediaType.parse("text/plain;charset=UTF-8");
        } catch (Exception e) {
        }
    }

    /**
     * Runs for every call made by mClient: it adds the User-Agent, writes one log entry covering
     * both request and response, and returns a response whose body has already been read into a
     * string.
     */
    private Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // addHeader appends rather than replaces, so a request that already carries a
            // User-Agent ends up with two.
            builder.addHeader("User-Agent", sUserAgent);
            request = builder.build();
            StringBuilder builderLog = new StringBuilder();
            if (request.url() != null) {
                builderLog.append("http log --> \nrequest: url = " + request.url());
                builderLog.append("\n");
            }
            Headers headers = request.headers();
            if (headers != null) {
                // 日志中隐藏令牌
                Headers.Builder logHeaders = headers.newBuilder();
                // Only the log copy is masked; the request sent to the server keeps the real
                // token.
                if (headers.get("Authorization") != null) {
                    logHeaders.set("Authorization", "***");
                }
                builderLog.append("header = " + logHeaders.build());
            }
            if (request.body() != null) {
                builderLog.append("content-size = ");
                builderLog.append(request.body().contentLength());
                builderLog.append("\n");
            }
            Response response = chain.proceed(request);
            Response.Builder reBuilder = response.newBuilder();
            // tempResponse comes from the same builder and shares the original body, so reading it
            // below consumes that stream and the returned response needs a new body.
            Response tempResponse = reBuilder.build();
            builderLog.append("response: code = " + tempResponse.code() + " msg = " + tempResponse.message());
            builderLog.append("\n");
            headers = response.headers();
            if (headers != null) {
                builderLog.append("header = " + headers);
                builderLog.append("\n");
            }
            if (response.body() != null) {
                String reString = "";
                try {
                    if (tempResponse.body() != null) {
                        // string() reads the whole body into memory and closes it, which is why
                        // the body is recreated from reString afterwards.
                        reString = tempResponse.body().string();
                    }
                    builderLog.append("reString = ");
                    builderLog.append(reString);
                    MediaType mediaType = response.body().contentType();
                    if (mediaType == null) {
                        mediaType = sMediaType;
                    }
                    // Reusing the server's content type when present keeps the rebuilt body
                    // described the same way; otherwise the plain-text UTF-8 type is used.
                    reBuilder.body(ResponseBody.create(mediaType, reString));
                    response = reBuilder.build();
                } catch (Exception e) {
                    // If reading or rebuilding fails, callers receive the JSON from
                    // createErrorResponseString instead of an exception, so createRespone later
                    // reports code 10001; the HTTP status is left as received.
                    reBuilder.body(ResponseBody.create(sMediaType, createErrorResponseString()));
                    response = reBuilder.build();
                }
            }
            // The entry holds response headers unmasked and the full body text.
            LogHelper.getInstance().i("LogUpLoadManager:", builderLog.toString());
            return response;
        }
    };

    /**
     * Sets 30-second connect and read timeouts and takes its socket factory from YmApiRequest.
     */
    public UploadRequest(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.sslSocketFactory(YmApiRequest.createSSLSocketFactory());
        builder.addInterceptor(mInterceptor);
        mClient = builder.build();
    }

    /**
     * Produces an object with code 10001, a user-facing message and an empty data object; it is
     * the body substituted when the interceptor cannot read a response.
     */
    private String createErrorResponseString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 10001);
            jsonObject.put("msg", "网络数据加载失败，请稍后尝试");
            jsonObject.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 创建文件元信息
     * @param uploadStatInfo
     * @return 服务端返回的结果
     */
    public UpLoadResponeInfo makeFile(UploadStatInfo uploadStatInfo){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileName", uploadStatInfo.getFileName());
            jsonObject.put("sender", "2");
            jsonObject.put("senderId", uploadStatInfo.getSenderId());
            jsonObject.put("size", String.valueOf(uploadStatInfo.getSize()));//文件大小
            jsonObject.put("mobile", uploadStatInfo.getMobile());//手机号
            // Hashes the whole file at getFilePath; if that file is missing or unreadable, QETag
            // returns "" and the empty hash is sent.
            jsonObject.put("hash", QETag.getInstance().calcETag(new File(uploadStatInfo.getFilePath())));//文件的hash
            jsonObject.put("platform", "1");
            jsonObject.put("fileType", "3");
            jsonObject.put("vehicleActionId", uploadStatInfo.getVehicleActionId());
            jsonObject.put("actionLongitude", uploadStatInfo.getLongitude());
            jsonObject.put("actionLatitude", uploadStatInfo.getLatitude());
            // deviceId, obdEsn and address are always empty and sequence and actionTime always 0,
            // alongside the fixed sender, platform and fileType values.
            jsonObject.put("deviceId", "");//设备ID
            jsonObject.put("obdEsn", "");//obd-ESN
            jsonObject.put("sequence", 0);
            jsonObject.put("actionTime", 0);
            jsonObject.put("address", "");

            // The token is sent as "APP " followed by the stored request token; the interceptor
            // masks it only in its log.
            Request request = new Request.Builder()
                    .url("https://filetransfer.carapp.example//file/create-file-meta-info")
                    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()))
                    .addHeader("Authorization", "APP "+ UserSharePreferenceUtil.getInstance().getRequestToken() )
                    .addHeader("x-origin", "3")
                    .build();
            Response response = mClient.newCall(request).execute();
            // A non-2xx status or missing body gives code -1; a 2xx body goes to createRespone,
            // which also returns -1 when the text is empty.
            if (response != null && response.isSuccessful() && response.body() != null){
                return createRespone(response.body().string());
            }
            return UpLoadResponeInfo.create(-1, null, null);
        } catch (Exception e) {
            // Failures from JSON building, hashing or the network call reach the caller as
            // unchecked exceptions.
            throw sneakyThrow(e);
        }
    }


    //分块上传
    public UpLoadResponeInfo multiPartUpload(byte[] sectionByte, UploadStatInfo uploadStatInfo, LogUpLoadManager.UploadPauseCallBack callBack){
        try {
            // The section bytes and the pause callback are handed to PauseRequestBody, which
            // becomes the form part named file, carrying the file name from uploadStatInfo.
            PauseRequestBody fileBody = new PauseRequestBody(sectionByte, callBack);
            MultipartBody body = new MultipartBody.Builder().addFormDataPart
                    ("file", uploadStatInfo.getFileName(), fileBody).build();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileId", uploadStatInfo.getFileId());
            // The hash covers only this section, via the byte-array overload; an empty section
            // yields "" here.
            jsonObject.put("hash", QETag.getInstance().calcETag(sectionByte));
            jsonObject.put("partId", uploadStatInfo.getPartId());

            // Part metadata travels as a JSON string in the x-data header, not inside the
            // multipart body.
            Request request = new Request.Builder()
                    .url("https://filetransfer.carapp.example//file/multipart-upload")
                    .post(body)
                    .addHeader("Authorization", "APP "+ UserSharePreferenceUtil.getInstance().getRequestToken() )
                    .addHeader("x-origin", "3")
                    .addHeader("x-data", jsonObject.toString())
                    .build();
            Response response;
            try {
                // Failures during execution become codes instead of exceptions: 1002 when the
                // exception is a PauseRequestBody.UploadPauseException, 1001 for any other, so
                // callers can tell a pause from a transport error.
                response = mClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
                if ( e instanceof PauseRequestBody.UploadPauseException) {//为暂停
                    return UpLoadResponeInfo.create(1002, null, null);
                }
                return UpLoadResponeInfo.create(1001, null, null);
            }

            // The raw result is logged before parsing; a non-success status or missing body
            // returns -1.
            if (response != null && response.isSuccessful() && response.body() != null){
                String result = response.body().string();
                LogHelper.getInstance().i("LogUpLoadManager:", result);
                return createRespone(result);
            }
            return UpLoadResponeInfo.create(-1, null, null);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Missing keys fall back to optInt's 0, optString's "" and a null data object, so
     * {"code":0,"msg":"ok"} gives code 0, message "ok" and data null.
     */
    private UpLoadResponeInfo createRespone(String result) {
        int code = -1;
        String message = null;
        JSONObject dataObject = null;
        // Empty or null text returns code -1 with null message and data.
        if (TextUtils.isEmpty(result)) {
            return UpLoadResponeInfo.create(code, dataObject, message);
        }
        try {
            JSONObject response = new JSONObject(result);
            code = response.optInt("code");
            message = response.optString("msg");
            dataObject = response.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UpLoadResponeInfo.create(code, dataObject, message);
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast means the original exception object reaches the caller of makeFile or
        // multiPartUpload unchanged.
        throw (T) thrown;
    }


}
