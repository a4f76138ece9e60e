package com.ym.ecpark.obd.event;

import com.ym.ecpark.httprequest.httpresponse.member.TaskResponse;

/**
 * 任务列表点击：领取奖励或去完成任务，position 为列表位置
 */
public class TaskEvent extends BaseEvent
{
    private TaskResponse.Task mData;
    private int position;

    public TaskEvent(String type)
    {
        super(type);
    }

    public TaskResponse.Task getData()
    {
        return mData;
    }

    public void setData(TaskResponse.Task data)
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
