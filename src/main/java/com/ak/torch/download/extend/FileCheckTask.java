/*
 * Wraps the MD5 check of a downloaded file against its record as a BaseTask, so Task2.call can run
 * it. call returns the Boolean that FinishCallback reads.
 */
package com.ak.torch.download.extend;

import com.ak.async.task.BaseTask;
import com.ak.base.io.FileUtils2;
import com.ak.downloader.entity.DownloadInfo;

import java.io.File;

final class FileCheckTask extends BaseTask {
    private File file;
    private DownloadInfo downloadInfo;

    FileCheckTask(String tag, File file, DownloadInfo downloadInfo) {
        super(tag, 99);
        this.file = file;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final Object call() {
        return FileUtils2.checkMd5(file, downloadInfo.getMd5());
    }
}
