/*
 * Holds a payment company name plus tip and supplementary field lists for a utility-payment
 * account. Each entry has a field key, value, label and an Editable slot for input text.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import android.text.Editable;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 生活缴费获取账户批扣信息
 *
 */
public class LivingExpenseAdditionalinfoResponse extends BaseResponse {

    public String companyName;

    public List<SupplementInfo> tipList;
    public List<SupplementInfo> supplementList;

    public static class SupplementInfo implements Serializable {
        public String field;
        public String value;
        public String label;
        public Editable inputStr;
    }
}
