package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * 服务器上的水印模板资源: 下载地址与状态(0 下架)
 */
public class WatermarkRes {
    public String path;
    public int status;
}
