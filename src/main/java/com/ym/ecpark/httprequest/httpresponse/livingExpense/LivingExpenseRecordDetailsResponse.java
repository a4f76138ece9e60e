/*
 * Flat detail of one utility-payment record: coin use, bill type and status codes, amounts as
 * strings, business name, creation time, bill ID, and account name, number and number key.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 缴费记录详情
 *
 */
public class LivingExpenseRecordDetailsResponse extends BaseResponse {

    public int usingCoin;
    public int billType;
    public int billStatus;
    public String billOriginalAmount;
    public String bussName;
    public String createTime;
    public String actualAmount;
    public String billId;
    public String accountName;
    public String accountNumberKey;
    public String accountNumber;
}
