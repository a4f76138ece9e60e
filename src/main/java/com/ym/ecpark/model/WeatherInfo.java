package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 天气信息。
 */
public class WeatherInfo implements Serializable {

    private String indexCy;
    private String indexUv;
    private String indexXc;
    private String nextdayWeather;
    private int todayImageId;
    private String todayTemperatureHigh;
    private String todayTemperatureLow;
    private String todayWeather;

    public String getIndexCy() {
        return indexCy;
    }

    public void setIndexCy(String indexCy) {
        this.indexCy = indexCy;
    }

    public String getIndexUv() {
        return indexUv;
    }

    public void setIndexUv(String indexUv) {
        this.indexUv = indexUv;
    }

    public String getIndexXc() {
        return indexXc;
    }

    public void setIndexXc(String indexXc) {
        this.indexXc = indexXc;
    }

    public String getNextdayWeather() {
        return nextdayWeather;
    }

    public void setNextdayWeather(String nextdayWeather) {
        this.nextdayWeather = nextdayWeather;
    }

    public int getTodayImageId() {
        return todayImageId;
    }

    public void setTodayImageId(int todayImageId) {
        this.todayImageId = todayImageId;
    }

    public String getTodayTemperatureHigh() {
        return todayTemperatureHigh;
    }

    public void setTodayTemperatureHigh(String todayTemperatureHigh) {
        this.todayTemperatureHigh = todayTemperatureHigh;
    }

    public String getTodayTemperatureLow() {
        return todayTemperatureLow;
    }

    public void setTodayTemperatureLow(String todayTemperatureLow) {
        this.todayTemperatureLow = todayTemperatureLow;
    }

    public String getTodayWeather() {
        return todayWeather;
    }

    public void setTodayWeather(String todayWeather) {
        this.todayWeather = todayWeather;
    }
}
