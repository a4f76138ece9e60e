/*
 * Carries the result of checking a utility account's outstanding bill: order ID, member name,
 * result and due-type codes, userCoin and memberCoinLimit integers, a business code, and
 * field/name/value rows describing the bill.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 生活缴费查询欠费
 *
 */
public class LivingExpenseCheckAccountBillResponse extends BaseResponse {

    public String orderId;
    public String memberName;
    public int searchResultType;
    public int billsDueType;
    public int userCoin;
    public int memberCoinLimit;
    public String bussCode;
    public List<AccountBillInfo> resultDataList;

    public static class AccountBillInfo implements Serializable {
        public String field;
        public String name;
        public String value;
    }
}
