package com.ym.ecpark.httprequest.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 下载进度的观察者：保存订阅与最近一次进度，完成由子类处理
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {
  protected Disposable d;
  protected DownloadInfo downloadInfo;

  @Override
  public void onSubscribe(Disposable d) {
    this.d = d;
  }

  @Override
  public void onNext(DownloadInfo downloadInfo) {
    this.downloadInfo = downloadInfo;
  }

  @Override
  public void onError(Throwable e) {
    e.printStackTrace();
  }
}
