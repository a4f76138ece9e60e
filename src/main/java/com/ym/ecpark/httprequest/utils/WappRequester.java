/*
 * Sends form-encoded POST requests to the wapp endpoint and turns the replies back into plain
 * strings. request parses a flat JSON parameter string into key and value arrays and wraps them,
 * with the current activity, in YmRequestParameters. It passes that text through
 * Tea.encryptByBase64Tea and enqueues the call built by create. create reuses one lazily built
 * OkHttpClient but builds a new Retrofit each time, wired to WappConverter. On the way back,
 * WappResponseBodyConverter decrypts the body, starts a token request when the code is 600, calls
 * YMHttpRequest.exitLogin and hands the decrypted text to the caller's callback.
 */
package com.ym.ecpark.httprequest.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.albetor.sdk.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.OkHttp3Instrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YMHttpRequest;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiHttpToken;
import com.ym.ecpark.httprequest.httpresponse.HttpTokenResponse;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransData;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransUtil;
import com.ym.ecpark.obd.manager.UserManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 客户端发起的wapp接口请求类
 */
@Instrumented
@NBSInstrumented
public class WappRequester {

    /**
     * Replaced on every create call, so it only ever holds the most recently built Retrofit.
     */
    private Retrofit mRetrofit;

    /**
     * Built once, on the first create call, then shared by every Retrofit that create builds, so
     * they share one connection pool and one set of timeouts.
     */
    private OkHttpClient mDefaultOkHttpClient;

    private static WappRequester instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WappRequester getInstance() {
        if (instance == null) {
            instance = new WappRequester();
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private WappRequester() {
    }

    /**
     * 返回通用API接口
     */
    public <T> T create(final Class<T> service) {
        // The 30-second connect and read timeouts are applied only here, so changing them after
        // the first create call has no effect on the cached client.
        if (mDefaultOkHttpClient == null) {
            OkHttpClient.Builder builder = OkHttp3Instrumentation.newOkHttpClientBuilder();

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);

            mDefaultOkHttpClient = builder.build();
        }

        // Every service built here resolves paths against InterfaceParameters.TRANS_HTTP_URL, and
        // its responses are converted by WappConverter rather than by a stock Gson converter.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(InterfaceParameters.TRANS_HTTP_URL)
                .addConverterFactory(WappConverter.create())
                .client(mDefaultOkHttpClient)
                .build();
        return mRetrofit.create(service);
    }

    /**
     * param must be a JSON object string, or empty. Each top-level key becomes one entry of keys
     * and its getString value the matching entry of values, in the iterator's order. For example,
     * {"a":"1","b":"x"} gives keys [a, b] and values ["1", "x"]. An empty param leaves both arrays
     * null. Text that is not valid JSON throws JSONException before any call is made.
     */
    public void request(String path, String param, Callback<String> callback) throws JSONException {
        WappApi api = create(WappApi.class);

        String[] keys = null;
        String[] values = null;

        boolean isEmpty = StringUtils.isEmpty(param);

        if (!isEmpty){
            JSONObject obj = NBSJSONObjectInstrumentation.init(param);
            // Both arrays are sized from obj.length(), and the shared index i keeps each key and
            // its value at the same position.
            keys = new String[obj.length()];
            values = new String[obj.length()];

            int i = 0;
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()){

                String next = iterator.next();
                keys[i] = next;
                values[i] = obj.getString(keys[i]);
                i++;
            }
        }


        // The activity is read when request runs, so it is whichever one UserManager reports as
        // current at that moment.
        Activity activity = UserManager.getInstance().getCurrentActivity();

        YmRequestParameters ymRequestParameters = new YmRequestParameters(activity, keys, values);
        // path fills the {path} segment of the URL, the parameters field carries the encrypted
        // parameter text, and the v field carries InterfaceParameters.TRANS_PARAM_V.
        Call<String> call = api.request(
                path,
                Tea.encryptByBase64Tea(ymRequestParameters.toString()),
                InterfaceParameters.TRANS_PARAM_V);

        // The call runs asynchronously. callback receives the decrypted response text on success,
        // and onFailure for a network error or any exception thrown in WappResponseBodyConverter.
        call.enqueue(callback);


    }

    /**
     * 接口定义
     */
    private interface WappApi {

        /**
         * The form encoding sends parameters and v as form fields, and path is substituted into
         * the URL rather than into the body.
         */
        @FormUrlEncoded
        @POST(value = "/{path}")
        Call<String> request(@Path(value = "path") String path, @Field("parameters") String parameters,
                             @Field("v") String v);


    }


    /**
     * Retrofit converter factory that gives every response type to WappResponseBodyConverter and
     * serialises request bodies as UTF-8 JSON with the supplied Gson.
     */
    public static class WappConverter extends Converter.Factory{

        private static final String TAG = "YmApiConverterFactory";

        private final Gson gson;

        /**
         * A null Gson is rejected here, so later converters can use gson without checking it.
         */
        public WappConverter(Gson gson) {
            if (gson == null)
                throw new NullPointerException("gson == null");
            this.gson = gson;
        }

        /**
         * Uses a Gson with default settings.
         */
        public static WappConverter create() {
            return create(new Gson());
        }

        public static WappConverter create(Gson gson) {
            return new WappConverter(gson);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                Annotation[] annotations, Retrofit retrofit) {
            // Returned for every response type, so every WappApi reply goes through decryption and
            // the result-code handling.
            return new WappResponseBodyConverter<>(gson, type);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                              Retrofit retrofit) {
            // A Gson adapter is looked up for the declared body type and used to write the value.
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new WappRequestBodyConverter<>(gson, adapter);
        }

        /**
         * Serialises a value with its Gson TypeAdapter into an in-memory okio Buffer and sends the
         * bytes as application/json in UTF-8.
         */
        final class WappRequestBodyConverter<T> implements Converter<T, RequestBody> {

            private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

            private final Charset UTF_8 = Charset.forName("UTF-8");

            private final Gson gson;

            private final TypeAdapter<T> adapter;

            WappRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
                this.gson = gson;
                this.adapter = adapter;
            }

            @Override
            public RequestBody convert(T value) throws IOException {
                Buffer buffer = new Buffer();
                OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; without
                // this, characters still held by the writer would be missing from the bytes read
                // on the next line.
                jsonWriter.close();
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        }

        /**
         * Decrypts a response body and returns the decrypted text cast to T, which matches the
         * Call<String> declared by WappApi.
         */
        final class WappResponseBodyConverter<T> implements Converter<ResponseBody, T> {

            private final Type type;

            private final Gson gson;

            WappResponseBodyConverter(Gson gson, Type type) {
                this.gson = gson;
                this.type = type;
            }

            @Override
            public T convert(ResponseBody value) throws IOException {
                try {
                    // value.string() reads the whole body at once, and the decrypted text is what
                    // is both inspected and returned.
                    String resp = Tea.decryptByBase64Tea(value.string());

                    // TransUtil parses the decrypted text into a TransData, whose code and result
                    // fields drive the steps below.
                    TransData transData = TransUtil.getResponse(resp);
                    String resultCode = transData.getCode();
                    // 600: token失效，重新获取token
                    if ("600".equals(resultCode)) {
                        // The token request is only enqueued, so this conversion does not wait for
                        // it, and the current response is still returned as it is.
                        YmApiRequest.getInstance()
                                .create(ApiHttpToken.class)
                                .getToken(new YmRequestParameters(null).toString(),
                                        InterfaceParameters.TRANS_PARAM_V)
                                .enqueue(new Callback<HttpTokenResponse>() {
                                    @Override
                                    public void onResponse(Call<HttpTokenResponse> call, Response<HttpTokenResponse> response) {
                                        // A null body or a response that is not a success leaves
                                        // the stored token unchanged; a failed token call is
                                        // likewise ignored by the empty onFailure.
                                        HttpTokenResponse resp = response.body();
                                        if (resp != null && resp.isSuccess()) {
                                            String token = resp.getToken();
                                            UserSessionManager.getInstance().setToken(token);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<HttpTokenResponse> call, Throwable t) {
                                    }
                                });
                    }
                    // Runs for each converted response, after the 600 check, with the current
                    // activity, false and the TransData result.
                    YMHttpRequest.exitLogin(UserManager.getInstance().getCurrentActivity(), false, transData.getResult());
                    // The caller gets the decrypted text rather than the parsed TransData.
                    return (T) resp;
                } catch (Exception e) {
                    // Any exception is rethrown as an IOException, so callers get onFailure
                    // rather than onResponse with a null body.
                    e.printStackTrace();
                    throw new IOException(e);
                }
            }
        }
    }
}
