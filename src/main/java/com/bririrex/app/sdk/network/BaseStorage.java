package com.bririrex.app.sdk.network;

import android.os.Environment;

/**
 * 存储状态基类: 应用写入文件的存储是否可用
 */
public abstract class BaseStorage extends StatusBase {

    /** The shared storage is mounted and writable. */
    public boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
