/*
 * Holds the details of one driving licence as returned by the server: holder name, ID number,
 * archive number, points, issue date, points reset date, last query time and two status strings.
 * Every field is a String except acPoints, and each has a plain accessor pair. Dates and times
 * stay as the server's text and are never parsed.
 */
package com.ym.ecpark.httprequest.httpresponse.liscense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 驾驶证详情数据
 *
 */

public class LicenseDetailResponse extends BaseResponse {

    private static final long serialVersionUID = -3618133418913911688L;

    /**
     * 姓名
     */
    private String lisName;

    /**
     * 身份证号
     */
    private String lisId;

    /**
     * 证芯
     */
    private String lisArchive;

    /**
     * 积分
     */
    private int acPoints = -1;

    /**
     * 初发证日期
     */
    private String issueDate;

    /**
     * 积分重置日期
     */
    private String pointResetTime;

    /**
     * 上一次查询时间
     */
    private String lastQueryTime;

    /**
     * 提醒状态
     */
    private String lisStatus;

    /**
     * 查询限制状态
     */
    private String queryLimitStatus;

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

    public String getLisArchive() {
        return lisArchive;
    }

    public void setLisArchive(String lisArchive) {
        this.lisArchive = lisArchive;
    }

    /**
     * Returns -1 unless setAcPoints or deserialization stored another value, which keeps a genuine
     * score of 0 distinct from an unset field.
     */
    public int getAcPoints() {
        return acPoints;
    }

    public void setAcPoints(int acPoints) {
        this.acPoints = acPoints;
    }

    /**
     * pointResetTime, lastQueryTime and issueDate are returned exactly as stored, with no date
     * parsing or format check.
     */
    public String getPointResetTime() {
        return pointResetTime;
    }

    public void setPointResetTime(String pointResetTime) {
        this.pointResetTime = pointResetTime;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public String getLisStatus() {
        return lisStatus;
    }

    public void setLisStatus(String lisStatus) {
        this.lisStatus = lisStatus;
    }

    public String getQueryLimitStatus() {
        return queryLimitStatus;
    }

    public void setQueryLimitStatus(String queryLimitStatus) {
        this.queryLimitStatus = queryLimitStatus;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
}
