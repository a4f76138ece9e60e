package com.ym.ecpark.obd.main.module.bean;

import java.io.Serializable;

/**
 * 首页模板组件的公共数据：模板类型（决定使用哪个组件）、模板 id 和标题
 */
public class BaseHomeModuleBean implements Serializable {
    private int templateType;
    private String templateId;
    private String templateTitle;

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }
}
