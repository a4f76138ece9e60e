package com.ak.torch.download.extend;

import com.ak.downloader.DownloadRecord;
import com.ak.downloader.entity.DownloadInfo;
import com.ak.torch.base.model.BaseAdModel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 通知栏、下载监听代理
 */
public interface DownloadCallback {

    /**
     * 通知栏操作
     *
     * @param action             通知栏操作类型
     * @param notifyId           通知id
     * @param notificationReport 通知附带的name参数
     * @param downloadInfo       下载参数实体
     * @param downloadingapk     广告信息实体
     */
    void onNotificationAction(String action, int notifyId, String notificationReport, DownloadInfo downloadInfo, BaseAdModel downloadingapk);

    /**
     * 下载完成回调
     *
     * @param download 下载结果
     * @param task     广告信息
     */
    void onDownloadFinished(DownloadRecord download, BaseAdModel task);

    /**
     * 网络变化时触发
     *
     * @param isWifi     是否wifi
     * @param downloaded 已下载的任务
     */
    void onNetworkChanged(boolean isWifi, ConcurrentHashMap downloaded);

    /**
     * 应用安装完成广播
     *
     * @param packageName
     * @param downloaded
     */
    void onPackageAdded(String packageName, ConcurrentHashMap downloaded);
}
