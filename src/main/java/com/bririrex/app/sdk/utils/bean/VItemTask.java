package com.bririrex.app.sdk.utils.bean;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 列表项的可重复异步任务. 每次 start 让上一次的结果作废, 只有最后一次的结果回到主线程.
 * 同组的任务可用 destroyTaskGroup 一起作废.
 */
public abstract class VItemTask<Item, Result> {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger groupSeq = new AtomicInteger();
    private static final Set<String> destroyedGroups = new HashSet<String>();

    private final String groupName;
    private final AtomicInteger generation = new AtomicInteger();

    public VItemTask(String groupName) {
        this.groupName = groupName;
        synchronized (destroyedGroups) {
            destroyedGroups.remove(groupName);
        }
    }

    public static String obtainGroupName() {
        return "VItemTaskGroup_" + groupSeq.incrementAndGet();
    }

    public static void destroyTaskGroup(String groupName) {
        synchronized (destroyedGroups) {
            destroyedGroups.add(groupName);
        }
    }

    private boolean isGroupDestroyed() {
        synchronized (destroyedGroups) {
            return destroyedGroups.contains(groupName);
        }
    }

    public void start(final Item item) {
        final int gen = generation.incrementAndGet();
        doPre(item);
        new VRunnable("VItemTask_" + groupName) {
            @Override
            public void vrun() {
                if (gen != generation.get() || isGroupDestroyed()) {
                    return;
                }
                Result r = null;
                try {
                    r = doBackground(item);
                } catch (Exception e) {
                    VLog.e("VItemTask", e);
                }
                final Result result = r;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation.get() && !isGroupDestroyed()) {
                            doPost(result);
                        }
                    }
                });
            }
        }.start();
    }

    public void cancel() {
        generation.incrementAndGet();
    }

    /** Runs on the caller's thread before the background work, with the item it is for. */
    protected void doPre(Item item) {
    }

    protected abstract Result doBackground(Item item);

    protected void doPost(Result result) {
    }
}
