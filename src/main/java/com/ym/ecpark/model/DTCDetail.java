/*
 * Serializable bean for one fault record: id, code, assessment and update time as strings, plus
 * int push status and system values, each with a getter and setter.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class DTCDetail implements Serializable{
	/**
	 * Fixed so that serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = -3910426341048556143L;
	private String faultId; //故障Id
    private String faultCode; //故障码
    private String faultAppraise;//故障评估
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String updateDate;//更新时间
    private int pushStatus;				//推送标识
    /**
     * Like pushStatus, this int defaults to 0, and its values are not interpreted in this class.
     */
    private int system;
    public String getFaultId() {
        return faultId;
    }

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }
    
    public String getFaultAppraise() {
		return faultAppraise;
	}

	public void setFaultAppraise(String faultAppraise) {
		this.faultAppraise = faultAppraise;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	public int getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(int pushStatus) {
		this.pushStatus = pushStatus;
	}

	public int getSystem() {
		return system;
	}

	public void setSystem(int system) {
		this.system = system;
	}
	
}
