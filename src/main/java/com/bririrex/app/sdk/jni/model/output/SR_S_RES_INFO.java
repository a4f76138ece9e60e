package com.bririrex.app.sdk.jni.model.output;

/**
 * 分析出的一个驾驶事件: 类型, 起始采样序号, 起始时间(毫秒)
 */
public class SR_S_RES_INFO {
    public int type;
    public int start;
    public long startTime;
}
