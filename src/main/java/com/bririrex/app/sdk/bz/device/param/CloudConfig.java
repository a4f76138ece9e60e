package com.bririrex.app.sdk.bz.device.param;

/**
 * 记录仪的云存储(S3 bucket)配置
 */
public class CloudConfig {
    public String bucket;
    public String accessKey;
    public String secretAccessKey;
    public String syncTime;
    public int timeZone;
    public String timeZoneId;
}
