package com.bririrex.app.sdk.bz.vod.model;

import java.util.Calendar;

/**
 * 已购买的sim卡流量套餐
 */
public class BoughtRatePlan implements Comparable<BoughtRatePlan> {

    /** 套餐内容 */
    public static class SimRatePlan {
        private double ratePlanFlow;
        private double ratePlanPrice;
        private int ratePlanType;

        public double getRatePlanFlow() {
            return ratePlanFlow;
        }

        public void setRatePlanFlow(double flow) {
            ratePlanFlow = flow;
        }

        public double getRatePlanPrice() {
            return ratePlanPrice;
        }

        public void setRatePlanPrice(double price) {
            ratePlanPrice = price;
        }

        public int getRatePlanType() {
            return ratePlanType;
        }

        public void setRatePlanType(int type) {
            ratePlanType = type;
        }
    }

    private long effectiveDate;
    private long expiryDate;
    private final SimCardParamInfo simInfo = new SimCardParamInfo();
    private final SimRatePlan simRatePlan = new SimRatePlan();

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public SimCardParamInfo getSimInfo() {
        return simInfo;
    }

    public SimRatePlan getSimRatePlan() {
        return simRatePlan;
    }

    /** 生效日期在本月 */
    public boolean isCurMonthPlan() {
        Calendar now = Calendar.getInstance();
        Calendar eff = Calendar.getInstance();
        eff.setTimeInMillis(effectiveDate);
        return now.get(Calendar.YEAR) == eff.get(Calendar.YEAR) && now.get(Calendar.MONTH) == eff.get(Calendar.MONTH);
    }

    /** 按生效日期排序 */
    @Override
    public int compareTo(BoughtRatePlan o) {
        return Long.compare(effectiveDate, o.effectiveDate);
    }
}
