/*
 * Describes one module entry with an id, a name, a type code, two icon strings, a target string
 * and a download URL, plus the int constants for the type code; the accessors only store and
 * return values.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class Modular implements Serializable {
    /**
     * Values meant for moduleType, namely 1, 2 or 3; the setter does not check them, so code that
     * branches on the type can meet other ints too.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_WEB = 2;//打开网页
    public static final int TYPE_INNERAPP = 3;//跳转到applike的应用
    private static final long serialVersionUID = -4461551914301687966L;
    private int moduleId;
    private String moduleName;
    /**
     * Primitive int, so an unset module reads 0, which matches none of the TYPE_ constants.
     */
    private int moduleType;
    private String moduleDefaultIcon;
    private String moduleHighlightIcon;
    private String moduleTarget;
    /**
     * Null unless set; nothing here ties it to a particular module type.
     */
    private String downloadUrl;//下载APP地址

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleDefaultIcon() {
        return moduleDefaultIcon;
    }

    public void setModuleDefaultIcon(String moduleDefaultIcon) {
        this.moduleDefaultIcon = moduleDefaultIcon;
    }

    public String getModuleHighlightIcon() {
        return moduleHighlightIcon;
    }

    public void setModuleHighlightIcon(String moduleHighlightIcon) {
        this.moduleHighlightIcon = moduleHighlightIcon;
    }

    public String getModuleTarget() {
        return moduleTarget;
    }

    public void setModuleTarget(String moduleTarget) {
        this.moduleTarget = moduleTarget;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
