package com.bririrex.app.sdk.utils.thumb;

import com.bririrex.app.sdk.bz.media.VVideo;

/**
 * 视频缩略图生成回调
 */
public interface ThumbCallBack {
    int thumbCall(VVideo video, String srcVideoPath);
}
