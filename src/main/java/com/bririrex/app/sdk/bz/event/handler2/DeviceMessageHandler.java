/*
 * Command executor that hands every type-specific step to one DeviceMsgHandlerHelper. buildCommand
 * yields the API name, and buildCommandWithParams picks a packing routine for the request body by
 * command type. handleResponse picks a parser for a successful result. handleMessage routes
 * unsolicited device messages, keyed by MailMsg, to the matching helper routine. Each method is a
 * switch over an enum, and types with no case are ignored.
 */
package com.bririrex.app.sdk.bz.event.handler2;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class DeviceMessageHandler implements CommandExecutor {
    /**
     * Created once in the constructor and used by every method, so any state the helper keeps is
     * shared across requests, responses and pushed messages of this handler.
     */
    private DeviceMsgHandlerHelper requestHandler;

    public DeviceMessageHandler() {
        requestHandler = new DeviceMsgHandlerHelper();
    }

    @Override
    public String buildCommand(CommandType api) {
        // The command text is only the API name; the parameters come separately from
        // buildCommandWithParams.
        return api.apiName;
    }

    @Override
    public String buildCommandWithParams(CommandType api, SendMessage sentMsg) {
        // Stays empty for any command type without a case, so such requests are sent with no
        // parameters.
        String params = "";

        // Switching on a null api throws NullPointerException.
        switch(api) {
            // Most cases hand the whole SendMessage to a helper packer, which reads whatever
            // fields that command needs.
            case DEV_LOGIN_AUTH: params = requestHandler.packUserInfo(sentMsg); break;
            case DEV_LOGIN_MODIFY_AUTH_USER:
            // Both modify-auth commands send paramObj as is; it must already be a String, or the
            // cast throws ClassCastException.
            case DEV_LOGIN_MODIFY_AUTH_PWD: params = (String)sentMsg.paramObj; break;
            // paramObj must be a WifiNetwork for this command.
            case DEV_ROUTER_AUTH_SET: params = requestHandler.packWifiAuth((WifiNetwork) sentMsg.paramObj); break;
            // Takes no message, so the helper builds these parameters from its own data.
            case DEV_SET_DATE: params = requestHandler.packSystemInfo(); break;
            case DEV_GENERAL_SAVE_PARAM: params = requestHandler.packGeneralParams(sentMsg); break;
            case DEV_GENERAL_QUERY_PARAM: params = requestHandler.packGeneralKeyParams(sentMsg); break;
            case DEV_SPERAKER_TURN: params = requestHandler.packSpeakerTurn(sentMsg); break;
            case DEV_SEND_MD5_CODE: params = requestHandler.packMainUpdateFile(sentMsg); break;
            case DEV_SEND_MD5_CODE_FOR_DEPART: params = requestHandler.packSubUpdateFile(sentMsg); break;
            case DEV_SEND_PHONE_IMEI: params = requestHandler.packDefaultUser(sentMsg); break;
            case DEV_SEND_LOGON_INFO: params = requestHandler.packDeviceLogonInfo(sentMsg); break;
            case DEV_QUERY_RUN_TIME: params = requestHandler.packSystemRunTimeKey(sentMsg); break;
            case DEV_GetLogonInfo: params = requestHandler.packNumParams(sentMsg); break;
            case DEV_SUPER_DOWNLOAD: params = requestHandler.packSwitchParams(sentMsg); break;
            case DEV_S3_BUCKET_AUTH_SET: params = requestHandler.packCloudConfig(sentMsg); break;
            case DEV_SET_UUID: params = requestHandler.packMatchParams(sentMsg); break;
            case DEV_OPR_CALLREQUEST_ACTION: params = requestHandler.packStringParam(sentMsg); break;
            case DEV_SET_SIM_STATE: params = requestHandler.packSimCardState(sentMsg); break;
            case DEV_PAUSE_SIMCARD_STATE: params = requestHandler.packDeactivateParams(sentMsg); break;
            case DEV_GET_SIM_STATE: params = requestHandler.packListRequest(sentMsg); break;
            case DEV_GET_BANMASYNC: params = requestHandler.packRawJson(sentMsg); break;
            default: break;
        }

        return params;
    }

    @Override
    public void handleResponse(CommandType command, Result result) {
        // A nonzero faultNo only logs a warning and skips every parser, so the result is left
        // untouched for the caller.
        if (result.faultNo != 0) {
            VLog.w("DeviceMsgHandler", "faultNo:" + result.faultNo);
            return;
        }

        switch(command) {
            // Each parser receives the Result and works on it directly; nothing is returned except
            // in the DEV_GetLogonInfo case.
            case G_DEV_TYPE: requestHandler.parseDeviceType(result); break;
            case DEV_LOGIN_AUTH: requestHandler.parseDeviceBaseInfo(result); break;
            case DEV_ROUTER_AUTH_SET: requestHandler.handleAuthValid(result); break;
            // The only case that stores the helper's return value, placing the parsed device list
            // in result.cusObj.
            case DEV_GetLogonInfo: result.cusObj = requestHandler.parseDeviceList(result); break;
            case DEV_GET_BASE_INFO: requestHandler.parseDeviceDetail(result); break;
            case DEV_GET_POST_CAM_BASE_INFO: requestHandler.parseChildDeviceInfo(result); break;
            case DEV_GET_MODULE_STATE: requestHandler.handleDeviceJson(result); break;
            case DEV_GET_CAM_WIFI_CAPACITY: requestHandler.handleWifiMode(result); break;
            case DEV_GET_WIFI_NETWORK_INFO: requestHandler.handleAssociationDevices(result); break;
            case API_GetStorageInfo: requestHandler.handleStorageInfo(result); break;
            case DEV_S3_BUCKET_AUTH_GET: requestHandler.handleCloudConfig(result); break;
            case DEV_GET_REAR_CAM_CONNECT_INFO: requestHandler.handleRearCamState(result); break;
            case DEV_LOGIN_SESSION_REQ: requestHandler.parseAcSession(result); break;
            case DEV_QUERY_PARKING_EVENT_LIST: requestHandler.handleEventList(result); break;
            case DEV_QUERY_RUN_TIME: requestHandler.handleSystemRunTime(result); break;
            case DEV_QUERY_TrackInfo: requestHandler.handleTripSummary(result); break;
            case DEV_GET_TEST_DATE: requestHandler.handleDeviceDate(result); break;
            case DEV_GET_4G_CAMERA_STATUS: requestHandler.handleCamStatus(result); break;
            case DEV_GET_SIM_FLOW_INFO: requestHandler.handleFlowInfo(result); break;
            case DEV_PAUSE_SIMCARD_STATE: requestHandler.handleDeactivateState(result); break;
            case DEV_GET_SIM_STATE: requestHandler.handleSimCardInfo(result); break;
            case DEV_QUERY_NET_DATA_INFO: requestHandler.handleNetTraffic(result); break;
            case DEV_GET_AUTHQUERY: requestHandler.handleAuthAccount(result); break;
            case RES_GET_EACH_FILE_SIZE: requestHandler.handleMediaSize(result);break;
            case RES_GET_GPS_GSENSOR_REFRESH: requestHandler.handleGpsGsensorRefresh(result);break;
            case RES_GET_EVENT_NUM_FOR_STATIS: requestHandler.handleSnapCount(result); break;
            case DEV_QUERY_VOD_STATUS_INFO: requestHandler.handleLiveStateResult(result); break;
            default: break;
        }
    }

    @Override
    public void handleMessage(DeviceInfo device, Object cmd, JSONObject json) {
        // cmd must be a MailMsg, or the cast throws ClassCastException; a null cmd makes the
        // switch throw NullPointerException.
        MailMsg msg = (MailMsg)cmd;

        switch(msg) {

            case MSG_PowerDown: requestHandler.handlePowerOff(device, json); break;
            // Update failure and router-auth messages share the same result handler.
            case MSG_UpdateFailed: requestHandler.handleOperationResult(device, json); break;
            case MSG_CameraNeedUpdate: requestHandler.handleNeedUpdate(device, json); break;
            case MSG_BindWifiBegin: requestHandler.handleRelationship(device, json); break;
            case MSG_BindWifiResult: requestHandler.handleDeactivateResult(device, json); break;
            case MSG_RecordStatusChanged: requestHandler.handleRecordStatus(device, json); break;
            case MSG_EDogStatusChanged: requestHandler.handleEdogStatus(device, json); break;
            case MSG_ButtonMatch: requestHandler.handleSetResult(device, json); break;
            case MSG_ModuleState: requestHandler.updateDeviceJson(device, json); break;
            case MSG_ButtonBattery: requestHandler.handleButtonBattery(device, json); break;
            case MSG_WiFi_To_Sta: requestHandler.handleSsidChanged(device, json); break;
            // This message is handled without the device, passing only the JSON.
            case MSG_RecordSizeWarning: requestHandler.handleErrorResult(json); break;
            case MSG_4GStatusChange: requestHandler.dispatchCamStatus(device, json); break;
            case MSG_4GPlugStatus: requestHandler.dispatchPlugStatus(device, json); break;
            case MSG_SetRouterAuth: requestHandler.handleOperationResult(device, json); break;
            case MSG_MMCWarning: requestHandler.handleErrorCode(device, json); break;
            case MSG_TrackInfoChanged: requestHandler.handleTripStats(device, json); break;
            case MSG_OtherWifiStateChanged: requestHandler.dispatchAssociation(device, json); break;
            case MSG_RearCamStateChanged: requestHandler.dispatchRearCam(device, json); break;
            case MSG_TopvdnStatus: requestHandler.handleLiveState(device, json); break;
            // The JSON is passed to the helper together with its device.
            case MSG_CallTopVdnMedia: requestHandler.forwardJsonToDev(device,json); break;

            // Unlisted messages are dropped without logging.
            default: break;
        }
    }
}
