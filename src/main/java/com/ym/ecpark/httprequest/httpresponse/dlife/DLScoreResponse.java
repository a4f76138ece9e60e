/*
 * A flag for whether the user has any trip (0 yes, 1 no) and the user's driving score.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class DLScoreResponse extends BaseResponse {
    public int hasDriving;// 是否有行程：0 有行程 1，没有行程
    public int drivingScore;// 用户驾驶积分
}
