package com.ym.ecpark.obd.event;

/**
 * 列表项点击消息，data 为被点击的数据
 */
public class MessageEvent extends BaseEvent
{
    private Object mData;
    private int position;

    public MessageEvent(String type)
    {
        super(type);
    }

    public Object getData()
    {
        return mData;
    }

    public void setData(Object data)
    {
        mData = data;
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
