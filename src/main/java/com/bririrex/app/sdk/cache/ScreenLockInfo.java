/*
 * Screen state holder; isLocked treats the screen as locked when it is off or showing the lock
 * screen, and the default state is on and unlocked.
 */
package com.bririrex.app.sdk.cache;

/**
 * 屏幕状态
 *
 */
public class ScreenLockInfo {
    public boolean screenOn;          //true=屏幕已亮
    public boolean screenLocking;     //true=处于锁屏状态

    public ScreenLockInfo(){
        screenOn = true;
        screenLocking = false;
    }


    public ScreenLockInfo(boolean isScrrenOn, boolean isScreenLocking){
        screenOn = isScrrenOn;
        screenLocking = isScreenLocking;
    }

    /**
     * 屏幕是否锁住: 屏幕未亮或处于锁屏状态
     */
    public boolean isLocked(){
        // Equivalent to !screenOn || screenLocking: a screen that is off gives true whatever the
        // lock flag says.
        if(!screenOn)
            return true;
        else if(!screenLocking)
            return false;

        return true;
    }

    @Override
    public String toString() {
        return "VScreenLockInfo [isScrrenOn=" + screenOn + ", isScreenLocking=" + screenLocking + "]";
    }

}
