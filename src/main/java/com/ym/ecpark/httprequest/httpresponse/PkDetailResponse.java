/*
 * Describes one match in detail: match info with its two players, win, loss and draw totals for
 * each side in p1Sum and p2Sum, the score text and a list of timeline events. The STATUS_
 * constants give the values expected in PkInfo.status, from 0 for a missing match to 4 for a
 * finished one.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

public class PkDetailResponse extends BaseResponse {
    //不存在
    public final static int STATUS_NOT_EXISTS = 0;
    //参加
    public final static int STATUS_JOIN = 1;
    //已匹配
    public final static int STATUS_MATCHED = 2;
    //正在打
    public final static int STATUS_FIGHTING = 3;
    //已结束
    public final static int STATUS_COMPLETED = 4;

    public PkInfo match;
    public PkAchievement p1Sum;
    public PkAchievement p2Sum;
    public String pkScore;
    public List<PkEvent> events;

    public static class PkInfo implements Serializable {
        //对战Id
        public int matchId;
        //状态
        public int status;
        //对战结果
        public int result;
        //时间
        public String date;
        //剩余时间
        public String leftTime;
        /**
         * Pre-sized to two slots that start null, so each PkPlayer must be filled in before its
         * fields are read.
         */
        public PkPlayer[] players = new PkPlayer[2];
    }

    public static class PkPlayer implements Serializable {
        public String avatar; //头像
        public String userName; //用户名称
        public String mileage; //累计驾驶
        public String medalAvatar; //勋章头像
        public int result; //结果
    }

    public static class PkAchievement implements Serializable {
        public int winTimes; //合计胜利
        public int failTimes; //合计失败
        public int drawTimes; //合计平局
    }

    /**
     * 对战事件
     */
    public static class PkEvent implements Serializable {
        public String time; //时间
        public int type; //类型 0为中间的主赛事事件，1为边上小事件
        public int group; //组 第几组
        public String text; //内容
    }
}
