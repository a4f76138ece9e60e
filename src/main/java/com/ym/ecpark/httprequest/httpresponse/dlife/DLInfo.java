/*
 * Summary of the user's driving profile: avatar, gender, coins, achievement state, PK state and
 * score. Its helpers turn the PK state and a coin count into display text.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.commons.utils.DoubleUtil;

import java.io.Serializable;

public class DLInfo implements Serializable {
    public String photoUrl;
    public int gender; //性别 0 男 1 女 2 其它
    public int drivingCoins;
    public int drivingAchievementStatus;// 0，未点亮 1,点亮

    public int pkStatus; // 1,有新邀请 2，有挑战 3,用户未参加 4，用户进行中
    public int drivingScore = -1;   // 驾驶分数


    /**
     * Codes outside 1 to 4 give null, so callers must handle a missing label.
     */
    public String getPkStatusStr() {
        if (pkStatus == 1) {
            return "新邀请";
        } else if (pkStatus == 2) {
            return "有挑战";
        } else if (pkStatus == 3) {
            return "未参加";
        } else if (pkStatus == 4) {
            return "进行中";
        }
        return null;
    }

    /**
     * Negative counts show "0" and counts below 10000 show as they are. From 10000 up, the count
     * is divided by 10000 and formatted by DoubleUtil with a 万 suffix, so 25000 gives DoubleUtil's
     * text for 2.5 followed by 万.
     */
    public static String getCoins(int count) {
        if (count < 0) {
            return "0";
        }
        if (count < 10000) {
            return "" + count;
        } else {
            return DoubleUtil.formatDouble(count / 10000.0) + "万";
        }
    }

}
