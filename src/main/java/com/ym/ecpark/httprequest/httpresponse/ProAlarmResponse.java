/*
 * Holds display strings for two alarm panels: three image and three text slots for VMS, and two of
 * each for COL. Every slot starts as an empty string.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class ProAlarmResponse extends BaseResponse {

    // VMS 个人信息
    public String vms_img_1 = "";
    public String vms_img_2 = "";
    public String vms_img_3 = "";
    public String vms_text_1 = "";
    public String vms_text_2 = "";
    public String vms_text_3 = "";
    //COL 商家信息
    public String col_img_1 = "";//头像
    public String col_img_2 = "";//预约
    public String col_text_1 = "";//商家名
    public String col_text_2 = "";//商家地址
}
