package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 图片配文(服务器返回的json)
 */
public class ImgSubtitles {
}
