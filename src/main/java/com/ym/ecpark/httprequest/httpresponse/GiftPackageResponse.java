/*
 * Holds one gift package's id, status code, name, creation time and information text.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class GiftPackageResponse extends BaseResponse {
    public String userGiftPackageId;
    public int status;//状态, 7000:未扩展,7001:扩展中,7002:已获得,7003:已使用,7004:已过期
    public String giftPackageName;
    public String createTime;
    public String information;
}
