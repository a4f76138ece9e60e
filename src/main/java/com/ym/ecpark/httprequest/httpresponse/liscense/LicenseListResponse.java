/*
 * Returns the driving licences already registered for periodic queries, plus a separate count. The
 * nested License type holds one entry: holder name, licence number, accumulated points, last query
 * time, a query flag and a licence ID. lisCount is stored on its own and is never derived from the
 * size of lisList, so the two can disagree.
 */
package com.ym.ecpark.httprequest.httpresponse.liscense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期查询--获取已有的驾驶证列表
 *
 */

public class LicenseListResponse extends BaseResponse {

    private static final long serialVersionUID = 203712236597410920L;
    /**
     * 驾驶证列表
     */
    private List<License> lisList = new ArrayList<>();

    /**
     * 数量
     */
    private int lisCount = -1;

    /**
     * Returns the live list object, not a copy. It starts as an empty ArrayList, so it is non-null
     * unless null is later stored into it.
     */
    public List<License> getLisList() {
        return lisList;
    }

    public void setLisList(List<License> lisList) {
        this.lisList = lisList;
    }

    /**
     * Returns -1 until a count is set, so -1 marks an absent count rather than zero licences.
     */
    public int getLisCount() {
        return lisCount;
    }

    public void setLisCount(int lisCount) {
        this.lisCount = lisCount;
    }

    public static class License {

        /**
         * 姓名
         */
        private String lisName;

        /**
         * 证号
         */
        private String lisId;

        /**
         * 累计积分
         */
        private int acPoints;

        /**
         * 上一次查询时间
         */
        private String lastQueryTime;

        /**
         * 是否查询
         */
        private int isQuery;

        /**
         * 驾驶证ID
         */
        private String licenceId;

        /**
         * Sets acPoints and isQuery to -1 so that unset values stay distinguishable from a real 0.
         */
        public License() {
            acPoints = -1;
            isQuery = -1;
        }

        public String getLisName() {
            return lisName;
        }

        public void setLisName(String lisName) {
            this.lisName = lisName;
        }

        public String getLisId() {
            return lisId;
        }

        public void setLisId(String lisId) {
            this.lisId = lisId;
        }

        public int getAcPoints() {
            return acPoints;
        }

        public void setAcPoints(int acPoints) {
            this.acPoints = acPoints;
        }

        public String getLastQueryTime() {
            return lastQueryTime;
        }

        public void setLastQueryTime(String lastQueryTime) {
            this.lastQueryTime = lastQueryTime;
        }

        public int getIsQuery() {
            return isQuery;
        }

        public void setIsQuery(int isQuery) {
            this.isQuery = isQuery;
        }

        public String getLicenceId() {
            return licenceId;
        }

        public void setLicenceId(String licenceId) {
            this.licenceId = licenceId;
        }
    }
}
