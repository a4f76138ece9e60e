package com.bririrex.app.sdk.jni.model.input;

/**
 * 传感器数据分析的输入: 视频名, 传感器数据目录, 采样率, 结果保存路径
 */
public class SR_S_INPUT_INFO {
    public String videoName;
    public String srFilePath;
    public int dataRate;
    public String dataSavePath;
}
