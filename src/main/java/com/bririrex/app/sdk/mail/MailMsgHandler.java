package com.bririrex.app.sdk.mail;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.message.MessageServiceFactory;
import com.bririrex.app.sdk.model.Device;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.VLog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executor for mailbox poll results. It only parses responses, so a command with parameters builds
 * an empty string.
 */
public class MailMsgHandler implements CommandExecutor {
	
	private LinkedList<JSONObject> messages = new LinkedList<>();

	@Override
	public String buildCommand(CommandType commandType) {
		return commandType.apiName;
	}

	@Override
	public String buildCommandWithParams(CommandType commandType, SendMessage msg) {
		return "";
	}

	@Override
	public void handleResponse(CommandType commandType, Result result) {
		if (result.faultNo != 0) {
		    VLog.w("MailMsgHandler", "faultNo:"+result.faultNo);
		    // these fault codes mark the device as offline
		    switch (result.faultNo)
		    {
		    	case 1996488770:
		    	case 1996488765:
		    		((DeviceInfo)result.device).online = false;
		    		break;
		    }
			return;
		}
		if (result instanceof JsonResult) {
			 JSONObject json = ((JsonResult) result).json;
             try {
				 // The list is reused across responses. Clearing it first keeps the previous batch
				 // from being dispatched again.
				 messages.clear();
			     JSONArray msgs = json.getJSONArray("msg");
				 for (int i = 0; i < msgs.length(); i++) {
					JSONObject msg = msgs.getJSONObject(i);
					// event messages are dispatched first
					if (msg.getString("msgid").equals(MailMsg.MSG_EventOccured.msgId)){
						// Each event goes to the head, so several events run in reverse arrival
						// order, ahead of all other messages.
						messages.add(0, msg);
					}else {
						messages.add(msg);
					}
				}
				 
				 for (JSONObject msg : messages) {
					try {
						dispatchMessage(msg, result.device);
					} catch (Exception e) {
						VLog.e("MailMsgHandler", e);
					}
				}
			} catch (Throwable e) {
				VLog.e("MailMsgHandler", e);
			}
		}
	}

	@Override
	public void handleMessage(DeviceInfo device, Object msgId, JSONObject jsonObj){
		throw new UnsupportedOperationException();
	}

	public void dispatchMessage(JSONObject msg, Device device) throws JSONException{
		String msgIdStr = msg.getString("msgid");
		// "data" holds a JSON string that is parsed a second time. Unknown ids are dropped after
		// parse logs them.
		String data = msg.getString("data");
		JSONObject msgData = new JSONObject(data);
		MailMsg msgId = MailMsg.parse(msgIdStr);
		if (msgId != null) {
			MessageServiceFactory.getInstance().getService(msgId.category, device.type)
			    .handleMessage((DeviceInfo) device, msgId, msgData);
		}
	}
}
