/*
 * Wraps one VersionApk. Its accessors are named getVersionApk and setVersionApk, although the
 * field is called apkVersion.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.VersionApk;

/**
 * 更新接口
 */
public class OkUpgradeResponse extends BaseResponse {
    private VersionApk apkVersion;

    public VersionApk getVersionApk() {
        return apkVersion;
    }

    public void setVersionApk(VersionApk apkVersion) {
        this.apkVersion = apkVersion;
    }
}
