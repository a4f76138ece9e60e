/*
 * Callbacks a signaling client uses to report camera start, registration, channel errors and
 * device check data to its owner.
 */
package com.ym.ecpark.obd.zmx.webrtc.code;

public interface BaseRTCClient {

    interface SignalingEvents {

        void OnStartCamSuccess();

        void onRegisterSuccess();

        void onChannelError(int status, String errorMessage);

        void onDeviceCheckDataCallBack(ZMXDeviceInfo info);
    }
}
