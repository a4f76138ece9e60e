package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 4S 店预约信息。
 */
public class Agents implements Serializable {

    private String address;
    private String agentName;
    private int hadLineService;
    private String lastconfirmTime;
    private String sellAddressName;
    private String subscribeTime;
    private String telephone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public int getHadLineService() {
        return hadLineService;
    }

    public void setHadLineService(int hadLineService) {
        this.hadLineService = hadLineService;
    }

    public String getLastconfirmTime() {
        return lastconfirmTime;
    }

    public void setLastconfirmTime(String lastconfirmTime) {
        this.lastconfirmTime = lastconfirmTime;
    }

    public String getSellAddressName() {
        return sellAddressName;
    }

    public void setSellAddressName(String sellAddressName) {
        this.sellAddressName = sellAddressName;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
