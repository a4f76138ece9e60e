/*
 * Drives the periodic offline splash preload for one ad space by scheduling OfflineSplashTask on
 * TaskScheduler. start() schedules the first run once, using the delay from the space's
 * SplashConfig. Each task run calls schedule again, which keeps the loop going. stop() cancels the
 * pending task and schedules a new one 30 seconds out. config is reloaded on every schedule()
 * call, and the task reads it to mark its request.
 */
package com.ak.torch.plak.splashcache;

import com.ak.base.log.Logger2;
import com.ak.base.schedule.ScheduledTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.torch.base.key.ConfigKeyBuilder;
import com.ak.torch.shell.base.TorchAdSpace;

/**
 * 离线闪屏控制器
 */
public final class OfflineSplashController {
    /**
     * 闪屏配置
     */
    SplashConfigStore.SplashConfig config;

    /**
     * 广告位
     */
    TorchAdSpace space;

    /**
     * 是否已经开始循环
     */
    private boolean started = false;

    /**
     * 获取广告间隔定时task
     */
    private ScheduledTask offlineTask;

    /**
     * 该广告位是否允许被刷新
     */
    public boolean refreshEnabled = true;

    /**
     * 构造
     * @param space 广告位
     */
    public OfflineSplashController(TorchAdSpace space) {
        this.space = space;
    }

    /**
     * 开始广告循环
     * @param refreshEnabled 该广告位是否允许被刷新
     */
    public final void start(boolean refreshEnabled) {
        // The refresh flag is updated on every start call, even when the loop is already running.
        this.refreshEnabled = refreshEnabled;
        if (!started) {
            started = true;
            // The first run uses the configured next delay and darkPhase false; runs scheduled
            // afterwards pass darkPhase true.
            schedule(false, false);
        }
    }

    /**
     * 取消当前定时task并立即重新调度
     */
    public final void stop() {
        // Does nothing before start(). It does not end the loop: it cancels the pending task and
        // schedules a new one.
        if(started) {
            if(offlineTask != null) {
                TaskScheduler.getInstance().cancel(offlineTask);
            }

            // The rescheduled run uses a fixed 30 second delay and darkPhase true.
            schedule(true, true);

            Logger2.debug("immediateOffline");
        }
    }

    /**
     * 调度Task
     * @param immediately 是否立即调度
     */
    final void schedule(boolean immediately, boolean darkPhase) {
        // The key is built from the space id, and SplashConfigStore returns the one shared config
        // object for that key.
        config = SplashConfigStore.getInstance().getConfig(ConfigKeyBuilder.build(space.getmAdSpaceId(), "^ag{1}"));
        /** 轮询间隔（毫秒） */
        long interval = config.getPollingInterval();
        /** 构建定时task*/
        offlineTask = new OfflineSplashTask(this, "offlineSplash_" + space.getmAdSpaceId(), interval, darkPhase);
        // For example, after stop() the task fires in 30000 ms; otherwise getNextDelay decides,
        // returning 30000 ms when the last request was before today and today's start offset has
        // passed.
        if (immediately) {
            /** 如果是立即，则延时30秒触发*/
            offlineTask.setDelay(30 * 1000);
        } else {
            offlineTask.setDelay(config.getNextDelay());
        }
        Logger2.debug("of_task_" + space.getmAdSpaceId() + "_interval:" + interval + "  delat:" + offlineTask.getDelay());
        /** 提交到定时task管理中心，开始调度*/
        TaskScheduler.getInstance().schedule(offlineTask);
    }
}
