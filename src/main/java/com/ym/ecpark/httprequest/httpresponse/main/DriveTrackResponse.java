/*
 * Pairs a DriveTrack record with an int driveHabitStatus behind a getter and setter for each. The
 * nested class exposes its values as public fields instead.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DriveTrackResponse extends BaseResponse implements Serializable {

    private DriveTrack driveTrack;
    private int driveHabitStatus;

    public DriveTrack getDriveTrack() {
        return driveTrack;
    }

    public void setDriveTrack(DriveTrack driveTrack) {
        this.driveTrack = driveTrack;
    }

    public int getDriveHabitStatus() {
        return driveHabitStatus;
    }

    public void setDriveHabitStatus(int driveHabitStatus) {
        this.driveHabitStatus = driveHabitStatus;
    }

    /**
     * The text fields start as empty strings. startGps and endGps have no initializer, so they
     * stay null until a list is assigned.
     */
    public static class DriveTrack implements Serializable {

        public String startTime = "";
        public String totalMileage = "";
        public String fuelConsumption = "";
        public String drivingTime = "";
        public ArrayList<Double> startGps;
        public ArrayList<Double> endGps;
    }
}
