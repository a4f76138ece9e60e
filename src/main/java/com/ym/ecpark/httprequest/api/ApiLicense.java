/*
 * Declares the Retrofit endpoints under /licence: listing, adding, deleting, querying and a
 * credit-judge check. Each is a form-encoded POST that sends a parameters string and v, and the
 * arrays name the keys for add, delete and detail requests.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.liscense.AddLicenseResponse;
import com.ym.ecpark.httprequest.httpresponse.liscense.LicenseDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.liscense.LicenseJudgeResponse;
import com.ym.ecpark.httprequest.httpresponse.liscense.LicenseListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description：驾驶证相关Api接口
 */
public interface ApiLicense {
    /**
     * ADD_LICENSE lists four keys in this order. Key names are sent as written, so the lis prefix
     * must stay.
     */
    String[] ADD_LICENSE = new String[]{"lisName", "lisId", "lisArchive", "issueDate"};
    String[] DELETE_LICENSE = new String[]{"licenceId"};
    /**
     * LICENSE_DETAIL extends DELETE_LICENSE's single licenceId key with isLSQ.
     */
    String[] LICENSE_DETAIL = new String[]{"licenceId", "isLSQ"};

    @FormUrlEncoded
    @POST("/licence/list")
    Call<LicenseListResponse> getLicenseList(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/licence/add")
    Call<AddLicenseResponse> addLicense(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/licence/delete")
    Call<BaseResponse> deleteLicense(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/licence/query")
    Call<LicenseDetailResponse> getLicenseDetail(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * The credit-judge endpoint decodes into LicenseJudgeResponse, not LicenseDetailResponse.
     */
    @FormUrlEncoded
    @POST("/licence/credit-judge")
    Call<LicenseJudgeResponse> getLicenseDetailJudge(@Field("parameters") String paramsString, @Field("v") String v);
}
