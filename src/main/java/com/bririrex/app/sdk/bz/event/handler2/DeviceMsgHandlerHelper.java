/*
 * Converts between the JSON bodies exchanged with a device and the in-memory DeviceInfo model. The
 * pack methods build a request string from a SendMessage's paramObj or device, while the parse and
 * handle methods read a response or pushed JSONObject into the DeviceInfo carried by a Result,
 * usually persist it through deviceDao, and announce the change with integer message codes to the
 * device connect manager, the alarm manager or the vod service. The dispatch methods wrap a bare
 * device and JSONObject in a JsonResult so pushed events reuse the response handlers. Child-device
 * lists, built from the association reply or a synthetic rear camera, are reconciled in place, and
 * every online or offline transition they cause goes through handleDevOnlineChange. Most handlers
 * skip non-JsonResult input and read keys with opt defaults, so absent keys yield 0, empty strings
 * or the fallback shown rather than exceptions.
 */
package com.bririrex.app.sdk.bz.event.handler2;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.manager.JacAlarmManager;
import com.bririrex.app.sdk.bz.alarm.model.Alarm;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.CloudConfig;
import com.bririrex.app.sdk.bz.device.param.DevParamsRequest;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;
import com.bririrex.app.sdk.bz.device.param.LogonInfo;
import com.bririrex.app.sdk.bz.device.param.StorageStats;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevShareInfo;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.config2.ServerPaths;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMsgHandlerHelper {

	/**
	 * Connect manager taken from the SdkManager singleton when the helper is built; used for
	 * deviceDao persistence, device lookups and outgoing notifications.
	 */
	private DeviceConnectManager deviceManager;

	public DeviceMsgHandlerHelper() {
		super();
		// The SdkManager singleton must already hold its deviceConnectManager when this
		// constructor runs, because the reference is captured once and never refreshed.
		deviceManager = SdkManager.getInstance().deviceConnectManager;
	}

	/**
	 * 解析设备详细信息
	 */
	protected DeviceInfo parseDeviceDetail(Result rspMsg) {
		// The device and its params object are read before the JsonResult check, so rspMsg.device
		// must be a non-null DeviceInfo even when the body is not JSON; in that case the device is
		// returned unchanged.
		DeviceInfo device = (DeviceInfo) rspMsg.device;
		DeviceParamInfo param = device.params;
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			device.nickName = json.optString("nickname");
			device.model = json.optString("model");
			device.version = json.optString("version");
			device.btnVersion = json.optInt("btnver", 1);
			
			device.orderNum = json.optString("ordernum");
			// Absent edog keys fall back to the literal defaults given here, not to empty strings.
			device.extraInfo = json.optString("edog_model", "e-dog_vYou_e1");
			device.eDogVersion = json.optString("edog_version", "v0.0.0.0");
			device.edogStatus = json.optInt("edog_status");
			
			device.serialNo = json.optString("sn");
			// featureSupport is recomputed only when a version string arrived; an empty version
			// keeps the previous value.
			if (!StringUtils.isEmpty(device.version)) {
				device.featureSupport = FeatureChecker.isFeatureSupported(device);
			}

			// The MAC is overwritten only by a non-empty value that differs, so a reply without
			// macaddr never clears a known address.
			if (!StringUtils.isEmpty(json.optString("macaddr"))
					&& !json.optString("macaddr").equals(device.macAddr)) {
				device.macAddr = json.optString("macaddr");
			}
			device.devUuid = json.optString("uuid");
			device.cid = json.optString("cid");
			device.vodDevice.deviceCId = device.cid;
			device.vodDevice.devUuid = device.devUuid;
			device.infoLoaded = true;

			device.defaultUser = json.optString("default_user");
			device.runTime = json.optInt("totalruntime");
			// A device for which DeviceFeatures.isSerialEmpty is true is forced to needUpdate 0;
			// otherwise a missing key yields -1.
			if (DeviceFeatures.isSerialEmpty(device)) {
				device.needUpdate = 0;
			} else {
				device.needUpdate = json.optInt("is_neeed_update", -1);
			}
			
			param.buttonBattery = json.optInt("button_battery");
			
			param.sdCapacity = json.optInt("sdcapacity");
			param.sdSpare = json.optInt("sdspare");
			param.hbBitrate = json.optInt("hbbitrate");
			param.hsBitrate = json.optInt("hsbitrate");
			param.mbBitrate = json.optInt("mbbitrate");
			param.msBitrate = json.optInt("msbitrate");
			param.lbBitrate = json.optInt("lbbitrate");
			param.lsBitrate = json.optInt("lsbitrate");
			
			// sdcapacity drives connectError: 0 gives 2, -1 gives 3 with the capacity stored as 0,
			// and a positive value clears it to 0 only when hasStorageError() is false. Any other
			// negative value, or a positive one with a storage error, leaves connectError and
			// alarms untouched.
			if (param.sdCapacity == 0) {
				device.connectError = 2;
				SdkManager.getInstance().alarmManager.sendMessage(
						327937, new Alarm(1));
			} else if (param.sdCapacity == -1) {
				device.connectError = 3;
				param.sdCapacity = 0;
				SdkManager.getInstance().alarmManager.sendMessage(
						327938, new Alarm(1));
			} else if (param.sdCapacity > 0 && !device.hasStorageError()) {
				device.connectError = 0;
				// Alarm type 1281 is removed before the positive-capacity notice is sent, matching
				// the first step of handleErrorCode.
				SdkManager.getInstance().alarmManager.removeType(1281);
				SdkManager.getInstance().alarmManager.sendMessage(
						327936, true);
			}
		}

		return device;
	}

	/**
	 * 解析子设备的基础信息
	 */
	protected void parseChildDeviceInfo(Result rspMsg) {
		DeviceInfo device = (DeviceInfo) rspMsg.device;
		// Only devices in MODE_CHILD are updated; others return without reading the body.
		if (device.linkMode != DeviceInfo.MODE_CHILD) {
			return;
		}
		DeviceParamInfo param = device.params;
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			// A reply with no macaddr is ignored entirely, so none of the fields below change.
			if (StringUtils.isEmpty(json.optString("macaddr"))) {
				VLog.v("DeviceMsgHandlerHepler", "macaddr = null");
				return;
			}
			device.nickName = json.optString("nickname");
			device.model = json.optString("model");
			device.version = json.optString("version");
			device.orderNum = json.optString("ordernum");
			// For a child, bssid and macAddr both take the reported MAC, which is what
			// getDeviceByBssid lookups elsewhere match on.
			device.bssid = device.macAddr = json.optString("macaddr");
			device.devUuid = json.optString("uuid");
			param.hbBitrate = json.optInt("hbbitrate");
			param.hsBitrate = json.optInt("hsbitrate");
			param.mbBitrate = json.optInt("mbbitrate");
			param.msBitrate = json.optInt("msbitrate");
			param.lbBitrate = json.optInt("lbbitrate");
			param.lsBitrate = json.optInt("lsbitrate");
		}
	}

	/**
	 * 组装一般查询指令的请求
	 */
	public String packGeneralParams(SendMessage msg) {
		// The output is {"int_params":[...],"string_params":[...]}. The arrays are attached to
		// root before being filled; org.json stores the array reference, so later puts still
		// appear in the output.
		JSONObject root = new JSONObject();
		JSONArray intNode = new JSONArray();
		JSONArray strNode = new JSONArray();
		try {
			root.put("int_params", intNode);
			root.put("string_params", strNode);

			// paramObj must be a DevParamsRequest. Entry order follows each map's key iteration;
			// empty maps produce two empty arrays.
			DevParamsRequest req = (DevParamsRequest) msg.paramObj;
			for (String key : req.intParams.keySet()) {
				JSONObject innerObj = JsonUtils.createIntGeneralObj(key,
						req.intParams.get(key));
				intNode.put(innerObj);
			}
			for (String key : req.stringParams.keySet()) {
				JSONObject innerObj = JsonUtils.createStringGeneralObj(key,
						req.stringParams.get(key));
				strNode.put(innerObj);
			}
		} catch (JSONException e) {
		}
		return root.toString();
	}

	/**
	 * 组装按键名查询的请求
	 */
	public String packGeneralKeyParams(SendMessage msg) {
		// paramObj must be a String array of key names; JsonUtils.packGeneralKey builds the query
		// body from them.
		String[] req = (String[]) msg.paramObj;
		return JsonUtils.packGeneralKey(req);
	}

	/**
	 * 打包默认用户参数
	 */
	public String packDefaultUser(SendMessage msg) {
		JSONObject root = new JSONObject();
		JSONArray intNode = new JSONArray();
		JSONArray strNode = new JSONArray();
		try {
			// Only the string list carries a value; int_params is always sent as an empty array,
			// as in packGeneralParams.
			strNode.put(JsonUtils.createStringGeneralObj("default_user", (String) msg.paramObj));
			root.put("int_params", intNode);
			root.put("string_params", strNode);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return root.toString();
	}

	/**
	 * 打包查询系统运行时间的请求
	 */
	public String packSystemRunTimeKey(SendMessage msg) {
		// The SendMessage is ignored; the body always requests the single key system_run_time,
		// whose reply is read by handleSystemRunTime.
		return JsonUtils.packGeneralKey(new String[] { "system_run_time" });
	}

	/**
	 * 打包登录用户信息
	 */
	protected String packUserInfo(SendMessage msg) {
		JSONObject root = new JSONObject();
		try {
			// Credentials come from the DeviceInfo on the message, and uid is the phone's device
			// id from phoneAbilityManager.
			root.put("user", ((DeviceInfo) msg.device).userName);
			root.put("password", ((DeviceInfo) msg.device).password);
			root.put("level", ((DeviceInfo) msg.device).loginLevel);
			root.put("uid", SdkManager.getInstance().phoneAbilityManager.getDeviceId());
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return root.toString();
	}

	/**
	 * 解析设备类型查询(query_devinfo)返回的厂商与型号
	 */
	protected DeviceInfo parseDeviceType(Result rspMsg) {
		DeviceInfo device = (DeviceInfo) rspMsg.device;
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			// The reply's model key goes to model2 here, while parseDeviceDetail and
			// parseDeviceBaseInfo write the same key name to model.
			device.vendor = json.optString("vendor");
			device.model2 = json.optString("model");
		}
		return device;
	}

	/**
	 * 解析指令返回的通用设备信息
	 */
	protected DeviceInfo parseDeviceBaseInfo(Result rspMsg) {
		DeviceInfo device = (DeviceInfo) rspMsg.device;
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			device.mfr = json.optString("mfr");
			device.devType = json.optInt("type");
			device.model = json.optString("model");
			device.p2pUuid = json.optString("p2p_uuid");
		}
		return device;
	}

	/**
	 * 解析acSessionId
	 */
	protected DeviceInfo parseAcSession(Result rspMsg) {
		DeviceInfo device = (DeviceInfo) rspMsg.device;
		if (rspMsg instanceof JsonResult) {
			device.sessionId = ((JsonResult) rspMsg).json.optString("acSessionId");
		}
		return device;
	}

	/**
	 * 打包配置wifi密码参数
	 */
	protected String packWifiAuth(WifiNetwork network) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", network.ssid);
			// The passwd field is filled from network.security as it stands.
			json.put("passwd", network.security);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return json.toString();
	}

	/**
	 * 打包系统参数
	 */
	protected String packSystemInfo() {
		JSONObject root = new JSONObject();
		try {
			long timel = System.currentTimeMillis();
			// The date is the phone's local time as 14 digits, year down to seconds.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			root.put("date", dateFormat.format(timel));
			root.put("imei", SdkManager.getInstance().phoneAbilityManager.getDeviceId());
			// getRawOffset is in milliseconds and ignores daylight saving, so dividing by 1000
			// sends seconds; a UTC+8 zone gives 28800000 / 1000 = 28800.
			root.put("time_zone", TimeZone.getDefault().getRawOffset() / 1000);
			root.put("format", ServerPaths.getServerUrl());
			root.put("lang", LanguageManager.getCurrentLanguageTag());
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return root.toString();
	}

	/**
	 * 打包SpeakerTurn
	 */
	public String packSpeakerTurn(SendMessage msg) {
		JSONObject json = new JSONObject();
		// paramObj must be an Integer; a null value makes JSONObject.put remove the key, so the
		// body becomes {}.
		Integer speakerTurn = (Integer) msg.paramObj;
		try {
			json.put("speaker_turn", speakerTurn);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return json.toString();
	}

	/**
	 * 打包升级文件的文件名和md5
	 */
	public String packMainUpdateFile(SendMessage msg) {
		JSONObject json = new JSONObject();
		try {
			UpdateInfo updateInfo = (UpdateInfo) msg.paramObj;
			// Only the file name part of localFilePath is sent, alongside the main package's md5.
			json.put("filename", FileUtils.getFileName(updateInfo.localFilePath));
			json.put("md5", updateInfo.md5Code);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return json.toString();
	}

	/**
	 * 打包第二个升级文件的文件名和md5
	 */
	public String packSubUpdateFile(SendMessage msg) {
		JSONObject json = new JSONObject();
		try {
			UpdateInfo updateInfo = (UpdateInfo) msg.paramObj;
			// Same shape as packMainUpdateFile but uses the second file's path and md5 fields.
			json.put("filename", FileUtils.getFileName(updateInfo.localPartFilePath));
			json.put("md5", updateInfo.md5PartCode);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return json.toString();
	}

	/**
	 * 解析错误代码
	 */
	public void handleErrorCode(DeviceInfo dev, JSONObject json) {
		// Missing error key reads as 0, which matches no branch below, so only the removal of
		// alarm 1281 and connectError = 0 take effect.
		int errorCode = json.optInt("error");
		JacAlarmManager alarmManager = SdkManager.getInstance().alarmManager;
		alarmManager.removeType(1281);
		
		// Code 7 is the one value that does not overwrite connectError.
		if (errorCode != 7) {
			dev.connectError = errorCode;
		}

		if (errorCode == 1) {
			alarmManager.sendMessage(327939, new Alarm(1));
		} else if (errorCode == 2) {
			dev.deviceInfoCache.isSdcardOk = false;
			alarmManager.sendMessage(327937, new Alarm(1));
			SdkManager.getInstance().deviceConnectManager
					.addDeviceState(dev);
			// Children are processed only when the parent is online and the list exists; the same
			// guard repeats for codes 4, 5 and 6.
			if (dev.isParentOnline() && dev.childDevices != null) {
				for (DeviceInfo childDev : dev.childDevices) {
					SdkManager.getInstance().deviceConnectManager
							.addDeviceState(childDev);
				}
			}
		} else if (errorCode == 3) {
			alarmManager.sendMessage(327940, new Alarm(1));
		} else if (errorCode == 4) {
			alarmManager.sendMessage(327936, new Alarm(2));
			// Code 4 sends the alarm and then requests fresh storage info for the device and its
			// children; handleStorageInfo processes those replies.
			SdkManager.getInstance().deviceConnectManager.getStorageInfo(dev);
			if (dev.isParentOnline() && dev.childDevices != null) {
				for (DeviceInfo childDev : dev.childDevices) {
					SdkManager.getInstance().deviceConnectManager.getStorageInfo(childDev);
				}
			}
		} else if (errorCode == 5) {
			dev.deviceInfoCache.isSdcardOk = false;
			alarmManager.sendMessage(327936, new Alarm(2));
			deviceManager.sendMessage(263171, dev);
			// Code 5 resets storage state for the device and each child through clearDeviceState,
			// after notifying 263171.
			clearDeviceState(dev);
			if (dev.isParentOnline() && dev.childDevices != null) {
				for (DeviceInfo childDev : dev.childDevices) {
					clearDeviceState(childDev);
				}
			}
		} else if (errorCode == 6) {
			dev.deviceInfoCache.isSdcardOk = false;
			deviceManager.sendMessage(263171, dev);
			alarmManager.sendMessage(327941, new Alarm(1));
			// Code 6 assumes getDeviceState returns a non-null state for the device and each
			// child, since setEnable is called on it directly.
			SdkManager.getInstance().deviceConnectManager
					.getDeviceState(dev).setEnable(true);
			if (dev.isParentOnline() && dev.childDevices != null) {
				for (DeviceInfo childDev : dev.childDevices) {
					SdkManager.getInstance().deviceConnectManager
							.getDeviceState(childDev).setEnable(true);
				}
			}
		} else if (errorCode == 7) {
			dev.deviceInfoCache.isSdcardOk = false;
			// Code 7 only marks the SD card not OK and sends 263170; no alarm is raised.
			deviceManager.sendMessage(263170, dev);
		} else if (errorCode == 8) {
			alarmManager.sendMessage(327941, new Alarm(1));
		} else if (errorCode == 9) {
			alarmManager.sendMessage(327943, new Alarm(1));
		} else if (errorCode == 10) {
			alarmManager.sendMessage(327944, new Alarm(1));
		}
	}

	/**
	 * 清除设备状态
	 */
	private void clearDeviceState(DeviceInfo dev) {
		// addDeviceState runs before getDeviceState so the following setEnable call has an entry
		// to act on.
		SdkManager.getInstance().deviceConnectManager.addDeviceState(dev);
		SdkManager.getInstance().deviceConnectManager.getDeviceState(dev).setEnable(true);
		StorageStats storage = dev.deviceInfoCache;
		// Record list and file counts are cleared only under isUseNewStatis; otherwise the cached
		// counts stay.
		if (storage.isUseNewStatis) {
			storage.records.clear();
			storage.playbackFileNum = 0;
			storage.imageNum = 0;
		}
		// eDogVersion is blanked and the device is written back, so the cleared state persists.
		dev.eDogVersion = "";
		deviceManager.deviceDao.updateById(dev);
	}

	/**
	 * 解析WiFi模式
	 */
	public void handleWifiMode(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			((DeviceInfo) rspMsg.device).capacity.wifiMode = JsonUtils.turnString2Int(
					json, "wifi", new String[] { "sta", "ap&sta", "na" },
					new int[] { 1, 2, 0 });

			/** 更新数据库 **/
			deviceManager.deviceDao.updateById((DeviceInfo) rspMsg.device);
		}
	}

	/**
	 * Reads both refresh intervals, each defaulting to 1 when absent, then logs and persists the
	 * device.
	 */
	public void handleGpsGsensorRefresh(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			device.gpsRefreshTime = json.optInt("gpsrefresh", 1);
			device.gsensorRefreshTime = json.optInt("gsensorrefresh", 1);
			VLog.v("DeviceMsgHandlerHepler", "handlerGpsAndGsensorRefresh:" + device.gpsRefreshTime + " " + device.gsensorRefreshTime);
			/** 更新数据库 **/
			deviceManager.deviceDao.updateById(device);
		}
	}

	/**
	 * 解析流量相关信息
	 */
	public void handleNetTraffic(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			// nettype goes to capacity while the four traffic counters go to params;
			// getSpareTraffic later combines those counters.
			device.capacity.networkType = json
					.optInt("nettype");
			device.params.totalFreeTraffic = json.optInt("totalfreetraffic");
			device.params.usedFreeTraffic = json.optInt("usedfreetraffic");
			device.params.totalDirTraffic = json.optInt("totaldirtraffic");
			device.params.usedDirTraffic = json.optInt("useddirtraffic");

			/** 更新数据库 **/
			deviceManager.deviceDao.updateById(device);
		}
	}

	/**
	 * 解析存储空间统计参数信息返回
	 */
	public void handleStorageInfo(Result rspMsg) {
		// The cache is fetched before the JsonResult check, so rspMsg.device must be a non-null
		// DeviceInfo even for non-JSON results.
		StorageStats storagew = ((DeviceInfo) rspMsg.device).deviceInfoCache;
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;

			/* SD总空间 */
			int sdTotal = json.optInt("sdcapacity");
			// The 1024l long literal forces long arithmetic: sdcapacity 30000000 becomes
			// 30,720,000,000, which would overflow an int.
			storagew.storeAllSize = sdTotal * 1024l;

			storagew.playbackFileNum = json.optInt("n_num");
			/* SD剩余空间 */
			int dvrSpare = json.optInt("sdspare");
			storagew.freeSize = dvrSpare * 1024l;

			int emrNum = json.optInt("g_num");
			storagew.nbNum = emrNum;
			// nbSize is a fixed 9113600 per g_num entry: 3 entries give 27,340,800.
			storagew.nbSize = 9113600l * emrNum;

			JacAlarmManager alarmManager = SdkManager.getInstance().alarmManager;
			// resetCounters runs before the smart-card fields are read, so they are only set below
			// when smart_ok is present.
			storagew.resetCounters();
			// isNull is true both for an absent key and an explicit JSON null, so either case
			// skips the smart-card block and leaves isSmartCard as resetCounters left it.
			if (!json.isNull("smart_ok")) {
				storagew.isSmartCard = (json.optInt("smart_ok") == 1);
				if(storagew.isSmartCard) {
					storagew.backUpBlockUsedNum = json.optInt("increasebadblock");
					storagew.backUpBlockSpareNum = json.optInt("replaceblockleft");
					storagew.lifeTime = json.optInt("totalruntime");
					storagew.consumeLifeTime = json.optInt("runtime");
					// Example: totalruntime 100 and runtime 70 give spareLifeTime 30, which is
					// above 24, so alarm 327943 is sent with Alarm(2), but only if that alarm is
					// already in alarmStates.
					storagew.spareLifeTime = storagew.lifeTime - storagew.consumeLifeTime;
					if (storagew.spareLifeTime > 24
							&& alarmManager.alarmStates
									.containsKey(327943)) {
						alarmManager.sendMessage(
								327943,
								new Alarm(2));
					}

					// Likewise 327944 gets Alarm(2) only when replaceblockleft exceeds 2 and that
					// alarm is already tracked.
					if (storagew.backUpBlockSpareNum > 2
							&& alarmManager.alarmStates
									.containsKey(327944)) {
						alarmManager.sendMessage(
								327944,
								new Alarm(2));
					}
				}
			}

			// singleVideoSize = stmsize*1024 - nbSize + 921600*(g_num + n_num). With stmsize
			// 100000, g_num 2 and n_num 10: 102,400,000 - 18,227,200 + 1,843,200 + 9,216,000 =
			// 95,232,000.
			storagew.singleVideoSize = json.optInt("stmsize") * 1024l
					- storagew.nbSize + 921600l * emrNum + 921600l
					* storagew.playbackFileNum;

			/* 设置回放空间 */
			int plybkSpace = json.optInt("playback_size");
			storagew.playbackSize = plybkSpace * 1024l;

			/*循环录像空间大小*/
			storagew.playbackRemainSize=json.optInt("cycle_record_space") * 1024l;

			// otherSize is the space not free and not playback: 1,000,000 total, 400,000 free and
			// 500,000 playback leave 100,000.
			storagew.otherSize = storagew.storeAllSize - storagew.freeSize - storagew.playbackSize;

			// A positive total stamps lastUpdateTime and sends Alarm(2) for whichever of 327937
			// and 327938 is in alarmStates.
			if (storagew.storeAllSize > 0) {
				storagew.lastUpdateTime = System.currentTimeMillis();
				if (alarmManager.alarmStates
						.containsKey(327937)) {
					alarmManager.sendMessage(
							327937, new Alarm(2));
				}
				if (alarmManager.alarmStates
						.containsKey(327938)) {
					alarmManager.sendMessage(327938,
							new Alarm(2));
				}
			} else if (storagew.storeAllSize == 0
					&& !alarmManager.alarmStates
							.containsKey(327937)) {
				if (alarmManager.alarmStates
						.containsKey(327938)) {
					alarmManager.sendMessage(327938,
							new Alarm(2));
				}
				alarmManager.sendMessage(327937,
						new Alarm(1));
			} else if (storagew.storeAllSize == -1
					&& !alarmManager.alarmStates
							.containsKey(327938)) {
				if (alarmManager.alarmStates
						.containsKey(327937)) {
					alarmManager.sendMessage(
							327937, new Alarm(2));
				}
				alarmManager.sendMessage(327938,
						new Alarm(1));
			}
		}
	}

	/**
	 * 打包设备登录信息参数
	 */
	public String packDeviceLogonInfo(SendMessage msg) {
		JSONObject json = new JSONObject();
		try {
			// paramObj must be a LogonInfo; the key postion is written as spelled, and
			// parseDeviceList reads the same spelling.
			LogonInfo logonInfo = (LogonInfo) msg.paramObj;
			json.put("device_name", logonInfo.deviceName);
			json.put("imei", logonInfo.imei);
			json.put("logon_time", logonInfo.logonTime);
			json.put("postion", logonInfo.position);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return json.toString();
	}

	/**
	 * 解析设备登录信息列表
	 */
	public Object parseDeviceList(Result rspMsg) {
		// The result is never null. A missing info key throws inside the try, and the list is
		// returned empty.
		List<LogonInfo> logonInfos = new ArrayList<LogonInfo>(6);
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			try {
				JSONArray jsonArray = json.getJSONArray("info");
				int length = jsonArray.length();
				if (length <= 0) {
					return logonInfos;
				}
				// An element that is not an object throws; the catch stops parsing, and entries
				// already added are kept.
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);

					LogonInfo logonInfo = new LogonInfo();
					logonInfo.deviceName = jsonObj.optString("device_name");
					logonInfo.imei = jsonObj.optString("imei");
					logonInfo.logonTime = jsonObj.optString("logon_time");
					logonInfo.position = jsonObj.optString("postion");
					logonInfos.add(logonInfo);
				}
			} catch (Exception e) {
			}
		}
		return logonInfos;
	}

	/**
	 * 解析是否需要升级
	 */
	public void handleNeedUpdate(DeviceInfo dev, JSONObject json) {
		// An absent key gives -1, and the device is announced with 262147 either way.
		dev.needUpdate = json.optInt("is_neeed_update", -1);

		deviceManager.sendMessage(262147, dev);

	}

	/**
	 * 解析设备日期
	 */
	public void handleDeviceDate(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			String timeString = json.optString("date");
			if (!StringUtils.isEmpty(timeString)) {
				// The pattern holds minutes only and parses in the phone's default time zone, so
				// "2024-01-02 03:04" would become that local minute in epoch milliseconds.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				try {
					((DeviceInfo) rspMsg.device).testDate = format.parse(timeString)
							.getTime();
				} catch (ParseException e) {
					VLog.e("DeviceMsgHandlerHepler", e);
				}
				deviceManager.deviceDao.updateById((DeviceInfo) rspMsg.device);
			}
			VLog.v("DeviceMsgHandlerHepler", "timeString=" + timeString + ",testDate=" + ((DeviceInfo) rspMsg.device).testDate);
		}
	}

	/**
	 * 解析设备运行时间
	 */
	public void handleSystemRunTime(Result response) {
		// response must be a JsonResult; the cast throws otherwise, unlike the instanceof-guarded
		// handlers.
		JsonResult jsonRsp = (JsonResult) response;
		JSONObject json = JsonUtils.unpackGeneralRes2Comm(jsonRsp.json);
		DeviceInfo device = (DeviceInfo) response.device;
		DeviceParamInfo params = device.params;
		params.devRunTime = json.optInt("system_run_time");
		// devRunTimeMs is the current time minus the run time in milliseconds: a run time of 3600
		// seconds gives now - 3,600,000.
		params.devRunTimeMs = System.currentTimeMillis()
				- params.devRunTime * 1000;
	}

	/**
	 * 计算剩余流量
	 */
	private long getSpareTraffic(DeviceInfo dev) {
		// Spare = total direct + total free - used direct - used free; 1000 + 500 - 300 - 200
		// gives 1000. It can go negative when usage exceeds totals.
		DeviceParamInfo params = dev.params;
		return params.totalDirTraffic + params.totalFreeTraffic
				- params.usedDirTraffic - params.usedFreeTraffic;
	}

	/**
	 * 处理privParams字段的专属数据, 并缓存json
	 */
	protected void updateDeviceJson(DeviceInfo dev, JSONObject json) {
		// The whole JSON body is stored as text in privParams and then persisted with
		// updateModuleState rather than updateById.
		dev.privParams.put(json.toString());
		deviceManager.deviceDao.updateModuleState(dev);
	}

	/**
	 * Thin JsonResult guard in front of updateDeviceJson; non-JSON results are ignored.
	 */
	protected void handleDeviceJson(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			updateDeviceJson((DeviceInfo)rspMsg.device, json);
		}
	}

	/**
	 * Stores the JSON text in the vod service's cloudMessage field.
	 */
	public void forwardJsonToDev(DeviceInfo device, JSONObject json) {
		SdkManager.getInstance().vodService.cloudMessage = json
				.toString();
	}

	/**
	 * 解析操作结果
	 */
	public void handleOperationResult(DeviceInfo dev, JSONObject json) {
		// A missing ret becomes -1, so only an explicit 0 reports success; every other value
		// collapses to -1.
		int op = json.optInt("ret", -1);
		deviceManager.sendMessage(
				262914,
				Integer.valueOf(op == 0 ? 0 : -1));
	}

	/** 处理设备关机 **/
	public void handlePowerOff(DeviceInfo dev, JSONObject json) {
		VLog.v("DeviceMsgHandlerHepler", "mailCameraPowerOff dev.getCurConnectDev() = "
				+ (dev.getRootOnlineDevice()).nickName + ", dev = " + dev.nickName);
		// When the powered-off device is the root online device, the whole connection is dropped;
		// otherwise only this device goes offline through handleDevOnlineChange.
		if (dev.getRootOnlineDevice().equals(dev)) {
			deviceManager.sendMessage(
					262145, dev);
			deviceManager.disconnectDevice(dev);
		} else {
			VLog.v("DeviceMsgHandlerHepler", "dev.isOnLine = " + dev.online + ", dev.isConnected = " + dev.isConnected);
			handleDevOnlineChange(dev, false);
		}
	}

	/**
	 * 解析设置结果
	 */
	public void handleSetResult(DeviceInfo dev, JSONObject json) {
		// optInt defaults to 0, so a reply without ret is reported as success (true); ackFlag is
		// reset before notifying.
		int ret = json.optInt("ret");
		dev.ackFlag = 0;
		deviceManager.sendMessage(262146,
				ret == 0);
	}

	/**
	 * 解析按键电池电量
	 */
	public void handleButtonBattery(DeviceInfo dev, JSONObject json) {
		dev.params.buttonBattery = json.optInt("button_battery");
		deviceManager.sendMessage(262152, dev);
	}

	/**
	 * 解析电子狗状态
	 */
	public void handleEdogStatus(DeviceInfo dev, JSONObject json) {
		dev.edogStatus = json.optInt("edog_status");
		deviceManager.sendMessage(262150, dev);
	}

	/**
	 * 解析录像状态
	 */
	public void handleRecordStatus(DeviceInfo dev, JSONObject json) {
		// Only the value "on" counts as recording; every other value, or no value, calls
		// onRecordStop.
		boolean isRecording = JsonUtils.turn2Boolean(json, "record_status", "on");
		if (isRecording) {
			dev.recordState.onRecordStart();
		} else {
			dev.recordState.onRecordStop();
		}
	}

	/**
	 * 处理SSID变化
	 */
	public void handleSsidChanged(DeviceInfo dev, JSONObject json) {
		VLog.v("DeviceMsgHandlerHepler", json.toString());
		// The new SSID string, empty if absent, is the payload of message 17825813.
		deviceManager.sendMessage(
				17825813,
				json.optString("ssid"));
	}

	/**
	 * paramObj must be a non-null Boolean; unboxing a null value throws before the JSON is built.
	 */
	public String packSwitchParams(SendMessage msg) {
		JSONObject json = new JSONObject();
		boolean success = (Boolean)msg.paramObj;
		try {
			json.put("switch", success ? "on" : "off");
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return json.toString();
	}

	/**
	 * 直接返回字符串参数
	 */
	public String packStringParam(SendMessage msg) {
		// paramObj must already be the request body string; it is sent unchanged.
		return (String) (msg.paramObj);
	}

	/** 处理服务器错误 **/
	public void handleErrorResult(JSONObject json) {
		// Only 0 and 1 raise a message: 0 sends Alarm(2) and 1 sends Alarm(1) for 327942; other
		// values are ignored.
		int error = json.optInt("error");
		if (error == 0) {
			SdkManager.getInstance().alarmManager.sendMessage(
					327942, new Alarm(2));
		} else if (error == 1) {
			SdkManager.getInstance().alarmManager.sendMessage(
					327942, new Alarm(1));
		}
	}
	
	/**
	 * 解析连接状态
	 */
	private void handleDevOnlineChange(DeviceInfo dev,
			boolean isOnline) {
		VLog.v("DeviceMsgHandlerHepler", "handleDevOnlineChange->");

		// Repeated reports of the same state return early, so connecting, disconnecting and parent
		// notifications happen only on a real transition.
		if (dev.online == isOnline) {
			return;
		}
		
		// online is set before the work below, so an online transition that later fails stays
		// marked online.
		dev.online = isOnline;
		int code = 0;
		if (isOnline) {
			// Relay devices are queried for base info; isConnected reflects whether that query
			// returned 0, and the parent is notified either way.
			if (dev.isRelayDevice()) {
				code = deviceManager.queryPostCamBaseInfo(dev);
				deviceManager.deviceDao.updateById(dev);
				dev.isConnected = (code == 0);
				deviceManager.sendMessage(265220, dev.getParentDevice());
				SdkManager.getInstance().deviceConnectManager.onDeviceOnline(dev);
			} else {
				// A device without a model is initialised first; a non-zero code aborts before
				// connecting, and the device stays online but not connected.
				if (dev.model == null || dev.model.isEmpty()) {
					code = deviceManager.initDeviceModel(dev);
					deviceManager.deviceDao.updateById(dev);
				}
				if (code != 0) {
					return;
				}
				// The session uses the parent's loginLevel, so the device must have a parent at
				// this point.
				deviceManager.connectWithSession(dev,
						dev.getParentDevice().loginLevel, true, true, true);
			}
		} else if (dev.isConnected){
			dev.isConnected = false;
			dev.stopAllConnections();
			deviceManager.deviceDao.updateById(dev);
			deviceManager.sendMessage(265220, dev.getParentDevice());
			// If this device was the top online device, another active device is chosen and 262145
			// is sent.
			if(dev.getTopOnlineDevice() == dev){
				dev.resolveActiveDevice();
				SdkManager.getInstance().deviceConnectManager.sendMessage(
						262145, dev);
			}
		}
	}

	public void dispatchAssociation(DeviceInfo dev, JSONObject json) {
		// Wraps a pushed message so it is processed exactly like an association response.
		JsonResult rspMsg = new JsonResult();
		rspMsg.json = json;
		rspMsg.device = dev;
		handleAssociationDevices(rspMsg);
	}
	
	/**
	 * 解析关联的设备
	 */
	public void handleAssociationDevices(Result rspMsg) {

		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			// own carries this device's role and other lists its associated devices; either may be
			// absent.
			JSONObject own = json.optJSONObject("own");
			JSONArray other = json.optJSONArray("other");

			DeviceInfo device = (DeviceInfo) rspMsg.device;

			if (own != null) {
				// Role mapping is master→1, slave→2, na→0. Without own, the previously stored
				// relationShip is used.
				device.params.relationShip = JsonUtils
						.turnString2Int(
								own,
								"relationship",
								new String[] {
										"master",
										"slave",
										"na" },
								new int[] {
										1,
										2,
										0 });
			}
			// Unless this device is a master with a non-empty other list, all existing children
			// are detached, except when the device is itself a child.
			if (device.params.relationShip != 1
					|| other == null || other.length() == 0) {
				if (device.childDevices.size() > 0
						&& device.linkMode != DeviceInfo.MODE_CHILD) {
					// The loop walks a copy of childDevices, so the live list is not iterated
					// while each child is taken offline and detached, and can be cleared
					// afterwards.
					List<DeviceInfo> list = new ArrayList<DeviceInfo>();
					list.addAll(device.childDevices);
					for (DeviceInfo childDev : list) {
						handleDevOnlineChange(childDev, false);
						childDev.setParentDevice(null);
						deviceManager.deviceDao
								.updateById(childDev);
					}
					device.childDevices.clear();
					// Detaching children also clears the wifi controller's network list before the
					// parent is announced with 265218.
					SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController.getNetworks().clear();
					deviceManager
							.sendMessage(
									265218,
									rspMsg.device);
				}

			} else {
				List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
				boolean isDevOnlineChanged = false;
				if (device.childDevices == null) {
					VLog.v("DeviceMsgHandlerHepler", "rspMsg.device.associationdevList == null");
					device.childDevices = new ArrayList<DeviceInfo>();
				}
				
				// An empty child list before the update always counts as a change, so the first
				// association result is always announced.
				if (((DeviceInfo) rspMsg.device).childDevices.size() == 0) {
					isDevOnlineChanged = true;
				}
				for (int i = 0; i < other.length(); i++) {
					// json is reused for each array entry; each entry must be a JSON object.
					json = other.optJSONObject(i);
					String bssid = json.optString("bssid");
					String ip = json.optString("ip");
					String mac = json.optString("mac");
					String ssid = json.optString("ssid");
					// Status "offline" maps to false and "online" to true.
					boolean isConnect = JsonUtils
							.turnString2Boolean(
									json,
									"status",
									new String[] {
											"offline",
											"online" },
									new boolean[] {
											false,
											true });

					int relationship = JsonUtils
							.turnString2Int(
									json,
									"relationship",
									new String[] {
											"master",
											"slave",
											"na" },
									new int[] {
											1,
											2,
											0 });
					// Children are matched to known devices by bssid, so a device reported again
					// is updated in place instead of duplicated.
					DeviceInfo subDevice = deviceManager
							.getDeviceByBssid(bssid);
					boolean isExist = false;
					if (subDevice == null) {
						subDevice = new DeviceInfo();
						subDevice.type = SdkConfig.defaultType;
					} else {
						isExist = true;
					}

					subDevice.bssid = bssid;
					subDevice.ipAddrStr = ip;
					subDevice.macAddr = mac;
					subDevice.ssid = ssid;
					subDevice.params.relationShip = relationship;
					subDevice.setParentSsid(
							device.macAddr);
					subDevice.setParentDevice(device);
					devices.add(subDevice);
					// Each reported child is reparented to this device, and only newly created
					// ones are saved, added to the global list and re-sorted.
					device.addChildDevice(subDevice);
					
					/* 已存在则更新，否则新增 */
					if (isExist) {
						deviceManager.deviceDao
								.updateById(subDevice);
					} else {
						deviceManager.deviceDao
								.save(subDevice);
						deviceManager
								.getDeviceList()
								.add(subDevice);
						DeviceConnectManager
								.sortDevicesByPriority(deviceManager.getDeviceList());
					}
					
					// Each child's online state is applied after it is stored, so
					// handleDevOnlineChange sees its parent and current fields.
					handleDevOnlineChange(subDevice, isConnect);
				}

				// 判断删除的
				if (device.childDevices.size() != devices.size()) {
					ArrayList<DeviceInfo> tempList = new ArrayList<DeviceInfo>();
					tempList.addAll(device.childDevices);
					for (DeviceInfo subDev : tempList) {
						if (!devices.contains(subDev)) {
							handleDevOnlineChange(
									subDev, false);
							subDev.setParentDevice(null);
							deviceManager.deviceDao
									.updateById(subDev);
						}
					}
					device.childDevices.clear();
					device.childDevices.addAll(devices);
					isDevOnlineChanged = true;
				}

				if (isDevOnlineChanged) {
					deviceManager
							.sendMessage(
									265218,
									rspMsg.device);
				}
			}
		}

	}
	
	/**
	 * getLong throws for a missing key; video is assigned before photo, so a reply without photo
	 * still updates the video size. Both values are multiplied by 1024.
	 */
	public void handleMediaSize(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			try {
				device.deviceInfoCache.singleVideoSize = json.getLong("video") * 1024;
				device.deviceInfoCache.singleImageSize = json.getLong("photo") * 1024;
				
			} catch (JSONException e) {
				VLog.e("DeviceMsgHandlerHepler", e.getMessage());
			}
		}
	}
	
	/**
	 * Reads num into imageNum; a missing num is logged and the old count kept.
	 */
	public void handleSnapCount(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			try {
				device.deviceInfoCache.imageNum =json.getInt("num");
				
			} catch (JSONException e) {
				VLog.e("DeviceMsgHandlerHepler", e.getMessage());
			}
		}
	}
	
	/**
	 * The body is always {"num":6}; the message is not read.
	 */
	public String packNumParams(SendMessage msg) {
		JSONObject root = new JSONObject();
		try {
			root.put("num", 6);
			
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return root.toString();
	}
	
	/**
	 * 获取事件列表
	 */
	public void handleEventList(Result rspMsg) {
		if (rspMsg != null && rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			try {
				// The event array is fetched but not stored; a missing key is only logged.
				json.getJSONArray("event");
			} catch (JSONException e) {
				VLog.e("DeviceMsgHandlerHepler", e.getMessage().toString());
			}
		}
	}
	
	public void handleTripSummary(Result rspMsg) {
		// rspMsg must be a JsonResult because there is no instanceof guard. avg_speed is
		// multiplied by 3600: 20 becomes 72000.
		JSONObject json = ((JsonResult) rspMsg).json;
		DeviceInfo device = (DeviceInfo) rspMsg.device;
		device.avgSpeed = json.optInt("avg_speed") * 3600L;
		device.totalTime =json.optLong("total_time");
		device.totalMileage =json.optLong("total_mileage");
		deviceManager.sendMessage(265217, null);
	}
	
	/**
	 * Updates the SIM plug status and then notifies the vod service with 17825812.
	 */
	public void dispatchPlugStatus(DeviceInfo dev, JSONObject json) {
		JsonResult rspMsg = new JsonResult();
		rspMsg.json = json;
		rspMsg.device = dev;
		handlePlugStatus(rspMsg);
		
		SdkManager.getInstance().vodService.sendMessage(
				17825812, dev);
	}
	
	/**
	 * plugstatus defaults to 1 when absent; the device is persisted after the update.
	 */
	public void handlePlugStatus(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			device.simCardInfo.plugstatus = json.optInt("plugstatus", 1);

			/** 更新数据库 **/
			deviceManager.deviceDao.updateById(device);
		}
	}
	
	/**
	 * 解析推流时长和流量
	 */
	public void handleLiveState(DeviceInfo dev, JSONObject json) {
		long shareTime = json.optLong("livetime");
		VodDevShareInfo shareInfo = dev.vodDevice.shareInfo;
		// The share duration is taken only while it is still 0, so later reports of livetime do
		// not replace it.
		if (shareInfo.shareTimeDuration == 0) {
			shareInfo.shareTimeDuration = shareTime;
		}
		
		long currentFlow = json.optLong("livetraffic");
		// Traffic fields and the spare total are refreshed, and 1114115 sent, only when
		// livetraffic differs from the stored value.
		if (currentFlow != dev.vodDevice.shareInfo.currentUsed) {
			dev.vodDevice.shareInfo.currentUsed = currentFlow;
			dev.params.usedFreeTraffic = json.optLong("usedfreetraffic");
			dev.params.usedDirTraffic = json.optLong("useddirtraffic");
			dev.vodDevice.shareInfo.currentSpareDataFlow = getSpareTraffic(dev);
			
			deviceManager.sendMessage(
					1114115, dev);
		}
		
		int status = json.optInt("livestatus");
		// A changed livestatus updates the share flag; when sharing has ended the last share state
		// is also cleared, and 1114114 is sent.
		if (dev.vodDevice.status != status) {
			dev.vodDevice.status = status;
			if (dev.vodDevice.isSharing()) {
				dev.vodDevice.shareInfo.setSharing(true);
			} else {
				dev.vodDevice.shareInfo.setSharing(false);
				dev.vodDevice.shareInfo.cleareLastState();
			}
			deviceManager.sendMessage(
					1114114, dev);
		}
	}

	/** 解析推流状态 **/
	public void handleLiveStateResult(Result rspMsg) {
		// JsonResult guard in front of handleLiveState.
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			handleLiveState((DeviceInfo) rspMsg.device, json);
		}
	}
	
	/**
	 * Applies the camera status through handleCamStatus and then notifies the vod service with
	 * 17825812.
	 */
	public void dispatchCamStatus(DeviceInfo dev, JSONObject json) {
		JsonResult rspMsg = new JsonResult();
		rspMsg.json = json;
		rspMsg.device = dev;
		
		handleCamStatus(rspMsg);
		SdkManager.getInstance().vodService.sendMessage(
				17825812, dev);
	}
	
	/**
	 * The key camstatues is read as spelled, and one value is written to both workingStatus and
	 * vodDevice.status. mqttstatus defaults to 1.
	 */
	public void handleCamStatus(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			device.workingStatus = device.vodDevice.status = json.optInt("camstatues");
			device.vodDevice.mqttStatus = json.optInt("mqttstatus", 1);
			
			/** 更新数据库 **/
			deviceManager.deviceDao.updateById(device);
		}
	}

	/** 解析账号信息 **/
	public void handleAuthAccount(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			try {
				device.authUserName = json.optString("username");
				device.authPassword = json.optString("password");
				// optString returns an empty string for a missing bssid, so toLowerCase is never
				// called on null.
				device.authBssid = json.optString("bssid").toLowerCase();
			} catch (Exception e) {
				VLog.e("DeviceMsgHandlerHepler", e);
			}
		}
	}

	/** 解析认证是否有效 **/
	public void handleAuthValid(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			// Only an isauth_valid of exactly 1 counts as valid; a missing key gives false.
			try {
				((DeviceInfo) rspMsg.device).isAuthValid = json.optInt("isauth_valid") == 1;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * paramObj must be a JSONObject; its text is sent unchanged.
	 */
	public String packRawJson(SendMessage msg) {
		return ((JSONObject) (msg.paramObj)).toString();
	}

	/**
	 * paramObj must be a CloudConfig; its fields map one to one onto the keys read back by
	 * handleCloudConfig.
	 */
	public String packCloudConfig(SendMessage msg) {
		CloudConfig cloudConfig = (CloudConfig) msg.paramObj;
		JSONObject root = new JSONObject();
		try {
			root.put("bucket", cloudConfig.bucket);
			root.put("access_key", cloudConfig.accessKey);
			root.put("secret_access_key", cloudConfig.secretAccessKey);
			root.put("sync_time", cloudConfig.syncTime);
			root.put("time_zone", cloudConfig.timeZone);
			root.put("time_zone_id", cloudConfig.timeZoneId);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return root.toString();
	}

	/**
	 * cusObj is always set. A non-JSON result yields a freshly constructed, unfilled CloudConfig.
	 */
	public void handleCloudConfig(Result rspMsg) {
		CloudConfig cloudConfig = new CloudConfig();
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			try {
				cloudConfig.bucket = json.optString("bucket");
				cloudConfig.accessKey = json.optString("access_key");
				cloudConfig.secretAccessKey = json
						.optString("secret_access_key");
				cloudConfig.syncTime = json.optString("sync_time");
				cloudConfig.timeZone = json.optInt("time_zone");
				cloudConfig.timeZoneId = json.optString("time_zone_id");
			} catch (Exception e) {
			}
		}
		rspMsg.cusObj = cloudConfig;
	}

	/**
	 * simSupport is stored on every reply; the other SIM fields are replaced only under the
	 * condition below, but the device is persisted in all cases.
	 */
	public void handleSimCardInfo(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			JSONObject json = ((JsonResult) rspMsg).json;
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			device.simCardInfo.simSupport = json
					.optInt("supportsimcard");
			
			String modifyTime = json.optString("date");
			// Empty dates and values starting with "0." or "-0." are normalised to "0" before
			// numeric parsing.
			if(StringUtils.isEmpty(modifyTime) || modifyTime.startsWith("0.") || modifyTime.startsWith("-0.")) 
				modifyTime = "0";
			String simccid = json.optString("simccid");
			// Short-circuit order means the date is parsed only when SIM is supported and simccid
			// is present. A value that is not numeric makes Double.parseDouble throw.
			if (device.simCardInfo.simSupport == 1
					&& !StringUtils.isEmpty(simccid)
					&& ((long) Double.parseDouble(modifyTime) > device.simCardInfo.lastModifyDate 
					|| !simccid.equals(device.simCardInfo.simCcid))) {
					device.simCardInfo.lifeState = json.optString("state");
					device.simCardInfo.lastModifyDate = (long)Double.parseDouble(modifyTime);
					device.simCardInfo.simCcid = json
							.optString("simccid");
					device.simCardInfo.assistantflag = json
							.optInt("assistantflag");
					device.simCardInfo.simNetworkState = json
							.optInt("simnetwork");
					device.simCardInfo.assistantflag = json
							.optInt("assistantflag");
					device.simCardInfo.simCardType = json
							.optInt("category", 1);
					device.simCardInfo.plugstatus= json.optInt("plugstatus", 1);
					// The enable-tip message 17825809 is sent only on a refresh that passed the
					// check above.
					if (device.simCardInfo.isNeedSimEnableTip()) {
						deviceManager.sendMessage(
								17825809, device);
					}
			}
			VLog.d("DeviceMsgHandlerHepler", "rspMsg.device.simCardInfo:" + device.simCardInfo.toString());

			/** 更新数据库 **/
			deviceManager.deviceDao.updateById(device);
		}
	}

	/**
	 * The list request always starts from index 0; the message is not read.
	 */
	public String packListRequest(SendMessage msg) {
		JSONObject root = new JSONObject();
		try {
			root.put("from", 0);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", e.getMessage());
		}
		return root.toString();
	}

	public String packMatchParams(SendMessage msg) {
		String cid = (String) msg.paramObj;
		JSONObject root = new JSONObject();
		try {
			// The uuid key carries the cid passed as paramObj. matchid is hour then day of month,
			// so 14:30 on day 05 gives "1405".
			root.put("uuid", cid);
			root.put("matchid", new SimpleDateFormat("HHdd").format(new Date()));
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", "", e);
		}
		return root.toString();
	}

	public void handleRelationship(DeviceInfo device, JSONObject json) {
		// master maps to false and slave to true; the result is sent as a Boolean with 265473.
		boolean isConnect = JsonUtils
				.turnString2Boolean(
						json,
						"relationship",
						new String[] {
								"master",
								"slave" },
						new boolean[] {
								false,
								true });
		deviceManager.sendMessage(
				265473, Boolean.valueOf(isConnect));
	}

	/**
	 * Same field updates as handleTripSummary but for a pushed JSONObject; 265217 carries no
	 * payload.
	 */
	public void handleTripStats(DeviceInfo device, JSONObject json) {
		device.avgSpeed = json.optInt("avg_speed") * 3600L;
		device.totalTime = json.optLong("total_time");
		device.totalMileage = json.optLong("total_mileage");
		deviceManager.sendMessage(265217, null);
	}
	
	  /**
	   * Sends the cached SIM state; the date is converted to a string, as in packDeactivateParams.
	   */
	  public String packSimCardState(SendMessage msg) {
	    JSONObject root = new JSONObject();
	    DeviceInfo device = (DeviceInfo)msg.device;
	    try
	    {
	      root.put("state", device.simCardInfo.lifeState);
	      root.put("date", device.simCardInfo.lastModifyDate + "");
	      root.put("assistantflag", device.simCardInfo.assistantflag);
	    } catch (JSONException e) {
	      VLog.e("DeviceMsgHandlerHepler", e.getMessage());
	    }

	    return root.toString();
	  }
	  
	  /**
	   * getLong and getDouble throw on a missing key, which stops the remaining assignments, so a
	   * partial reply leaves later fields unchanged; the device is still persisted.
	   */
	  public void handleFlowInfo(Result rspMsg)
	  {
	    if ((rspMsg instanceof JsonResult)) {
	      JSONObject json = ((JsonResult)rspMsg).json;
	      DeviceInfo device = (DeviceInfo)rspMsg.device;
	      try {
	        device.simCardInfo.dataTotalTraffic = json.getLong("totalFlow");
	        device.simCardInfo.dataUsedTraffic = json.getLong("usedFlow");
	        device.simCardInfo.dataRemainTraffic = json.getLong("remainFlow");
	        device.simCardInfo.dataUsedThisMonth = json.getDouble("usedMonth");
	        // planStatus is the one optional field here, defaulting to 2.
	        device.simCardInfo.planStatus = json.optInt("planStatus", 2);
	        VLog.d("DeviceMsgHandlerHepler", "rspMsg.device.simCardInfo:" + device.simCardInfo.toString());
	      }
	      catch (JSONException e) {
	        VLog.e("DeviceMsgHandlerHepler", e.getMessage());
	      }
	      this.deviceManager.deviceDao.updateById(device);
	    }
	  }

	/**
	 * Completes the deactivation started by packDeactivateParams: the date stamped at request time
	 * becomes lastModifyDate only once this reply arrives.
	 */
	public void handleDeactivateState(Result rspMsg) {
		if (rspMsg instanceof JsonResult) {
			DeviceInfo device = (DeviceInfo) rspMsg.device;
			device.simCardInfo.lifeState = "DEACTIVATED_NAME";
			device.simCardInfo.assistantflag = 4;
			device.simCardInfo.lastModifyDate = device.simCardInfo.tempModifyDate;
			deviceManager.deviceDao.updateById(device);
		}
	}

	public String packDeactivateParams(SendMessage msg) {
		JSONObject root = new JSONObject();
		DeviceInfo device = (DeviceInfo) msg.device;
		try {
			// The request time is kept in tempModifyDate in seconds, so handleDeactivateState can
			// copy it later; this method must run first.
			device.simCardInfo.tempModifyDate = (System.currentTimeMillis() / 1000);
			root.put("state", "DEACTIVATED_NAME");
			root.put("date", device.simCardInfo.tempModifyDate + "");
			root.put("assistantflag", 4);
		} catch (JSONException e) {
			VLog.e("DeviceMsgHandlerHepler", e.getMessage());
		}

		return root.toString();
	}

	public void handleDeactivateResult(DeviceInfo device, JSONObject json) {
		// Only ret 0 triggers a refresh of the wifi network info; a missing ret also reads as 0.
		boolean succ = json.optInt("ret") == 0;
		if (succ)
			deviceManager.queryWifiNetworkInfo(device);
	}
	
	/** 处理后摄像头状态 **/
	public void handleRearCamState(Result response) {
		if (response != null && response instanceof JsonResult) {
			DeviceInfo mainDev = (DeviceInfo) response.device;
			JSONObject json = ((JsonResult) response).json;
			// Without a state key nothing changes; state 1 means connected and any other value
			// means disconnected.
			if (json.isNull("state")) {
				return;
			}
			
			int rearCamState = json.optInt("state");
			VLog.v("DeviceMsgHandlerHepler", "rearCamState=" + rearCamState);
			List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
			boolean isDevOnlineChanged = false;
			if (mainDev.childDevices == null) {
				VLog.v("DeviceMsgHandlerHepler", "rspMsg.device.associationdevList == null");
				mainDev.childDevices = new ArrayList<DeviceInfo>();
			}
			
			if (mainDev.childDevices.size() == 0) {
				isDevOnlineChanged = true;
			}
			boolean isConnect = rearCamState == 1;
			// The rear camera is modelled as a child whose bssid, MAC and SSID are the main
			// device's values with the suffix _ddp_rear.
			String bssid = mainDev.bssid + "_ddp_rear";
			String mac = mainDev.macAddr + "_ddp_rear";
			DeviceInfo subDevice = null;
			// While the parent is online and already has children, the first child is reused;
			// otherwise the camera is looked up by its suffixed bssid.
			if (mainDev.childDevices.isEmpty() || !mainDev.isParentOnline()) {
				subDevice = deviceManager.getDeviceByBssid(bssid);
			} else {
				subDevice = mainDev.childDevices.get(0);
			}
			
			boolean isExist = false;
			if (subDevice == null) {
				subDevice = new DeviceInfo();
				subDevice.type = SdkConfig.defaultType;
				subDevice.ssid = mainDev.ssid + "_ddp_rear"; 
				subDevice.bssid = bssid;
				subDevice.macAddr = mac;
				subDevice.bindUserId = mainDev.bindUserId;
			} else {
				isExist = true;
			}
			
			// Both devices are switched to MODE_CHILD, and the camera inherits the parent's IP
			// address and feature flags.
			subDevice.backupPort = 6202;
			subDevice.linkMode = DeviceInfo.MODE_CHILD;
			subDevice.setParentSsid(mainDev.macAddr);
			subDevice.setParentDevice(mainDev);
			subDevice.ipAddrStr = mainDev.ipAddrStr;
			subDevice.featureSupport = mainDev.featureSupport;
			
			mainDev.linkMode = DeviceInfo.MODE_CHILD;
			deviceManager.deviceDao.updateById(mainDev);
			
			devices.add(subDevice);
			mainDev.addChildDevice(subDevice);
			// Only a newly created camera is saved, added to the global device list and re-sorted;
			// an existing one is just updated.
			if (isExist) {
				deviceManager.deviceDao.updateById(subDevice);
			} else {
				deviceManager.deviceDao.save(subDevice);
				deviceManager
						.getDeviceList()
						.add(subDevice);
				DeviceConnectManager
						.sortDevicesByPriority(deviceManager.getDeviceList());
			}
			
			handleDevOnlineChange(subDevice, isConnect);
			
			// Any other children left in the list are taken offline, detached and persisted,
			// leaving the rear camera as the only child.
			if (mainDev.childDevices.size() != devices.size()) {
				isDevOnlineChanged = true;
				for (DeviceInfo subDev : mainDev.childDevices) {
					if (!devices.contains(subDev)) {
						handleDevOnlineChange(subDev, false);
						subDev.setParentDevice(null);
						deviceManager.deviceDao.updateById(subDev);
					}
				}
				mainDev.childDevices.clear();
				mainDev.childDevices.addAll(devices);
			}

			// Listeners get 265218 when the child list was empty at the start or its membership
			// changed.
			if (isDevOnlineChanged) {
				deviceManager
						.sendMessage(
								265218,
								response.device);
			}	
		}
	}

	public void dispatchRearCam(DeviceInfo dev, JSONObject json) {
		// Wraps a pushed message so it follows the same path as a rear-camera query response.
		JsonResult rspMsg = new JsonResult();
		rspMsg.json = json;
		rspMsg.device = dev;
		handleRearCamState(rspMsg);
	}
}
