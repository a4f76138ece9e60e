package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 更多服务
 */
public class MoreCoreServerResponse extends BaseResponse {
    private List<ModuleClassify> list;

    public List<ModuleClassify> getList() {
        return list;
    }

    public static class ModuleClassify implements Serializable {
        private String classifyName;
        private List<ModuleView> moduleView;

        public String getClassifyName() {
            return classifyName;
        }

        public List<ModuleView> getModuleView() {
            return moduleView;
        }

        public static class ModuleView implements Serializable {
            private String title;
            private String superscriptContent;
            private String syImgUrl;

            public String getTitle() {
                return title;
            }

            public String getSuperscriptContent() {
                return superscriptContent;
            }

            public String getSyImgUrl() {
                return syImgUrl;
            }
        }
    }
}
