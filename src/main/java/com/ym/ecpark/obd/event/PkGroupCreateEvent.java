/*
 * Event with no fields of its own; only its type string is carried.
 */
package com.ym.ecpark.obd.event;

/**
 * <p> pk小组创建的消息</P>
 */

public class PkGroupCreateEvent extends BaseEvent {

    public PkGroupCreateEvent(String type) {
        super(type);
    }
}
