package com.ym.ecpark.obd.activity.welcome.initTask;

import com.ym.ecpark.obd.activity.base.BaseActivity;

/**
 * 启动任务：按 taskId 顺序执行，完成后通过 NextAction 推进
 */
public abstract class AbstractInitTask {

    public abstract void run(BaseActivity baseActivity, NextAction nextAction);

    public abstract int getTaskId();

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }
}
