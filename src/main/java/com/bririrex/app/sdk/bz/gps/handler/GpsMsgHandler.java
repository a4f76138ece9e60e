/*
 * Routes GPS-related commands, command responses and device push messages to one GpsMsgHelper,
 * which builds the JSON and updates tracks. As a CommandExecutor it returns the command name,
 * builds a JSON body for the commands that carry parameters, and dispatches results and messages
 * by enum value. Values not listed in a switch are ignored.
 */
package com.bririrex.app.sdk.bz.gps.handler;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;

import org.json.JSONObject;

/**
 * gps相关消息处理顶层类
 */
public class GpsMsgHandler implements CommandExecutor {
    /**
     * Created once per handler. The helper reads TrackService from SdkManager at construction, so
     * SdkManager must already hold it.
     */
    private GpsMsgHelper helper ;

    public GpsMsgHandler(){
        helper = new GpsMsgHelper();
    }

    @Override
    public String buildCommand(CommandType command) {
        // The command string is just the API name of the enum constant.
        return command.apiName;
    }

    @Override
    public String buildCommandWithParams(CommandType command, SendMessage sendMessage) {
        // Only the two parameterized GPS commands produce a body; every other command gets an
        // empty string.
        String json = "";
        switch (command){
            case GPS_SET_PACKBACK_FILE:
                //设置补传轨迹信息,json
                json = helper.buildSegmentsJson(sendMessage);
                break;
            case GPS_SET_TrackDivideTime:
                //设置轨迹分段依据时间,json
                json = helper.buildDivideTimeJson(sendMessage);
                break;
        }
        return json;
    }

    @Override
    public void handleResponse(CommandType command, Result result) {
        switch (command){
            case GPS_STATE_QUERY:
                helper.onGpsStateQuery(result);
                break;
            case GPS_FILE_TAR_QUERY:
                helper.onGpxFileQuery(result);
                break;
            case TRACK_FILES_QUERY:
                helper.onTrackFilesQuery(result);
                break;
            case GSENSOR_FILE_TAR_QUERY:
                helper.onGsensorFileQuery(result);
                break;
        }
    }

    @Override
    public void handleMessage(DeviceInfo deviceInfo, Object object, JSONObject json) {
        // The message object must be a MailMsg, or the cast throws. Sport points and the GPX, GIT,
        // GSX and GST file announcements also receive the device; the rest receive only the JSON.
        MailMsg msg = (MailMsg) object;
        switch (msg){
            case MSG_GpsState:
                helper.updateGpsState(json);
                break;
            case MSG_GpsData:
                helper.updateGpsData(json);
                break;
            case MSG_GsensorData:
                helper.updateGsensorData(json);
                break;
            case MSG_SportPointData:
                helper.handleSportPoint(deviceInfo,json);
                break;
            case MSG_GpsDataReady:
                helper.onGpsDataReady(json);
                break;
            case MSG_AddGpxFile:
                helper.addGpxFile(deviceInfo,json);
                break;
            case MSG_AddGitFile:
                helper.addGitFile(deviceInfo,json);
                break;
            case MSG_AddGsxFile:
                helper.addGsxFile(deviceInfo,json);
                break;
            case MSG_AddGstFile:
                helper.addGstFile(deviceInfo, json);
                break;
        }
    }
}
