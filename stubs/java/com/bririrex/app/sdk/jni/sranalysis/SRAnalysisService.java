// Stand-in for the native sensor-data analysis library (not in this project): reports no sensor data and no analysis result.
package com.bririrex.app.sdk.jni.sranalysis;

import com.bririrex.app.sdk.jni.model.input.SR_S_INPUT_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;

/**
 * 传感器数据分析
 */
public class SRAnalysisService {

    /** 视频时间段内有传感器数据文件时返回非0 */
    public static int SRHasIntersectSRDataFile(String videoName, String srDataFolder) {
        return 0;
    }

    /** 分析全部特征, 失败返回null */
    public static SR_S_FEATURE_INFO SRAnalysisAllFeature(SR_S_INPUT_INFO input) {
        return null;
    }
}
