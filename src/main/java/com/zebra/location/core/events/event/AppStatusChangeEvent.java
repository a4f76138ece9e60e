/*
 * Carries whether the host app has moved to the foreground (true) or the background (false).
 * ActivityWatcher posts it when its started-activity count reaches one or falls to zero.
 */
package com.zebra.location.core.events.event;

/**
 * app 是否处于前台的事件
 *
 */
public class AppStatusChangeEvent extends ZLSEvent {
    private static final long serialVersionUID = 219140823004093522L;
    private boolean isOnForeground = false;

    public AppStatusChangeEvent(boolean isOnForeground) {
        this.isOnForeground = isOnForeground;
    }

    public boolean isOnForeground() {
        return isOnForeground;
    }

    @Override
    public String toString() {
        return "AppStatusChangeEvent isOnForeground : " + isOnForeground;
    }
}
