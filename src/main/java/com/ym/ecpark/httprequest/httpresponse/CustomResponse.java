package com.ym.ecpark.httprequest.httpresponse;

/**
 * 新车体验返回bean
 */
public class CustomResponse extends BaseResponse {
    /**
     * The challenge codes run from 10000 to 10006 in the order listed.
     */
    public int status; /*状态：0 - 无体验资格 ，1 - 可体验， 2 - 已完成首次驾驶 ，3 - 已完成所有挑战，领取紫水晶*/
    public int challenge; /*当前挑战标识，驾驶 10000；超速驾驶 10001；急加速挑战 10002；急刹车挑战 10003；长时间驾驶 10004；疲劳驾驶 10005；恭喜获取 10006*/
    public int coinNum; /*当前包车紫晶币数量*/
}
