package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.Medal;

import java.util.List;

/**
 * 驾驶评价弹出的勋章
 */
public class DriverPopMessageResponse extends BaseResponse {
    private List<Medal> medalList;

    public List<Medal> getMedalList() {
        return medalList;
    }
}
