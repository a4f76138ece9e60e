package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreModule;

import java.io.Serializable;
import java.util.List;

/**
 * 车主服务模块分组
 */
public class CzhModuleResponse extends BaseResponse {
    private List<Module> moduleList;

    public List<Module> getModuleList() {
        return moduleList;
    }

    public static class Module implements Serializable {
        private String title;
        private List<CoreModule> submoduleList;

        public String getTitle() {
            return title;
        }

        public List<CoreModule> getSubmoduleList() {
            return submoduleList;
        }
    }
}
