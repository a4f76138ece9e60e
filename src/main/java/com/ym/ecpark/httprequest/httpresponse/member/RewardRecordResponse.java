/*
 * Parses a claim-record response into a list of entries, each carrying type, two text lines,
 * detail, link, status, button state, title, creation time and id.
 */
package com.ym.ecpark.httprequest.httpresponse.member;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 领取记录
 */

public class RewardRecordResponse extends BaseResponse {
    public List<RewardRecordInfo> mResult;


    /**
     * Reads the whole body as a JSON array of RewardRecordInfo with Gson; an empty body gives null
     * for mResult, and a body that is not an array makes Gson throw.
     */
    @Override
    public void setResponseResult(String result) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<List<RewardRecordInfo>>() {
        }.getType();
        mResult = gson.fromJson(result, type);
    }

    public static class RewardRecordInfo {
        public int rwType;//奖励类型
        public String rwName;//描述的第一行
        public String rwContent;//描述的第二行
        public String rwDetail;//奖励内容显示（如话补、滴滴打车券）
        public String jumpUrl;//跳转的连接
        public int status;//领取状态
        public int btnStatus;//按钮状态
        public String rwTitle;//抽屉标题
        public long createTime;//记录创建时间
        public String recordId;
    }
}
