package com.bririrex.app.sdk.utils.thumb;

import android.content.Context;

import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 后台线程依次为视频生成缩略图
 */
public class ThumbnailerUtils implements Runnable {

    private static final String TAG = "ThumbnailerUtils";

    private final Context context;
    private final LinkedList<VVideo> queue = new LinkedList<VVideo>();
    private Thread thread;
    /** 停止后不再处理队列, 需要新建一个 */
    public volatile boolean isStopping = false;

    public ThumbnailerUtils(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        isStopping = false;
        thread = new Thread(this, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        isStopping = true;
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    public void addJob(VVideo video) {
        if (video == null) {
            return;
        }
        synchronized (queue) {
            if (!queue.contains(video)) {
                queue.add(video);
            }
            queue.notifyAll();
        }
    }

    public void addJobs(Collection<? extends VBaseFile> files) {
        if (files == null) {
            return;
        }
        for (VBaseFile f : files) {
            if (f instanceof VVideo) {
                addJob((VVideo) f);
            }
        }
    }

    /** 尚未处理的任务 */
    public Queue<VVideo> getQueue() {
        synchronized (queue) {
            return new LinkedList<VVideo>(queue);
        }
    }

    @Override
    public void run() {
        while (!isStopping) {
            VVideo video;
            synchronized (queue) {
                while (queue.isEmpty() && !isStopping) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (isStopping) {
                    return;
                }
                video = queue.poll();
            }
            try {
                video.generateThumb();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }
}
