/*
 * Turns command replies into device state and download work. A login reply's session id is copied
 * onto the device. An event-list reply becomes image and video files queued on the service's
 * download manager, which needs BgProcessService.getInstance() to be non-null.
 */
package com.bririrex.app.sdk.sync.handler;

import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgMsgHandlerHelper {

    /**
     * Casts the result's device to DeviceInfo and returns it. For a JSON result, sessionId is
     * overwritten with acSessionId, or with optString's empty default when that key is absent.
     */
    protected DeviceInfo attachSessionId(Result result) {
        DeviceInfo dev = (DeviceInfo) result.device;
        if (result instanceof JsonResult) {
            JSONObject json = ((JsonResult) result).json;
            dev.sessionId = json.optString("acSessionId");
        }
        return dev;
    }
    
    /**
     * A non-JSON result is logged and dropped. Each event entry can yield up to three files: an
     * image, an "s" video with codeRate 2, and a "b" video with codeRate 0.
     */
    public void handleRemoteResList(Result result) {
        if (!(result instanceof JsonResult)) {
            VLog.v("BgMsgHandlerHelper", "query remote res list is error. " + result);
            return;
        }
        JSONObject json = ((JsonResult) result).json;
        JSONArray array = json.optJSONArray("event");
        if (array != null && array.length() > 0) {
            List<VBaseFile> files = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // json is reused for each entry, and null entries are skipped.
                json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                VImage img = null;
                String fileName = json.optString("imgname");
                if (!StringUtils.isEmpty(fileName)) {
                    img = new VImage(fileName, (DeviceInfo) result.device);
                    img.fileSize = json.optLong("imgsize");
                    files.add(img);
                }
                fileName = json.optString("svideoname");
                if (!StringUtils.isEmpty(fileName)) {
                    VVideo video = new VVideo(fileName, (DeviceInfo) result.device);
                    video.startTime = json.optLong("sstarttime");
                    video.endTime = json.optLong("sendtime");
                    // Duration is stored as the span times 1000, and only when the span is
                    // positive, so start 100 and end 130 gives 30000. Otherwise the field keeps
                    // its default.
                    long mod = video.endTime - video.startTime;
                    if (mod > 0) {
                        video.duration = mod * 1000;
                    }
                    video.fileSize = json.optLong("svideosize");
                    video.codeRate = 2;
                    files.add(video);
                    // Links the image to this video's localUrl. When a "b" video also exists, its
                    // later assignment replaces this link.
                    if (img != null) {
                        img.attachVideoUrl = video.localUrl;
                    }
                }
                fileName = json.optString("bvideoname");
                // This continue skips only the "b" video. The image and "s" video from this entry
                // are already in files.
                if (StringUtils.isEmpty(fileName)) {
                    continue;
                }
                VVideo video = new VVideo(fileName, (DeviceInfo) result.device);
                video.startTime = json.optLong("bstarttime");
                video.endTime = json.optLong("bendtime");
                long mod = video.endTime - video.startTime;
                if (mod > 0) {
                    video.duration = mod * 1000;
                }
                video.fileSize = json.optLong("bvideosize");
                video.codeRate = 0;
                files.add(video);
                if (img != null) {
                    img.attachVideoUrl = video.localUrl;
                }
            }
            BgProcessService.getInstance().downloadMgr.addToQueue(files, true, false);
        } else {
            VLog.v("BgMsgHandlerHelper", "remote res list is empty.");
            DeviceInfo dev = (DeviceInfo) result.device;
            BgProcessService.getInstance().connectMgr.updateNeedDownNum(dev.bssid, 0);
        }
    }
    
}
