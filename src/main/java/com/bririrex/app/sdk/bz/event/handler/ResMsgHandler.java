/*
 * Serves resource commands for the CommandExecutor interface by passing the work to a
 * ResMsgHandlerHelper that shares the SdkManager's media cache. Outgoing commands use the
 * command's apiName, and only RES_EVENT_DEL gets a JSON body. Responses with a nonzero faultNo are
 * logged and dropped, and successful event queries go to handleEventQuery. Device push messages
 * are routed by MailMsg type either to saving new event files or to deleting expired ones.
 */
package com.bririrex.app.sdk.bz.event.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * 与资源相关的接口实现类，主要包括资源搜索、实时事件等
 */
public class ResMsgHandler implements CommandExecutor{

	/**
	 * Read once when the handler is constructed, so SdkManager's mediaCacheManager must already be
	 * set by then.
	 */
	private MediaCacheManager dataManager = SdkManager.getInstance().mediaCacheManager;
	private ResMsgHandlerHelper helper = new ResMsgHandlerHelper(this,dataManager);
	@Override
	public String buildCommand(CommandType commandType) {		
		return commandType.apiName;
	}
	
	@Override
	public String buildCommandWithParams(CommandType commandType,SendMessage msg) {
		// Every command other than RES_EVENT_DEL gets an empty parameter string.
		String commandParams = "";
		switch (commandType) {
		case RES_EVENT_DEL:
			commandParams = helper.buildEventJson(msg);
			break;
		default:
			break;
		}
		return commandParams;
	}

	@Override
	public void handleResponse(CommandType commandType, Result result) {
		if(result.faultNo != 0){
			VLog.w("ResMsgHandler","faultNo:"+result.faultNo);
			return;
		}
		switch (commandType) {
		case RES_EVENT_QUERY:
		case RES_EVENT_QUERY_REAR:
			helper.handleEventQuery(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMessage(DeviceInfo device,Object message, JSONObject msgJson) {
		// message must be a MailMsg; any other type fails this cast.
		MailMsg cmdType = (MailMsg) message;
        switch (cmdType) {
        case MSG_EventOccured:
            helper.saveEvents(device, msgJson);
            break;
        case MSG_DeleteEvent:
            helper.saveOverdueFiles(device, msgJson);
            break;
		default:
			break;
        }
	}
}
