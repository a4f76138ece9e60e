/*
 * Event that adds nothing to BaseEvent, so the type string is its only content.
 */
package com.ym.ecpark.obd.event;

/**
 * <p> pk小组的消息</P>
 */

public class PkGroupEvent extends BaseEvent {

    public PkGroupEvent(String type) {
        super(type);
    }
}
