/*
 * Holds the utility-payment history as a list of BillInfo rows, each with bill ID, account name,
 * number and number key, amount text, status and type codes, and creation time. Amounts and times
 * stay unparsed strings.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费记录
 *
 */
public class LivingExpenseRecordResponse extends BaseResponse {

    public List<BillInfo> billList;

    public static class BillInfo implements Serializable {
        public String billId;
        public String accountName;
        public String accountNumberKey;
        public String accountNumber;
        public String actualAmount;
        public int billStatus;
        public int billType;
        public String createTime;
    }
}
