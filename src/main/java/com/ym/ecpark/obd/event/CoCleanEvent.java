package com.ym.ecpark.obd.event;

/**
 * 车净宝设备重命名、解绑的消息，name 为设备的新名称
 */
public class CoCleanEvent extends BaseEvent
{
    private String mName;

    public CoCleanEvent(String type)
    {
        super(type);
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }
}
