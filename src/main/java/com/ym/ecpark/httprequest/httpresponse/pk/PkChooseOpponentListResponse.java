package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 可挑战的对手列表
 */
public class PkChooseOpponentListResponse extends BaseResponse {
    private List<PkChooseOpponentItemInfo> list;
    private int totalRecords;

    public List<PkChooseOpponentItemInfo> getList() {
        return list;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
