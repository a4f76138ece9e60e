package com.bririrex.app.sdk.bz.vod.model;

/**
 * 本地记下的待同步到服务器的用户操作(绑定/解绑设备等)
 */
public class LocalSaveUserOptBean implements Comparable<LocalSaveUserOptBean> {
    public int id;
    public int userServerId;
    public String devUuid;
    public int operateType;
    public boolean isSyncServer;
    public int optTime;

    public LocalSaveUserOptBean() {
    }

    public LocalSaveUserOptBean(int userServerId, String devUuid, int operateType, boolean isSyncServer) {
        this.userServerId = userServerId;
        this.devUuid = devUuid;
        this.operateType = operateType;
        this.isSyncServer = isSyncServer;
        this.optTime = (int) (System.currentTimeMillis() / 1000);
    }

    /** Oldest operation first. */
    @Override
    public int compareTo(LocalSaveUserOptBean o) {
        return Integer.compare(optTime, o.optTime);
    }
}
