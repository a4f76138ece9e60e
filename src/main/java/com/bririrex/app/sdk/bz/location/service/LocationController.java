/*
 * Location service that owns a LocationProvider and drives it through the message service
 * lifecycle. onCreate builds the provider and subscribes to message 65537, onStart2 starts it, and
 * that message stops it. Location requests are forwarded to the provider.
 */
package com.bririrex.app.sdk.bz.location.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.gps.LocationInfo;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.d.gl.LanguageManager;

/**
 * 位置服务
 *
 */
public class LocationController extends MessageService implements MsgArrivalListener {
    public LocationProvider provider;

    public LocationController(Context context) {
        super(context);
    }

    /**
     * 获取位置信息
     *
     * @param level 信息级别，大于20时按20处理
     * @return 位置信息
     */
    public LocationInfo getLocation(int level) {
        // Values of 20 or lower, including negative ones, pass through unchanged.
        if (level > 20) {
            level = 20;
        }
        // provider is assigned only in onCreate, so a call before that throws
        // NullPointerException.
        return provider.getLocation(level);

    }

    @Override
    public void onCreate() {
        provider = new LocationProvider(context);
        //监听65537消息，收到时停止位置获取
        LanguageManager.init().registerListener(65537, this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart2() {
        //启动位置获取
        provider.start();
    }


    @Override
    public boolean msgArrival(int id, Object info) {
        if (id == 65537) {
            //停止位置获取
            provider.stop();
        }
        return false;
    }
}
