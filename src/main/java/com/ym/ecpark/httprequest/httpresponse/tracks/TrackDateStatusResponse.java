/*
 * Carries a list of DateInfo entries, each pairing a date string with an int track status; neither
 * value has a setter, so both are read only through the getters.
 */
package com.ym.ecpark.httprequest.httpresponse.tracks;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 轨迹接口
 */

public class TrackDateStatusResponse extends BaseResponse {

    private List<DateInfo> listinfo;

    public List<DateInfo> getListinfo() {
        return listinfo;
    }

    public void setListinfo(List<DateInfo> listinfo) {
        this.listinfo = listinfo;
    }

    public class DateInfo {
        private int trackStatus;
        private String date;

        public String getDate() {
            return date;
        }

        public int getTrackStatus() {
            return trackStatus;
        }
    }
}
