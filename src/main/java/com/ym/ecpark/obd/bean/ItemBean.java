package com.ym.ecpark.obd.bean;

/**
 * A plain row holder. flag starts false, meaning not checked.
 */
public class ItemBean {

    // item id
    public int itemId;
    // item 左边对应的值
    public String itemName;
    public String itemContent;
    // item 是否被勾选
    public boolean flag;
}
