/*
 * Holds a page of fault entries together with their total count, an update time and an integer
 * service flag.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.List;

public class CheckCarHistoryResponse extends BaseResponse {
    private static final long serialVersionUID = 6512211360713043935L;
    public int total;

    public String updateTime;

    public int hadLineService;

    public List<CheckFaultBean> list;

}
