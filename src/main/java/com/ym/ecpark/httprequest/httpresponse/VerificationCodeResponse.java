/*
 * Exposes alterCode through a getter with no setter; the value reads 0 until the field is filled.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class VerificationCodeResponse extends BaseResponse {
    private int alterCode; //178->12小时锁 177->24小时锁 把这度信息提示用户

    public int getAlterCode() {
        return alterCode;
    }
}
