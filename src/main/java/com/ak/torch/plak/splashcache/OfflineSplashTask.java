/*
 * Runs one cycle of the offline splash loop for a controller's ad space. It deletes offline files
 * whose date name is before today, starts an OfflineTaskRequest for 5 ads with request type 7,
 * records the request time in the space config, and schedules the next cycle. getLockPrefix
 * returns a path under the download root with the single_process_ prefix.
 */
package com.ak.torch.plak.splashcache;

import com.ak.base.schedule.ScheduledTask;
import com.ak.base.storage.FileUtils2;
import com.ak.base.utils.DateUtils;
import com.ak.torch.base.config.AdTypeConfig;
import com.ak.torch.base.config.DownloadConfig;
import com.ak.torch.base.config.DownloadSwitch;
import com.ak.torch.base.key.ConfigKeyBuilder;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdRequestConfig;
import com.ak.torch.base.model.AdStrategy;

import java.io.File;
import java.text.ParseException;

/**
 * Offline Ad Loading Task
 */
final class OfflineSplashTask extends ScheduledTask {
    final OfflineSplashController owner;

    OfflineSplashTask(OfflineSplashController owner, String name, long interval, boolean darkPhase) {
        super(name, interval, darkPhase);
        this.owner = owner;
    }

    @Override
    protected final void runTask() {
        // 删除过期文件
        File[] files = new File(DownloadConfig.getOfflineDir(owner.space.getmAdSpaceId())).listFiles();
        // listFiles returns null when the directory is missing or unreadable, and cleanup is then
        // skipped.
        if (files != null) {
            for (File file : files) {
                try {
                    // A result of 1 from comparing today with the file name marks the file as
                    // expired and deletes it; a name that does not parse as yyyy-MM-dd throws
                    // ParseException, and that file is kept.
                    if (DateUtils.compareDate(DateUtils.formatDate("yyyy-MM-dd", 0), file.getName(), "yyyy-MM-dd") == 1)
                        FileUtils2.deleteFile(file);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // 预加载请求
        AdRequest adRequest = new AdRequest(7);
        // Five ads per preload, with a marked request config and a type 1 strategy keyed by the
        // app key and the space id.
        adRequest.setAdCountValue(5);
        adRequest.setTypeConfig(AdTypeConfig.getDefault());
        adRequest.setAdSpace(owner.space);
        AdRequestConfig requestConfig = new AdRequestConfig();
        requestConfig.markRequestType();
        adRequest.setConfig(requestConfig);

        AdStrategy strategy = new AdStrategy();
        strategy.setType(1);
        strategy.setAppKey(ConfigKeyBuilder.build(DownloadSwitch.appKey, "^ag{1}"));

        strategy.setSpaceKey(ConfigKeyBuilder.build(owner.space.getmAdSpaceId(), "^ag{1}"));
        adRequest.setStrategy(strategy);
        // The next delay is computed after markRequested stores the current time, so with a 4 hour
        // interval the next run is about 4 hours away, unless that would pass local midnight.
        new OfflineTaskRequest(this, adRequest).start();

        // 标记该次预加载已请求
        owner.config.markRequested();

        // 进入下次循环
        owner.schedule(false, true);
    }

    @Override
    protected final String getLockPrefix() {
        // Lock name prefix placed under the download root directory.
        return DownloadConfig.getRootDir() + "single_process_";
    }
}
