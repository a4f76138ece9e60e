/*
 * Turns GPS-related device JSON into TrackService updates and builds JSON bodies for GPS commands.
 * State changes go into trackService.trackBuffer and are broadcast through
 * trackService.sendMessage, while position and sensor lines go to onLocationUpdate. File names go
 * to updateTrackList2, whose four list slots hold git, gpx, gst and gsx names in that order, with
 * null for kinds left untouched. Single-file announcements are dropped unless the track service is
 * connected, while query responses are processed regardless.
 */
package com.bririrex.app.sdk.bz.gps.handler;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsGgaInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.gps.SensorDatas;
import com.bririrex.app.sdk.bz.gps.TimeSpanInfo;
import com.bririrex.app.sdk.bz.location.service.TrackService;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpsMsgHelper {

    /**
     * Taken from SdkManager once in the constructor and used by every method.
     */
    private TrackService trackService;

    public GpsMsgHelper() {
        trackService = SdkManager.getInstance().trackService;
    }

    /**
     * 构建设置补传轨迹信息
     */
    public String buildSegmentsJson(SendMessage sendMessage) {
        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            // paramObj must be an ArrayList of TimeSpanInfo. The body has a data array of objects
            // with start_time and end_time, and the array is empty for an empty list.
            ArrayList<TimeSpanInfo> segments = (ArrayList<TimeSpanInfo>) sendMessage.paramObj;

            for (int i = 0; i < segments.size(); i++) {
                TimeSpanInfo timeSpanInfo = segments.get(i);
                JSONObject jobj = new JSONObject();
                jobj.put("start_time", timeSpanInfo.getStartStr());
                jobj.put("end_time", timeSpanInfo.getEndStr());
                arr.put(jobj);
            }
            json.put("data", arr);
        } catch (JSONException e) {
            VLog.e("MapMsgHandlerHelper", "", e);
        }
        return json.toString();
    }

    /**
     * 处理运动点
     */
    public void handleSportPoint(DeviceInfo deviceInfo, JSONObject json) {
    }

    /**
     * 查询gps状态回应
     */
    public void onGpsStateQuery(Result result) {
        // Non-JSON results are ignored.
        if (!(result instanceof JsonResult)) return;
        JSONObject json = ((JsonResult) result).json;
        updateGpsState(json);
    }

    /**
     * 更新gps状态
     */
    public void updateGpsState(JSONObject json) {
        // A missing gpsstate reads as 0 and is treated as inactive.
        trackService.trackBuffer.gpsState = json.optInt("gpsstate");
        // The first positive state for a connected device marks it as GPS capable in memory, in
        // the global SdkConfig flag and in the device table keyed by bssid. Later positive states
        // skip this because gpsActive is already true.
        if (trackService.trackBuffer.gpsState > 0) {
            DeviceInfo device = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
            if (device != null && !device.gpsActive) {
                device.gpsActive = true;
                SdkConfig.gpsEnabled = true;
                SdkManager.getInstance().deviceConnectManager.deviceDao.updateGpsSupport(device.bssid, true);
            }
        }
        // notify listeners of the new gps state
        trackService.sendMessage(720897, trackService.trackBuffer);
    }

    public String buildDivideTimeJson(SendMessage message) {
        JSONObject json = new JSONObject();
        try {
            // paramObj must be an Integer; it is written under divide_time.
            Integer divideTime = (Integer) message.paramObj;
            json.put("divide_time", divideTime);
        } catch (JSONException e) {
            VLog.e("MapMsgHandlerHelper", "", e);
        }
        return json.toString();
    }

    /**
     * 添加gpx文件
     */
    public void addGpxFile(DeviceInfo deviceInfo, JSONObject json) {
        String filename = json.optString("file");
        // Ignores the announcement while the track service is disconnected or when the name fails
        // GpsTrack.isValidTime.
        if (!trackService.connected || !GpsTrack.isValidTime(filename)) return;
        ArrayList<String> gpxFiles = new ArrayList<String>();
        gpxFiles.add(filename);
        // The single name goes into the gpx slot.
        trackService.updateTrackList2(deviceInfo, null, gpxFiles, null, null);
    }

    /**
     * 查询gpx文件回应
     */
    public void onGpxFileQuery(Result result) {
        if (!(result instanceof JsonResult)) return;
        JSONObject json = ((JsonResult) result).json;
        // Entries in this response are objects whose name field carries the file name.
        JSONArray arr = json.optJSONArray("file");
        if (arr == null || arr.length() == 0) {
            return;
        }
        ArrayList<String> gitList = new ArrayList<String>();
        ArrayList<String> gpxList = new ArrayList<String>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject sub = arr.optJSONObject(i);
            String filename = sub.optString("name");
            if (StringUtils.isEmpty(filename) || !GpsTrack.isValidTime(filename)) continue;
            // Names with neither extension are dropped.
            if (filename.endsWith(".git"))
                gitList.add(filename);
            else if (filename.endsWith(".gpx"))
                gpxList.add(filename);
        }
        // Both lists are sorted by StringUtils.sort with its flag set to true, then handed over
        // with the responding device.
        StringUtils.sort(gitList, true);
        StringUtils.sort(gpxList, true);
        trackService.updateTrackList2((DeviceInfo) result.device, gitList, gpxList, null, null);
    }

    /**
     * 更新gps数据
     */
    public void updateGpsData(JSONObject json) {
        // gpsdata carries the RMC sentence and ggadata the GGA sentence; missing fields become
        // empty strings.
        String rmcStr = json.optString("gpsdata");
        String ggaStr = json.optString("ggadata");
        GpsRmcInfo rmc = new GpsRmcInfo(rmcStr);
        GpsGgaInfo gga = GpsGgaInfo.parse(ggaStr);
        // GGA details are merged into the RMC object, which is passed as the position argument
        // with no sensor data.
        rmc.applyGgaInfo(gga);
        trackService.onLocationUpdate(null, rmc, null);
    }

    public void addGitFile(DeviceInfo deviceInfo, JSONObject json) {
        String filename = json.optString("file");
        if (!trackService.connected || !GpsTrack.isValidTime(filename)) return;
        ArrayList<String> gitFiles = new ArrayList<String>();
        gitFiles.add(filename);
        // The single name goes into the git slot.
        trackService.updateTrackList2(deviceInfo, gitFiles, null, null, null);
    }

    /**
     * 查询gsensor文件回应
     */
    public void onGsensorFileQuery(Result result) {
        if (!(result instanceof JsonResult)) return;
        JSONObject json = ((JsonResult) result).json;
        JSONArray arr = json.optJSONArray("file");
        if (arr == null || arr.length() == 0) {
            return;
        }
        // Same scheme as onGpxFileQuery for G-sensor files: gst names fill the third slot and gsx
        // names the fourth.
        ArrayList<String> gstList = new ArrayList<String>();
        ArrayList<String> gsxList = new ArrayList<String>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject sub = arr.optJSONObject(i);
            String filename = sub.optString("name");
            if (StringUtils.isEmpty(filename) || !GpsTrack.isValidTime(filename)) continue;
            if (filename.endsWith(".gst"))
                gstList.add(filename);
            else if (filename.endsWith(".gsx"))
                gsxList.add(filename);
        }
        StringUtils.sort(gstList, true);
        StringUtils.sort(gsxList, true);
        trackService.updateTrackList2((DeviceInfo) result.device, null, null, gstList, gsxList);
    }

    /**
     * 更新gsensor数据
     */
    public void updateGsensorData(JSONObject json) {
        // This passes sensor samples only, so the position argument is null.
        SensorDatas sensorDatas = SensorDatas.parse(json.optString("gsensordata"));
        trackService.onLocationUpdate(sensorDatas, null, null);
    }

    public void addGsxFile(DeviceInfo deviceInfo, JSONObject json) {
        String filename = json.optString("file");
        if (!trackService.connected || !GpsTrack.isValidTime(filename)) return;
        ArrayList<String> gsxFiles = new ArrayList<String>();
        gsxFiles.add(filename);
        // The single name goes into the gsx slot.
        trackService.updateTrackList2(deviceInfo, null, null, null, gsxFiles);
    }

    public void onTrackFilesQuery(Result result) {
        if (!(result instanceof JsonResult))
            return;
        JSONObject json = ((JsonResult) result).json;
        // This response uses a files array of plain strings, and the names are neither validated
        // nor sorted here.
        JSONArray arr = json.optJSONArray("files");
        if (arr == null || arr.length() == 0) {
            return;
        }
        ArrayList<String> files = new ArrayList<String>();
        for (int i = 0; i < arr.length(); i++) {
            String filename = arr.optString(i);
            files.add(filename);
        }
        // Each kind (git, gpx, gst, gsx) takes the names matching its own pattern.
        trackService.updateTrackList2((DeviceInfo) result.device, files, files, files, files);
    }

    public void onGpsDataReady(JSONObject json) {
    }

    public void addGstFile(DeviceInfo deviceInfo, JSONObject json) {
        String filename = json.optString("file");
        if (!trackService.connected || !GpsTrack.isValidTime(filename)) return;
        ArrayList<String> gstFiles = new ArrayList<String>();
        gstFiles.add(filename);
        // The single name goes into the gst slot.
        trackService.updateTrackList2(deviceInfo, null, null, gstFiles, null);
    }
}
