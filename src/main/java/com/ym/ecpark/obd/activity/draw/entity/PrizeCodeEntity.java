package com.ym.ecpark.obd.activity.draw.entity;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import java.util.List;

/**
 * 领取抽奖码的结果，list 为本次获得的抽奖码
 */
public class PrizeCodeEntity extends BaseResponse {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
