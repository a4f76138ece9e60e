/*
 * Splits each received buffer into messages separated by the zero character and orders them so
 * that event and G-sensor messages come first. Each message is then handed to
 * MailMsgHandler.dispatchMessage for the bound device. onData is synchronized because every call
 * reuses the single msgQueue.
 */
package com.bririrex.app.sdk.command;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.mail.MailMsgHandler;
import com.bririrex.app.sdk.transport.DataHandler;
import com.bririrex.app.sdk.utils.VLog;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 设备消息数据处理器，按分隔符拆分收到的数据并分发各条消息
 */
public class QuickMsgHandler implements DataHandler {
    /**
     * One-character string holding the byte 0 character; split treats it as a regex, where that
     * character has no special meaning.
     */
    private static final String DELIMITER = new String(new byte[] { 0 });
    private DeviceInfo          device;
    private MailMsgHandler      msgParser;
    private LinkedList<JSONObject> msgQueue = new LinkedList<JSONObject>();

    public QuickMsgHandler(DeviceInfo device) {
        this.device = device;
        msgParser = new MailMsgHandler();
    }

    @Override
    public synchronized void onData(byte[] buffer, int length) {
        String[] insertDatas = null;
        try {
            String buff = new String(buffer, 0, length, "UTF-8");
            // split drops trailing empty strings, so a buffer ending in the delimiter does not
            // yield an empty last segment.
            insertDatas = buff.split(DELIMITER);
        } catch (Exception e) {
            VLog.e("QuickMsgHandler", e);
            return;
        }
        // The queue is shared across calls, so it is emptied here and messages from an earlier
        // buffer are not dispatched again.
        msgQueue.clear();
        for (String curData : insertDatas) {
            try {
                JSONObject msgObj = new JSONObject(curData);
                String msgid = msgObj.getString("msgid");

                /**
                 * 把重要消息排在队列前面，包括 EVENT(事件)、GSENSOR数据
                 */
                if (msgid.equals(MailMsg.MSG_EventOccured.msgId)) {
                    VLog.v("QuickMsgHandler",msgObj.toString());
                    // Inserting at index 0 puts later priority messages ahead of earlier ones: for
                    // segments A, E1, E2, where E1 and E2 are events, the dispatch order is E2,
                    // E1, A.
                    msgQueue.add(0, msgObj);
                } else if (msgid.equals(MailMsg.MSG_GsensorData.msgId)) {
                    msgQueue.add(0, msgObj);
                } else {
                    msgQueue.add(msgObj);
                }
            } catch (Exception e) {
                // A segment that is not JSON or lacks msgid is logged and skipped, and the rest of
                // the buffer is still processed.
                VLog.e("QuickMsgHandler", "buff less than msgData!!!!!  "+curData, e);
            }
        }

        for (JSONObject msg : msgQueue) {
            /*
             * 单条消息处理异常不影响其他消息的处理。
             */
            try {
                msgParser.dispatchMessage(msg, device);
            } catch (Exception e) {
                VLog.e("QuickMsgHandler", e);
            }
        }
    }

    @Override
    public void onEnd(int connectState) {

    }

}
