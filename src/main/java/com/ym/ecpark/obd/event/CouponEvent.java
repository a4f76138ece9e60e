/*
 * Event whose time type is fixed by the constructor and has no setter, while the type id starts
 * null and is set later.
 */
package com.ym.ecpark.obd.event;

public class CouponEvent extends BaseEvent
{
    private String mTypeId;
    private String timeType;

    public CouponEvent(String type,String time)
    {
        super(type);
        timeType = time;
    }

    public String getTimeType()
    {
        return timeType;
    }

    public String getTypeId()
    {
        return mTypeId;
    }

    public void setTypeId(String typeId)
    {
        mTypeId = typeId;
    }
}
