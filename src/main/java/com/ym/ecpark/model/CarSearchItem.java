package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 车型搜索的一条结果：id、名称（层级以 "-" 连接）、类型，以及是否显示类型标签。
 */
public class CarSearchItem implements Serializable {

    private String id;
    private String name;
    private int type;
    private boolean showType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }
}
