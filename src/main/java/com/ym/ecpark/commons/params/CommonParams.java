package com.ym.ecpark.commons.params;

import org.json.JSONObject;

/**
 * 请求头公共参数，由 {@link CommonParamsHelper} 生成。
 */
public class CommonParams {

    private static final CommonParams sInstance = new CommonParams();

    private CommonParams() {
    }

    public static CommonParams getInstance() {
        return sInstance;
    }

    /** 请求头 hp 的内容。 */
    public JSONObject getHeaderParams() {
        return CommonParamsHelper.getInstance().getHighParams();
    }
}
