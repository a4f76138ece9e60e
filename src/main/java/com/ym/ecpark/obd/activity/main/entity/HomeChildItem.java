package com.ym.ecpark.obd.activity.main.entity;

import java.io.Serializable;

/**
 * 首页子列表的一行：itemType 0 为第一种行样式、1 为第二种，标题、图片和点击打开的链接
 */
public class HomeChildItem implements Serializable {
    private int itemType;
    private String title;
    private String imgUrl;
    private String deeplinkUrl;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }
}
