/*
 * Retrofit declaration that fetches the statement text shown when changing a password.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.ChangePwdStatementResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 修改密码调用的接口
 */
public interface ApiChangePwdStatement {

    /**
     * Takes the same parameters and v fields as the other calls, with no key list declared.
     */
    @FormUrlEncoded
    @POST("/password/article-get")
    Call<ChangePwdStatementResponse> getStatement(
        @Field("parameters") String param,
        @Field("v") String v
    );
}
