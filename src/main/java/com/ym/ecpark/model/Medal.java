package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 勋章提示。
 */
public class Medal implements Serializable {

    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
