/*
 * Gives the host app one static entry point into the SDK. Most methods store the given value or
 * callback in a static field of the alarm manager, the playback service or the remote-play
 * singleton, or forward it to the alarm navigator or the logger. This class keeps no state of its
 * own, so the last value set wins and is what later readers of those fields see.
 */
package com.bririrex.app.ui.util;

import android.app.Application;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.manager.JacAlarmManager;
import com.bririrex.app.sdk.bz.vod.service.DDPaiSDKActionEventCallBack;
import com.bririrex.app.sdk.bz.vod.service.DDPaiSDKSelectRemotePlayCallBack;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.weaktool.AlarmNavigator;

/**
 * 操作SDK的方法
 *
 */

public class DDPaiSDK {

    private static final String TAG = "DDPaiSDK";
    /**
     * 打开监控界面
     * @param activity
     */
    public static void startCameraMoudule(Application activity) {

        AlarmNavigator.openHomeOrSplash(activity);

    }

    /**
     * 展示碰撞告警的详细界面
     * @param activity
     */
    public static void displayCollisionMessageDetail(Application activity,String alarmID) {
        AlarmNavigator.openAlarmDetail(activity,alarmID);
    }

    public static void setCheckKartun(boolean use) {
        AlarmNavigator.setDebugMode(use);
    }


    /**
     * 设置告警模块wifi是否可以使用
     * @param enabled 能否使用
     * @param info 无法使用时 告警界面展示的内容
     */
    public static void setStationModeUsable(boolean enabled,String info){
        // Both fields are written on every call, so info is stored even when enabled is true.
        JacAlarmManager.enabled = enabled;
        JacAlarmManager.unavailableMessage = info;
    }

    /**
     * 设置告警模块wifi的账户和密码
     */
    public static void setStationModeWiFiInfo(String ssid,String pwd){
        AlarmNavigator.setSessionInfo(ssid,pwd);
    }

    /**
     * 设置告警信息的数量
     */
    public static void setAlamMessageNumber(int number){
        JacAlarmManager.alarmCount = number;

        // The message is sent only while the application's enabled flag is false and the media
        // cache manager exists; otherwise only the stored count changes.
        if(!(VApplication.getInstance().enabled) && (SdkManager.getInstance().mediaCacheManager != null)){
            SdkManager.getInstance().mediaCacheManager.sendMessage(201731,null);
        }
    }

    /**
     *
     * 保存车牌号
     * @param num
     */
    public static void setCarNumber(String num) {
        VodService.carNum = num;
    }

    /**
     *
     * 用于手动选择远程回放相关
     *
     */
    public static void setSelectRemotePlayCallBack(DDPaiSDKSelectRemotePlayCallBack callback)
    {
        // Replaces any previously registered callback, and passing null clears it.
        RemotePlayCall.getInstance().mDDPaiSDKSelectRemotePlayCallBack = callback;
    }

    /**
     *
     * 需要远程回放的时候调用此接口
     *
     */
    public static void didSendRemoteAwakeRequest(boolean isVoice)
    {
        // Nothing in this class sets the awake callback, so until it exists the request is logged
        // and dropped rather than queued.
        if(RemotePlayCall.getInstance().mDidSendRemoteAwakeRequestCallBack == null){
            VLog.v(TAG,"didSendRemoteAwakeRequest null");
            return;
        }

        RemotePlayCall.getInstance().mDidSendRemoteAwakeRequestCallBack.onResult(isVoice);
    }

    /**
     *
     * 设置SDK事件回调
     *
     */
    public static void setActionEventCallBack(DDPaiSDKActionEventCallBack ddPaiSDKActionEventCallBack)
    {
        // Stored on the same RemotePlayCall singleton, replacing any earlier callback.
        RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack = ddPaiSDKActionEventCallBack ;
    }

    /**
     * 控制SDK的debug信息打印
     * @param enabled
     */
    public static void setLogEnable(boolean enabled) {
        VLog.updateLevel(enabled);
    }
}
