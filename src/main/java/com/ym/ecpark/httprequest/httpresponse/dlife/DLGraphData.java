/*
 * One chart entry that compares the user's value mydata with avgData, along with its name, measure
 * text, tips and a checked flag.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import java.io.Serializable;

public class DLGraphData implements Serializable {
    private static final int TYPE_DURATION = 2;
    private static final int TYPE_MILEAGE = 1;
    private static final int TYPE_SHARP_BEND = 5;
    private static final int TYPE_SHARP_SLOWDOWN = 4;
    private static final int TYPE_SPEEDING_UP = 3;

    public boolean isChecked;
    public float avgData;
    public float mydata;
    public String tips;
    public String name;
    public String measure;

}
