/*
 * Wraps a list of share options. Each option carries a validity time, a content text and a checked
 * flag, all three set by its constructor.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

public class FindAutoTraceShareSelectRespone extends BaseResponse {

    public List<FindAutoTraceShareInfo> list;

    public static class FindAutoTraceShareInfo implements Serializable {
        /** 分享有效时间 */
        public int effectivityTime;
        /** 分享内容 */
        public String content;
        /**
         * Marks whether this option is selected. It is set only through the constructor or by
         * direct field access.
         */
        public boolean isCheck;

        public FindAutoTraceShareInfo(int effectivityTime, String content, boolean isCheck) {
            this.effectivityTime = effectivityTime;
            this.content = content;
            this.isCheck = isCheck;
        }
    }
}
