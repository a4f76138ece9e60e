/*
 * Declares the Retrofit endpoints under /living-expenses, covering bills, accounts, cities,
 * payment companies and supplement info. Every method is a form-encoded POST with the same two
 * fields, parameters and v, and returns a deferred Call. The String arrays group key names by
 * request, and several share keys such as billType, accountId, bussCode and billId.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseAccountResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseAdditionalinfoResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCheckAccountBillResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCityResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpensePayResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseRecordDetailsResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.PaymentUnitResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description：代缴费Api接口
 */
public interface ApiLivingExpense {

    /**
     * PARAMS_CITY_NAME pairs cityName with billType. PARAMS_GET_CITY_LIST carries billType alone.
     */
    String[] PARAMS_CITY_NAME = new String[]{"cityName", "billType"};

    String[] PARAMS_DELETE_ACCOUNT = new String[]{"accountId"};
    /**
     * PARAMS_GET_RECORD_LIST holds page and pageSize, so a bill list is fetched one page at a
     * time.
     */
    String[] PARAMS_GET_RECORD_LIST = new String[]{"billType", "page", "pageSize"};
    String[] PARAMS_GET_RECORD_DETAILS = new String[]{"billId"};
    String[] PARAMS_GET_CITY_LIST = new String[]{"billType"};
    /**
     * PARAMS_GET_SUPPLEMENT lists bussCode before accountId, while PARAMS_CHECK_ACCOUNT_BILL puts
     * accountId first.
     */
    String[] PARAMS_GET_SUPPLEMENT = new String[]{"bussCode", "accountId"};


    /**
     * PARAMS_CHECK_ACCOUNT_BILL adds billType and supplementInfo to the two account keys.
     */
    String[] PARAMS_CHECK_ACCOUNT_BILL = new String[]{"accountId", "bussCode", "billType", "supplementInfo"};
    /**
     * PARAMS_PAY_BILL carries five keys, including usingCoin and two amounts: billOriginalAmount
     * and actualAmount.
     */
    String[] PARAMS_PAY_BILL = new String[]{"usingCoin", "billOriginalAmount", "actualAmount", "billType", "orderId"};
    /**
     * PARAMS_RECHARGE_BILL and PARAMS_GET_RECORD_DETAILS both hold only billId.
     */
    String[] PARAMS_RECHARGE_BILL = new String[]{"billId"};

    //根据账单ID，再次充值
    @FormUrlEncoded
    @POST("/living-expenses/bill/pay-again")
    Call<LivingExpensePayResponse> rechargeBill(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * getPaymentUnitByCityCode decodes into PaymentUnitResponse.
     */
    @FormUrlEncoded
    @POST("/living-expenses/get-available-company")
    Call<PaymentUnitResponse> getPaymentUnitByCityCode(@Field("parameters") String paramsString, @Field("v") String v);


    //查询账单列表
    @FormUrlEncoded
    @POST("/living-expenses/bill/list")
    Call<LivingExpenseRecordResponse> getRecordList(@Field("parameters") String paramsString, @Field("v") String v);

    //支付账单
    @FormUrlEncoded
    @POST("/living-expenses/pay-bill")
    Call<LivingExpensePayResponse> payBill(@Field("parameters") String paramsString, @Field("v") String v);


    //根据账单ID，查询缴费详情
    @FormUrlEncoded
    @POST("/living-expenses/bill/detail")
    Call<LivingExpenseRecordDetailsResponse> getRecordDetails(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * No key array here is named for account/list.
     */
    @FormUrlEncoded
    @POST("/living-expenses/account/list")
    Call<LivingExpenseAccountResponse> getAccountList(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/living-expenses/account/delete")
    Call<BaseResponse> deleteAccount(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/living-expenses/city-list")
    Call<LivingExpenseCityResponse> getCityList(@Field("parameters") String paramsString, @Field("v") String v);


    @FormUrlEncoded
    @POST("/living-expenses/get-supplements")
    Call<LivingExpenseAdditionalinfoResponse> getSupplement(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * The bill/search path decodes into LivingExpenseCheckAccountBillResponse.
     */
    @FormUrlEncoded
    @POST("/living-expenses/bill/search")
    Call<LivingExpenseCheckAccountBillResponse> checkAccountBill(@Field("parameters") String paramsString, @Field("v") String v);
}
