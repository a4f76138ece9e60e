/*
 * Describes one file from a wifi check and marks success after the base parsing when the code is
 * 100000 or the message contains 请求成功.
 */
package com.ym.ecpark.httprequest.httpresponse.zmx;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class ZMXWifiCheckResponse extends BaseResponse {
    public String thumbnailUrl;//缩略图链接
    public String url;//文件URL
    public String name;//文件名称
    public long createTime;//创建时间
    public long length;//文件大小:byte

    /**
     * 是否存在:0存在，-1不存在
     */
    public int isExist;

    @Override
    public void setResponseMessage(String result) throws Exception {
        super.setResponseMessage(result);
        // Either condition alone is enough, and equals on the literal lets a null code simply fail
        // the first check.
        if ("100000".equals(getCode()) || getMsg().contains("请求成功")) {
            setResponseCode(true);
        }
    }
}
