package com.ym.ecpark.httprequest.download;

/**
 * 一个下载任务：地址、总长度（未知为 -1）、已下载长度与保存的文件名
 */
public class DownloadInfo {
  private String url;
  private long total;
  private long progress;
  private String fileName;

  public DownloadInfo(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public long getTotal() {
    return total;
  }

  public void setTotal(long total) {
    this.total = total;
  }

  public long getProgress() {
    return progress;
  }

  public void setProgress(long progress) {
    this.progress = progress;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
}
