/*
 * Reads total and free space for the data root through StatFs, and starts a background thread that
 * measures the external app directory into a static size. hasEnoughSpace reads the stats again
 * before it compares.
 */
package com.bririrex.app.sdk.cache;

import android.os.StatFs;

import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;

/**
 * sd卡相关信息: 总空间, 可用空间
 */
public class StorageInfo {
    private long availableBytes;
    private long totalBytes;
    private static long appStoreSize;
    private static boolean sizeScanStarted;

    public StorageInfo() {
        updateStats();
        startSizeScan();
    }

    /**
     * Bytes are block count times block size; if StatFs throws, the error is logged and the fields
     * keep their earlier values, which are 0 on a new object.
     */
    private void updateStats() {
        try {
            StatFs statFs = new StatFs(StoragePaths.dataRoot);
            long totalBlocks = statFs.getBlockCount();
            long available = statFs.getAvailableBlocks();
            long size = statFs.getBlockSize();
            totalBytes = totalBlocks * size;
            availableBytes = available * size;
        } catch (Exception e) {
            VLog.e("SDCardInfo", e);
        }
    }

    private static void startSizeScan() {
        // The static flag stops a second scan while one is running; the flag is cleared when the
        // scan ends, so a later instance starts a new scan.
        if (sizeScanStarted) {
            return;
        }
        sizeScanStarted = true;
        VThreadPool.start(new VRunnable("statis_app_store_space_thread") {
            @Override
            public void vrun() {
                File targetFile = new File(StoragePaths.externalAppDir);
                if (!targetFile.exists()) {
                    targetFile.mkdirs();
                }
                appStoreSize = FileUtils.getFileSize(targetFile);
                sizeScanStarted = false;
            }
        });
    }

    public long getAvailableBytes() {
        return availableBytes;
    }

    public boolean hasEnoughSpace(long requiredSizeInMb) {
        refresh();
        // Compares whole megabytes and drops the remainder: 1048575 free bytes count as 0 MB, so a
        // request for 1 MB fails while a request for 0 passes.
        return requiredSizeInMb <= getAvailableBytes() / 1024 / 1024;
    }

    public void refresh() {
        updateStats();
    }
}
