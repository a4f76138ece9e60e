/*
 * Groups the user's utility-payment accounts by bill type: each accountTypeList entry pairs a
 * billType code with its accountList. Each account carries an ID, a name, a number, and key
 * strings for the name and the number.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 账户相关信息
 *
 */
public class LivingExpenseAccountResponse extends BaseResponse {

    public List<LivingExpenseTypeInfo> accountTypeList;

    public static class LivingExpenseTypeInfo implements Serializable {
        public List<AccountInfo> accountList;
        public int billType;
    }

    public static class AccountInfo implements Serializable {
        public String accountId;
        public String accountName;
        public String accountNumber;
        public String accountNumberKey;
        public String accountNameKey;
    }
}
