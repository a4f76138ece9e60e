/*
 * Carries a list of PkGroupInfo entries over BaseResponse's fields, with a getter, a setter and a
 * toString that prints the list.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class PkMainPersonGroupResponse extends BaseResponse {

    private List<PkGroupInfo> list;

    public List<PkGroupInfo> getList() {
        return list;
    }

    public void setList(List<PkGroupInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PkMainPersonGroupResponse{" +
                "list=" + list +
                "}";
    }
}
