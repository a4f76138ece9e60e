/*
 * Acts as the CommandExecutor for the background service. Commands are named by their CommandType
 * apiName and carry no parameter text. Replies are routed by type: session login goes to
 * attachSessionId and event query goes to handleRemoteResList.
 */
package com.bririrex.app.sdk.sync.handler;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;

import org.json.JSONObject;

public class SyncMsgHandler implements CommandExecutor{
    private BgMsgHandlerHelper helper;
    
    public SyncMsgHandler() {
        helper = new BgMsgHandlerHelper();
    }
    
    @Override
    public String buildCommand(CommandType type) {
        return type.apiName;
    }
    
    /**
     * No type has a case here, so every call returns an empty string.
     */
    @Override
    public String buildCommandWithParams(CommandType type, SendMessage msg) {
        switch (type) {
            
            default:
                break;
        }
        return "";
    }
    
    /**
     * Other types, RES_EVENT_QUERY_REAR among them, are not handled.
     */
    @Override
    public void handleResponse(CommandType type, Result result) {
        switch (type) {
            case DEV_LOGIN_SESSION_REQ:
                helper.attachSessionId(result);
                break;
            case RES_EVENT_QUERY:
                helper.handleRemoteResList(result);
                break;
            default:
                break;
        }
    }
    
    /**
     * Pushed device messages are not handled.
     */
    @Override
    public void handleMessage(DeviceInfo dev, Object obj, JSONObject json) {
        
    }
    
}
