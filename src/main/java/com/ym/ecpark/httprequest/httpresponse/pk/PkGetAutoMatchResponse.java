/*
 * Holds four values on top of BaseResponse's fields: a user id, two int codes (openAutoMatch and
 * versusRule) and a dateRange string, each with a plain getter and setter.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class PkGetAutoMatchResponse extends BaseResponse {

    private String userId;
    /**
     * Both int fields default to 0 when never set, since they are primitives and have no
     * initializer.
     */
    private int openAutoMatch;
    private int versusRule;
    private String dateRange;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOpenAutoMatch() {
        return openAutoMatch;
    }

    public void setOpenAutoMatch(int openAutoMatch) {
        this.openAutoMatch = openAutoMatch;
    }

    public int getVersusRule() {
        return versusRule;
    }

    public void setVersusRule(int versusRule) {
        this.versusRule = versusRule;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    @Override
    public String toString() {
        // The two String fields are wrapped in single quotes and the ints are printed bare, so a
        // null userId prints as userId='null'.
        return "PkGetAutoMatchResponse{" +
                "userId='" + userId + '\'' +
                ", openAutoMatch=" + openAutoMatch +
                ", versusRule=" + versusRule +
                ", dateRange='" + dateRange + '\'' +
                '}';
    }
}
