package com.bririrex.app.sdk.utils.bean;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

/**
 * 异步任务: 创建后即在主线程排队启动, doPre 在主线程, doBackground 在线程池, doPost 回到主线程.
 */
public abstract class VTask<Params, Result> {

    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Params params;
    private Result result;
    private volatile boolean cancelled;

    public VTask() {
        this(null);
    }

    public VTask(Params params) {
        this.params = params;
        // 启动放到主线程队列中, 子类的字段初始化完成后才运行
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        if (cancelled) {
            return;
        }
        doPre();
        new VRunnable("VTask_" + getClass().getName()) {
            @Override
            public void vrun() {
                if (cancelled) {
                    return;
                }
                try {
                    result = doBackground(params);
                } catch (Exception e) {
                    VLog.e("VTask", e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            doPost(result);
                        }
                    }
                });
            }
        }.start();
    }

    protected void doPre() {
    }

    protected abstract Result doBackground(Params param);

    protected void doPost(Result result) {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public Params getParams() {
        return params;
    }

    public Result getResult() {
        return result;
    }
}
