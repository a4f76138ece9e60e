package com.ym.ecpark.httprequest.httpresponse;

/**
 * Plain holder; counts start at 0, flags at false and strings at null.
 */
public class MessageResponse extends BaseResponse {
    public String msgId;// 消息id
    public String userId;
    public String headUrl;// 头像
    public String userName;
    public String dateTime;// 信息发送日期
    public String content;
    public long fullTime;
    public int newMegCount = 0;// 未读消息 数量
    public String mobileNo;
    public boolean isFleet = false;// 是否是车队
    public String conversationId;// 会话id
    public String conversationUser;
    public boolean isSendFailed = false;// 发送是否成功
    public String otherPartyHeadUrl;// 消息对方 头像， 等同于headUrl
}
