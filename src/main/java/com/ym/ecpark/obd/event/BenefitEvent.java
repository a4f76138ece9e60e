/*
 * Event carrying a VIP rights item and a list position, both set after construction; the model
 * reads null and the position zero until their setters run.
 */
package com.ym.ecpark.obd.event;

import com.ym.ecpark.httprequest.httpresponse.member.VipRightsInfo;

public class BenefitEvent extends BaseEvent
{
    private VipRightsInfo mModel;
    private int position;

    public BenefitEvent(String type)
    {
        super(type);
    }

    public VipRightsInfo getModel()
    {
        return mModel;
    }

    public void setModel(VipRightsInfo model)
    {
        mModel = model;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
