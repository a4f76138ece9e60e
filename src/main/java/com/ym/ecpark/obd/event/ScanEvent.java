/*
 * Event carrying a scanned code string and two ints, a response code and a source type, all set
 * after construction. The code starts null and both ints start at zero until their setters run.
 */
package com.ym.ecpark.obd.event;

public class ScanEvent extends BaseEvent {
    private String code;

    private int responseCode;

    private int sourceType;

    public ScanEvent(String type) {
        super(type);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }


    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
