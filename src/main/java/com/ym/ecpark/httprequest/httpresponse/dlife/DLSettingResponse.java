package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 驾驶人生设置
 */
public class DLSettingResponse extends BaseResponse {
    public int coinNotice;
    public int personalDataShow;
    public int drivingScoreShow;

/**
 * 可见范围的值（1、3、2）对应选择器的下标（0、1、2），其它值为 0
 */
public int getOptionIndex(int value) {
    switch (value) {
        case 3:
            return 1;
        case 2:
            return 2;
        default:
            return 0;
    }
}
}
