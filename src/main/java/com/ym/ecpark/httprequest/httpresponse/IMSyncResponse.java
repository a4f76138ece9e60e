package com.ym.ecpark.httprequest.httpresponse;

/**
 * 同步聊天账号
 */
public class IMSyncResponse extends BaseResponse {
}
