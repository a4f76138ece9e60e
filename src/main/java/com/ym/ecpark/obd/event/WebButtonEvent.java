/*
 * Standalone event holding three public strings, an event key, an id and extra data, all set at
 * construction.
 */
package com.ym.ecpark.obd.event;

public class WebButtonEvent {
    public String eventKey;
    public String id;
    public String extendsData;

    public WebButtonEvent(String eventKey, String id, String extendsData) {
        this.eventKey = eventKey;
        this.id = id;
        this.extendsData = extendsData;
    }

}
