/*
 * Profile of another user: name, sex, area, avatar, car brand, driving score and its ranking
 * setting, follow relations, coins, days driven and bubbles. area and carBrand start as empty
 * strings.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLOtherInfoResponse extends BaseResponse {
    public String nickName;
    public int sex;// 0 保密，1 男，2 女
    public String area = "";
    public String photoUrl;
    public String carBrand = ""; // 品牌
    public int drivingScoreUserSet;// 0 关闭个人驾驶分排名；1:开启个人驾驶分排名
    public int drivingScore;// 个人驾驶分数
    public int isMyFans;
    public int isConcerned;
    public int fansCount;
    public int type = 1; // 1:当前区域 2:历史区域
    public int drivingCoins;
    public int drivinglifeDays;// 开车天数
    public List<DLBubble> bubbleList;

}
