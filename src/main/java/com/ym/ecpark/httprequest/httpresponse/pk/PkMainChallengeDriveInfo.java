package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * 挑战当天的驾驶数据
 */
public class PkMainChallengeDriveInfo implements Serializable {
    private float mileage;
    private int duration;
    private int speedUp;
    private int speedDown;
    private int turn;

    public float getMileage() {
        return mileage;
    }

    public int getDuration() {
        return duration;
    }

    public int getSpeedUp() {
        return speedUp;
    }

    public int getSpeedDown() {
        return speedDown;
    }

    public int getTurn() {
        return turn;
    }
}
