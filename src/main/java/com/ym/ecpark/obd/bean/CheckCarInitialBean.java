/*
 * A plain holder for an item name, a status label and a numeric status, all set by the
 * constructor.
 */
package com.ym.ecpark.obd.bean;

public class CheckCarInitialBean {

    public String itemName;
    public String statusName;
    public int status;

    public CheckCarInitialBean(String itemName, String statusName, int status) {
        this.itemName = itemName;
        this.statusName = statusName;
        this.status = status;
    }
}
