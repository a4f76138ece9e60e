/*
 * Records one vehicle fault entry, with an id, its code, an appraisal text, the time it was
 * updated and whether it has been pushed, as a Serializable bean with plain getters and setters.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class FaultCode implements Serializable {

    private static final long serialVersionUID = -7103796965654285450L;
    private String faultId;
    private String faultCode;//故障代码
    private String faultAppraise;//故障评价
    private String updateDate;//故障发生的时间
    /**
     * Defaults to false until set; its getter uses the boolean isX bean form, so bean tools expose
     * it as the property pushStatus.
     */
    private boolean pushStatus;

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

    public boolean isPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

}
