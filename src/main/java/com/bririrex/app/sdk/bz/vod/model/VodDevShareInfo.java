package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录仪共享直播的状态: 时长, 流量, 观看的用户
 */
public class VodDevShareInfo {
    /** 共享时长(毫秒) */
    public long shareTimeDuration;
    /** 本机观看时长(毫秒) */
    public long LocalScanTimeDura;
    /** 本次共享已用流量(字节) */
    public long currentUsed;
    /** 剩余流量(字节) */
    public long currentSpareDataFlow;
    public int watchedTotalNum;
    /** 正在观看的人数 */
    public int watchingNum;
    private boolean sharing;
    private final List<User> shareUserList = new ArrayList<User>();

    public List<User> getShareUserList() {
        return shareUserList;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public void shareDurationAdd(long ms) {
        shareTimeDuration += ms;
    }

    public void localDurationAdd(long ms) {
        LocalScanTimeDura += ms;
    }

    public String getShareDurationStr() {
        return TimeUtils.generateTime(shareTimeDuration);
    }

    public String getLocalScanTimeDura() {
        return TimeUtils.generateTime(LocalScanTimeDura);
    }

    public String getFlowUsedStr() {
        return SimCardParamInfo.getFlowShowStr(currentUsed / 1024d / 1024d);
    }

    public String getCurUsedFlowStr() {
        return getFlowUsedStr();
    }

    public String currentSpareDataFlowStr() {
        return SimCardParamInfo.getFlowShowStr(currentSpareDataFlow / 1024d / 1024d);
    }

    /** 共享结束后清掉本次的状态 */
    public void cleareLastState() {
        shareTimeDuration = 0;
        LocalScanTimeDura = 0;
        currentUsed = 0;
        watchedTotalNum = 0;
        watchingNum = 0;
        sharing = false;
        shareUserList.clear();
    }
}
