/*
 * Parses an upgrade reply by reading the nested apkVersion value into a VersionApk. The overridden
 * code and message setters keep their values in this class's own fields, which isCode and getMsg
 * read. The public setCode and setMessage write those same fields.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.VersionApk;

import org.json.JSONObject;

public class UpgradeResponse extends BaseResponse {
    private VersionApk versionApk;
    private boolean isCode;
    private String message;

    public boolean isCode() {
        return isCode;
    }

    public void setCode(boolean isCode) {
        this.isCode = isCode;
    }

    @Override
    public String getMsg() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public VersionApk getVersionApk() {
        return versionApk;
    }

    public void setVersionApk(VersionApk versionApk) {
        this.versionApk = versionApk;
    }


    /*
	 * 返回数据
	 */
    @Override
    public void setResponseResult(String response) throws Exception {
        // An empty reply, or one with no apkVersion, leaves versionApk unchanged, which is null on
        // a new instance.
        if (StringUtil.isNotEmpty(response)) {
            JSONObject jsonObject = new JSONObject(response);
            //apkVersion数据
            String apkVersion = jsonObject.optString("apkVersion");
            if (StringUtil.isNotEmpty(apkVersion)) {
                JSONObject versionJsonObject = new JSONObject(apkVersion);

                VersionApk versionApk = new VersionApk();
                // optInt gives 0 and optString gives "" for a missing key, so a partial apkVersion
                // still yields a VersionApk filled with those defaults.
                versionApk.setChannelMark(versionJsonObject.optInt("channelMark"));
                versionApk.setIsCompulsionStatus(versionJsonObject.optInt("isCompulsionStatus"));
                versionApk.setOs(versionJsonObject.optString("os"));
                versionApk.setRemarks(versionJsonObject.optString("remarks"));
                versionApk.setUpgradeUrl(versionJsonObject.optString("upgradeUrl"));
                versionApk.setVersionno(versionJsonObject.optString("versionno"));
                versionApk.setVersionnostr(versionJsonObject.optString("versionnostr"));

                setVersionApk(versionApk);
            }
        }
    }

    @Override
    public void setResponseCode(boolean code) throws Exception {
        // Writes the same field as setCode, so whichever of the two runs last decides the value.
        this.isCode = code;
    }

    @Override
    public void setResponseMessage(String msg) throws Exception {
        this.message = msg;
    }

}
