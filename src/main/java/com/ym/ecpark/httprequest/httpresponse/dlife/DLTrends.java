/*
 * One activity message, where subCode picks both the deep link and the button label a message row
 * uses, and a non-empty linkUrl overrides the mapped link. Friend subcodes run from 1001 to 1004
 * and system subcodes from 2001 to 2004, each an offset from its type base.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import android.text.TextUtils;

import java.io.Serializable;

public class DLTrends implements Serializable {

    public int code; //总状态码
    public int subCode; //详细状态码
    public int canceled; //是否可取消
    public String linkUrl; //跳转链接
    public String fansNickName;
    public String fansId;
    public String fansAvatar;
    public String content; //内容
    public String freshNewsId;
    public String userId;
    public int isRead; //是否已读 0 未读 1 已读
    public int createTime;

    //好友消息定义
    public static final int MSG_TYPE_FRIEND = 1000;
    public static final int SUB_MSG_FRIEND_ATTENTION = MSG_TYPE_FRIEND + 1;
    public static final int SUB_MSG_FRIEND_STEAL = MSG_TYPE_FRIEND + 2;
    public static final int SUB_MSG_FRIEND_DONATE = MSG_TYPE_FRIEND + 3;
    public static final int SUB_MSG_FRIEND_INVITE = MSG_TYPE_FRIEND + 4;


    //系统消息定义
    public static final int MSG_TYPE_SYSTEM = 2000;
    public static final int SUB_MSG_SYS_MEDAL = MSG_TYPE_SYSTEM + 1;
    public static final int SUB_MSG_SYS_RECORD = MSG_TYPE_SYSTEM + 2;
    public static final int SUB_MSG_SYS_PK_RESULT = MSG_TYPE_SYSTEM + 3;
    public static final int SUB_MSG_SYS_PK_CHANGED = MSG_TYPE_SYSTEM + 4;

    /**
     * Checks linkUrl first and otherwise maps subCode, so 1002 or 1003 with fansId u1 yields the
     * life-space link ending in userId=u1. A subCode outside the eight known values yields an
     * empty string, not null.
     */
    public String getDeepLink() {
        if(!TextUtils.isEmpty(linkUrl)) return linkUrl;
        switch (subCode) {
            case SUB_MSG_FRIEND_ATTENTION:
                return "czh://friend_sys_my_fan"; //去查看粉丝列表
            case SUB_MSG_FRIEND_STEAL:
            case SUB_MSG_FRIEND_DONATE:
                return "czh://drive_life_main?userId=" + fansId; //查看某人生活空间页
            case SUB_MSG_FRIEND_INVITE:
            case SUB_MSG_SYS_PK_RESULT:
            case SUB_MSG_SYS_PK_CHANGED:
                return "czh://driver_pk"; //去PK页
            case SUB_MSG_SYS_MEDAL:
            case SUB_MSG_SYS_RECORD:
                return "czh://drive_life_achievement"; //去勋章页面
            default:
                return "";
        }
    }

    //按钮描述
    public String getButtonText() {
        // Any subCode outside the eight handled cases leaves the switch and gets the fallback
        // label; 1001, 1004 and all four system codes share one label.
        switch (subCode) {
            case SUB_MSG_FRIEND_ATTENTION:
            case SUB_MSG_FRIEND_INVITE:
                return "去看看";
            case SUB_MSG_FRIEND_STEAL:
                return "拿回来";
            case SUB_MSG_FRIEND_DONATE:
                return "感谢他";
            case SUB_MSG_SYS_MEDAL:
            case SUB_MSG_SYS_RECORD:
            case SUB_MSG_SYS_PK_RESULT:
            case SUB_MSG_SYS_PK_CHANGED:
                return "去看看";
        }
        return "去查看";
    }
}
