/*
 * Wraps the HttpServer proxy for one stream URL and records whether it has been stopped, so
 * callbacks that captured the task can tell it is no longer in use.
 */
package com.bririrex.app.ui.video;

import com.bririrex.app.sdk.cache2.HttpServer;

/**
 * 
 * 流量缓存代理任务
 * 
 */
public class ProxyStreamTask extends HttpServer {
    /**
     * Set by both stop paths and not cleared anywhere in this class, so a stopped task stays
     * stopped.
     */
    private boolean stopped = false;

    /**
     * @param url 流地址
     * @param listener http代理服务完成代理操作后的回调
     */
    public ProxyStreamTask(String url, CompletionCallback listener) {
        super(url, listener);
    }

    @Override
    public void stopWithLength(long totalLength) {
        stopped = true;
        super.stopWithLength(totalLength);
    }

    @Override
    public void stop() {
        stopped = true;
        super.stop();
    }

    public boolean isStopped() {
        return stopped;
    }
}
