/*
 * Carries a list of id strings in saList and a single imId string, each through plain accessors
 * with no copying or defaults.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.List;

public class OspStaffIdsResponse extends BaseResponse {
    private List<String> saList;
    private String imId;

    public List<String> getSaList() {
        return saList;
    }

    public void setSaList(List<String> saList) {
        this.saList = saList;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }
}
