package com.bririrex.app.sdk.bz.playback.service.status;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.live.playback.PlayEventListener;

/**
 * 设备的回放状态: 哪个设备处于直播还是回放
 */
public class PlaybackStatus {
    public DeviceInfo dev;
    public PlayEventListener.PlayMode mode;

    public PlaybackStatus(DeviceInfo dev, PlayEventListener.PlayMode mode) {
        this.dev = dev;
        this.mode = mode;
    }
}
