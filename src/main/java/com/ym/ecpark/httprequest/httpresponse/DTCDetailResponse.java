/*
 * Read-only holder of a total count, a hadLineService value and a list of DTCDetail; nothing in
 * this class assigns these fields.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.DTCDetail;

import java.io.Serializable;
import java.util.List;

public class DTCDetailResponse extends BaseResponse implements Serializable{

	private static final long serialVersionUID = 6512211360713043935L;
	private int total;
	private int hadLineService;
	private List<DTCDetail> list;
	
	public List<DTCDetail> getDtcDetailList(){
		return list;
	}

	public int getHadLineService() {
		return hadLineService;
	}
	
	public int getTotal() {
		return total;
	}

}
