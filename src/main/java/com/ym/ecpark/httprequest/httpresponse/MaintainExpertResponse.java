/*
 * Holds a total count, starting at 0, and a list of QAMessage entries. SENDER_UER and
 * SENDER_EXPERT name the values 1 and 2 that each entry's sender field holds.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.List;

public class MaintainExpertResponse extends BaseResponse {
    public static final int SENDER_UER = 1;
    public static final int SENDER_EXPERT = 2;

    public int total = 0;   // 总数
    public List<QAMessage> list;

    public static class QAMessage {
        public String name;        // “服务号你的称呼”，“服务号的称呼”
        public String createTime;  // 00:00
        public String content;     // 消息内容
        public int sender;         // 1-用户发起 2-专家发起
    }
}
