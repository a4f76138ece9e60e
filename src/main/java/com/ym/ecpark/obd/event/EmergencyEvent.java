/*
 * Event with a public item type string and an int choice, both assigned directly.
 */
package com.ym.ecpark.obd.event;

public class EmergencyEvent extends BaseEvent
{
    public String itemType;
    public int choice;

    public EmergencyEvent(String type)
    {
        super(type);
    }
}
