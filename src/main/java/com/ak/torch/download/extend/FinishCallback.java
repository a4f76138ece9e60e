/*
 * Completes handling of a status-6 download record once FileCheckTask's MD5 result is known. On a
 * match, callbacks are notified and the task is passed to TaskUpdater. On a mismatch, the file is
 * deleted and the record becomes a status-7 error, fed back through DownloadManager2.onEvent with
 * the original source.
 */
package com.ak.torch.download.extend;

import android.text.TextUtils;

import com.ak.task.Continuation;
import com.ak.task.Task2;
import com.ak.base.broadcast.api.BroadcastEvent;
import com.ak.base.broadcast.api.BroadcastSource;
import com.ak.downloader.DownloadRecord;
import com.ak.downloader.entity.DownloadInfo;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.core.repository.TaskUpdater;

import java.io.File;

final class FinishCallback implements Continuation {
    private DownloadManager2 manager;
    private DownloadRecord download;
    private BaseAdModel task;
    private DownloadInfo downloadInfo;
    private File file;
    private BroadcastEvent event;
    private BroadcastSource action;

    FinishCallback(DownloadManager2 manager, DownloadRecord download, BaseAdModel task, DownloadInfo downloadInfo, File file, BroadcastEvent event, BroadcastSource action) {
        this.manager = manager;
        this.download = download;
        this.task = task;
        this.downloadInfo = downloadInfo;
        this.file = file;
        this.event = event;
        this.action = action;
    }

    @Override
    public final Object then(Task2 task) {
        // The result is stored on the record before branching, so every callback reached below
        // sees it.
        download.verified = (Boolean) task.getResult();
        if ((Boolean) task.getResult()) {
            if (this.task != null)
                manager.notifyDownloaded(download, this.task);
            String adKey = downloadInfo.getAdKey();
            if (!TextUtils.isEmpty(adKey)) {
                BaseAdModel adModel = this.task;
                // An untracked record falls back to pendingInstalls by ad key. The result may
                // still be null when it is handed to TaskUpdater.
                if (adModel == null && manager.pendingInstalls != null) {
                    adModel = (BaseAdModel) manager.pendingInstalls.get(adKey);
                }

                TaskUpdater.getInstance().update(adModel);
            }
        } else {
            file.delete();
            if (this.task != null && manager.apkListenerHolder != null)
                manager.apkListenerHolder.onDownloadFinished(download, this.task);

            // Status 7 is not 6, so the re-dispatched record takes onEvent's direct-notify branch
            // instead of triggering another MD5 check.
            download.status = 7;
            download.errorCode = 13060012;
            download.errorMessage = downloadInfo.getUrl() + "";
            event.data = download;
            manager.onEvent(action, event);
        }
        return null;
    }
}
