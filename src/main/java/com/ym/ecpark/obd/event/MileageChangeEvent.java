/*
 * Event that fixes a mileage at construction and exposes it only through toString; for example,
 * 1200 gives MileageChangeEvent{mCurrMileage=1200}.
 */
package com.ym.ecpark.obd.event;

public class MileageChangeEvent extends BaseEvent {

    private long mCurrMileage;

    public MileageChangeEvent(String type, long currMileage) {
        super(type);
        mCurrMileage = currMileage;
    }

    @Override
    public String toString() {
        return "MileageChangeEvent{" +
                "mCurrMileage=" + mCurrMileage +
                '}';
    }
}
