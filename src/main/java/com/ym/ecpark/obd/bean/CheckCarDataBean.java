/*
 * A serializable entry for a multi-type list. getItemType returns the public itemType field, which
 * picks the row type. canAnimator starts false.
 */
package com.ym.ecpark.obd.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CheckCarDataBean implements Serializable, MultiItemEntity {
    public String  projectId;
    public String  name;
    public String  value;
    public String imgUrl;
    public int itemType;
    public long time;
    public boolean isAbnormal;
    public boolean canAnimator = false;
    public int progress;

    @Override
    public int getItemType() {
        return itemType;
    }
}
