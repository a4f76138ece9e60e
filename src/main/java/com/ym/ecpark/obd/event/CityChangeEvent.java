/*
 * Event with two public city strings that are null until assigned directly.
 */
package com.ym.ecpark.obd.event;

public class CityChangeEvent extends BaseEvent {

    public String currentCityCode;
    public String userSetCityName;

    public CityChangeEvent(String type) {
        super(type);
    }

}
