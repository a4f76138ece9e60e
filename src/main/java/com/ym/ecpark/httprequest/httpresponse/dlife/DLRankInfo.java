package com.ym.ecpark.httprequest.httpresponse.dlife;

import java.io.Serializable;

public class DLRankInfo implements Serializable {
    public String avatar;
    public String nickname;
    public String followId;
    /**
     * rankSeq keeps increasing across pages rather than restarting on each page.
     */
    public int rankSeq;// 排名，每页递增
    public int coin;//积分
    public int isDone; //是否完成 0 未完成 1 完成 2置顶
    public int stealLabel; // 53 被偷过 0， 56 可偷
    public int total;
}
