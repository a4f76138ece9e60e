package com.ym.ecpark.obd.event;

import com.ym.ecpark.httprequest.httpresponse.member.WelfareResponse;

/**
 * 领取福利的点击，position 为列表位置
 */
public class WelfareEvent extends BaseEvent
{
    private WelfareResponse.Welfare mData;
    private int position;

    public WelfareEvent(String type)
    {
        super(type);
    }

    public WelfareResponse.Welfare getData()
    {
        return mData;
    }

    public void setData(WelfareResponse.Welfare data)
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
