package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * VIP等级升级
 */

public class VipUpdateResponse extends BaseResponse {

    public String oldLevelName;//升级前等级名（如：普通会员）
    public int oldExp;//升级前经验值
    public int oldRank;//升级前等级（如0、1、2）
    public int newRank;//升级后等级
    public int newExp;//升级后经验值
    public String newImgUrl;//升级后会员等级图标Url
    public String newRankName;//升级后等级名（如：普通会员）
    public String oldImgUrl;//升级前会员等级图标Url
    /**
     * Defaults to false, so nothing is opened unless the response sets it.
     */
    public boolean openWindow;//是否有打开“成功升级消息”
}
