/*
 * Handles Xiaomi MiPush callbacks by subclassing the SDK's PushMessageReceiver.
 * onReceiveRegisterResult forwards a successful reg id to PushUtil.sendPushMessage with code 1002,
 * while onCommandResult only records command arguments in fields and logs them. Arrived and
 * clicked notifications are turned into PushData by PushManager.parseMiPushData. Arrival drives
 * foreground actions, a background tag, a PushManager.countPush call and stats. A click goes to
 * PushManager.clickNotification. Pass-through messages are only logged.
 */
package com.ym.ecpark.commons.push;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.notification.MessageNotification;
import com.ym.ecpark.commons.request.CollisionStatusRequest;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.dialog.CarWaterDialog;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Hold the arguments of the last successful command results; in this class they are only
     * written and then read back into the log text of the same call.
     */
    private String mRegId;
    private String mAccount;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // A null message is dropped before logging; otherwise the message and its content are
        // logged, with no parsing or notification.
        if (miPushMessage == null)
            return;
        LogHelper.getInstance().i("iAuto360_push", "MiPushReceiver onReceivePassThroughMessage " + "miPushMessage = " + miPushMessage);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MiPushReceiver onReceivePassThroughMessage " + "miPushMessage = " + miPushMessage);
        LogHelper.getInstance().i("iAuto360_push", "MiPushReceiver onReceivePassThroughMessage " + "miPushMessage.getContent() = " + miPushMessage.getContent());
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MiPushReceiver onReceivePassThroughMessage " + "miPushMessage.getContent() = " + miPushMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // Messages without an extra map are ignored, as in onNotificationMessageArrived.
        if (miPushMessage == null || miPushMessage.getExtra() == null)
            return;
        LogHelper.getInstance().i("iAuto360_push", miPushMessage.toString());
        PushData pushData = PushManager.getInstance().parseMiPushData(miPushMessage);
        if (pushData == null) return;
        // The click is routed with code 1002; NotificationClickReceiver reaches the same method
        // with the code carried in its intent.
        PushManager.getInstance().clickNotification(context, pushData, 1002);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null || miPushMessage.getExtra() == null)
            return;
        LogHelper.getInstance().i("iAuto360_push", "mi push receive msg : " + miPushMessage.toString());
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "mi push receive msg : " + miPushMessage.toString());
        // pushData may be null here; unlike the click path, arrival goes on, so the count and
        // common event below still run. Unlike the Huawei and Baidu handlers, arrival never calls
        // MessageNotification.notify.
        PushData pushData = PushManager.getInstance().parseMiPushData(miPushMessage);
        // The foreground checks read the type straight from the extra map, while the background
        // check uses pushData.getType(), which also needs a non-null pushData.
        if (AppContext.isForeground && AppManager.getInstance().currentActivity() != null) {
            // Type 2002302 asks CollisionStatusRequest for the status with the current activity;
            // type 21101003 shows CarWaterDialog with the parsed PushData.
            if ("2002302".equals(miPushMessage.getExtra().get("type")))
                CollisionStatusRequest.getCollisionStatus(AppManager.getInstance().currentActivity());
            else if ("21101003".equals(miPushMessage.getExtra().get("type")))
                CarWaterDialog.getsInstance().show(AppManager.getInstance().currentActivity(), pushData);
        }
        if (!AppContext.isForeground && pushData != null && "21101003".equals(pushData.getType())) {//后台跳转标识
            CarWaterDialog.getsInstance().setTag(pushData);
        }
        //统计小米推送接收到之后
        String msgId = miPushMessage.getExtra().get("msgId");
        // Every arrival with an extra map is counted, with the current epoch milliseconds as a
        // string; msgId is null when the extra map has no msgId entry.
        PushManager.getInstance().countPush(1002, msgId, System.currentTimeMillis() + "");
        // Only the stat notification depends on pushData; the common event is recorded either way.
        if (pushData != null)
            MessageNotification.statNotification(context, pushData, 1002);
        StatManager.getInstance().addCommonEvent("mipush_received_push");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (miPushCommandMessage == null)
            return;
        LogHelper.getInstance().i("iAuto360_push", "MiPushReceiver onCommandResult " + "miPushCommandMessage = " + miPushCommandMessage);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MiPushReceiver onCommandResult " + "miPushCommandMessage = " + miPushCommandMessage);
        // The command string is matched against a fixed set of names; success is a result code of
        // 0, and only then is the first argument stored in the matching field.
        String command = miPushCommandMessage.getCommand();
        String log;
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A null or too-short argument list gives null, so a successful register with an empty
        // list stores a null mRegId.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // cmdArg2 is read only by the accept-time branch, which stores a start and end time pair.
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "Register push success mRegId = " + mRegId;
            } else {
                log = "Register push fail.";
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "Set alias " + mAlias + " success.";
            } else {
                log = "Set alias fail for " + miPushCommandMessage.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "Unset alias " + mAlias + " success.";
            } else {
                log = "Unset alias fail for" + miPushCommandMessage.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "Set account " + mAccount + " success.";
            } else {
                log = "Set account fail for " + miPushCommandMessage.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "Unset account " + mAccount + " success.";
            } else {
                log = "Unset account fail for " + miPushCommandMessage.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "Set topic " + mTopic + " success.";
            } else {
                log = "Subscribe topic fail for" + miPushCommandMessage.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "Unset topic " + mTopic + " success.";
            } else {
                log = "Unset topic fail for " + miPushCommandMessage.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = "Set accept time " + mStartTime + " - " + mEndTime + "success.";
            } else {
                log = "Set accept time fail for" + miPushCommandMessage.getReason();
            }
        } else {
            // Any unmatched command logs only the SDK's reason.
            log = miPushCommandMessage.getReason();
        }
        // This path never forwards the reg id; the token reaches PushUtil only through
        // onReceiveRegisterResult.
        LogHelper.getInstance().i("iAuto360_push", "MiPushReceiver onCommandResult : " + log);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MiPushReceiver onCommandResult : " + log);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (miPushCommandMessage == null)
            return;
        LogHelper.getInstance().i("iAuto360_push", "MiPushReceiver onReceiveRegisterResult " + "miPushCommandMessage = " + miPushCommandMessage);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MiPushReceiver onReceiveRegisterResult " + "miPushCommandMessage = " + miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        String log;
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only the register command is handled here; a result code of 0 forwards cmdArg1 to
        // PushUtil.sendPushMessage with code 1002, even when it is null because no argument came
        // back.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogHelper.getInstance().i("iAuto360_push", "mi push token : " + mRegId);
                LogHelper.getInstance().writeLocalLog("iAuto360_push", "mi push token : " + mRegId);
                PushUtil.sendPushMessage(1002, mRegId);
                log = "Register push success.";
            } else {
                log = "Register push fail.";
            }
        } else {
            log = miPushCommandMessage.getReason();
        }
        // The summary goes to the orhanobut Logger rather than LogHelper.writeLocalLog, so it is
        // not written to the local log.
        Logger.i("xiaomi push 发送注册命令的响应结果 -------> " + log);
    }
}
