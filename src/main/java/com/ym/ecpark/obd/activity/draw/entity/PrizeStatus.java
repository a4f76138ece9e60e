/*
 * Names the four activity status codes 0 to 3, each with a display text. getInstance turns a raw
 * code, such as DrawActivityDetailBean's status, back into a constant.
 */
package com.ym.ecpark.obd.activity.draw.entity;

public enum PrizeStatus {
    UN_START(0, "未开始"),
    PROCESSING(1, "进行中"),
    WAITING_OPEN(2, "待开奖"),
    OPENED(3, "已开奖");

    private final int status;
    private String text;

    private PrizeStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public static PrizeStatus getInstance(int status) {
        switch (status) {
            case 0:
                return UN_START;
            case 1:
                return PROCESSING;
            case 2:
                return WAITING_OPEN;
            case 3:
                return OPENED;
            default:
                // Any code outside 0 to 3, for example 4 or -1, returns null, so check the result
                // before calling getText or getStatus.
                return null;
        }
    }
}
