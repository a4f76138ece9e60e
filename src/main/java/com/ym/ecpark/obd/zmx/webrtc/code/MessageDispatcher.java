/*
 * Receives Socket.IO message events and routes each JSON payload to a handler chosen by its
 * dataType field, looked up in a SparseArray filled in the constructor. Only dataType 1 (plain
 * messages, which are logged) and dataType 8 (device check results, turned into ZMXDeviceInfo and
 * passed to onDeviceCheckDataCallBack) have handlers; other types are logged as unhandled.
 * Handlers get the shared SignalingEvents target, and failures while handling are caught and
 * logged, so they do not propagate back to the emitter.
 */
package com.ym.ecpark.obd.zmx.webrtc.code;

import android.util.SparseArray;

import com.ym.ecpark.common.log.manager.LogHelper;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class MessageDispatcher implements Emitter.Listener {

    /**
     * 消息处理器集合
     */
    private SparseArray mMessageHandlers;
    private BaseRTCClient mBaseRTCClient;
    private BaseRTCClient.SignalingEvents mEvents;


    /**
     * Registers the two handlers; supporting another type means putting its handler here under
     * that type's number.
     */
    public MessageDispatcher(BaseRTCClient mBaseRTCClient, BaseRTCClient.SignalingEvents events) {
        mMessageHandlers = new SparseArray();
        this.mEvents = events;
        this.mBaseRTCClient = mBaseRTCClient;

        mMessageHandlers.put(MessageType.NORMAL_MESSAGE.getType(), new NormalMessageHandler());
        mMessageHandlers.put(MessageType.DEVICE_CHECK_DATA_RECEIVER.getType(), new DeviceInfoReceiverHandler());
    }


    @Override
    public void call(Object... args) {
        if (args == null || args.length <= 0) {
            return;
        }
        if (args[0] instanceof Exception) {
            LogHelper.getInstance().d("webrtc", ((Exception) (args[0])).getMessage());
            LogHelper.getInstance().writeLocalLog("webrtc", ((Exception) (args[0])).getMessage());
            ((Exception) (args[0])).printStackTrace();
            return;
        }
        try {
            if (args[0] instanceof JSONObject) {
                JSONObject clientMessage = (JSONObject) (args[0]);
                LogHelper.getInstance().d("webrtc", "Origin Message String : " + clientMessage.toString());
                LogHelper.getInstance().writeLocalLog("webrtc", "Origin Message String : " + clientMessage.toString());

                //消息包含类型，根据类型分发给不同的handler
                MessageHandler msgHandler = (MessageHandler) (mMessageHandlers.get(clientMessage.optInt("dataType", 1)));

                if (msgHandler != null) {

                    // A type 5 handler would get the whole envelope; all other types get only the
                    // nested data object, and a message without one is dropped. Example:
                    // {"dataType":8,"data":{"simState":1,"gsmDbm":-70}} passes
                    // {"simState":1,"gsmDbm":-70} to the device handler.
                    if (clientMessage.optInt("dataType", 1) == MessageType.RTC_INIT.getType()) {
                        msgHandler.handlerMessage(mEvents, clientMessage);
                    } else {
                        JSONObject data = clientMessage.optJSONObject("data");
                        if (data == null) {
                            LogHelper.getInstance().d("webrtc", "empty data ,dataType is " + clientMessage.optInt("dataType", 1));
                            LogHelper.getInstance().writeLocalLog("webrtc", "empty data ,dataType is " + clientMessage.optInt("dataType", 1));
                            return;
                        }

                        msgHandler.handlerMessage(mEvents, data);
                    }


                } else {
                    LogHelper.getInstance().d("webrtc", "no msg handler to handler this msg!");
                    LogHelper.getInstance().writeLocalLog("webrtc", "no msg handler to handler this msg!");
                }
            } else if (args[0] instanceof String) {
                String msg = (String) args[0];
                LogHelper.getInstance().d("webrtc", "msg:" + msg);
                LogHelper.getInstance().writeLocalLog("webrtc", "msg:" + msg);

            } else {
                LogHelper.getInstance().d("webrtc", "error msg type!!");
                LogHelper.getInstance().writeLocalLog("webrtc", "error msg type!!");
            }
        } catch (Exception e) {
            LogHelper.getInstance().d("webrtc", "handler msg error!!");
            LogHelper.getInstance().writeLocalLog("webrtc", "handler msg error!!");
            e.printStackTrace();
        }

    }


    /**
     * Contract for a per-type handler: it receives the events target and either the payload data
     * or, for type 5, the full message.
     */
    private interface MessageHandler {
        /**
         * 消息处理
         *
         * @param events
         * @param data
         */
        void handlerMessage(BaseRTCClient.SignalingEvents events, JSONObject data);
    }


    /**
     * 普通消息
     */
    private class NormalMessageHandler implements MessageHandler {

        @Override
        public void handlerMessage(BaseRTCClient.SignalingEvents events, JSONObject data) {
            LogHelper.getInstance().d("webrtc", "NormalMessageHandler:" + data.toString());
            LogHelper.getInstance().writeLocalLog("webrtc", "NormalMessageHandler:" + data.toString());
        }
    }


    /**
     * Converts a device check payload into a ZMXDeviceInfo and reports it through the events
     * target.
     */
    private class DeviceInfoReceiverHandler implements MessageHandler {

        @Override
        public void handlerMessage(BaseRTCClient.SignalingEvents events, JSONObject data) {
            LogHelper.getInstance().d("webrtc", "DeviceInfoReceiverHandler");
            LogHelper.getInstance().writeLocalLog("webrtc", "DeviceInfoReceiverHandler");
            try {
                ZMXDeviceInfo info = new ZMXDeviceInfo();
                // optInt yields 0 for a missing or non-numeric field, so each state is true only
                // when its field equals exactly 1; gsmDbm is copied as a plain integer, 0 when
                // absent.
                info.setSimState(data.optInt("simState") == 1);
                info.setGsmDbm(data.optInt("gsmDbm"));
                info.setAccState(data.optInt("accState") == 1);
                info.setSdState(data.optInt("sdState") == 1);
                info.setGpsState(data.optInt("gpsState") == 1);
                info.setObdState(data.optInt("obdState") == 1);
                info.setBackCamState(data.optInt("backCamState") == 1);
                // With a target present the callback fires and the method returns; with none,
                // control falls through and only the error log runs.
                if (events != null) {
                    events.onDeviceCheckDataCallBack(info);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after an exception while building the info or when events is null; a
            // non-null target then receives null in place of the info.
            if (events != null) {
                events.onDeviceCheckDataCallBack(null);
            }
            LogHelper.getInstance().d("webrtc", "DeviceInfoReceiverHandler: data is error");
            LogHelper.getInstance().writeLocalLog("webrtc", "DeviceInfoReceiverHandler: data is error");
        }
    }


    /**
     * 消息类型
     */
    public enum MessageType {
        /**
         * 普通消息
         */
        NORMAL_MESSAGE(1),
        /**
         * webrtc offer 消息
         */
        RTC_OFFER(2),
        /**
         * webrtc answer 消息
         */
        RTC_ANSWER(3),
        /**
         * webrtc ice candidate 消息
         */
        RTC_CANDIDATE(4),

        /**
         * Type 5 is dispatched with the full message instead of its data field.
         */
        RTC_INIT(5),

        RTC_REMOVE_CANDIDATE(6),

        /**
         * 设备状态请求
         */
        DEVICE_CHECK_DATA_REQUEST(7),

        /**
         * 设备状态返回
         */
        DEVICE_CHECK_DATA_RECEIVER(8);

        /**
         * Written as dataType by ClientSocketIoRTCClient.sendMessage and matched against the
         * incoming dataType in call.
         */
        private int type;

        MessageType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

}
