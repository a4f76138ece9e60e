/*
 * Carries a list of PkChallengeMeItemInfo entries on top of the fields inherited from
 * BaseResponse, with a getter, a setter and a toString that prints the list.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class PkChallengeMeListResponse extends BaseResponse {

    private List<PkChallengeMeItemInfo> list;

    public List<PkChallengeMeItemInfo> getList() {
        return list;
    }

    public void setList(List<PkChallengeMeItemInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PkChallengeMeListResponse{" +
                "list=" + list +
                "}";
    }
}
