package com.bririrex.app.sdk.bz.statistic.model;

/**
 * 各功能的使用次数, 整体上传
 */
public class FunctionCount {
    public long appPicture;
    public long cut;
    public long devPicture;
    public long download;
    public long link;
    public long playback;
    public long vidicon;
    public long weiboImg;
    public long weiboLink;
    public long weiboLive;
    public long weiboVideo;
    public long weixinImg;
    public long weixinLink;
    public long weixinLive;
    public long weixinVideo;

    public void setAppPicture(long v) { appPicture = v; }
    public void setCut(long v) { cut = v; }
    public void setDevPicture(long v) { devPicture = v; }
    public void setDownload(long v) { download = v; }
    public void setLink(long v) { link = v; }
    public void setPlayback(long v) { playback = v; }
    public void setVidicon(long v) { vidicon = v; }
    public void setWeiboImg(long v) { weiboImg = v; }
    public void setWeiboLink(long v) { weiboLink = v; }
    public void setWeiboLive(long v) { weiboLive = v; }
    public void setWeiboVideo(long v) { weiboVideo = v; }
    public void setWeixinImg(long v) { weixinImg = v; }
    public void setWeixinLink(long v) { weixinLink = v; }
    public void setWeixinLive(long v) { weixinLive = v; }
    public void setWeixinVideo(long v) { weixinVideo = v; }
}
