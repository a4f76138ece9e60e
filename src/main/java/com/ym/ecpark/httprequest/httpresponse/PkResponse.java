/*
 * Gathers a user's match home data: medals, past logs, profile fields, the current and next match
 * with their companion pkNowSt and pkNextSt ints, an overall tally, and two lists of name and
 * value pairs. Its PkLog and PkInfo are separate from the same-named nested classes in
 * PkLogsResponse and PkDetailResponse. Here matchId is a String, not an int.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PkResponse extends BaseResponse {
    public ArrayList<Medal> medals;
    public ArrayList<PkLog> logs;
    public String avatar;
    public String nickName;

    /**
     * These are the values expected in userInfoStatus: 2 for USERINFO_COM and 1 for
     * USERINFO_INCOM.
     */
    public static final int USERINFO_COM = 2;
    public static final int USERINFO_INCOM = 1;

    public String vname;
    public int userInfoStatus;

    /**
     * These are the values expected in wxStatus: 1 for not bound and 2 for bound, as the names
     * below give them.
     */
    public static final int WX_STATUS_NOT_BINDING = 1;
    public static final int WX_STATUS_BINDING = 2;
    public int wxStatus;
    public int pkNowSt;
    public PkInfo pkNow;
    public int pkNextSt;
    public PkInfo pkNext;
    public PkAchievement pksum;
    public String medalAvatar;
    /**
     * The 6 is only an initial capacity; both lists start empty.
     */
    public List<PkCarType> pkWB = new ArrayList<>(6);
    public List<PkCarType> pkFB = new ArrayList<>(6);
    public String pkRuleDesc;

    public static class PkCarType implements Serializable {
        public String name;
        public String value;
    }


    public static class PkLog implements Serializable {
        //日志ID
        public String matchId;
        //对战结果 1赢，2输，3平
        public int result;
        //日志时间
        public String date;
        //对战品牌口号
        public String pkBrand;
        //对战用户
        public String pkUserName;
        //对战用户头像
        public String pkAvatar;
        //勋章描述
        public String pkMedal;
    }

    public static class PkInfo implements Serializable {
        //匹配Id
        public String matchId;
        //用户名称
        public String userName;
        //头像
        public String avatar;
        //口号
        public String autoBrand;
        //勋章头像
        public String medalAvatar;
        //总成绩
        public PkAchievement pksum;
    }

    public static class PkAchievement implements Serializable {
        public int winTimes; //合计胜利
        public int failTimes; //合计失败
        public int drawTimes; //合计平局
    }

    public static class Medal implements Serializable {
        //勋章ID
        public String medalId;
        //勋章头像
        public String medalImage;
        //勋章介绍
        public String medalDesc;
    }
}
