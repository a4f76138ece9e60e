/*
 * Holds mutable static settings for location sampling, monitoring intervals and log-file uploads.
 * Every field is public and non-final, so any code can change a value at run time, and readers get
 * whatever value was last assigned.
 */
package com.zebra.location.commons.constants;

/**
 * 活动中使用到的配置文件
 */

public class Config {
    /**
     * The interval fields below are in milliseconds, written as products. For example, 5 * 60 *
     * 1000 is 300000 ms, or five minutes, and 3 * 60 * 1000 is 180000 ms.
     */
    public static String VERSION = "2.2.1";

    //******************************定位配置***********************

    // 服务中采点运行模式 高精/低功耗
    public static int LOCATION_MODE = 3;

    // 位移点收敛阀值，单位m
    public static int LOCATION_STOP_ACCURACY = 5;// 米

    // 传感器监控自启动周期，单位ms
    public static int ALARM_INTERVAL = (5 * 60 * 1000);

    // Job监控循环周期，单位ms
    public static int JOB_INTERVAL = (5 * 60 * 1000);

    // cell&WIFI采点周期，单位ms
    public static int WIFI_COLLECTOR_INTERVAL = (3 * 60 * 1000);

    // GPS定位最小间隔，单位ms
    public static int GPS_MIN_INTERVAL = (5 * 60 * 1000);

    //GPS定位时，最大等待时间
    public static int GPS_MAX_WAIT = 15000;

    //WIFI&CELL_ID采点，最快更新周期
    public static int COLLECTOR_WAIT_HIGH = 60*1000;
    //低功耗采点，最快更新周期
    public static int COLLECTOR_WAIT_LOW = 300*1000;

    //本地缓存日志展示
    public static boolean HIDE_LOCAL_STORAGE = true;



    //******************************文件上传生效配置***********************
    //单次上传文件数限制(n)
    public static int UPLOAD_PER_MAX_NUMS  = 100;
    //文件上传大小(M)
    public static int UPLOAD_FILE_SIZE     = 1;
    //文件上传间隔（ms）
    public static int UPLOAD_FILE_INTERVAL = 3*60*1000;
    //文件存储保留时间(n天)
    public static int UPLOAD_APP_DAY  = -7;
    //日志是否即时上报
    public static boolean UPLOAD_NOW  = false;
    //上报超时时间
    public static int UPLOAD_TIME = 60000;
}
