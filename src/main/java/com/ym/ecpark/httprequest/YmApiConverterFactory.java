package com.ym.ecpark.httprequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransData;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransUtil;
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

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 接口数据转换：请求体用 Gson 写成 UTF-8 JSON；返回体是 {code, msg, data} 外层（YmApiRequest 的拦截器已解密），
 * data 用 Gson 解析成 BaseResponse 子类，再写入返回码与提示信息。String 类型直接得到整段返回文本。
 */
public class YmApiConverterFactory extends Converter.Factory {

    public static YmApiConverterFactory create() {
        return create(new Gson());
    }

    public static YmApiConverterFactory create(Gson gson) {
        return new YmApiConverterFactory(gson);
    }

    private final Gson gson;

    private YmApiConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        return new YmApiResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new YmApiRequestBodyConverter<>(gson, adapter);
    }

    /**
     * 请求体转换器
     */
    final class YmApiRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        YmApiRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    /**
     * 返回结果处理：解析失败时返回一个失败的空响应，不抛异常
     */
    final class YmApiResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        YmApiResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            BaseResponse response;
            try {
                TransData transData = TransUtil.getResponse(value.string());
                // 被踢下线时返回失败的空响应
                if (YmApiRequest.exitLogin(AppManager.getInstance().currentActivity(), false, transData.getResult())) {
                    response = (BaseResponse) SystemUtil.getObject(((Class) type).getName());
                    response.setResponseCode(false);
                    response.setResponseMessage("");
                    return (T) response;
                }
                // 非对象的结果（如 JSON 数组）由子类的 setResponseResult 解析
                if (TextUtils.isEmpty(transData.getResult()) || !transData.getResult().trim().startsWith("{")) {
                    response = (BaseResponse) SystemUtil.getObject(((Class) type).getName());
                } else {
                    try {
                        response = gson.fromJson(transData.getResult(), type);
                    } catch (JsonSyntaxException | IllegalArgumentException e) {
                        // 字段类型与模型不符（如 data 数组对 String data），或子类与 BaseResponse 同名的字段（如 code）Gson 无法映射，
                        // 交给子类的 setResponseResult 解析
                        response = (BaseResponse) SystemUtil.getObject(((Class) type).getName());
                    }
                }
                response.setResponseCode(GlobalHttpCode.RESPONSE_CODE_OK.equals(transData.getCode()));
                response.setResponseMessage(transData.getMessage());
                response.setCode(transData.getCode());
                if (!TextUtils.isEmpty(transData.getResult())) {
                    // 放在 Gson 之后，子类可在这里解析自己的字段
                    response.setResponseResult(transData.getResult());
                }
                return (T) response;
            } catch (Exception e) {
                e.printStackTrace();
            }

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
