package com.ym.ecpark.obd.widget.refresh.constant;

/**
 * 头部随下拉的变换方式
 */
public enum SpinnerStyle {
    /**
     * 随内容一起平移
     */
    Translate,
    /**
     * 固定在背后
     */
    FixedBehind
}
