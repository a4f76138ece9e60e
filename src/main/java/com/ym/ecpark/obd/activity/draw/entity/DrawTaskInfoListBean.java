package com.ym.ecpark.obd.activity.draw.entity;

import java.io.Serializable;

/**
 * 抽奖活动中获取抽奖码的任务
 */
public class DrawTaskInfoListBean implements Serializable {

    private String id;
    private String taskId;
    private String taskName;
    private String taskTitle;
    private String content;
    private String taskLink;
    private String shareCode;
    private int pageBrowse;
    private int limit;
    private int getCount;
    private int canGetCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaskLink() {
        return taskLink;
    }

    public void setTaskLink(String taskLink) {
        this.taskLink = taskLink;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getPageBrowse() {
        return pageBrowse;
    }

    public void setPageBrowse(int pageBrowse) {
        this.pageBrowse = pageBrowse;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getGetCount() {
        return getCount;
    }

    public void setGetCount(int getCount) {
        this.getCount = getCount;
    }

    public int getCanGetCount() {
        return canGetCount;
    }

    public void setCanGetCount(int canGetCount) {
        this.canGetCount = canGetCount;
    }
}
