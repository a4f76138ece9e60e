/*
 * Holds one traffic-restriction code; its int default 0 equals the no-plate code, not the
 * unrestricted one.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class CzhDriveTrafficResponse extends BaseResponse {

    /**
     * 是否限行
     * 0	无车辆号牌(未绑定车辆)
     * 1	限行
     * 2	不限行
     */
    public int trafficControll;
}
