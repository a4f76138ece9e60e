/*
 * Gson-serializable wrapper pairing a list of YmStatItem events with one YmEnvironmentFixedBean.
 * The JSON keys come from @SerializedName, so the wire names stay A1 and A2 even if the Java
 * fields are renamed.
 */
package com.ym.ecpark.common.stat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YmStatBean implements Serializable {

    /**
     * Serialized as key A1. The list is stored by reference and may be null until setEventList is
     * called.
     */
    @SerializedName("A1")
    private List<YmStatItem> eventList;

    @SerializedName("A2")
    private YmEnvironmentFixedBean environmentFixedBean;

    public YmEnvironmentFixedBean getEnvironmentFixedBean() {
        return environmentFixedBean;
    }

    public List<YmStatItem> getEventList() {
        return eventList;
    }

    public void setEnvironmentFixedBean(YmEnvironmentFixedBean environmentFixedBean) {
        this.environmentFixedBean = environmentFixedBean;
    }

    public void setEventList(List<YmStatItem> eventList) {
        this.eventList = eventList;
    }

    @Override
    public String toString() {
        return "YmStatBean{" +
                "eventList=" + eventList +
                ", environmentFixedBean=" + environmentFixedBean +
                '}';
    }
}
