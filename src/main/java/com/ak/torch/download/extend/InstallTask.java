/*
 * Deferred install action that startTask builds when notifications are on. install calls
 * notifyInstall with 1, reports event 43, and tracks the task under the record's ad key, so later
 * engine events and notification clicks find it.
 */
package com.ak.torch.download.extend;

import com.ak.downloader.entity.DownloadInfo;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.core.report.StatEvent;

import java.io.File;

final class InstallTask implements Installer {
    private DownloadManager2 manager;
    private BaseAdModel task;
    private DownloadInfo downloadInfo;
    private File file;

    InstallTask(DownloadManager2 manager, BaseAdModel task, DownloadInfo downloadInfo, File file) {
        this.manager = manager;
        this.task = task;
        this.downloadInfo = downloadInfo;
        this.file = file;
    }

    @Override
    public final void install() {
        if (manager.apkListenerHolder != null)
            manager.apkListenerHolder.notifyInstall(task, downloadInfo, file, 1);

        new StatEvent(task.getConfig(), 43, 0, 0)
                .withAdData(task.getAdBean().getReportData()).report();
        manager.tasksByKey.put(downloadInfo.getAdKey(), task);
    }
}
