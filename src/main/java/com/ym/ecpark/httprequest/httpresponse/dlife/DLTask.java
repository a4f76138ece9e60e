/*
 * Turns a task's numeric status and questsId into the label texts and background colour resource
 * its row shows; only status 2 and questsId 1 (TASK_DAILY) pick the non-default branch.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.obd.R;

public class DLTask {
    public String name; //名字
    public int status; // 1 未完成
    public int amount; //奖励能量
    public int questsId; // 1 为每日任务
    public String description; //描述
    public String logoUrl; //logo
    public String linkUrl; //跳转
    private String statusStr; //状态描述
    public float tag = 1; //只参与UI逻辑

    public static final int TASK_PK = 2;
    public static final int TASK_DAILY = 1;

    private static final int TASK_FRIEND = 3;

    /**
     * Recomputes and overwrites statusStr on every call, so a stored value is never returned as
     * is; e.g. status 2 with questsId 1 gives 今日已开车, and status 1 with questsId 2 gives 去完成.
     */
    public String getStatusStr() {
        if(status == 2) {
            statusStr = questsId == TASK_DAILY ? "今日已开车" : "今日已完成";
        } else {
            statusStr = questsId == TASK_DAILY ? "未完成" : "去完成";
        }
        return statusStr;
    }

    public String getTaskTagStr() {
        return status == 2 ? "去查看" : "去参加";
    }

    public int getTaskBg() {
        return questsId == TASK_DAILY ? R.color.color_1af9ad00 : R.color.color_fff6f8fb;
    }
}
