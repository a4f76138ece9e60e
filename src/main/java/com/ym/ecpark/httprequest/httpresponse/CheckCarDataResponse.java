/*
 * Holds one vehicle-data snapshot: an update time, three lists of data entries, a count of current
 * fault codes and two integer status flags.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.obd.bean.CheckCarDataBean;

import java.util.List;

public class CheckCarDataResponse extends BaseResponse {
    public String updateTime;
    public List<CheckCarDataBean> dataList;
    public List<CheckCarDataBean> oxygenSensingList;
    public List<CheckCarDataBean> catalyzatorTemplateList;
    public int currentFaultCodeCount;
    public int obdIsInserted;
    public int isIgnition;
}
