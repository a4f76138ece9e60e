package com.ym.ecpark.obd.event;

/**
 * 只带类型的通用消息
 */
public class EventMessage extends BaseEvent
{
    public EventMessage(String type)
    {
        super(type);
    }
}
