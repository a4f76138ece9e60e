/*
 * Wraps a single switch status, with constants 0 for off and 1 for on.
 */
package com.ym.ecpark.httprequest.httpresponse.tracks;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 轨迹接口
 */

public class TrackSwitchStatusResponse extends BaseResponse {

    public static final int SWITCH_STATUS_OFF = 0;
    public static final int SWITCH_STATUS_ON = 1;

    /**
     * The default -1 matches neither constant, so it signals that no status was set.
     */
    private int switchStatus = -1;//0为关闭 1为打开
    public int getSwitchStatus() {
        return switchStatus;
    }
}
