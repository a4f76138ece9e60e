/*
 * Average score out of ten, country and city ranks that default to "?%", an upgrade score and an
 * update time.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import java.io.Serializable;

public class DLScoreInfo implements Serializable {
    public int avgScore;// 10分制，无位小数
    public String countryRank = "?%";
    public String cityRank = "?%";
    public int upgradeScore;
    public long updateTime;
}
