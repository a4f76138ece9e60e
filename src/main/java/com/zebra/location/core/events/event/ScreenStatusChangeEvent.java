/*
 * Carries whether the screen has turned on (true) or off (false). Unlike the other event classes
 * here, its flag can be changed after construction through setScreenOn.
 */
package com.zebra.location.core.events.event;

/**
 * 屏幕变化事件
 */
public class ScreenStatusChangeEvent extends ZLSEvent {
    private static final long serialVersionUID = 7384624122341320382L;
    private boolean isScreenOn;

    public ScreenStatusChangeEvent(boolean isScreenOn) {
        this.isScreenOn = isScreenOn;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    public void setScreenOn(boolean screenOn) {
        isScreenOn = screenOn;
    }

    @Override
    public String toString() {
        return "ScreenStatusChangeEvent : " + isScreenOn;
    }
}
