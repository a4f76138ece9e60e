/*
 * Holds a time, a things text and an experience text as Strings, all null until set.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape
 * and any change to the members breaks loading of older serialized data.
 */
public class LevelModel implements Serializable{
    private String time;
    private String things;
    private String experience;
    public String getTime() {
        return time;
    }
    public String getThings() {
        return things;
    }
    public String getExperience() {
        return experience;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setThings(String things) {
        this.things = things;
    }
    public void setExperience(String experience) {
        this.experience = experience;
    }
}
