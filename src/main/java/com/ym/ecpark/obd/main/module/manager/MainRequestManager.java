/*
 * Gives BaseRequestManager an ApiHome client created from the shared YmApiRequest instance.
 */
package com.ym.ecpark.obd.main.module.manager;

import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.obd.main.api.ApiHome;

/**
 * 首页请求管理类
 */
public class MainRequestManager extends BaseRequestManager {
    @Override
    protected ApiHome setApi() {
        return YmApiRequest.getInstance().create(ApiHome.class);
    }

}
