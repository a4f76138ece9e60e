/*
 * Event carrying two int values, cost and oil type, set through setters after construction; either
 * reads zero if its setter never runs.
 */
package com.ym.ecpark.obd.event;

public class ConversionEvent extends BaseEvent {

    private int costValue;
    private int oilType;

    public ConversionEvent(String type) {
        super(type);
    }

    public int getCostValue() {
        return costValue;
    }

    public void setCostValue(int costValue) {
        this.costValue = costValue;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }
}
