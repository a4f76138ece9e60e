package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;

/**
 * 解码出的一帧图像, 可复用
 */
public class CacheBitmap {
    public Bitmap bitmap;
    /** 空闲, 可写入新的帧 */
    public boolean isFree = true;
    /** 显示时间(微秒) */
    public long dts;
}
