package com.ym.ecpark.common.stat.helper;

import com.ym.ecpark.common.stat.bean.YmStatBean;

/**
 * 上报结果，在主线程回调。
 */
public interface IStatUploadListener {

    /** 上报成功；没有待上报数据时 statBean 为 null。 */
    void onStatUploadSuccess(YmStatBean statBean, String uploadUrl);

    void onStatUploadFailed(int errorCode, String errMsg);
}
