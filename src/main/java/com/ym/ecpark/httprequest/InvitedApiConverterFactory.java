/*
 * Retrofit converter factory: request bodies are written as UTF-8 JSON through a Gson TypeAdapter,
 * and response bodies are unwrapped by TransUtil into a TransData with a code, message and result
 * string, then mapped into a BaseResponse subclass. Before mapping, the response converter checks
 * for a forced logout and for a "driveInterceptCode" marker, which clears local data and moves the
 * user to InvitedHomeActivity. A "11005" code also starts an asynchronous token refresh. Failures
 * produce an empty failed instance of the target type instead of an exception, which needs the
 * response type to be a plain class.
 */
package com.ym.ecpark.httprequest;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.FileUtils;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.httprequest.api.ApiHttpToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.HttpTokenResponse;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransData;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransUtil;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.activity.invited.InvitedHomeActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.manager.AppManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InvitedApiConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static InvitedApiConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static InvitedApiConverterFactory create(Gson gson) {
        return new InvitedApiConverterFactory(gson);
    }

    private final Gson gson;

    public InvitedApiConverterFactory(Gson gson) {
        // Fails fast here because both converters use this Gson on every call.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Every response type gets this converter, and it casts results to BaseResponse, so
        // services using this factory must declare BaseResponse subclasses as return types.
        return new InvitedApiResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once when Retrofit builds the converter and is reused for each
        // request.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new InvitedApiRequestBodyConverter<>(gson, adapter);
    }

    /**
     * 请求体转换器
     */
    final class InvitedApiRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        InvitedApiRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter, so every byte is in the
            // buffer before readByteString.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    /**
     * 返回结果处理
     */
    final class InvitedApiResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        InvitedApiResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            BaseResponse response;
            try {
                // value.string() consumes the whole body, so the raw text can only be read here,
                // once.
                TransData transData = TransUtil.getResponse(value.string());
                String strResponse = transData.getResult();

                try {
                    // When exitLogin reports true, the caller gets an empty failed response with a
                    // blank message, so no success path runs.
                    if (YmApiRequest.exitLogin(AppManager.getInstance().currentActivity(),false,strResponse)) {
                        response = (BaseResponse) SystemUtil.getObject(((Class) type).getName());
                        response.setResponseCode(false);
                        response.setResponseMessage("");
                        return (T) response;
                    }
                    // A plain substring test; if the JSON lacks "driveInterceptMsg", getString
                    // throws, the catch below prints it, and the reply is then parsed normally.
                    if (strResponse.contains("driveInterceptCode")){
                        JSONObject jsonObject = new JSONObject(strResponse);
                        String driveInterceptMsg = jsonObject.getString("driveInterceptMsg");
                        UserSharePreferenceUtil.getInstance().clearMegSumCount();
                        FileUtils.deleteDirectory(AppConstant.FIX_PHOTO_PATH);
                        FileUtils.deleteDirectory(AppConstant.AUDIO_PATH);
                        // Activities are closed before the launch, so InvitedHomeActivity starts
                        // from the one remaining activity with the message under
                        // "drive_intercept_msg".
                        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("drive_intercept_msg",driveInterceptMsg);
                        AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), InvitedHomeActivity.class,bundle);
                        response = (BaseResponse) SystemUtil.getObject(((Class) type).getName());
                        response.setResponseCode(false);
                        response.setResponseMessage("");
                        return (T) response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The refresh is fire-and-forget: this reply is not retried and still goes through
                // the parsing below.
                if (GlobalHttpCode.TOKEN_INVALID_CODE_ERROR.equals(transData.getCode())) {
                    //令牌校验失效，重新获取一次令牌
                    YmRequestParameters ymRequestParameters = new YmRequestParameters(null);
                    YmApiRequest.getInstance()
                            .create(ApiHttpToken.class)
                            .getToken(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                            .enqueue(new Callback<HttpTokenResponse>() {
                                @Override
                                public void onResponse(Call<HttpTokenResponse> call, Response<HttpTokenResponse> response) {
                                    HttpTokenResponse tokenResponse = response.body();
                                    // A null or failed token reply leaves the stored token
                                    // unchanged, and network failures are ignored.
                                    if (tokenResponse != null && tokenResponse.isSuccess()) {
                                        String strToken =  tokenResponse.getToken();
                                        UserSharePreferenceUtil.getInstance().setRequestToken(strToken);
                                    }
                                }

                                @Override
                                public void onFailure(Call<HttpTokenResponse> call, Throwable t) {

                                }
                            });
                }

                // A null code throws here; the outer catch handles it and the fallback failed
                // response is returned.
                boolean isResponseCode = transData.getCode().equals(GlobalHttpCode.RESPONSE_CODE_ERROR);
                try {
                    // Example: code "20001" with any result, or "00000" with an empty result,
                    // gives an empty instance carrying only code and message, and its responseCode
                    // is true only for "00000".
                    if (isResponseCode || TextUtils.isEmpty(transData.getResult())) {
                        response = (BaseResponse) SystemUtil.getObject(((Class) type).getName());
                        response.setResponseCode(GlobalHttpCode.RESPONSE_CODE_OK.equals(transData.getCode()));
                        response.setCode(transData.getCode());
                        response.setResponseMessage(transData.getMessage());
                    } else {
                        response = gson.fromJson(transData.getResult(), type);
                        // Example: code "11005" with a non-empty result counts as success here, so
                        // the caller uses the data while the token refresh runs.
                        response.setResponseCode(GlobalHttpCode.RESPONSE_CODE_OK.equals(transData.getCode()) || GlobalHttpCode.TOKEN_INVALID_CODE_ERROR.equals(transData.getCode()));
                        response.setResponseMessage(transData.getMessage());
                        // Called after Gson fills the fields, so subclasses such as
                        // ClientConfigResponse can act on the parsed values.
                        response.setResponseResult(transData.getResult());
                        response.setCode(transData.getCode());
                    }
                    return (T) response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析失败时返回一个失败的空响应
            response = (BaseResponse) SystemUtil.getObject(((Class) type).getName());
            try {
                response.setResponseCode(false);
                response.setResponseMessage("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (T) response;
        }
    }
}
