/*
 * Creates and caches command handlers, and supplies the command URL prefix and port for a target.
 * getService looks up a two-level cache keyed by targetType and then cameraMode, and builds a
 * handler only on a miss. Repeated calls with the same pair therefore return the same instance.
 */
package com.bririrex.app.sdk.message;

import android.util.SparseArray;

import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.mail.MailMsgHandler;
import com.bririrex.app.sdk.bz.event.handler.ResMsgHandler;
import com.bririrex.app.sdk.bz.event.handler2.DeviceMessageHandler;
import com.bririrex.app.sdk.bz.gps.handler.GpsMsgHandler;
import com.bririrex.app.sdk.live.handler.LiveMsgHandler;
import com.bririrex.app.sdk.transport.config.Constants;

/**
 * 模块功能：创建服务类的工厂
 */
public class MessageServiceFactory {

    private static MessageServiceFactory instance = new MessageServiceFactory();
    public SparseArray<SparseArray<CommandExecutor>> serviceCache = new SparseArray<>();

    public static MessageServiceFactory getInstance() {
        return instance;
    }

    public CommandExecutor getService(int cameraMode, int targetType) {
        CommandExecutor ss = null;
        if (serviceCache.get(targetType) != null) {
            ss = serviceCache.get(targetType).get(cameraMode);
            if (ss != null) {
                return ss;
            }
        }
        // Only target type 0 has handlers; any other type returns null and nothing is cached. Mode
        // 0, mode 4 and any unlisted mode get MailMsgHandler, e.g. getService(4, 0) returns a
        // MailMsgHandler cached under target 0, mode 4.
        if (targetType == 0) {
            switch (cameraMode) {
                case 1:
                    ss = new DeviceMessageHandler();
                    break;
                case 2:
                    ss = new ResMsgHandler();
                    break;
                case 3:
                    ss = new LiveMsgHandler();
                    break;
                case 5:
                    ss = new GpsMsgHandler();
                    break;
                case 0:
                    ss = new MailMsgHandler();
                    break;
                default:
                    ss = new MailMsgHandler();
                    break;
            }
        }
        if (ss != null) {
            if (serviceCache.get(targetType) == null) {
                SparseArray<CommandExecutor> serviceMap = new SparseArray<>();
                serviceMap.put(cameraMode, ss);
                serviceCache.put(targetType, serviceMap);
            } else {
                serviceCache.get(targetType).put(cameraMode, ss);
            }
        }
        return ss;
    }

    public String getCmdPrefix(int modelTarget) {
        // Target 0 gets a CGI command path prefix; every other target gets an empty prefix.
        return modelTarget == 0 ? "/vcam/cmd.cgi?cmd=" : "";
    }

    public int getCmdPort(int modelTarget) {
        // Target 1 switches to ALT_CMD_PORT; every other value keeps the default port constant.
        int port = Constants.NOVATEK_CMD_PORT;
        switch (modelTarget) {
            case 1:
                port = Constants.ALT_CMD_PORT;
                break;
            default:
                break;
        }
        return port;
    }

}
