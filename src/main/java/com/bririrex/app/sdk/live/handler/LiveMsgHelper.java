/*
 * Builds JSON request bodies and parses JSON replies and pushed messages for live and playback
 * commands. Results are written into DeviceInfo fields and into liveVideoService caches. The most
 * involved path is parsePlaybackFileList: it sorts the device's files by start time, records each
 * file, and merges back-to-back files of equal scale into continuous segments. Depending on the
 * device, it may then re-enable live mode and start thumbnail downloads. Several handlers notify
 * listeners only when the device is its own top online device.
 */
package com.bririrex.app.sdk.live.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.FirmwareChecker;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.StreamParams;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.live.playback.PlayEventListener.PlayMode;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMsgHelper {
    
    /** 读取StreamParams对象 json */
    protected StreamParams fillStreamInfo(Result result) {
    	// Values are written into the device's existing capacity object, and a non-JSON result
    	// returns it untouched. Absent keys become 0 or an empty string through optInt and
    	// optString.
    	StreamParams params = ((DeviceInfo)result.device).capacity;
        if (result instanceof JsonResult) {
            JSONObject json = ((JsonResult)result).json;
            params.audioType = json.optString("aud_pt");
            params.bitRate = json.optInt("bs_bitrat");
            params.frameRate = json.optInt("bs_frmrate");
            params.resolutionRatio = json.optString("bs_pixel");
            params.sampleRate = json.optInt("aud_samplerate");  
        }
        return params;
    }
    
    public String toJsonParam(SendMessage sendMessage) {
        // paramObj must already be a JSONObject; its text is sent as it is.
        JSONObject json = (JSONObject)sendMessage.paramObj;
        return json.toString();
    }
    
    /**
     * 处理文件切换
     */
    public void handlePlaybackFileSwitch(DeviceInfo dev,JSONObject msgJson) { 
        // A null device is logged and ignored.
        if(dev == null){
            VLog.i("LiveMsgHandlerHelper", "mailHandlePlaybakFileSwitch dev=NULL");
            return;             
        } 
        String name = msgJson.optString("name");
        // starttime and endtime arrive as strings. A missing key yields an empty string, and the
        // parse then throws NumberFormatException, which is not caught here.
        long startTime = Long.parseLong(msgJson.optString("starttime"));
        long endTime = Long.valueOf(msgJson.optString("endtime"));
        // Zero-length or reversed ranges are logged and dropped.
        if(startTime >= endTime) { 
            VLog.i("LiveMsgHandlerHelper", "mailHandlePlaybakFileSwitch date error :" + startTime + " " + endTime);   
            return;                  
        }
        // The scale ratio is derived from the file name by PlaybackFileInfo.parseScale.
        float ratio = PlaybackFileInfo.parseScale(name);   
        PlaybackFileInfo fileInfo = new PlaybackFileInfo(name, startTime, endTime, endTime-startTime, ratio); 
        fileInfo.name = name;
        // Only the top online device in the chain forwards the switched file.
        if(dev.getTopOnlineDevice().equals(dev)){
            SdkManager.getInstance().liveVideoService.sendMessage(1, fileInfo);
        }   
    }

    public String buildStreamTypeJson(SendMessage sendMessage) {
        StreamParams params = (StreamParams)sendMessage.paramObj;
        JSONObject json = new JSONObject();
        try {
            // The body carries the current stream type and frame rate stored in the StreamParams
            // passed as paramObj.
            json.put("stream_type", params.curStreamType);
            json.put("frmrate", params.curFrameRate);
        } catch (JSONException e) {
            VLog.e("LiveMsgHandlerHelper", "", e);
        }
        return json.toString();
    }

    public void handleCameraCaptureDone(DeviceInfo dev, JSONObject msgJson) {
        String imageName = msgJson.optString("imgname");
        // An absent or empty imgname sends nothing.
        if(StringUtils.isEmpty(imageName)) {
            return;
        }  
        String imageUrl = "http://" + dev.ipAddrStr + "/"+ imageName;
        Result result = new Result();
        result.dataStr = imageUrl;
        result.device = dev;
        SdkManager.getInstance().liveVideoService.sendMessage(264450, result);
    }
    public void applyLiveMode(Result result) {
        // Any playmode other than "playback", including a missing key, maps to mode 1. Stream type
        // and frame rate default to 0 when absent.
        if (result instanceof JsonResult) {
        	JSONObject json = ((JsonResult)result).json;
        	DeviceInfo newDevice = (DeviceInfo) result.device;
        	// 2: 回放模式, 1: 直播模式
        	newDevice.capacity.curLiveMode = json.optString("playmode").equals("playback") ? 2 : 1;
        	newDevice.capacity.curStreamType = json.optInt("stream_type");
        	newDevice.capacity.curFrameRate = json.optInt("frmrate");
        }   
    }

    public String buildLockParams(SendMessage sendMessage) {
    	// A file already marked isProcessing is sent "unlock", and any other file is sent "lock".
    	// parseVideoLockList marks every listed file isProcessing, so entries taken from that list
    	// toggle to unlock.
    	VBaseFile video = (VVideo) sendMessage.paramObj;
		JSONObject json = new JSONObject();
		try {
			json.put("switch", video.isProcessing ? "unlock":"lock");
			json.put("filename", video.name);
		} catch (JSONException e) {
		    VLog.e("LiveMsgHandlerHelper", "", e);
		}
		return json.toString();
    }
    
    /**
     * 解析服务器返回的回放文件列表。同时更新设备缓存和SDK播放器内存缓存
     */
    public List<PlaybackFileInfo> parsePlaybackFileList(Result result) {
        // A non-JSON result returns null without touching any cache.
        if (result instanceof JsonResult) {
            JSONObject msgJson = ((JsonResult)result).json;
            final DeviceInfo dev = (DeviceInfo) result.device;
            List<PlaybackFileInfo> playbackFiles = new ArrayList<PlaybackFileInfo>();
            List<DevFileInfo> devFileList = new ArrayList<DevFileInfo>();  	
	    	
        	// playbackFileNum is stored only when the reply carries num, even if the file array
        	// then turns out empty.
        	if(!msgJson.isNull("num")) {
        	    dev.deviceInfoCache.playbackFileNum = msgJson.optInt("num");
        	}
        	JSONArray jArray = msgJson.optJSONArray("file");
        	// An empty or missing file array returns null, so the caller skips caching and
        	// notification.
        	if(jArray == null || jArray.length() <= 0) {
        		return null;
        	}
        	// Entries are copied into a list so they can be sorted by compareByStartTime before
        	// segmenting.
        	ArrayList<JSONObject> sortList = new ArrayList<JSONObject>();
        	for (int i = 0; i < jArray.length(); i++ ) {
        		JSONObject json =   jArray.optJSONObject(i);
        		sortList.add(json);
        	}
        	//根据时间从小到大排序
        	Collections.sort(sortList, new Comparator<Object>() {
        	    @Override 
        	    public int compare(Object object1, Object object2) {
        	    	return compareByStartTime((JSONObject)object1,(JSONObject)object2);
        	    }
        	});
        	// After the loop, eTime and fileName keep the last sorted file's values for the final
        	// segment. t_sTime, t_eTime and t_ratio describe the segment being built, and
        	// cacheKeyTime collects the join times inside it.
        	long sTime,eTime = 0;
        	float ratio;
        	List<Long> cacheKeyTime = new ArrayList<Long>();
        	long t_eTime=0;
        	long t_sTime=0;
        	float t_ratio = 1.0f;
        	boolean isFirstFile = true;
        	String fileName = null;
        	// When FirmwareChecker.isVersionSupported is false, the device's records cache is
        	// rebuilt from this reply, with one entry per file of positive duration.
        	boolean isVsOverSeven = FirmwareChecker.isVersionSupported(dev);
        	if (!isVsOverSeven) {
        	    dev.deviceInfoCache.records.clear();
        	}
        	boolean isNeedLive = false;
        	//计算出连续片段
            for(JSONObject json : sortList) {
                fileName = json.optString("name");
                sTime = Long.parseLong(json.optString("starttime"));
                eTime = Long.valueOf(json.optString("endtime"));
                ratio = PlaybackFileInfo.parseScale(fileName);               
                // matchval is stored as the file's type; any TYPE_DOWNLOAD file sets isNeedLive.
                int matchVal = json.optInt("matchval");         
                DevFileInfo devFileInfo = new DevFileInfo();
                devFileInfo.startTime = sTime;
                devFileInfo.endTime = eTime;
                devFileInfo.name = fileName;
                devFileInfo.ratio = ratio;
                /* 文件切片的匹配值 */
                devFileInfo.type = matchVal;
                devFileList.add(devFileInfo);
                
                if (devFileInfo.type == DevFileInfo.TYPE_DOWNLOAD) {
                	isNeedLive = true; 
                } 
                //设备缓存
                if (!isVsOverSeven) {
                    long duration = eTime - sTime;
                    if(duration > 0){
                        List<Long> devCacheKey = new ArrayList<Long>();
                        dev.deviceInfoCache.records.add(new PlaybackFileInfo(fileName, sTime, eTime, duration, ratio,
                                devCacheKey));
                    }
                }
                // The first sorted file only opens the first segment.
                if(isFirstFile) {
                	isFirstFile = false;
                	t_eTime = eTime;
                	t_sTime = sTime;
                	t_ratio = ratio;
                	continue;
                }
                //SDK播放器内存保存新增列表数据
                if(sTime >= t_eTime){
                    //一个完整片段的最后一个文件      || 分辨率变化
                	if(sTime != t_eTime || ratio != t_ratio){
                	    // Reached when a file starts after a gap or changes scale: the open
                	    // segment is closed and the file starts a new one. Files starting before
                	    // the segment's end skip this block. Example with files A 100–200, B
                	    // 200–300 and C 400–500, all scale 1: B joins A, giving cacheKeyTime [200]
                	    // and end 300. C then closes 100–300 with duration 200 under C's name and
                	    // opens 400–500.
                	    long duration = t_eTime - t_sTime;
                	    if(duration > 0){
                	        playbackFiles.add(new PlaybackFileInfo(fileName, t_sTime, t_eTime, duration, t_ratio, cacheKeyTime));
                	    }
                		cacheKeyTime = new ArrayList<Long>();
                		t_eTime = eTime;
                		t_sTime = sTime;
                		t_ratio = ratio;
        			} else {
        			    // An exact continuation at equal scale extends the segment and records the
        			    // join time.
        			    cacheKeyTime.add(sTime);
        				t_eTime = eTime;
        			}
                }
            }
            
            // The last open segment is closed with the last sorted file's endtime; in the example
            // this adds 400–500 with duration 100.
            long duration = eTime - t_sTime;
            if(duration > 0){
                playbackFiles.add(new PlaybackFileInfo(fileName, t_sTime, eTime, duration, t_ratio, cacheKeyTime));
            }
            // The full per-file list goes to the service, independent of the merged segments.
            SdkManager.getInstance().liveVideoService.setDevVideoFiles(dev, devFileList);
            // A download-type file on a device without small-stream support re-enables live and
            // sends 265220 to deviceConnectManager.
            if (isNeedLive && !dev.isSmallStreamSupported()) {
				dev.capacity.isLiveEnabled = true;
				//包含下载类型文件时,重置设备直播状态
				SdkManager.getInstance().deviceConnectManager.sendMessage(265220, dev);
			}
            
            // Only when isAudioEnabled is set, thumbnails are fetched on a pool thread after a 100
            // ms sleep, while startDownload runs at once on the calling thread.
            if (dev.capacity.isAudioEnabled) {
              //后台下载回放缩略图
               VThreadPool.start(new VRunnable("down_playback_thumb") {
                   @Override
                   public void vrun() {
                       TimeUtils.sleep(100L);
                       SdkManager.getInstance().liveVideoService.getSession(dev).updateThumbs(dev, playbackFiles);
                   }

               });
               SdkManager.getInstance().liveVideoService.getSession(dev).startDownload(dev);
            }
            // The caller receives the merged segments, not the per-file list.
            return playbackFiles;
        }
        
        return null;
    }
    
    public void handlePlaybackListUpdate(DeviceInfo dev,JSONObject msgJson) {
        if(dev == null){
            VLog.i("LiveMsgHandlerHelper", "mailHandlePlaybackListUpdate dev=NULL");
            return;             
        }
        // Actions other than delete or add skip the playback-item and thumbnail updates but still
        // reach updateDevVideoFile with isDel false.
        boolean isDel = msgJson.optString("action").equals("delete");
        boolean isAdd = msgJson.optString("action").equals("add");
        
        // Same string-to-long parsing as the file-switch handler, with the same exception on a
        // missing key.
        long sTime = Long.parseLong(msgJson.optString("starttime"));
        long eTime = Long.valueOf(msgJson.optString("endtime"));
        
        if(sTime >= eTime) {
            VLog.i("LiveMsgHandlerHelper", "mailHandlePlaybackListUpdate date error :" + sTime + " " + eTime);
            return;         
        }         
        String fileName = msgJson.optString("name");
        float ratio = PlaybackFileInfo.parseScale(fileName);
        int matchVal = msgJson.optInt("matchval");
        //如果父设备在线，且该文件属于后置摄像头,选用下线子设备作为缓存操作设备
        DeviceInfo cacheDev = dev;
        // For a rear-camera file on a device whose parent is online, the first entry of
        // childDevices becomes the target of every cache update below; with no children, dev stays
        // the target.
        if(dev.isParentOnline() && VBaseFile.isRearCamFile(fileName)){
            VLog.v("LiveMsgHandlerHelper", "this is rear cam file:"+fileName);
            List<DeviceInfo> offlineChildList = dev.childDevices;
            if (offlineChildList != null && !offlineChildList.isEmpty()) {
                VLog.v("LiveMsgHandlerHelper", "reset target dev");
                cacheDev = dev.childDevices.get(0); 
            }           
        }         	
		
		// The same live re-enable rule as the full list applies here, checked against the target
		// device.
		if (matchVal == DevFileInfo.TYPE_DOWNLOAD) {            
		    if (!cacheDev.isSmallStreamSupported()) {
		        cacheDev.capacity.isLiveEnabled = true;
		        //包含下载类型文件时,重置设备直播状态
		        SdkManager.getInstance().deviceConnectManager.sendMessage(265220, cacheDev);
            }        
		} 
        PlaybackFileInfo fileInfo = new PlaybackFileInfo(fileName, sTime, eTime, eTime-sTime, ratio); 
        if(isDel){
            fileInfo.deleted = true;
            SdkManager.getInstance().liveVideoService.addPlaybackItem(cacheDev, fileInfo);
            // A deletion is stored as a playback item flagged deleted, then its thumbnail group is
            // removed.
            SdkManager.getInstance().liveVideoService.getSession(cacheDev).deleteThumbGroup(fileInfo, false);
        } else if(isAdd){
            fileInfo.deleted = false;
            SdkManager.getInstance().liveVideoService.addPlaybackItem(cacheDev, fileInfo);
            // Added files are cached and a download is started for the target device.
            SdkManager.getInstance().liveVideoService.getSession(cacheDev).startDownload(cacheDev);
        }
        DevFileInfo devFileInfo = new DevFileInfo();
        devFileInfo.startTime = sTime;
		devFileInfo.endTime = eTime;
		devFileInfo.name = msgJson.optString("name");
        devFileInfo.ratio = ratio;
        devFileInfo.type = matchVal;
        // The per-file list is updated for every action, as a removal only when the action was
        // delete.
        SdkManager.getInstance().liveVideoService.updateDevVideoFile(cacheDev, devFileInfo, isDel);
    }
    
    /**
     * Orders by String.compareTo on the starttime strings, reduced to -1, 0 or 1; missing keys
     * compare as empty strings and sort first.
     */
    public int compareByStartTime(JSONObject o1, JSONObject o2) {
		String startTime1 = o1.optString("starttime");
		String startTime2 = o2.optString("starttime");
		if(startTime1.compareTo(startTime2) > 0){
			 return 1;
		} else if (startTime1.compareTo(startTime2) < 0) {
	         return -1;
	    }
		return 0;
    };
    
    public Object parseVideoLockList(Result result) {
        List<VBaseFile> videos = new ArrayList<VBaseFile>();
		// result is cast to JsonResult without a check. An empty or absent array gives an empty
		// list, never null.
		JSONArray arr = ((JsonResult)result).json.optJSONArray("file");
		if(arr == null || arr.length() == 0) {
			return videos;
		}
		for(int i=0;i<arr.length();i++){
			JSONObject videoJson = arr.optJSONObject(i);
			String videoName = videoJson.optString("filename");
			VBaseFile video = new VVideo(videoName, (DeviceInfo)result.device);
			// Every listed file is marked isProcessing, which buildLockParams reads as already
			// locked.
			video.isProcessing =true;
			videos.add(video);
		}
		return videos;
    }
    public String buildRecordStatusParams(SendMessage sendMessage) {
        JSONObject json = new JSONObject();
        try {
            // A paramObj equal to "0" turns recording off; any other value turns it on.
            json.put("record_status", sendMessage.paramObj.equals("0") ? "off" : "on");
        } catch (JSONException e) {
            VLog.e("LiveMsgHandlerHelper", "", e);
        }
        return json.toString();
    }
    
    public void handlePlaybackLiveSwitch(DeviceInfo dev, JSONObject msgJson) {
        String playModeStr = msgJson.optString("switch");
        String playtimeStr = msgJson.optString("playtime");
        // Only the top online device notifies the play state parsed from switch and playtime.
        if(dev.getTopOnlineDevice().equals(dev)){
            SdkManager.getInstance().liveVideoService.notifyPlayState(PlayMode.parseWithListener(playModeStr, playtimeStr, dev));
        }  
    }
    public String buildClipRegionParams(SendMessage sendMessage) {
    	// The clip region is sent as the paramObj's own string form.
    	return sendMessage.paramObj.toString();
    }
    
    public void handlePbResolutionChanged(DeviceInfo dev,JSONObject msgJSon) { 
        // Only the top online device forwards the new playtime string.
        if(dev.getTopOnlineDevice().equals(dev)){
            SdkManager.getInstance().liveVideoService.sendMessage(3, msgJSon.optString("playtime"));
        }  
    }
}
