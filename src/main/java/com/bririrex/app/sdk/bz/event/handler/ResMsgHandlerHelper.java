/*
 * Turns device event JSON into VImage and VVideo records and passes them to the cache's
 * mediaNotifier; it also builds the delete request body. Each event entry can yield a preview
 * image, a short preview video (codeRate 2) and a full video (codeRate 0), read from the keys
 * imgname, svideoname and bvideoname. saveEvents handles one pushed event and sends rear-camera
 * files to the first child device. handleEventQuery handles a queried event array and puts every
 * file on the response's device. saveOverdueFiles turns a list of names into files to delete.
 */
package com.bririrex.app.sdk.bz.event.handler;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Description : 资源消息处理的帮助类
 */
public class ResMsgHandlerHelper {
	private MediaCacheManager dataManager;
	
	/**
	 * Only the cache manager is kept; the handler argument is not stored.
	 */
	public ResMsgHandlerHelper(ResMsgHandler resMsgHandler,MediaCacheManager dataSource2) {
		this.dataManager = dataSource2;
	}
	
	public String buildEventJson(SendMessage msg) {
		// paramObj must be a List of VBaseFile, and names go in list order: for example, files
		// a.mp4 and b.jpg give {"file":["a.mp4","b.jpg"]}.
		List<VBaseFile> files = (List<VBaseFile>) msg.paramObj;
		JSONObject json = new JSONObject();
		try {
			JSONArray arr = new JSONArray();
			json.put("file",arr);
			for(VBaseFile e:files){
				arr.put(e.name);
			}
		} catch (JSONException e) {
		    // On a JSON error the exception is logged and whatever was built so far is returned.
		    VLog.e("ResMsgHandlerHelper", "", e);
		}
		return json.toString();
	}

	
	/** 设备推送事件时，保存事件中的文件 */
    public void saveEvents(DeviceInfo device, JSONObject json) {
        List<VBaseFile> events = new ArrayList<VBaseFile>();
        String fileName;
        DeviceInfo fileDevice, rearFileDevice = null;
        // Without an online parent and at least one child, rearFileDevice stays null and every
        // file stays on device.
        if (device.isParentOnline() && device.childDevices != null && !device.childDevices.isEmpty()) {// 有子设备时，后摄文件归属第一个子设备
            rearFileDevice = device.childDevices.get(0);
        }
        fileDevice = device;
        // 存预览图（仅在没有视频时）
        String bigVideoName = json.optString("bvideoname");
        VImage img = null;
        fileName = json.optString("imgname");
        // This switch is not undone before the preview video, so a rear image also moves the
        // preview video to the child device.
        if (VBaseFile.isRearCamFile(fileName) && rearFileDevice != null) {
            fileDevice = rearFileDevice;
        }
        if (!StringUtils.isEmpty(bigVideoName) || StringUtils.isEmpty(fileName)) {
        } else {
            img = new VImage(fileName, fileDevice);
            img.fileSize = json.optLong("imgsize");
            events.add(img);
        }

        // 存预览视频
        fileName = json.optString("svideoname");
        if (VBaseFile.isRearCamFile(fileName) && rearFileDevice != null) {
            fileDevice = rearFileDevice;
        }
        if (StringUtils.isEmpty(fileName)) {
        } else {
            VVideo preVideo = new VVideo(fileName, fileDevice);
            preVideo.startTime = json.optLong("sstarttime");
            preVideo.endTime = json.optLong("sendtime");
            // Example: sstarttime 100 and sendtime 130 give 30, stored as 30000; when the end is
            // not after the start, duration keeps whatever VVideo set.
            long duration = preVideo.endTime - preVideo.startTime;
            if (duration > 0) {
                preVideo.duration = duration * 1000;
            }
            preVideo.fileSize = json.optLong("svideosize");
            preVideo.codeRate = 2;
            events.add(preVideo);
            // img exists only when bvideoname is empty, so here the image is linked to this
            // preview video.
            if (img != null)
                img.attachVideoUrl = preVideo.localUrl;
        }
        // 存视频
        fileName = json.optString("bvideoname");
        if (StringUtils.isEmpty(fileName)) {
        } else {
            // Unlike the earlier steps, the device is worked out again from device itself, so the
            // full video's placement does not depend on the image or the preview.
            fileDevice = VBaseFile.isRearCamFile(fileName) && rearFileDevice != null ? rearFileDevice : device;
            VVideo video = new VVideo(fileName, fileDevice);
            video.startTime = json.optLong("bstarttime");
            video.endTime = json.optLong("bendtime");
            long duration = video.endTime - video.startTime;
            if (duration > 0) {
                video.duration = duration * 1000;
            }
            video.fileSize = json.optLong("bvideosize");
            video.codeRate = 0;
            events.add(video);
            if (img != null)
                img.attachVideoUrl = video.localUrl;
        }
        // The whole batch is added under the last value of fileDevice, which follows the full
        // video when there is one, otherwise the image or preview choice above.
        dataManager.mediaNotifier.addFiles(fileDevice, events, true, true);
    }
	public void handleEventQuery(Result result) {
		if (!(result instanceof JsonResult)) {
			return;
		}
		JSONArray arr = ((JsonResult) result).json
				.optJSONArray("event");
		// A missing or empty event array deletes the photos and videos of the device's album,
		// reloads the index list, zeroes remoteFileNum and sends message 197892 with the device.
		if (arr == null || arr.length() <= 0) {// 查询不到事件，直接删除原有的内容
		    int albumId = VAlbum.getAlbumIdByFile((DeviceInfo)result.device);
		    dataManager.photoDao.deleteByAlbum(albumId);
		    dataManager.videoDao.deleteByAlbum(albumId);
		    dataManager.indexWorker.reloadEvents();
			((DeviceInfo) result.device).remoteFileNum = 0;
	        dataManager.sendMessage(197892, result.device);
			return;
		}
        List<VBaseFile> videos = new ArrayList<VBaseFile>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            // Entries that are not JSON objects are skipped without ending the loop.
            if (json == null) {
                continue;
            }
            // 存预览图
            String fileName = json.optString("imgname");
            VImage img = null;
            if (StringUtils.isEmpty(fileName)) {
            } else {
                // Here the image is kept whenever imgname is present, even next to a full video,
                // and every file belongs to result.device with no rear-camera routing.
                img = new VImage(fileName, (DeviceInfo) result.device);
                img.fileSize = json.optLong("imgsize");
                videos.add(img);
            }
            // 存预览视频
            fileName = json.optString("svideoname");
            if (StringUtils.isEmpty(fileName)) {
            } else {
                VVideo preVideo = new VVideo(fileName, (DeviceInfo) result.device);
                preVideo.startTime = json.optLong("sstarttime");
                preVideo.endTime = json.optLong("sendtime");
                long duration = preVideo.endTime - preVideo.startTime;
                if (duration > 0) {
                    preVideo.duration = duration * 1000;
                }
                preVideo.fileSize = json.optLong("svideosize");
                preVideo.codeRate = 2;
                videos.add(preVideo);
                if (img != null)
                    img.attachVideoUrl = preVideo.localUrl;
            }
            // 存视频
            fileName = json.optString("bvideoname");
            if (StringUtils.isEmpty(fileName)) {
            } else {
                VVideo video = new VVideo(fileName, (DeviceInfo) result.device);
                video.startTime = json.optLong("bstarttime");
                video.endTime = json.optLong("bendtime");
                long duration = video.endTime - video.startTime;
                if (duration > 0) {
                    video.duration = duration * 1000;
                }
                video.fileSize = json.optLong("bvideosize");
                video.codeRate = 0;
                videos.add(video);
                // Assigned after the preview link, so when both videos exist the image ends up
                // linked to the full video.
                if (img != null)
                    img.attachVideoUrl = video.localUrl;
            }
        }
        // Called once for all entries, with a final flag of false where saveEvents passes true.
        dataManager.mediaNotifier.addFiles((DeviceInfo) result.device, videos, true, false);
	}
	

	public void saveOverdueFiles(DeviceInfo device, JSONObject json) {
        List<VBaseFile> overdueFiles = new ArrayList<VBaseFile>();
        String fileName;
        DeviceInfo fileDevice, rearFileDevice = null;

        try {
            if (device.isParentOnline() && device.childDevices != null && !device.childDevices.isEmpty()) { // 有子设备时，后摄文件归属第一个子设备
                rearFileDevice = device.childDevices.get(0);
            }
            // A JSONException while reading the array is caught below, and the files read before
            // it are then not passed to deleteFiles.
            JSONArray arr = json.optJSONArray("file");
            for (int i = 0; i < arr.length(); i++) {
                fileName = arr.getString(i);
                fileDevice = VBaseFile.isRearCamFile(fileName) && rearFileDevice != null ? rearFileDevice : device;
                VBaseFile file;
                // The suffix test ignores case: x.jpg and X.JPG become VImage, and any other name,
                // such as x.mp4, becomes VVideo.
                if (fileName.toUpperCase().endsWith(".JPG")) {
                    file = new VImage(fileName, fileDevice);
                } else {
                    file = new VVideo(fileName, fileDevice);
                }
                overdueFiles.add(file);
            }

            dataManager.mediaNotifier.deleteFiles(overdueFiles);
        } catch (JSONException e1) {
            e1.printStackTrace();
            VLog.v("ResMsgHandlerHelper", "mailHandleEventOverdue exception: " + json.toString(), e1);
        }
        // Runs even after a JSONException and carries the files collected up to that point.
        dataManager.sendMessage(197893, overdueFiles);
    }
}
