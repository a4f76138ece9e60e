/*
 * Event carrying an int unlock result set after construction; it reads zero until the setter runs.
 */
package com.ym.ecpark.obd.event;

public class LockEvent extends BaseEvent
{
    private int mUnlockResult;

    public LockEvent(String type)
    {
        super(type);
    }

    public int getUnlockResult()
    {
        return mUnlockResult;
    }

    public void setUnlockResult(int unlockResult)
    {
        mUnlockResult = unlockResult;
    }
}
