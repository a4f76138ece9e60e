/*
 * Callbacks for device data: disconnection, new data with its ConnectMode, and data that could not
 * be read.
 */
package com.ym.ecpark.obd.coclean;

import com.ym.ecpark.obd.bean.CoCleanDataInfo;

/**
 * 车洁士数据监听器
 */

public interface OnCoCleanDataListener {

    void onDeviceDisConnect();

    /** 检测到设备数据 */
    void onDeviceDataUpdate(final ConnectMode mode, final CoCleanDataInfo data);

    /** 接收数据格式有问题时调用 */
    void onReceiveDataError();

}
