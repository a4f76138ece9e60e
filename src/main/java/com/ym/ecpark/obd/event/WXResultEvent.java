/*
 * Standalone event, not a BaseEvent, holding a single int result type.
 */
package com.ym.ecpark.obd.event;

public class WXResultEvent {
    public int type;

    public WXResultEvent(int type) {
        this.type = type;
    }
}
