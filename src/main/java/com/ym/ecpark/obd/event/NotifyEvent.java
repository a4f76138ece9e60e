/*
 * Standalone event, not a BaseEvent, carrying one public refresh flag.
 */
package com.ym.ecpark.obd.event;

public class NotifyEvent {
    public boolean isRefresh;

    public NotifyEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

}
