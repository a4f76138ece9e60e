/*
 * Event carrying a raw user info list that is null until setUserInfoList runs; the list is kept by
 * reference, not copied.
 */
package com.ym.ecpark.obd.event;

import java.util.List;

public class FollowEvent extends BaseEvent
{
    private List mUserInfoList;

    public FollowEvent(String type)
    {
        super(type);
    }

    public List getUserInfoList()
    {
        return mUserInfoList;
    }

    public void setUserInfoList(List userInfoList)
    {
        mUserInfoList = userInfoList;
    }
}
