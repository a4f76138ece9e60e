/*
 * Root event type that holds a type string fixed at construction.
 */
package com.ym.ecpark.obd.event;

public class BaseEvent
{
    private String mType;

    public BaseEvent(String type)
    {
        mType = type;
    }

    public String getType()
    {
        return mType;
    }
}
