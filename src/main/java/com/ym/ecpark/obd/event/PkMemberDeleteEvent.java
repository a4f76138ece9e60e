/*
 * Event with no payload; the receiver learns only the type string.
 */
package com.ym.ecpark.obd.event;

/**
 * <p> pk小组成员被删除的消息</P>
 */

public class PkMemberDeleteEvent extends BaseEvent {

    public PkMemberDeleteEvent(String type) {
        super(type);
    }
}
