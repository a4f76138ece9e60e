package com.bririrex.app.sdk.bz.alarm.manager;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.model.Alarm;
import com.bririrex.app.sdk.bz.alarm.model.EventRecord;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tracks active alarms by message id and broadcasts a per-type flag that is true only while no
 * alarm of that type is active.
 */
public class JacAlarmManager extends MessageService implements EventListener2, MsgArrivalListener{

	public static int alarmCount;
	public static boolean enabled = true;
	public static String unavailableMessage = "OBD不可用";
	/**
	 * 0 means no page has been fetched yet, so any page number passes the check below.
	 */
	private int totalPages = 0;
	private long totalCount;
	public long unreadEventCount = 0;
	public   long  lastSyncCount = 0;
	public ConcurrentHashMap<Integer, Alarm> alarmStates = new ConcurrentHashMap<>();

	public JacAlarmManager(Context context) {
		super(context);
	}

	/**
	 * Returns null for a page past the last known page. Otherwise it returns a list, which is
	 * empty after an HTTP or parse failure.
	 */
	public List<EventRecord> queryJacAlarms(DeviceInfo deviceInfo, int pageNum, int pageSize) {
		if(totalPages != 0 && pageNum > totalPages){
			VLog.v(tag, "queryJACAlarm pageNum = "+pageNum+", totalPage = "+totalPages+", return.");
			return null;
		}
		
		List<EventRecord> eventList = new ArrayList<>();
        String url = ApiUrls.deviceEventQueryUrl;
        HttpRequest2 request = HttpRequest2.create(url);
        request.contentType("application/json");
        request.header("Cookie", SdkManager.getInstance().accountService.cookie);
        try {
            JSONObject obj = new JSONObject();
            obj.put("uuid", deviceInfo.devUuid);
            obj.put("eventType", 0);
            obj.put("pageNum", pageNum);
            obj.put("pageSize", pageSize);
            request.send(obj.toString());
            
            int code = request.code();
            String rbody = request.body();
            VLog.v(tag, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj.toString(), code, rbody));
            if (code == 200) {
	            JSONObject json = new JSONObject(rbody);
                // The page info arrives as a JSON string inside error_info and is parsed again.
                // "data" is likewise a string holding an array.
                String info = json.optString("error_info");
                obj = new JSONObject(info);
                totalCount = obj.optLong("total");
                totalPages = obj.optInt("totalPage");
                info = obj.optString("data");
                JSONArray data = new JSONArray(info);
                for (int i=0; i<data.length(); i++) {
					EventRecord eventInfo = new EventRecord();
					obj = (JSONObject) data.get(i);
					
					eventInfo.setChangeReason(obj.optInt("changeReason"));
					eventInfo.setLatitude(obj.optDouble("latitude"));
					eventInfo.setHeading(obj.optDouble("latd"));
					eventInfo.setServerTime(obj.optLong("serverTime"));
					eventInfo.setId(obj.optLong("id"));
					eventInfo.setTime(obj.optLong("time"));
					eventInfo.setEventType(obj.optInt("eventType"));
					eventInfo.setUuid(obj.optString("uuid"));
					eventInfo.setLongitude(obj.optDouble("longitude"));
					// An entry without detail keeps the default values for the detail fields.
					JSONObject detail = obj.optJSONObject("detail");
					if (detail == null) detail = new JSONObject();
					eventInfo.setVideoUrl(detail.optString("videourl"));
					eventInfo.setHdUrl(detail.optString("hdurl"));
					eventInfo.setThumbnailUrl(detail.optString("thumbnailurl"));
					eventInfo.setStatus(detail.optInt("status"));
					eventInfo.setSpeed(detail.optInt("speed"));
					eventList.add(eventInfo);
                }
            }
        } catch (Exception e) {
            VLog.v(tag, e.toString());
        } 
        return eventList;
	}
	
	@Override
	public void onCreate() {
		// listen for OBD check results
		SdkManager.getInstance().phoneAbilityManager.registerListener(131331, 1000, this);
	}

	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public void sendMessage(int msgId, Object obj) {
		sendMessage(msgId, obj, true);
	}
	
	@Override
	public void sendMessage(int msgId, Object obj, boolean force) {
		// Only Alarm objects are tracked and broadcast. Anything else is dropped silently.
		if (null == obj || !(obj instanceof Alarm)){
			return;
		}
		Alarm alarm = (Alarm) obj;
		// state 1: alarm appeared, otherwise it disappeared
		if(alarm.state == 1){	
			// The map is updated before the broadcast, so the hasType check below already reflects
			// this alarm.
			alarmStates.put(msgId, alarm);
		}else {
			alarmStates.remove(msgId);
		}
		super.sendMessage(msgId, obj, force);
		// Message ids are type << 8 plus a low byte, e.g. 328193 >> 8 = 1282, and 328192 = 1282 <<
		// 8 is that type's flag id.
		int type = msgId >> 8;

		Boolean isEnabled = false;
		int i = 0;
		// the upper bits of the message id give the alarm type
		if(1281 == type){
			// After the last type-1281 alarm clears, hasType is false and the flag 327936 is sent
			// as true.
			isEnabled = !hasType(1281);
			i = 327936;
		}else if(1282 == type){
			isEnabled = !hasType(1282);
			i = 328192;
		}else {
			return;
		} 
		// Calls super so the Boolean flag bypasses the Alarm check above.
		super.sendMessage(i, isEnabled, true);
	}
	
	@Override
	public void onConnected(DeviceInfo connectedDev) {
		// Drops every stored type-1281 alarm, so hasType(1281) is false afterwards.
		removeType(1281);
		super.sendMessage(327936, true, true);
	}

	public boolean hasType(int type) {
		Set<Integer> keys = alarmStates.keySet();
		for (Integer i : keys) {
			// Example: key 328193 matches type 1282.
			int mask = i >> 8;
			if(type == mask)
			return true;
		}
		return false;
	}

	@Override
	public boolean msgArrival(int msgId, Object obj) {
		if (msgId ==  131331) {
			// obj must be a Boolean, since a null obj fails on unboxing. true sends Alarm(2),
			// which clears the alarm, and false sends Alarm(1), which raises it.
			boolean state = (boolean) obj;
			sendMessage(328193, state?new Alarm(2):new Alarm(1));
		}
		return false;
	}

	@Override
	public void onStart2() {
		SdkManager.getInstance().deviceConnectManager.addDeviceStateListener(this);
	}

	public void removeType(int type)
	{
		Set<Integer> keys = alarmStates.keySet();
		// ConcurrentHashMap's key set iterates weakly consistently, so removing inside the loop
		// does not throw.
		for (Integer i : keys) {
			int types = i >> 8;
			if (type == types)
				alarmStates.remove(i);
		}
	}
	@Override
	public void onDisconnected(DeviceInfo device) {
		// Rebroadcasts the type-1281 flag without clearing any alarms.
		super.sendMessage(327936, !hasType(1281), true);
	}
	
	/**
	 * 获取未读事件数
	 * @param deviceInfo
	 */
	public void fetchUnreadEventCount(DeviceInfo deviceInfo) {
        String url = ApiUrls.deviceEventCountUrl;
        HttpRequest2 request = HttpRequest2.create(url);
        request.contentType("application/json");
        request.header("Cookie", SdkManager.getInstance().accountService.cookie);
        try {
            JSONObject obj = new JSONObject();
            obj.put("uuid", deviceInfo.devUuid);
            obj.put("readStatus", 0);
            request.send(obj.toString());
            
            int code = request.code();
            String rbody = request.body();
            VLog.v(tag, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj.toString(), code, rbody));
            if (code == 200) {
            	JSONObject json = new JSONObject(rbody);
                String info = json.optString("error_info");
                int error_code = json.optInt("error_code");
                // The count changes only on error_code 0. On any failure the previous
                // unreadEventCount stays.
                if (error_code == 0)
                {
                    obj = new JSONObject(info);
                    unreadEventCount = obj.optLong("eventCount");
                }
            }
        } catch (Exception e) {
            VLog.v(tag, e.toString());
        }
	}

}
