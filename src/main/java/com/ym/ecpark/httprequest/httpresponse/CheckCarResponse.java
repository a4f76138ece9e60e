/*
 * Bundles one vehicle check result: an update time, two integer device-state flags, a code total
 * kept as text, an integer service flag, data entries, fault-code details and system status
 * strings.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.DTCDetail;
import com.ym.ecpark.obd.bean.CheckCarDataBean;

import java.util.List;

public class CheckCarResponse extends BaseResponse {
    private static final long serialVersionUID = 6219286046459417823L;
    public String updateTime;

    public int obdIsInserted;

    public int isIgnition;

    public String codeTotal;

    public int hadLineService;

    public List<CheckCarDataBean> dataList;

    public List<DTCDetail> codeList;

    public List<String> systemStatus;

}
