/*
 * Signals that a delayed wait has ended. It holds no data, so receivers act on its type alone.
 */
package com.zebra.location.core.events.event;

/**
 * 延时事件到期
 *
 */
public class WaitEventTimeUpEvent extends ZLSEvent {
    private static final long serialVersionUID = 6394472599716145531L;

    @Override
    public String toString() {
        return "WaitEventTimeUpEvent";
    }
}
