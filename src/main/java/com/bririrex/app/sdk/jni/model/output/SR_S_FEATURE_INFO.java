package com.bririrex.app.sdk.jni.model.output;

/**
 * 传感器数据分析结果: 每个采样点的轨迹坐标, 姿态, 加速度, 以及各类事件
 */
public class SR_S_FEATURE_INFO {
    /** 采样点数 */
    public int length;
    public float[] sx;
    public float[] sy;
    public float[] pitch;
    public float[] bend;
    public float[] gx;
    public float[] gy;
    /** 转弯事件 */
    public SR_S_RES_BUF turnBuf;
    /** 变道事件 */
    public SR_S_RES_BUF changeLaneBuf;
    /** 加减速事件 */
    public SR_S_RES_BUF accXBuf;
}
