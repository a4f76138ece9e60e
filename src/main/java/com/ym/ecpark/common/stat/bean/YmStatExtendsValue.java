package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;

/**
 * 统计事件的扩展字段：所在模块、元素、链接，以及主题与入口的业务 id 和位置。
 */
public class YmStatExtendsValue implements Serializable {

    private String curModel;
    private String curElement;
    private String curUrl;
    private String curSubjectBizId;
    private String curSubjectLocationId;
    private String curEntryBizId;
    private String curEntryLocationId;

    public String getCurModel() {
        return curModel;
    }

    public void setCurModel(String curModel) {
        this.curModel = curModel;
    }

    public String getCurElement() {
        return curElement;
    }

    public void setCurElement(String curElement) {
        this.curElement = curElement;
    }

    public String getCurUrl() {
        return curUrl;
    }

    public void setCurUrl(String curUrl) {
        this.curUrl = curUrl;
    }

    public String getCurSubjectBizId() {
        return curSubjectBizId;
    }

    public void setCurSubjectBizId(String curSubjectBizId) {
        this.curSubjectBizId = curSubjectBizId;
    }

    public String getCurSubjectLocationId() {
        return curSubjectLocationId;
    }

    public void setCurSubjectLocationId(String curSubjectLocationId) {
        this.curSubjectLocationId = curSubjectLocationId;
    }

    public String getCurEntryBizId() {
        return curEntryBizId;
    }

    public void setCurEntryBizId(String curEntryBizId) {
        this.curEntryBizId = curEntryBizId;
    }

    public String getCurEntryLocationId() {
        return curEntryLocationId;
    }

    public void setCurEntryLocationId(String curEntryLocationId) {
        this.curEntryLocationId = curEntryLocationId;
    }
}
