package com.ym.ecpark.obd.event;

/**
 * pk小组名称修改、退出或解散的消息，name 为新的小组名
 */
public class PkMemberEvent extends BaseEvent
{
    private String mName;

    public PkMemberEvent(String type)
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
