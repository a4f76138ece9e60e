/*
 * Tracks per-device playback state and sends live-view and playback commands to devices. State
 * lives in maps keyed by DeviceInfo: merged playback time ranges, device video file lists and
 * ThumbCache sessions. These maps are created in onCreate, so it must run before anything else,
 * and the getters fill in empty entries on demand. Capture, stream parameter, mode switch and
 * record calls go through RemoteOperator.sendCommand, where faultNo 0 counts as success. Changes
 * reach the listeners registered by id as event 0 for playback lists and event 2 for play status.
 * Message 198401 feeds removed videos into the playback list, and message 265220 resets child
 * devices of a connected device.
 */
package com.bririrex.app.sdk.live.playback;

import android.content.Context;
import android.util.SparseArray;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.StreamParams;
import com.bririrex.app.sdk.bz.live.LiveChannel;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.playback.file.PlaybackTimer;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.playback.service.status.PlaybackStatus;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.XmlResponse;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

/**
 * 视频实时、回放服务
 *
 */
public class LiveVideoService extends MessageService implements EventListener2, MsgArrivalListener {
	/**
	 * Listeners keyed by caller id; each event goes to every entry, synchronously and in index
	 * order.
	 */
	SparseArray<PlayEventListener> listeners3;
	public List<VVideo> fileInfos;
	List<LiveChannel> channels;
	/**
	 * Sorted playback ranges per device; updatePlaybackList replaces a device's list object rather
	 * than editing it in place.
	 */
	private HashMap<DeviceInfo , List<PlaybackFileInfo>> playbackLists;
	private HashMap<DeviceInfo , List<DevFileInfo>> devVideoFiles;
	/**
	 * One ThumbCache per device, created lazily by getSession; stopSessions(null, ...) empties the
	 * whole map.
	 */
	private HashMap<DeviceInfo, ThumbCache> sessions;

	public LiveVideoService(Context context){
		super(context);
	}

	/**
	 * 拍照
	 */
	public Result captureLiveImage(DeviceInfo dev, ResultCallback cb){
		Result result;
		// Type 1 devices switch to photo mode, capture remotely and read Status and FPATH from the
		// XML reply; other devices get a URL built locally with no command sent.
		if(dev.type == 1){
			// If the mode switch fails, the method returns null instead of a Result and never
			// calls cb, so callers must handle null.
			if(!setPlayMode(dev, 0)){
				return null;
			}
			result = RemoteOperator.sendCommand(dev, CommandType.LIVE_CAMERACAPTURE, null);
			if(result.faultNo == 0 && (result instanceof XmlResponse)){
				XmlResponse response = (XmlResponse)result;

				NodeList nodeList = response.document.getElementsByTagName("Status");
				if(nodeList.getLength() > 0){
					// A Status element overrides faultNo, so a nonzero device status counts as
					// failure even when the command itself succeeded.
					result.faultNo = Integer.parseInt(nodeList.item(0).getTextContent());
				}
				if(result.faultNo == 0){
					nodeList = response.document.getElementsByTagName("FPATH");
					if(nodeList.getLength() > 0){
						String filePath = nodeList.item(0).getTextContent().replace("\\", "/");
						filePath = FileUtils.getFilePathNoDriver(filePath);
						result.dataStr = "http://" + dev.ipAddrStr + filePath;
						result.device = dev;
						cb.onResult(result);
					}else{
						// A reply without FPATH is marked -1 and the callback is not invoked.
						result.faultNo = -1;
					}
				}
			}
			// Once the switch to photo mode has succeeded, the device goes back to record mode (1)
			// whatever the capture result.
			setPlayMode(dev, 1);
		}else{
			result = new Result();
			// The file name is "/B_" for child devices or "/A_" otherwise, then the 14-digit
			// yyyyMMddHHmmss time and ".jpg"; the URL uses the child's own IP, but result.device
			// is the parent.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			DeviceInfo rootDev = dev.isChildOfParent()? dev.getParentDevice() : dev;
			String fn = dev.isChildOfParent()? "/B_" : "/A_";
			result.dataStr = "http://" + dev.ipAddrStr + fn + format.format(new Date())+ ".jpg";
			result.device = rootDev;
			cb.onResult(result);
		}

		return result;
	}

	/**
	 * 设置直播参数
	 */
	public Result setLiveParams(DeviceInfo dev, StreamParams params) {
		Result result = RemoteOperator.sendCommand(dev, CommandType.LIVE_VIDEO_CAP_SET, params);
		// Cached capacity changes only on success, so local state never shows parameters the
		// device rejected.
		if (result.faultNo == 0) {
			dev.capacity.curFrameRate = params.curFrameRate;
			dev.capacity.curStreamType = params.curStreamType;
		}
		return result;
	}

	@Override
	public void onCreate() {
		listeners3 = new SparseArray<PlayEventListener>();
		channels = new ArrayList<LiveChannel>();
		playbackLists = new HashMap<DeviceInfo , List<PlaybackFileInfo>>();
		devVideoFiles = new HashMap<DeviceInfo , List<DevFileInfo>>();
		fileInfos = new ArrayList<VVideo>();
		sessions = new HashMap<>();
		// Registers for messages 198401 and 265220, which msgArrival handles.
		SdkManager.getInstance().mediaCacheManager.registerListener(198401, 1000, this);
		SdkManager.getInstance().deviceConnectManager.registerListener(265220, this);
	}

	public boolean init() {
		return false;
	}

	public void forwardToChannels(int streamMode){
		for (int i = 0; i < channels.size(); i++){
			channels.get(i).forward(streamMode);
		}
	}

	public void putListener(int id, PlayEventListener listener){
		listeners3.put(id, listener);
	}

	@Override
	public void onDestroy() {
		ThumbCache.clearInexistentDeviceFolders(SdkManager.getInstance().deviceConnectManager.getDeviceList());
	}

	@Override
	public void onConnected(DeviceInfo dev) {
		// Any connection wipes playback data and stops sessions for all devices, not only the one
		// that connected.
		clearPlaybackData(null);
		stopSessions(null, false);
	}

	/**
	 * 更新单个文件信息
	 */
	public synchronized void updateDevVideoFile(DeviceInfo dev, DevFileInfo devFileInfo, boolean del){
		// Edits a copy and stores it with setDevVideoFiles, so the stored list object is replaced.
		List<DevFileInfo> devpfileList = new ArrayList<DevFileInfo>();
		devpfileList.addAll(getDevVideoFiles(dev));
		if(del){
			for(DevFileInfo item: devpfileList){
				// A file is matched by startTime plus duration; breaking right after the remove
				// keeps the for-each iterator from failing.
				if(item.startTime == devFileInfo.startTime && item.duration == devFileInfo.duration){
					devpfileList.remove(item);
					break;
				}
			}

			setDevVideoFiles(dev, devpfileList);
			return;
		}

		//文件已存在
		boolean fileContain= false;
		for(DevFileInfo item: devpfileList){
			if(item.startTime == devFileInfo.startTime && item.duration == devFileInfo.duration){
				fileContain = true;
				VLog.v("LiveVideoService", "devFileInfo exits, return. fileInfo = " + devFileInfo);
				break;
			}
		}

		if(!fileContain){
			int size = devpfileList.size();
			// Scans from the end and inserts after the last entry that starts earlier, keeping
			// ascending order: with starts [10,20,40] and new 30, index 1 (20) matches, so it is
			// inserted at 2, giving [10,20,30,40].
			for (int i = size - 1; i >= 0; i--) {
				DevFileInfo info = devpfileList.get(i);
				if(info.startTime < devFileInfo.startTime){
					devpfileList.add(i + 1, devFileInfo);
					break;
				}
			}
			//这时说明都没对上时间的位置，只能放列表首位了
			if(size == devpfileList.size()){
				devpfileList.add(0, devFileInfo);
			}
		}else{
			return;
		}


		setDevVideoFiles(dev, devpfileList);
	}

	/**
	 * 更新回放文件列表
	 */
	private synchronized void updatePlaybackList(DeviceInfo dev, List<PlaybackFileInfo> pfileList){
		VLog.v("LiveVideoService", "updatePlaybackList pfList = " + pfileList);
		if(pfileList == null || pfileList.isEmpty()) return;
		// Stored entries are cloned so that merge and split change only the copy until
		// putPlaybackList swaps it in.
		List<PlaybackFileInfo> newpfileList = new ArrayList<>(getPlaybackList(dev).size());
		//深度拷贝
		for(PlaybackFileInfo item : getPlaybackList(dev)){
			newpfileList.add((PlaybackFileInfo)item.clone());
		}

		for(PlaybackFileInfo fileInfo: pfileList){
			long start = fileInfo.startTime;
			long end = fileInfo.endTime;
			// A deleted range looks for the first stored range containing it. An exact match
			// removes that range. Otherwise the split result is appended only if its start
			// precedes its end. A deleted range inside no stored range is dropped.
			if(fileInfo.deleted){
				//只有拆分后剩余有效片段时才加入列表
				boolean handled = true;
				for(Iterator<PlaybackFileInfo> it = newpfileList.iterator(); it.hasNext();){
					PlaybackFileInfo tmp = it.next();
					if(start >= tmp.startTime && end <= tmp.endTime){
						if(start == tmp.startTime && end == tmp.endTime){
							newpfileList.remove(tmp);
						}else{
							fileInfo = tmp.split(fileInfo);
							if(fileInfo != null && fileInfo.startTime < fileInfo.endTime){
								handled = false;
							}
						}
						break;
					}
				}
				if(handled)
					continue;
			}else{
				//与末尾文件首尾相接时合并
				int size = newpfileList.size();
				if(size > 0){
					PlaybackFileInfo lastFile = newpfileList.get(size - 1);
					if(lastFile.endTime == start){
						lastFile.merge(fileInfo);
						continue;
					}
					VLog.v("LiveVideoService", "newpfileList.indexOf(fileInfo) 111 = " + newpfileList.indexOf(fileInfo) + ", fileInfo = " + fileInfo);
					if (newpfileList.indexOf(fileInfo) != -1) {
						continue;
					}
				} else {
					VLog.v("LiveVideoService", "newpfileList.indexOf(fileInfo) 222 = " + newpfileList.indexOf(fileInfo) + ", fileInfo = " + fileInfo);
					if (newpfileList.indexOf(fileInfo) != -1) {
						continue;
					}
				}
			}

			newpfileList.add(fileInfo);
		}

		// Sorting after the loop restores order, since appended ranges and split remainders can
		// land out of place.
		Collections.sort(newpfileList);

		// Every device's list is stored, but event 0 is sent only for the top online device.
		if(dev.equals(dev.getTopOnlineDevice())){
			notifyPlaybackListChanged(0, newpfileList);
		}
		putPlaybackList(dev, newpfileList);
	}

	public synchronized void addPlaybackItem(DeviceInfo dev, PlaybackFileInfo fileInfo){
		List<PlaybackFileInfo> pfileList = new ArrayList<PlaybackFileInfo>();
		pfileList.add(fileInfo);
		updatePlaybackList(dev, pfileList);
	}

	public void stopSessions(DeviceInfo dev, boolean removeMap){
		if(dev == null){
			// Each cache is cleaned in its own try, so one failure does not stop the rest;
			// clearing the map afterwards makes getSession start fresh caches.
			for(Iterator<Map.Entry<DeviceInfo, ThumbCache>> it = sessions.entrySet().iterator();it.hasNext();){
				try{
					Map.Entry<DeviceInfo, ThumbCache> entry = it.next();
					entry.getValue().clearThumbs(removeMap);
					entry.getValue().stopDownload();
				}catch (Exception e){
					VLog.v("LiveVideoService", e.toString());
				}
			}
			sessions.clear();
		}else{
			// getSession creates a cache when none exists, so this never meets a null session.
			getSession(dev).clearThumbs(removeMap);
			getSession(dev).stopDownload();
		}
	}

	public void putPlaybackList(DeviceInfo dev, List<PlaybackFileInfo> pfileList){
		playbackLists.put(dev , pfileList);
	}

	/**
	 * 切换拍照/录像模式，0拍照，1录像
	 *
	 * @param value
	 *            1 录像 0 拍照
	 */
	public boolean setPlayMode(DeviceInfo dev, int value){
		Result result = RemoteOperator.sendCommand(dev, CommandType.PLAY_MODE_SWITCH, String.valueOf(value));
		return result.faultNo == 0;
	}

	/**
	 * 直播回放切换
	 *
	 * @param type
	 *            1 直播 2 回放
	 * @param dateTime
	 *            回放时间
	 */
	public boolean switchPlaybackType(DeviceInfo dev, int type, String dateTime){
		JSONObject param = new JSONObject();
		Object cmdParam = param;
		try{
			// Live mode removes the session time cap. Playback parses dateTime as the cap, and
			// unparsable or null input falls back to Long.MAX_VALUE. Any other type sends an empty
			// JSON object.
			if(type == 1){
				getSession(dev).setMaxTime(Long.MAX_VALUE);
				param.put("switch", "live");
				param.put("playtime", dateTime == null? "" : dateTime);
			}else if(type == 2){
				try{
					getSession(dev).setMaxTime(Long.parseLong(dateTime));
				}catch (Exception e){
					getSession(dev).setMaxTime(Long.MAX_VALUE);
				}
				param.put("switch", "playback");
				param.put("playtime", dateTime);
			}
		}catch(JSONException e){
			VLog.e("LiveVideoService", e);
		}
		CommandType cmdType;
		// Owner-bound devices entering playback send DEV_SUPER_DOWNLOAD with TRUE instead of the
		// JSON switch.
		if(dev.isOwnerBound() && type == 2){
			cmdType = CommandType.DEV_SUPER_DOWNLOAD;
			cmdParam = Boolean.TRUE;
		}else{
			cmdType = CommandType.PLAYBACK_LIVE_SWITCH;
		}

		Result result = RemoteOperator.sendCommand(dev, cmdType, cmdParam);
		if(result.faultNo == 0){
			// The mode is stored before the stream update, and the method's result is whatever
			// updateStreamMode returns.
			dev.capacity.curLiveMode = type;
			return SdkManager.getInstance().deviceConnectManager.updateStreamMode(dev);
		}else{
			if(SdkConfig.debugMode){
				// Only in debug mode does this one fault code post message 265478.
				if(result.faultNo == 1996488797){
					sendMessage(265478, null);
				}
			}
		}

		VLog.e("LiveVideoService", "swith to type:"+type+" failed.");

		return false;
	}

	/**
	 * 设置录像状态
	 */
	public Result setVideoRecord(DeviceInfo dev, int opt) {
		Result rst = RemoteOperator.sendCommand(dev, CommandType.VIDEO_RECORD_OPT, String.valueOf(opt));
		if(rst.faultNo == 0){
			PlaybackTimer timer = dev.playbackTimer;
			// opt 0 stops the playback timer and any other value starts it; the timer is touched
			// only after success.
			if (opt == 0) {
				timer.stop();
			} else {
				timer.start();
			}
		}
		return rst;
	}

	@Override
	public void onStart2() {
		SdkManager.getInstance().deviceConnectManager.addDeviceListener(this);
	}

	public void removeListener(int id){
		listeners3.remove(id);
	}

	public void notifyPlaybackListChanged(int eventId, Object eventValue){
		VLog.v("LiveVideoService","notifyPlaybackListChanged,eventType:"+eventId+",eventValue:"+eventValue);
		for(int i=0; i<listeners3.size(); i++){
			listeners3.valueAt(i).onEvent(eventId, eventValue);
		}
	}

	public void notifyPlayState(PlayEventListener.PlayMode state){
		// Unknown states are not broadcast. Play states go out as event 2 in a PlaybackStatus with
		// their device, list changes as event 0.
		if(state == PlayEventListener.PlayMode.unknown){
			return;
		}
		notifyPlaybackListChanged(2, new PlaybackStatus(state.listener, state));
	}

	@Override
	public void onDisconnected(DeviceInfo dev) {
		// A disconnect lifts the session's time cap to Long.MAX_VALUE.
		getSession(dev).setMaxTime(Long.MAX_VALUE);
	}

	public void setDevVideoFiles(DeviceInfo dev, List<DevFileInfo> fileList){
		VLog.v("LiveVideoService", "setDevVideoFiles devVideoFiles = " + fileList.size());
		devVideoFiles.put(dev, fileList);
	}

	public void queryPlaybackFileList(DeviceInfo dev){
		// Type 1 devices with a running playback timer skip the query. On success, listeners get
		// whatever getPlaybackList holds; the reply is not parsed here.
		if(dev.type == 1 && dev.playbackTimer.running){
			return;
		}
		CommandType cmdType;
		if(dev.isChildOfParent()){
			cmdType = CommandType.PLAYBACK_FILE_LIST_QUERY_POST_CAM;
		}else{
			cmdType = CommandType.PLAYBACK_FILE_LIST_QUERY;
		}

		Result result = RemoteOperator.sendCommand(dev, cmdType, null);
		if (result.faultNo == 0 &&  dev.equals(dev.getTopOnlineDevice())) {
			notifyPlaybackListChanged(0, getPlaybackList(dev));
		}
	}

	public void clearPlaybackData(DeviceInfo dev){
		if(dev == null){
			// Lists are cleared before the maps, so code still holding a list reference sees it
			// empty.
			for(Iterator<Map.Entry<DeviceInfo, List<DevFileInfo>>> it=devVideoFiles.entrySet().iterator();it.hasNext();){
				Map.Entry<DeviceInfo, List<DevFileInfo>> entry = it.next();
				entry.getValue().clear();
			}
			devVideoFiles.clear();
			for(Iterator<Map.Entry<DeviceInfo, List<PlaybackFileInfo>>> it=playbackLists.entrySet().iterator();it.hasNext();){
				Map.Entry<DeviceInfo, List<PlaybackFileInfo>> entry = it.next();
				entry.getValue().clear();
			}
			playbackLists.clear();
		}else{
			getPlaybackList(dev).clear();
			getDevVideoFiles(dev).clear();
			// Clearing one device notifies only when it is the top online device; clearing all
			// always sends event 0 with null.
			if(!dev.getTopOnlineDevice().equals(dev)){
				return;
			}
		}
		notifyPlaybackListChanged(0, null);
	}

	public void stopSession(DeviceInfo dev){
		if(dev == null){
			for(Iterator<Map.Entry<DeviceInfo, ThumbCache>> it = sessions.entrySet().iterator();it.hasNext();){
				Map.Entry<DeviceInfo, ThumbCache> entry = it.next();
				entry.getValue().stopDownload();
			}
		}else{
			getSession(dev).stopDownload();
			// Stopping by device also stops every child; starting covers only connected children.
			for(DeviceInfo item : dev.childDevices){
				getSession(item).stopDownload();
			}
		}
	}

	public void startSession(DeviceInfo dev){
		if(dev == null){
			for(Iterator<Map.Entry<DeviceInfo, ThumbCache>> it = sessions.entrySet().iterator();it.hasNext();){
				Map.Entry<DeviceInfo, ThumbCache> entry = it.next();
				entry.getValue().startDownload(entry.getKey());
			}
		}else{
			getSession(dev).startDownload(dev);
			for(DeviceInfo item : dev.childDevices){
				if(item.isConnected){
					getSession(item).startDownload(item);
				}
			}
		}
	}

	public List<PlaybackFileInfo> getPlaybackList(DeviceInfo dev){
		// Never returns null: a missing entry is created empty and stored, so callers can clear or
		// iterate it.
		List<PlaybackFileInfo> fileList = playbackLists.get(dev);
		if(fileList == null){
			fileList = new ArrayList<PlaybackFileInfo>();
			playbackLists.put(dev, fileList);
		}
		return fileList;
	}

	public List<DevFileInfo> getDevVideoFiles(DeviceInfo dev){
		List<DevFileInfo> fileList = devVideoFiles.get(dev);
		if(fileList == null){
			fileList = new ArrayList<DevFileInfo>();
			devVideoFiles.put(dev, fileList);
		}
		VLog.v("LiveVideoService","getDevVideoFiles dev = " + dev + ", devVideoFiles = " + fileList.size());
		return fileList;
	}

	public ThumbCache getSession(DeviceInfo dev){
		ThumbCache session = sessions.get(dev);
		if(session == null){
			session = new ThumbCache();
			sessions.put(dev, session);
		}
		return session;
	}

	@Override
	public boolean msgArrival(int what, Object obj) {
		if(what == 198401){
			if(SdkConfig.appType == SdkConfig.AppType.Custom_NE){
				// Only the Custom_NE app type handles this message, and obj must be a JSONObject
				// with "list" and "dev". On JSONException the list stays empty, and
				// updatePlaybackList returns early.
				JSONObject param = (JSONObject) obj;
				List<VBaseFile> list = new ArrayList<VBaseFile>();
				DeviceInfo rootDev = null;
				try{
					list = (List<VBaseFile>)param.get("list");
					rootDev = (DeviceInfo) param.get("dev");
				}catch (JSONException e){
					VLog.e("LiveVideoService", e);
				}
				PlaybackFileInfo pfileInfo;
				List<PlaybackFileInfo> pfileList = new ArrayList<>();
				for (VBaseFile file : list){
					if(file instanceof VVideo){
						VVideo vv = (VVideo) file;
						// Each VVideo with positive length becomes a deleted range, which is then
						// cut out of the root device's playback list.
						if(vv.startTime < vv.endTime){
							pfileInfo = new PlaybackFileInfo(vv.name, vv.startTime,
									vv.endTime, vv.endTime - vv.startTime, 1.0f);
							pfileInfo.deleted = true;
							pfileList.add(pfileInfo);
						}
					}
				}
				updatePlaybackList(rootDev, pfileList);
			}
		}else if(what == 265220){
			DeviceInfo dev = (DeviceInfo) obj;
			if (dev != null){
				// Disconnected children lose playback data and sessions, while connected children
				// get their time cap lifted.
				for(DeviceInfo item : dev.childDevices){
					if(!item.isConnected){
						clearPlaybackData(item);
						stopSessions(item, false);
					}else{
						getSession(item).setMaxTime(Long.MAX_VALUE);
					}
				}
			}
		}
		// Returns false for every message id, including those handled above.
		return false;
	}
}
