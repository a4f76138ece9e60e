package com.bririrex.app.sdk.bz.statistic.model;

/**
 * 统计记录: 按名称与编号区分
 */
public abstract class AbsStatisticInfo {
    public int id;
    public String name;
    public int code;
    public int configType;
    /** 是否还需上传 */
    public boolean isNeedUpload = true;
}
