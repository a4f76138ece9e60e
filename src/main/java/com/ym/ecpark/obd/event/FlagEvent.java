/*
 * Event with no data beyond its type string, so the type alone is the message.
 */
package com.ym.ecpark.obd.event;

public class FlagEvent extends BaseEvent {

    public FlagEvent(String type) {
        super(type);
    }
}
