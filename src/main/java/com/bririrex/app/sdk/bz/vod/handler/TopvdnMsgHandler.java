/*
 * Parses JSON push messages from the cloud channel and turns them into updates on VodService and
 * the SDK managers. Both entry points run the same dispatch: handleMessage takes a plain message,
 * and handleTopicMessage takes an MQTT topic plus message and first handles awaken topics. A
 * top-level playUrl is stored on the service. The nested msg string is parsed a second time and
 * routed by its action to a private handler. Status updates and call, capture and park-mode
 * results need a from field in the outer object, while cover and camera-switch results need only
 * msg. Every exception is caught and logged with the raw message, so a malformed payload is
 * dropped and never reaches the caller.
 */
package com.bririrex.app.sdk.bz.vod.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.vod.model.CallRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.TopvdnMsg;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TopvdnMsgHandler {
    /**
     * Service that receives the parsed results; some paths instead reach a vodService through
     * SdkManager.getInstance().
     */
    private VodService service;

    public TopvdnMsgHandler(VodService service) {
        this.service = service;
    }

    /**
     * Entry point for messages that carry no topic; the flow matches handleTopicMessage except for
     * the awaken and OnlineStatus steps.
     */
    public void handleMessage(String message) {
        try {
            VLog.v("TopvdnMsgHandler", "msg:" + message);
            JSONObject msgjs = new JSONObject(message);

            // playUrl is read from the outer object, not from the nested msg.
            if (msgjs.has(TopvdnMsg.PLAY_URL)) {
                SdkManager.getInstance().vodService.cloudMessage = (msgjs.optString(TopvdnMsg.PLAY_URL));
            }

            if (msgjs.has(TopvdnMsg.PLAY_URL)) {
                SdkManager.getInstance().vodService.cloudMessage = (msgjs.optString(TopvdnMsg.PLAY_URL));
            }

            // msg holds JSON encoded as a string, so it is parsed again; a value that is not JSON
            // throws, and the catch below logs it.
            if (msgjs.has(TopvdnMsg.MSG)) {
                JSONObject topvdnMsg = new JSONObject(msgjs.optString(TopvdnMsg.MSG));
                if (topvdnMsg.has(TopvdnMsg.ACTION)) {
                    String action = topvdnMsg.optString(TopvdnMsg.ACTION);
                    // Cover and camera-switch results are handled even when from is absent.
                    if (TopvdnMsg.ACTION_COVER_RST.equals(action)) {
                        handleCoverRst(topvdnMsg);
                    } else if (TopvdnMsg.ACTION_SWITCH_REMOTE_CAM_RST.equals(action)) {
                        handleSwitchCamRst(topvdnMsg);
                    }
                }
            }

            VLog.v("TopvdnMsgHandler", "msgjs.has(TopvdnMsg.MSG) = " + msgjs.has(TopvdnMsg.MSG)
                            + ", msgjs.has(TopvdnMsg.FROM) = "
                            + msgjs.has(TopvdnMsg.FROM));
            // from carries the serial that handleDeviceStatus uses to look up the device, so the
            // status and action branches below need it.
            if (msgjs.has(TopvdnMsg.MSG) && msgjs.has(TopvdnMsg.FROM)) {
                String from = msgjs.optString(TopvdnMsg.FROM);
                JSONObject topvdnMsg = new JSONObject(msgjs.optString(TopvdnMsg.MSG));
                VLog.v("TopvdnMsgHandler", "topvdnMsg = " + topvdnMsg);
                // One message can carry both status and action, and both are processed in that
                // order.
                if (topvdnMsg.has(TopvdnMsg.STATUS)) {
                    handleDeviceStatus(topvdnMsg.optJSONObject(TopvdnMsg.STATUS), from);
                }
                if (topvdnMsg.has(TopvdnMsg.ACTION)) {
                    VLog.v("TopvdnMsgHandler", "topvdnMsg.has(TopvdnMsg.ACTION) true");
                    String action = topvdnMsg.optString(TopvdnMsg.ACTION);
                    VLog.v("TopvdnMsgHandler", "action:" + action);
                    // call, accept and rejuct share one handler, which tells them apart by action.
                    if (TopvdnMsg.ACTION_CALL.equals(action) || TopvdnMsg.ACTION_ACCEPT.equals(
                                    action) || TopvdnMsg.ACTION_REJUCT.equals(action)) {
                        handleCallRequest(topvdnMsg);
                    } else if (TopvdnMsg.ACTION_CAPTURE_RST.equals(action)
                                    || TopvdnMsg.ACTION_DOWN_QUALITIMG_RST.equals(action)) {
                        handleCaptureRst(topvdnMsg);
                    } else if (TopvdnMsg.ACTION_START_PARKINGMODE_RST.equals(action)
                                    || TopvdnMsg.ACTION_START_STANDBY_RST.equals(action)) {
                        handleParkModeRst(topvdnMsg);
                    }
                } else {
                    VLog.v("TopvdnMsgHandler", "topvdnMsg.has(TopvdnMsg.ACTION) false");
                }
            }
        } catch (Exception e) {
            // Catches everything, including the IOException from handleCallRequest, so a failed
            // handler only leaves a log line.
            VLog.e("TopvdnMsgHandler", message + ":" + e.getMessage());
        }
    }

    /**
     * 处理mqtt的subcribe下来的消息.
     * 唤醒主题的消息会先通知本地服务并处理该唤醒主题.
     */
    public void handleTopicMessage(String topic, String message) {
        try {
            VLog.v("TopvdnMsgHandler", "msg:" + message);

            // Awaken side effects run before the body is parsed, so they still happen when the
            // payload is not JSON.
            if (topic.contains("device/awaken/")) {
                SdkManager.getInstance().phoneAbilityManager.sendMessage(131587, null);
                // The topic to drop is rebuilt from the first entry of the device list, not read
                // from topic; an empty list throws, and then the body below is not parsed.
                service.mqttClient.unsubscribe("device/awaken/"
                                + SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0).deviceId);
                SdkManager.getInstance().vodService.sendMessage(2162690, null);
                SdkManager.getInstance().vodService.sendMessage(2162692, null);
            }

            JSONObject msgjs = new JSONObject(message);

            if (msgjs.has(TopvdnMsg.PLAY_URL)) {
                service.cloudMessage = msgjs.optString(TopvdnMsg.PLAY_URL);
            }
            // Only the key's presence matters: its value is ignored, and the flag is not cleared
            // on this path.
            if (msgjs.has(TopvdnMsg.ONLINESTATUS)) {
                service.onlineStatus = true;
            }

            if (msgjs.has(TopvdnMsg.MSG)) {
                JSONObject topvdnMsg = new JSONObject(msgjs.optString(TopvdnMsg.MSG));
                if (topvdnMsg.has(TopvdnMsg.ACTION)) {
                    String action = topvdnMsg.optString(TopvdnMsg.ACTION);
                    if (TopvdnMsg.ACTION_COVER_RST.equals(action)) {
                        handleCoverRst(topvdnMsg);
                    } else if (TopvdnMsg.ACTION_SWITCH_REMOTE_CAM_RST.equals(action)) {
                        handleSwitchCamRst(topvdnMsg);
                    }
                }
            }

            VLog.v("TopvdnMsgHandler", "msgjs.has(TopvdnMsg.MSG) = " + msgjs.has(TopvdnMsg.MSG)
                            + ", msgjs.has(TopvdnMsg.FROM) = "
                            + msgjs.has(TopvdnMsg.FROM));

            // Same status and action routing as handleMessage.
            if (msgjs.has(TopvdnMsg.MSG) && msgjs.has(TopvdnMsg.FROM)) {
                String from = msgjs.optString(TopvdnMsg.FROM);
                JSONObject topvdnMsg = new JSONObject(msgjs.optString(TopvdnMsg.MSG));
                VLog.v("TopvdnMsgHandler", "topvdnMsg = " + topvdnMsg);
                if (topvdnMsg.has(TopvdnMsg.STATUS)) {
                    handleDeviceStatus(topvdnMsg.optJSONObject(TopvdnMsg.STATUS), from);
                }
                if (topvdnMsg.has(TopvdnMsg.ACTION)) {
                    VLog.v("TopvdnMsgHandler", "topvdnMsg.has(TopvdnMsg.ACTION) true");
                    String action = topvdnMsg.optString(TopvdnMsg.ACTION);
                    VLog.v("TopvdnMsgHandler", "action:" + action);
                    if (TopvdnMsg.ACTION_CALL.equals(action) || TopvdnMsg.ACTION_ACCEPT.equals(
                            action) || TopvdnMsg.ACTION_REJUCT.equals(action)) {
                        handleCallRequest(topvdnMsg);
                    } else if (TopvdnMsg.ACTION_CAPTURE_RST.equals(action)
                            || TopvdnMsg.ACTION_DOWN_QUALITIMG_RST.equals(action)) {
                        handleCaptureRst(topvdnMsg);
                    } else if (TopvdnMsg.ACTION_START_PARKINGMODE_RST.equals(action)
                            || TopvdnMsg.ACTION_START_STANDBY_RST.equals(action)) {
                        handleParkModeRst(topvdnMsg);
                    }
                } else {
                    VLog.v("TopvdnMsgHandler", "topvdnMsg.has(TopvdnMsg.ACTION) false");
                }
            }
        } catch (Exception e) {
            VLog.e("TopvdnMsgHandler", message + ":" + e.getMessage());
        }
    }

    /**
     * Reports a camera-switch result with no payload; the flag is true when rst is 0, and a
     * missing rst also reads as 0 through optInt.
     */
    private void handleSwitchCamRst(JSONObject msgJson) {
        String msgid = msgJson.optString("msgid");
        int rst = msgJson.optInt("rst");
        service.handleMsgResponse(msgid, "", rst == 0, false);
    }

    /**
     * Copies device-reported status onto the device whose bssid matches sn. Absent keys read as 0,
     * or NaN from optDouble, so missing fields overwrite earlier values. A status that is not an
     * object gives a null jsonObj, which throws at the first read and is logged by the caller.
     */
    private void handleDeviceStatus(JSONObject jsonObj, String sn) {
        DeviceInfo device = SdkManager.getInstance().deviceConnectManager.getDeviceByBssid(sn);
        if (device == null) {
            VLog.v("TopvdnMsgHandler", "get device faild :" + sn);
            return;
        }
        VodDevice vodDevice = device.vodDevice;
        if (vodDevice == null) {
            VLog.v("TopvdnMsgHandler", "get voddevice faild status:" + jsonObj);
            return;
        }

        // Set before the fields are copied, so it is set whenever a matching device with a
        // vodDevice is found.
        service.queryPending = true;
        // livetraf and livetime become the share usage and duration.
        vodDevice.shareInfo.currentUsed = jsonObj.optLong("livetraf");
        vodDevice.shareInfo.shareTimeDuration = jsonObj.optLong("livetime");
        vodDevice.speed = jsonObj.optInt("speed");
        vodDevice.gpsState = jsonObj.optInt("gps");
        vodDevice.latitude = jsonObj.optDouble("lat");
        vodDevice.longitude = jsonObj.optDouble("lon");
        vodDevice.latDirection = (float) jsonObj.optDouble("latd");
        vodDevice.rearState = jsonObj.optInt("rearState");
        vodDevice.remoteOptCam = jsonObj.optInt("remoteOptCam");

        // The useddir and usedfree values are stored in the params fields lastModTime and
        // lastCheckTime.
        device.params.lastModTime = jsonObj.optLong("useddir");
        device.params.lastCheckTime = jsonObj.optLong("usedfree");
        device.params.soundEnabled = (jsonObj.optInt("mic") == 1);
        // Spare flow is lastDevRunTime + lastSyncTime - lastModTime - lastCheckTime, e.g. 100 + 50
        // - 30 - 20 = 100, so it uses the two values written just above.
        vodDevice.shareInfo.currentSpareDataFlow = device.params.lastDevRunTime + device.params.lastSyncTime - device.params.lastModTime - device.params.lastCheckTime;
        // The connection manager and the service are both notified with the updated DeviceInfo, in
        // that order.
        SdkManager.getInstance().deviceConnectManager.sendMessage(1114115, device);
        service.sendMessage(17825808, device);
    }

    /**
     * Builds the payload from the result: "ok" copies url and covurl, "fail" copies simStatus, and
     * any other result sends an empty object. The flag is true unless the result is "ok". For
     * example, {"result":"fail","simStatus":"x"} sends {"simStatus":"x"} with the flag true.
     */
    private void handleCaptureRst(JSONObject topvdnMsg) throws JSONException {
        String msgid = topvdnMsg.optString("msgid");
        boolean isSuccess = ("ok".equals(topvdnMsg.optString("result")));
        boolean rst = !isSuccess;
        JSONObject result = new JSONObject();
        if (("ok").equals(topvdnMsg.optString("result"))) {
            // isNull is true both for an absent key and for JSON null, so neither adds an entry.
            if (!topvdnMsg.isNull("url")) {
                result.put("url", topvdnMsg.optString("url"));
            }
            if (!topvdnMsg.isNull("covurl")) {
                result.put("covurl", topvdnMsg.optString("covurl"));
            }
        }
        if(("fail").equals(topvdnMsg.optString("result"))) {
            if(!topvdnMsg.isNull("simStatus")) {
                result.put("simStatus", topvdnMsg.optString("simStatus"));
            }
        }
        service.handleMsgResponse(msgid, result.toString(), rst, false);
    }

    /**
     * Forwards the raw result string as {"result":...}, with the flag true unless it equals "ok";
     * a missing or null result gives "{}".
     */
    private void handleParkModeRst(JSONObject topvdnMsg) throws JSONException {
        String msgid = topvdnMsg.optString("msgid");
        JSONObject result = new JSONObject();
        boolean isSuccess = ("ok").equals(topvdnMsg.optString("result"));
        boolean rst = !isSuccess;
        if (!topvdnMsg.isNull("result")) {
            result.put("result", topvdnMsg.optString("result"));
        }
        service.handleMsgResponse(msgid, result.toString(), rst, false);
    }

    /**
     * The cover image URL is the payload; optString yields an empty string when covurl is absent.
     */
    private void handleCoverRst(JSONObject topvdnMsg) {
        String msgid = topvdnMsg.optString("msgid");
        boolean isSuccess = (TopvdnMsg.ACTION_OK.equals(topvdnMsg.optString("result")));
        boolean rst = !isSuccess;
        String imgUrl = topvdnMsg.optString("covurl");
        service.handleMsgResponse(msgid, imgUrl, rst, false);
    }

    /**
     * Maps the nested msg onto CallRequestMsg with Jackson; a mapping failure throws IOException
     * to the caller's catch. A call is forwarded as a new request. An accept or rejuct first
     * resolves the pending msgid, with the action as payload, and is then forwarded.
     */
    private void handleCallRequest(JSONObject topvdnMsg) throws IOException {
        CallRequestMsg res = TopvdnMsg.omapper.readValue(topvdnMsg.toString(),
                        CallRequestMsg.class);
        if (TopvdnMsg.ACTION_CALL.equals(res.action)) {
            service.sendMessage(1114121, res);
        } else {
            service.handleMsgResponse(res.msgid, res.action, false, false);
            service.sendMessage(1114122, res);
        }
    }

}
