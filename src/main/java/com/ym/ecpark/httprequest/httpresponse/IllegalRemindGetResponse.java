/*
 * Holds the reminder switch status and an end time.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class IllegalRemindGetResponse extends BaseResponse {

    /**
     * 获取账户信息
     * 开通状态: 0 开通 1关闭
     */
    public int status = -1;

    public long endTime = 0;
}
