/*
 * Describes the state of a rescue code service: application and opening status, remaining and due
 * time, the code and its contact phone, a rescue company list, a company name and phone, and a
 * renewal H5 link. Flags such as isSubmitApply, openStatus and hasSosCode are strings, not
 * booleans, so callers must compare their text.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.model.AppSosCompany;

import java.util.ArrayList;

/**
 * 救援码的相关状态
 *
 */

public class RescueCodeResponse extends BaseResponse {

    /**
     * 是否提交过申请
     */
    public String isSubmitApply;

    /**
     * 车牌号vin码
     */
    public String plateVin;

    /**
     * 剩余时间
     */
    public String surplusTime;

    /**
     * 救援码开通状态
     */
    public String openStatus;


    /**
     * 是否存在救援码
     */
    public String hasSosCode;

    /**
     * 服务描述语
     */
    public String serviceDesc;

    public String dueTime;

    /**
     * 救援公司列表
     */
    public ArrayList<AppSosCompany> appSosCompanys;

    public String hasRescueCompany;

    /**
     * 救援码
     */
    public String sosCode;
    /**
     * 联系电话
     */
    public String sosPhone;

    /**
     * 公司名称
     */
    public String rescueCompanyName;

    /**
     * 公司电话
     */
    public String rescueCompanyPhone;

    /**
     * 续费跳转的H5
     */
    public String renewUrl;
}
