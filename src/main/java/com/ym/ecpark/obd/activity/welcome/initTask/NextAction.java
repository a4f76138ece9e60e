package com.ym.ecpark.obd.activity.welcome.initTask;

/**
 * 启动任务链的推进：next 执行下一个任务，skipToTask 跳到指定 id 的任务
 */
public interface NextAction {

    void next();

    void skipToTask(int taskId);
}
