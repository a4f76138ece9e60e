/*
 * Scheduled task that drains the queue of downloads deferred by WifiDownloadManager. When the
 * network type reads 1, it takes the key iterator of the cached JSON, clears the cache and starts
 * a download for each key. Each key is itself a serialised DownloadTaskInfo.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.log.Logger2;
import com.ak.base.task.ScheduledTask;
import com.ak.base.utils.DeviceUtils2;
import com.ak.torch.base.config.DownloadConfig;
import com.ak.torch.base.download.DownloadManager2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class WaitingDownloadTask extends ScheduledTask {
    private WifiDownloadManager owner;

    /**
     * @param key ScheduledTask's key
     */
    WaitingDownloadTask(WifiDownloadManager owner, String key) {
        super(key, 1000L);
        this.owner = owner;
    }

    @Override
    protected final void doWork() {
        // With any other network type nothing happens, and queued entries stay for a later run.
        if (DeviceUtils2.getNetworkType() == 1) {
            Iterator<String> keys = owner.wifiCache.getData().keys();
            owner.wifiCache.clear();
            //开启dispatch
            Logger2.info("startWaitingList..");
            while (keys.hasNext()) {
                try {
                    // A key that is not valid JSON is skipped silently.
                    JSONObject obj = new JSONObject(keys.next());
                    WifiDownloadManager.DownloadTaskInfo info = new WifiDownloadManager.DownloadTaskInfo(obj);
                    // Resumed downloads get only the MD5 check. The listener from the original
                    // addDownloadTask call was never stored, so no caller is notified.
                    DownloadManager2.getInstance().download(info.url, info.fileDir, info.fileName, info.key, new WifiDownloadManager.WifiDownloadCallback(info.fileMd5));
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    protected final String getGroupName() {
        return DownloadConfig.getTaskGroup();
    }
}
