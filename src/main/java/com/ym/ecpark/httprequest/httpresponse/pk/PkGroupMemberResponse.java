/*
 * Carries a list of CarUserInfo entries over BaseResponse's fields, exposed through a getter and a
 * setter, with the list printed by toString.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;

import java.util.List;

public class PkGroupMemberResponse extends BaseResponse {

    private List<CarUserInfo> list;

    public List<CarUserInfo> getList() {
        return list;
    }

    public void setList(List<CarUserInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PkGroupListResponse{" +
                "list=" + list +
                "}";
    }
}
