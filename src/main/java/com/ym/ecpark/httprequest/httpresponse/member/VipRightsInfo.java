package com.ym.ecpark.httprequest.httpresponse.member;

import java.io.Serializable;

/**
 * 一项会员权益
 */
public class VipRightsInfo implements Serializable {
    public String id;
    public String privilegeId;
    public String name;
    public String description;
    public String img;
    public String link;
    public String tips;
    public int type;
    public int active;
    public int status;

    public String getId() {
        return id;
    }

    public String getPrivilegeId() {
        return privilegeId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }

    public int getActive() {
        return active;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
