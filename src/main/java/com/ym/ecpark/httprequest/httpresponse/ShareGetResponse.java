/*
 * Holds one ShareInfo behind a getter and a setter. toString prints it through ShareInfo's own
 * toString, so a missing value shows as shareInfo=null.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.ShareInfo;

public class ShareGetResponse extends BaseResponse {

    private ShareInfo shareInfo;


    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public String toString() {
        return "ShareGetResponse{" +
                "shareInfo=" + shareInfo +
                '}';
    }
}
