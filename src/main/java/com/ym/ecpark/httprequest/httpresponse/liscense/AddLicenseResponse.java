/*
 * Carries the server's answer to adding a driving licence for periodic queries: one add status
 * string plus one error message for each submitted field (name, ID number, archive). Each value
 * sits behind a plain getter/setter pair that does no validation.
 */
package com.ym.ecpark.httprequest.httpresponse.liscense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 定期查询添加驾驶证，输入姓名、身份证号和证芯
 *
 */

public class AddLicenseResponse extends BaseResponse {

    private static final long serialVersionUID = 4686685347460805360L;

    /**
     * 姓名错误信息
     */
    private String lisNameError;

    /**
     * 身份证号错误信息
     */
    private String lisIdError;

    /**
     * 证芯错误
     */
    private String lisArchiveError;

    /**
     * 添加状态
     */
    private String addStatus;

    public String getLisNameError() {
        return lisNameError;
    }

    public void setLisNameError(String lisNameError) {
        this.lisNameError = lisNameError;
    }

    public String getLisIdError() {
        return lisIdError;
    }

    public void setLisIdError(String lisIdError) {
        this.lisIdError = lisIdError;
    }

    public String getLisArchiveError() {
        return lisArchiveError;
    }

    public void setLisArchiveError(String lisArchiveError) {
        this.lisArchiveError = lisArchiveError;
    }

    /**
     * addStatus is kept as raw text; this class never interprets or checks it, so callers must
     * compare the value themselves.
     */
    public String getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(String addStatus) {
        this.addStatus = addStatus;
    }
}
