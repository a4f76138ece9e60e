/*
 * The medal list, with the total number of medals and how many the user holds.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLMedalResponse extends BaseResponse {
    public List<DLMedal> list;
    public int totalMedals;// 总成就数
    public int totalUserMedals;// 用户已获成就数
}
