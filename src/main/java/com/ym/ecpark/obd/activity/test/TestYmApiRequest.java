/*
 * Builds Retrofit service proxies on one lazily built OkHttp client whose interceptor adds a
 * User-Agent and common-parameter headers, encrypts the form field "parameters" with Tea before
 * sending, and Tea-decrypts the response body before Retrofit converts it. An EventListener
 * reports DNS, connect, request and call events through logMessage, which writes to logcat and,
 * when one is set, to an ILogListener with a time prefix. The interceptor writes one
 * request/response summary per call to LogHelper, and failed calls are summarised separately by
 * logFailed. The object is a double-checked singleton, and services are obtained only through
 * create, which builds the client on first use and reuses it afterwards.
 */
package com.ym.ecpark.obd.activity.test;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.httprequest.utils.Tea;
import com.ym.ecpark.commons.params.CommonParamsHelper;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiConverterFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class TestYmApiRequest {

    /**
     * Receives every non-empty message passed to logMessage, already prefixed with the current
     * HH:mm:ss time.
     */
    public interface ILogListener{
        void log(String msg);
    }

    /**
     * Null until the first create call, then reused by every later Retrofit instance, so the
     * interceptor and listener are attached once.
     */
    private OkHttpClient mDefaultOkHttpClient;
    /**
     * Replaced on every create call; only the latest instance is kept.
     */
    private static Retrofit mRetrofit;
    private static String sUserAgent;
    /**
     * When true, the interceptor and logFailed also append request headers, and the interceptor
     * appends response headers, to their log text.
     */
    private static boolean sNeedLogHeader;
    /**
     * May be null; logMessage then writes only to logcat.
     */
    private ILogListener mLogListener;

    private TestYmApiRequest() {
    }

    /**
     * volatile so the unlocked read in getInstance never sees a reference to a partly constructed
     * object.
     */
    private static volatile TestYmApiRequest instance;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static TestYmApiRequest getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (TestYmApiRequest.class) {
                if (instance == null) {
                    instance = new TestYmApiRequest();
                }
            }
        }
        return instance;
    }

    public void setLogListener(ILogListener listener){
        mLogListener = listener;
    }

    /**
     * Null or empty messages are dropped entirely, neither logged nor forwarded.
     */
    private void logMessage(String msg){
        if(!TextUtils.isEmpty(msg)){
            Log.i("NETTEST","TestYmApiRequest logMessage msg = " + msg);
            if(mLogListener != null){
                // For example a DNS start at 12:03:45 is forwarded as "12:03:45:dnsStart "
                // followed by the host name.
                mLogListener.log(DateUtil.format(new Date(),"HH:mm:ss") + ":" + msg);
            }
        }
    }

    static {
        // Runs once at class load; if reading or encoding any part throws, the header value falls
        // back to an empty string and is still added to every request.
        try {
            // Produces, for example, "iAuto360/9.99.99 (Linux; Android <version>; <model>
            // Build/<id>)" with each inserted value passed through StringUtil encoding.
            sUserAgent = "iAuto360/9.99.99 (Linux; Android " + StringUtil.getValueEncoded(PhoneInfoUtil.getAndroidVersion()) + "; " +
                    StringUtil.getValueEncoded(Build.MODEL) + " Build/" + StringUtil.getValueEncoded(Build.ID) + ")";
        } catch (Exception e) {
            sUserAgent = "";
        }
    }

    /**
     * Content type for rebuilt response bodies when the server sent none, and for the fallback
     * error body.
     */
    private static MediaType sMediaType;

    static {
        // If parsing throws, the field stays null and bodies built with it carry no content type.
        try {
            sMediaType = MediaType.parse("text/plain;charset=UTF-8");
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when a TLSv1.2 context cannot be created or initialised; passing null key and
     * trust managers to init makes JSSE use its installed defaults.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null,
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return sSLSocketFactory;
    }

    /**
     * Both check methods return without throwing for any chain, and an empty issuer array is
     * reported.
     */
    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] arg0,
                                       String arg1) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0,
                                       String arg1) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Delegates to the platform default verifier, so a host passes only when that verifier accepts
     * it.
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Rewrites each outgoing request and its response; the same StringBuilder collects the log
     * text for both halves of the exchange.
     */
    private Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = null;
            Request.Builder builder = chain.request().newBuilder();

            // This snapshot is used only for reading URL, headers and body; all later changes go
            // onto builder, which is what is finally sent.
            Request request = builder.addHeader("User-Agent", sUserAgent)
                    .build();

            long t1 = 0;
            long t2 = 0;

            StringBuilder sb = new StringBuilder();
            if (request.url() != null) {
                sb.append("http log --> ").append("\nrequest: ").append("url = ").append(request.url());
                sb.append("\n");
            }

            if (sNeedLogHeader) {
                Headers headers = request.headers();
                if (headers != null) {
                    sb.append("header = ").append(headers);
                }
            }

            // The hp header is added to every request and lp only when the URL contains
            // "/config/init"; both are added after the snapshot, so the logged header block omits
            // them and they are logged separately after the response.
            JSONObject highParams = CommonParamsHelper.getInstance().getHighParams();
            if (highParams != null) {
                builder.addHeader("hp", highParams.toString());
            }
            JSONObject lowParams = null;
            if (request.url().toString().contains("/config/init")) {
                lowParams = CommonParamsHelper.getInstance().getLowParams();
                if (lowParams != null) {
                    builder.addHeader("lp", lowParams.toString());
                }
            }

            // Rebuilds the form: a non-empty "parameters" value is logged in plain text and sent
            // Tea-encrypted as Base64, an empty one is dropped, and "v" and every other field are
            // copied unchanged. For example parameters={"a":1}, v=2 becomes parameters=<cipher
            // text>, v=2.
            if (request.body() != null && request.body() instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);
                    if ("parameters".equals(name)) {
                        if (!TextUtils.isEmpty(value)) {
                            sb.append("parameters").append(" = ").append(value);
                            sb.append("\n");
                            String r = Tea.encryptByBase64Tea(value);
                            formBuilder.add("parameters", r);
                        }
                    } else if ("v".equals(name)) {
                        sb.append("v").append(" = ").append(value);
                        sb.append("\n");
                        formBuilder.add(name, value);
                    } else {
                        formBuilder.add(name, value);
                    }
                }
                // Keeps the original HTTP method and swaps in the rebuilt body.
                builder.method(request.method(), formBuilder.build());
            }
            t1 = System.currentTimeMillis();
            response = chain.proceed(builder.build());
            t2 = System.currentTimeMillis();
            // rb shares the original body, so reading rb.body() below consumes the one-shot stream
            // and a new body must be set before the response is returned.
            Response.Builder responseBuilder = response.newBuilder();
            Response rb = responseBuilder.build();

            sb.append("response: ").append("code = ").append(rb.code())
                    .append(" msg = ").append(rb.message());
            sb.append("\n");
            if (sNeedLogHeader) {
                Headers headers = response.headers();
                if (headers != null) {
                    sb.append("header = ").append(headers);
                    sb.append("\n");
                }
            }


            if (highParams != null) {
                sb.append("hp").append(" = ").append(highParams.toString());
                sb.append("\n");
            }

            if (lowParams != null) {
                sb.append("lp").append(" = ").append(lowParams.toString());
                sb.append("\n");
            }

            // The body text is decrypted only when non-empty, then logged and put back as a fresh
            // body; if reading or decrypting throws, the body becomes the fixed error JSON while
            // the status code and message stay unchanged.
            if (response.body() != null) {
                String responseString = "";
                try {
                    responseString = rb.body().string();
                    if (!TextUtils.isEmpty(responseString)) {
                        responseString = Tea.decryptByBase64Tea(responseString);
                    }
                    sb.append("reString").append(" = ").append(responseString);

                    logMessage("responseMessage:" + responseString);

                    // Falls back to sMediaType when the server's body carried no Content-Type.
                    MediaType mediaType = response.body().contentType();
                    if (mediaType == null) {
                        mediaType = sMediaType;
                    }
                    responseBuilder.body(ResponseBody.create(mediaType, responseString));
                    response = responseBuilder.build();
                } catch (Exception e) {
                    responseBuilder.body(ResponseBody.create(sMediaType, createErrorResponseString()));
                    response = responseBuilder.build();
                }
            }
            // If chain.proceed throws, nothing is logged here and the IOException propagates; the
            // event listener's callFailed then records the failure.
            String message = sb.toString();
            LogHelper.getInstance().i("iAuto360_http", message);
            LogHelper.getInstance().writeLocalLog("iAuto360_http", message);
            return response;
        }
    };

    /**
     * Builds {"code":10001,"msg":<fixed message text>,"data":{}}; a JSONException is only printed,
     * and whatever keys were already put are still returned.
     */
    private String createErrorResponseString() {
        JSONObject response = new JSONObject();
        try {
            response.put("code", 10001);
            response.put("msg", "网络数据加载失败，请稍后尝试");
            response.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * Each callback first calls super, then logs through logMessage; connectFailed and callFailed
     * also write a fuller error entry through logFailed.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void dnsStart(Call call, String domainName) {
            super.dnsStart(call, domainName);
            logMessage("dnsStart " + domainName);
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            super.dnsEnd(call, domainName, inetAddressList);

            String message = "dnsEnd ip:";
            if (inetAddressList != null && !inetAddressList.isEmpty()) {
                for (int i = 0; i < inetAddressList.size(); i++) {
                    InetAddress inetAddress = inetAddressList.get(i);
                    message += inetAddress.getHostAddress() + ";";
                }
            }
            logMessage(message);
        }


        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            super.connectStart(call, inetSocketAddress, proxy);
            logMessage("connectStart " + inetSocketAddress.getAddress() + ":" + inetSocketAddress.getPort() + " proxy:" + proxy);
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            super.connectEnd(call, inetSocketAddress, proxy, protocol);
            logMessage("connectEnd " + inetSocketAddress.getAddress() + ":" + inetSocketAddress.getPort() + " proxy:" + proxy);
        }


        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            logMessage("connectFailed " + inetSocketAddress.getAddress() + ":" + inetSocketAddress.getPort() + " proxy:" + proxy + " e = " + ioe);
            logFailed(call, ioe);
        }


        @Override
        public void requestHeadersStart(Call call) {
            super.requestHeadersStart(call);
            logMessage("requestHeadersStart");
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            super.requestHeadersEnd(call, request);
            logMessage("requestHeadersEnd");
        }

        @Override
        public void requestBodyStart(Call call) {
            super.requestBodyStart(call);
            logMessage("requestBodyStart");
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            super.requestBodyEnd(call, byteCount);
            logMessage("requestBodyEnd");
        }


        @Override
        public void callEnd(Call call) {
            super.callEnd(call);
            logMessage("callEnd");
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            logMessage("callFailed ioe = " + ioe);
            logFailed(call, ioe);
        }

        // Uses call.request(), the request as passed to the client before the interceptor ran, so
        // the logged "parameters" value is the plain, unencrypted one. It returns silently when
        // the call, exception, request or URL is null, and logs at error level as well as to the
        // local log file.
        private void logFailed(Call call, IOException ioe) {
            if (call == null || ioe == null) {
                return;
            }
            Request request = call.request();
            if (request == null || request.url() == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("request: ").append("url = ").append(request.url());
            sb.append("\n");
            if (sNeedLogHeader) {
                Headers headers = request.headers();
                if (headers != null) {
                    sb.append("header = ").append(headers);
                }
            }
            if (request.body() != null && request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);
                    if ("parameters".equals(name)) {
                        if (!TextUtils.isEmpty(value)) {
                            sb.append("parameters").append(" = ").append(value);
                            sb.append("\n");
                        }
                    }
                }
            }
            sb.append("response: ").append("ioe = ").append(ioe.getMessage());

            String message = sb.toString();
            LogHelper.getInstance().e("iAuto360_http", message);
            LogHelper.getInstance().writeLocalLog("iAuto360_http", message);
        }
    };

    /**
     * The client gets 30-second connect and read timeouts plus the shared interceptor and
     * listener; the check is not synchronized. Retrofit is rebuilt on every call with
     * TRANS_HTTP_URL as the base and YmApiConverterFactory, then returns a proxy for the given
     * service interface.
     */
    public <T> T create(Class<T> clazz) {
        if (mDefaultOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(mInterceptor);
            builder.eventListener(mEventListener);
            mDefaultOkHttpClient = builder.build();
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(InterfaceParameters.TRANS_HTTP_URL)
                .addConverterFactory(YmApiConverterFactory.create())
                .client(mDefaultOkHttpClient)
                .build();
        return mRetrofit.create(clazz);
    }
}
