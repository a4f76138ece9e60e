/*
 * Describes one fault entry, which is serializable and can serve as an item of a multi-type list
 * whose view type comes from the isUnknown flag.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CheckFaultBean implements Serializable, MultiItemEntity {
    public String faultId;
    public String faultCode;
    public String definitionCn;
    public String description;
    public boolean isExpand;
    public String category;
    public int faultLevel;
    public int isIgnore;
    public int reportTime;
    public String faultDate;
    public String updateDate;
    public String remarks;
    public String faultAppraise;
    public boolean isUnknown;

    @Override
    public int getItemType() {
        return isUnknown ? 1 : 0;
    }
}
