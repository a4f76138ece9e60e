/*
 * Holds a home-screen module whose content is a list of template entries. Each entry carries a
 * rank, a module id, a title, superscript text, body content, an image URL and a deeplink URL. All
 * members are plain getters and setters with no validation or copying. The entry class is
 * Serializable, so entries can be passed through Serializable-based transport.
 */
package com.ym.ecpark.obd.main.module.bean;

import java.io.Serializable;
import java.util.List;

public class CommonHomeModuleBean extends BaseHomeModuleBean {
    /**
     * Null until set. The setter keeps the caller's list reference, so later changes to that list
     * show through the getter.
     */
    private List<CommonHomeModuleItemBean> templateModulesList;

    public List<CommonHomeModuleItemBean> getTemplateModulesList() {
        return templateModulesList;
    }

    public void setTemplateModulesList(List<CommonHomeModuleItemBean> templateModulesList) {
        this.templateModulesList = templateModulesList;
    }

    @Override
    public String toString() {
        // The list is printed through each entry's own toString.
        return "CommonHomeModuleBean{" +
                "templateModulesList=" + templateModulesList +
                '}';
    }

    /**
     * Static nested class, so an entry can be created and serialized without an outer
     * CommonHomeModuleBean instance.
     */
    public static class CommonHomeModuleItemBean implements Serializable {

        /**
         * Defaults to 0 when it is never set, and 0 cannot be told apart from an explicit rank of
         * 0.
         */
        private int rank;
        private String moduleId;
        private String moduleTitle;
        private String superscriptContent;
        private String content;
        private String imgUrl;
        private String deeplinkUrl;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getModuleTitle() {
            return moduleTitle;
        }

        public void setModuleTitle(String moduleTitle) {
            this.moduleTitle = moduleTitle;
        }

        public String getSuperscriptContent() {
            return superscriptContent;
        }

        public void setSuperscriptContent(String superscriptContent) {
            this.superscriptContent = superscriptContent;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public void setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
        }

        @Override
        public String toString() {
            // Leaves out rank and moduleId, so two entries that differ only in those fields log
            // identically.
            return "CommonHomeModuleItemBean{" +
                    "moduleTitle='" + moduleTitle + '\'' +
                    ", superscriptContent='" + superscriptContent + '\'' +
                    ", content='" + content + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", deeplinkUrl='" + deeplinkUrl + '\'' +
                    '}';
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }
    }
}
