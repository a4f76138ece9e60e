/*
 * Contract for per-group command handlers. RemoteOperator calls buildCommand, then
 * buildCommandWithParams on the filled DeviceMessage, then handleResponse with the Result.
 * handleMessage takes a device, a state object and a JSON message.
 */
package com.bririrex.app.sdk.command;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;

import org.json.JSONObject;

/**
 * 命令执行器，组装执行请求命令，处理应答结果
 */
public interface CommandExecutor {

    public String buildCommand(CommandType commandID);

    public String buildCommandWithParams(CommandType commandID,SendMessage message);

    public void handleResponse(CommandType commandID, Result result);
    
    void handleMessage(DeviceInfo device, Object state, JSONObject json);
}
