/*
 * Sends one command synchronously to a device over its camera connection and returns the Result.
 * executeCommand picks the executor and builds the request through doSendSync. It then checks for
 * a session fault, lets the executor handle the reply and pauses. sendCommand follows the same
 * path with the executor chosen by the factory.
 */
package com.bririrex.app.sdk.command;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.MessageServiceFactory;
import com.bririrex.app.sdk.transport.Connector;
import com.bririrex.app.sdk.model.DeviceMessage;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

public class RemoteOperator {

    /**
     * 通过同步连接，向设备发送某个请求
     * @param device 设备
     * @param commandType 命令
     * @param param   参数
     */
    public static Result sendCommand(DeviceInfo device, CommandType commandType, Object param) {
        return executeCommand(device, commandType, param, null);
    }

    public static Result executeCommand(DeviceInfo device, CommandType commandType, Object param, CommandExecutor ceo) {
        Result result;
        if(device != null) {
            DeviceMessage Message = new DeviceMessage(device);
            Message.sendCmd = commandType;
            if (ceo == null) {
                // Without an explicit executor, the factory picks one from the command's group and
                // the device type.
                ceo = MessageServiceFactory.getInstance().getService(commandType.group, device.type);
            }
            try {
                result = doSendSync(device.getConnection(DeviceInfo.TYPE_CAMERA), ceo, Message, param);
            } catch (Exception e) {
                VLog.e("RemoteOptor", e);
                result = new Result();
                // A send failure yields fault 4117 and returns early, skipping the session check,
                // handleResponse and the pause.
                result.faultNo = 4117;
                return result;
            }
            result.device = device;
            // 判断session是否错误
            if (result.faultNo == 1996488773 && SdkManager.getInstance().deviceConnectManager != null) {
                VLog.v("RemoteOptor","session错误");
                SdkManager.getInstance().deviceConnectManager.reconnectDevice(device, 0, false);
            }
            try {
                ceo.handleResponse(commandType, result);
            } catch (Throwable e) {
                VLog.e("RemoteOptor", e);
            }
            if(!DeviceFeatures.isUnnamedDevice(device)){
                // Every command that gets this far blocks the caller through TimeUtils.sleep(100)
                // before returning, except on devices matched by isUnnamedDevice.
                TimeUtils.sleep(100);
            }
        }else{
            result = new Result();
            // A null device sends nothing and returns fault -1.
            result.faultNo = -1;
        }
        return result;
    }

    private static Result doSendSync(Connector conn,CommandExecutor commandExecutor,DeviceMessage Message,Object param){
        String commandStr = commandExecutor.buildCommand((CommandType)Message.sendCmd);
        if (StringUtils.isEmpty(commandStr)) {
            // An empty command string sends nothing; executeCommand still sets the device on this
            // fresh Result and passes it to handleResponse.
            return new Result();
        }
        Message.sendCmdStr = commandStr;
        //不同设备指定不同的端口号
        Message.timeout = MessageServiceFactory.getInstance().getCmdPort(Message.device.type);
        Message.paramObj = param;
        // sendCmdStr and paramObj are set first because buildCommandWithParams receives the whole
        // DeviceMessage.
        Message.payloadStr = commandExecutor.buildCommandWithParams((CommandType)Message.sendCmd, Message);
        return conn.sendSynCmd(Message);
    }
}
