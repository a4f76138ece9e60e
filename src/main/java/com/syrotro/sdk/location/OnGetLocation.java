/*
 * Single-method callback that hands a LocationBean to whoever implements it.
 */
package com.syrotro.sdk.location;

/**
 * 用处：获取位置信息接口
 */
public interface OnGetLocation {
    /**
     * Implementations receive the location data through this parameter.
     */
    void get(LocationBean locationBean);
}
