/*
 * Groups one activity's detail with two lists: the user's draw records and the tickets to display.
 * It has getters only, so the fields are set without a public setter, and each field stays null
 * until it is filled.
 */
package com.ym.ecpark.obd.activity.draw.entity;

import java.io.Serializable;
import java.util.List;

public class PrizeBean implements Serializable {
    /**
     * 活动详细信息
     */
    private DrawActivityDetailBean appDrawActivityDetail;
    /**
     * 用户参与抽奖记录
     */
    private List<DrawTaskInfoListBean> userDrawTaskInfoList;
    /**
     * 显示列表
     */
    private List<TicketInfoListBean> ticketInfoList;

    public DrawActivityDetailBean getAppDrawActivityDetail() {
        return appDrawActivityDetail;
    }

    public List<DrawTaskInfoListBean> getUserDrawTaskInfoList() {
        return userDrawTaskInfoList;
    }

    public List<TicketInfoListBean> getTicketInfoList() {
        return ticketInfoList;
    }
}
