/*
 * Keeps the in-memory and stored list of cameras and runs the steps that connect the phone to one
 * of them, keep it connected and drop it, by sending commands through RemoteOperator. onCreate
 * builds the listener lists and the DeviceProvider, and registers for three message types.
 * onStart2 reloads the list, sorts it and links parent and child cameras. A connect goes from
 * connect to connectWithSession (session and auth), then connectInternal (base info, capability
 * negotiation, listeners, current device), then onDeviceConnected on a pool thread for the slower
 * queries. disconnectDevice undoes that state. deviceList, curConnectDev, frontDev and the
 * listener lists are shared by all of these paths.
 */
package com.bririrex.app.sdk.device.connect;

import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.device.DeviceProvider;
import com.bririrex.app.sdk.bz.device.param.DevParamsRequest;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;
import com.bririrex.app.sdk.bz.device.param.LogonInfo;
import com.bririrex.app.sdk.bz.device.param.StorageStats;
import com.bririrex.app.sdk.bz.device.param.StreamParams;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.wifi.WifiHandler;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.vod.api.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.CameraModel;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the messages registered in onCreate through msgArrival, and sends its own numbered
 * messages with the inherited sendMessage.
 */
public class DeviceConnectManager extends MessageService implements MsgArrivalListener {
    public static boolean debugMode;
    /**
     * Created in onCreate. Every add, update and delete made to deviceList in this class is also
     * written here, mostly keyed by bssid.
     */
    public DeviceProvider deviceDao;
    /**
     * prepare is called at the start of each connectWithSession. It also downloads equipment logs
     * for network devices and receives the GPS almanac string.
     */
    public EquipLogFetcher deviceSyncHelper;
    public BoughtRatePlanDao vodDao;
    /**
     * Single-slot listeners. They get onConnected only for a main connection (connDevice false)
     * and onDisconnected on every disconnectDevice with a non-null device.
     */
    public EventListener2 deviceStateListener;
    public EventListener2 backupStateListener;
    /**
     * Live list returned by getDeviceList and reassigned from deviceDao.queryAll in onCreate and
     * again in onStart2. It is not synchronized, so callers must not change it while another
     * thread iterates it.
     */
    private List<DeviceInfo> deviceList;
    /**
     * Set only through setCurConnectDev. getConnectedDevices and findFrontDevice dereference it,
     * so they need a connected current device.
     */
    private DeviceInfo curConnectDev;
    /**
     * The camera treated as forward-facing. queryWifiRelationship sets it from the device's
     * reported location, and setFrontDevice and setDeviceLocation set it directly.
     */
    private DeviceInfo frontDev;
    /**
     * Both lists are CopyOnWriteArrayList, so iterating them while a listener is added or removed
     * does not throw. Adds and removes also hold the list's own lock.
     */
    private List<EventListener2> stateListeners;
    private List<EventListener2> deviceListeners;
    /**
     * While false, each network message (131587) runs the SSID rename scan in msgArrival.
     */
    public boolean relationChecked = false;

    /**
     * Only stores the context. The lists and DAOs stay null until onCreate runs, so no other
     * method may be called before it.
     */
    public DeviceConnectManager(Context context) {
        super(context);
    }

    /**
     * Runs only after the phone abilities have been checked. It writes display_mode 0 as a general
     * parameter and ignores the result.
     */
    private void syncDisplayMode(DeviceInfo dev) {
        if (PhoneAbilityManager.abilityChecked) {
            DevParamsRequest request = new DevParamsRequest();
            request.intParams.put("display_mode", 0);
            saveGeneralParams(dev, request);
        }
    }

    /**
     * Changes dev.capacity in place, setting the current stream type to 0, and returns that same
     * object. dev.capacity must not be null here.
     */
    private StreamParams resetCapacity(DeviceInfo dev) {
        StreamParams params = dev.capacity;
        params.curStreamType = 0;
        return params;
    }

    /**
     * A success that is not a JsonResult returns without logging. An empty almanac or "NA" in any
     * letter case is ignored, for example "na" becomes "NA" and returns. Any other value is handed
     * to deviceSyncHelper.onLogResult.
     */
    private void syncGpsStarAlmanac(DeviceInfo dev) {
        Result res = RemoteOperator.sendCommand(dev, CommandType.API_GetGpsStarAlmanac, null);
        if (res.faultNo == 0) {
            if (!(res instanceof JsonResult)) return;
            JSONObject json = ((JsonResult) res).json;
            String GpsStarAlmanac = json.optString("GpsStarAlmanac");
            if (StringUtils.isEmpty(GpsStarAlmanac) || GpsStarAlmanac.toUpperCase().equals("NA")) return;
            deviceSyncHelper.onLogResult(dev, GpsStarAlmanac);
            VLog.v(tag, "synchro GpsStarAlmanac to device success.");
        } else {
            VLog.v(tag, "synchro GpsStarAlmanac to device fail.");
        }
    }

    /**
     * Returns 0 when the device is fully set up. It returns 8194 when base info loaded nothing,
     * 131329 when the auth query fails for IOV-named SSIDs, and 8193 when capability negotiation
     * fails. Each failure also records connectError, and none of them sets isConnected.
     */
    private int connectInternal(DeviceInfo dev, boolean button4qic, boolean connDevice) {
        // A failed base-info query only records connectError 131331 and lets the connect go on. A
        // query that succeeds but leaves infoLoaded false stops the connect with 8194.
        if (button4qic) {
            if (queryBaseInfo(dev) != 0) {
                VLog.e(tag, "get device:" + dev.deviceName + " base info failed.");
                dev.connectError = 131331;
            } else if (!dev.infoLoaded) {
                dev.connectError = 131841;
                return 8194;
            }
        }
        // Only for devices where IOVWifiUtils.isSsidStartsWithIOV holds. The auth query must
        // succeed before any stored device is dropped.
        if (IOVWifiUtils.isSsidStartsWithIOV(dev)) {
            if (queryAuth(dev) != 0) {
                VLog.e(tag, "get device:" + dev.deviceName + " getDevieAuthQuery failed.");
                dev.connectError = 131329;
                return 131329;
            }
            // drop stored devices that share the third-party device's bssid
            for (Iterator<DeviceInfo> itDevice = getDeviceList().iterator(); itDevice.hasNext(); ) {
                DeviceInfo d = itDevice.next();
                // When dev has no third-party bssid, every entry is skipped, so nothing is
                // removed.
                if (StringUtils.isEmpty(dev.thirdDeviceBssid)) continue;
                if (d.bssid.equals(dev.thirdDeviceBssid)) {
                    VLog.v(tag, "isSsidStartsWithIOV:" + dev.thirdDeviceBssid);
                    deviceDao.deleteByWifiBssid(d.bssid);
                    itDevice.remove();
                }
            }
        }
        // Negotiation runs before any connected state is set. A failure leaves isConnected and the
        // current device untouched.
        if (!negotiateCapability(dev)) {
            VLog.w(tag, "device Cap Negotiation failed.");
            if (dev.capacity != null) VLog.w(tag, dev.capacity.toString());
            dev.connectError = 131333;
            return 8193;
        }
        // The access time is stored before isConnected is set, so the stored record has the new
        // time even if a later step fails.
        dev.lastAccessDate = System.currentTimeMillis();
        deviceDao.update(dev);
        dev.isConnected = true;
        // 设备监听者(EventListener2)按其实现: onDisconnected 处理连上, onConnected 处理断开
        for (EventListener2 l : deviceListeners) {
            l.onDisconnected(dev);
        }
        // Each connection starts with an empty storage cache. getStorageInfo returns this object.
        dev.deviceInfoCache = new StorageStats();
        // The statistic name is set on a shared enum constant, so it carries the last connected
        // model. For model2 "A1" it becomes "cameraConnectCount_A1".
        StatisticConstant.STATISTIC_COUNT_INFO cameraConnectCount = StatisticConstant.STATISTIC_COUNT_INFO.CAMERA_CONNECT_COUNT;
        cameraConnectCount.setStatisticName("cameraConnectCount_" + dev.model2);
        SdkManager.getInstance().statisticService.record(new StatisticCountInfo(cameraConnectCount));
        // A linked connection (connDevice true) only sends a message with the parent device. The
        // active flag, the current device and the single-slot listeners are left as they were.
        if (connDevice) {
            sendMessage(265220, dev.getParentDevice());
        } else {
            // Clears isActive on every stored device and then sets it on this one, so
            // getMasterDevice returns this device.
            for (Iterator<DeviceInfo> itDevice = deviceList.iterator(); itDevice.hasNext(); ) {
                DeviceInfo d = itDevice.next();
                d.isActive = false;
            }
            setCurConnectDev(dev);
            dev.isActive = true;
            // 相册服务接手连上的设备, 与 reconnectDevice 相同(连接不经过 reconnectDevice)
            SdkManager.getInstance().mediaCacheManager.onDisconnected(dev);
            if (deviceStateListener != null) {
                deviceStateListener.onConnected(dev);
            }
            if (backupStateListener != null) {
                backupStateListener.onConnected(dev);
            }
        }
        // These four calls run on the caller's thread before connect returns. The longer query
        // sequence runs on the pool thread that follows.
        notifyConnectEvent(dev);
        syncDisplayMode(dev);
        queryImageParams(dev);
        queryCamWifiCapacity(dev);
        // connectInternal returns 0 without waiting for this work. onDeviceConnected may still be
        // running when connect's caller continues.
        VThreadPool.start(new VRunnable("asyn_prepare_data_thread") {
            @Override
            public void vrun() {
                SdkManager.getInstance().vodService.saveCarNumber(dev.devUuid, VodService.carNum);
                onDeviceConnected(dev, connDevice);
            }
        });

        // Only a main connection of a device with capacity gets the Wi-Fi network query and the
        // root-device choice.
        if (dev.hasCapacity() && connDevice == false) {
            queryWifiNetworkInfo(dev);
            if (dev.hasRelatedDevice()) {
                Result wifiRelationshipR = queryWifiRelationship(dev);
                if (wifiRelationshipR.faultNo == 0) {
                    VLog.v(tag, "dev.params.layAside = " + dev.params.layAside);
                    // A reported wifi_location "forward" gives layAside 1 and makes this device
                    // the root. "backside" gives 2 and makes the first child the root when one
                    // exists.
                    if (dev.params.layAside == 1) {
                        if (!dev.getRootOnlineDevice().equals(dev)) {
                            dev.setRootDevice(dev);
                        }
                    } else if (dev.params.layAside == 2) {
                        VLog.v(tag, "dev.getSlaveDev() != null : " + (dev.getFirstChildDevice() != null) + ", dev.isSupportSwitch() = " + (dev.hasRelatedDevice()));
                        if ((dev.getFirstChildDevice() != null) && dev.hasRelatedDevice()) {
                            if (!dev.getRootOnlineDevice().equals(dev.getFirstChildDevice())) {
                                dev.setRootDevice(dev.getFirstChildDevice());
                            }
                        }
                    }
                }
            }
        }

        // The result is not checked. Reaching this point always returns 0.
        queryRearCamConnectInfo(dev);
        return 0;
    }

    /**
     * Builds one batch of status statistics from a general-parameter JSON, keyed by the current
     * device's uuid, and records it with a single recordAll. Each setting is added only when its
     * key is present. For the integer keys, -1000 marks a missing value. With no current device or
     * an empty uuid, it only logs.
     */
    private void statisticDeviceSetting(JSONObject json) {
        if (curConnectDev != null && !StringUtils.isEmpty(curConnectDev.devUuid)) {
            StatisticService statisticService = SdkManager.getInstance().statisticService;
            List statisticInfos = new ArrayList<>();
            String statisticKey = curConnectDev.devUuid;

            String micSwitch = json.optString("mic_switch");
            if (!StringUtils.isEmpty(micSwitch)) {
                StatisticStatusInfo micSwitchStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_RECORDING_SESSION, statisticKey, statisticService.toOnOffValue(micSwitch));
                statisticInfos.add(micSwitchStatistic);
            }

            // parseInterval's result is compared with the same -1000 marker used for the optInt
            // calls below.
            int parkingPowerMGR = statisticService.parseInterval(json, "parking_power_mgr");
            if (parkingPowerMGR != -1000) {
                StatisticStatusInfo parkingPowerStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_PARKING_MONITORING, statisticKey, "" + parkingPowerMGR);
                statisticInfos.add(parkingPowerStatistic);
            }

            // 0 maps to full screen and 1 to blue cinema. Any other present value, such as 3, is
            // recorded as not supporting the setting.
            int displayMode = json.optInt("display_mode", -1000);
            if (displayMode != -1000) {
                StatisticConstant.STATUS_DISPLAY_MODE displayModeValue = displayMode == 0 ? StatisticConstant.STATUS_DISPLAY_MODE.FULL_SCREEN
                        : 1 == displayMode ? StatisticConstant.STATUS_DISPLAY_MODE.BLUE_CINEMA
                        : StatisticConstant.STATUS_DISPLAY_MODE.NOT_SUPPORT_SETTING;
                StatisticStatusInfo displayModeStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_PHOTOGRAPHY_MODE, statisticKey, displayModeValue.value);
                statisticInfos.add(displayModeStatistic);
            }

            String startSoundSwitch = json.optString("start_sound_switch");
            if (!StringUtils.isEmpty(startSoundSwitch)) {
                StatisticStatusInfo startSoundSwitchStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_BOOTPROMPT_TONE, statisticKey, statisticService.toOnOffValue(startSoundSwitch));
                statisticInfos.add(startSoundSwitchStatistic);
            }

            String osdSwitch = json.optString("osd_switch");
            if (!StringUtils.isEmpty(osdSwitch)) {
                StatisticStatusInfo osdSwitchStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_TIME_WATERMARK, statisticKey, statisticService.toOnOffValue(osdSwitch));
                statisticInfos.add(osdSwitchStatistic);
            }

            // Both times must be present. 0 and 0 records the related video as off. Otherwise it
            // records on, plus the sum, so before 10 and after 20 gives "30".
            int beforeTime = json.optInt("event_before_time", -1000);
            int afterTime = json.optInt("event_after_time", -1000);
            if (beforeTime != -1000 && afterTime != -1000) {
                //关闭关联视频
                if (beforeTime == 0 && afterTime == 0) {
                    StatisticStatusInfo relatedVideoTimeStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_VIDEO, statisticKey, StatisticConstant.STATUS_ON_OFF.OFF.value);
                    statisticInfos.add(relatedVideoTimeStatistic);
                } else {
                    //打开关联视频开关
                    StatisticStatusInfo relatedVideoSwitchStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_VIDEO, statisticKey, StatisticConstant.STATUS_ON_OFF.ON.value);
                    statisticInfos.add(relatedVideoSwitchStatistic);

                    StatisticStatusInfo relatedVideoTimeStatistic = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_TIME, statisticKey, "" + (beforeTime + afterTime));
                    statisticInfos.add(relatedVideoTimeStatistic);
                }
            }
            SdkManager.getInstance().statisticService.recordAll(statisticInfos);
        } else {
            VLog.e(tag, "statisticDeviceSetting curConnectDev == null || StringUtils.isEmpty(curConnectDev.devUuid) return");
        }
    }

    /**
     * Only sends while SyncConfig.needReboot is set. connect sends the result after every attempt,
     * and disconnectDevice sends false first, even for a null device.
     */
    private void sendConnectBroadcast(boolean isSuccess) {
        if (SyncConfig.needReboot) {
            Intent intent = new Intent("vyou_action_name_ui_process_connect_dev");
            intent.putExtra(SyncConfig.connectDevExtraKey, isSuccess);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Runs on the pool thread started by connectInternal, after the device is already marked
     * connected. The order puts login bookkeeping and the stored record first, then status
     * queries, then parking and almanac syncing, and last the listener notification.
     */
    private void onDeviceConnected(DeviceInfo dev, boolean connDevice) {
        deviceDao.setOnlyLastLogin(dev);
        queryRunTime(dev);
        // The returned object is not needed here. The point is that the stream type is reset in
        // place before deviceDao.update stores it.
        resetCapacity(dev);
        sendLogonInfo(dev);
        deviceDao.update(dev);
        if (dev.isNetworkDevice()) {
            deviceSyncHelper.downloadEquipLogs(dev);
        }
        queryRecordStatus(dev);
        queryTrackInfo(dev);
        RemoteOperator.sendCommand(dev, CommandType.DEV_GET_MODULE_STATE, null);
        // The test-date query, the GPS/G-sensor refresh and the almanac sync are skipped for the
        // same two model names.
        if (!"DDPai miniONE".equals(DeviceFeatures.getModelName(dev)) && !"DDPai mix3".equals(DeviceFeatures.getModelName(dev))) {
            queryTestDate(dev);
        }
        // Each of these SIM calls returns null without sending when the model has no SIM support.
        // The results are ignored here.
        queryNetData(dev);
        querySimState(dev);
        setSimState(dev);
        query4GCameraStatus(dev);
        if (!"DDPai miniONE".equals(DeviceFeatures.getModelName(dev)) && !"DDPai mix3".equals(DeviceFeatures.getModelName(dev))) {
            queryGpsGsensorRefresh(dev);
        }
        querySimFlowInfo(dev);
        VLog.d(tag, "dev.isFirstAdded:" + (dev.firstAdded));
        // firstAdded is set by addDevice, so this message goes out only on the first connect after
        // a device is added.
        if (dev.firstAdded) {
            sendMessage(263172, dev);
        }

        // The clear is sent only when the query succeeds. If that first clear fails, it is sent
        // once more and the second result is ignored.
        if (queryParkingEventList(dev).faultNo == 0 && clearParkingEventList(dev).faultNo != 0) {
            clearParkingEventList(dev);
        }
        if (!"DDPai miniONE".equals(DeviceFeatures.getModelName(dev)) && !"DDPai mix3".equals(DeviceFeatures.getModelName(dev))) {
            syncGpsStarAlmanac(dev);
        }
        // Holds the same lock as addDeviceStateListener and removeDeviceStateListener. isConnected
        // is checked again because disconnectDevice may have run while the queries above were in
        // progress, and then the listeners are not called.
        synchronized (stateListeners) {
            if (!connDevice && dev.isConnected) {
                for (EventListener2 listener : stateListeners) {
                    // Each listener is guarded, so one that throws is logged and the rest are
                    // still called.
                    try {
                        listener.onConnected(dev);
                    } catch (Exception e) {
                        VLog.e(tag, "============Must repair==================" + listener.getClass().getSimpleName() + " IDeviceStateListener.connected()\n" + dev, e);
                    }
                }
            }
        }
        // For a child device, the relationship is queried again. Front and master roles are
        // checked only when isDeviceReset finds a device without a location.
        if (dev.isChildOfParent()) {
            VLog.d(tag, "dev.isAssociaChildSelf():" + (dev.isChildOfParent()) + "  checkDeviceIsReset():" + (isDeviceReset()));
            queryWifiRelationship(dev);
            if (isDeviceReset()) {
                checkFrontAndRelationship();
            }
        }
    }

    /**
     * Sorts in place with the highest priority first: priorities 1, 3, 2 become 3, 2, 1. Null
     * elements compare as equal. Collections.sort is stable, so equal priorities keep their order.
     * A null list is ignored.
     */
    public static void sortDevicesByPriority(List<DeviceInfo> dev) {
        if (dev == null) return;
        Collections.sort(dev, new Comparator<Object>() {
            private int compareDevices(DeviceInfo dev1, DeviceInfo dev2) {
                if (dev1 == null || dev2 == null)
                    return 0;
                if (dev1.priority > dev2.priority)
                    return -1;
                else if (dev1.priority < dev2.priority)
                    return 1;
                else
                    return 0;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareDevices((DeviceInfo) o1, (DeviceInfo) o2);
            }
        });
    }

    //获取关联相机,设置相机关联关系
    private void linkAssociatedDevices(List<DeviceInfo> deviceList) {
        // A device with a non-empty parent SSID is itself a child and is not used as a parent.
        // Each other device becomes the parent of every device whose parent SSID equals its
        // macAddr, so macAddr must not be null.
        for (DeviceInfo dev : deviceList) {
            String parentSsid = dev.getParentSsid();
            if (parentSsid != null && !parentSsid.isEmpty()) {
                continue;
            }
            for (DeviceInfo checkDev : deviceList) {
                if (dev.macAddr.equals(checkDev.getParentSsid())) {
                    checkDev.setParentDevice(dev);
                    dev.addChildDevice(checkDev);
                }
            }
        }
    }

    /**
     * Each device is sent the reboot once. Returns false at the first device that does not answer
     * fault 0, and true when every device accepted.
     */
    private boolean rebootDevices(List<DeviceInfo> devices) {
        for (DeviceInfo dev : devices) {
            Result r = rebootDevice(dev);
            if (r.faultNo != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called from onDestroy. Non-directory files in the cover directory whose names start with
     * "device_" are deleted unless some stored device's filePath has the same file name.
     * Subdirectories and other files are kept.
     */
    private void deleteStaleDeviceFiles() {
        File curDir = new File(StoragePaths.coverDir);
        if (curDir.exists() && curDir.isDirectory()) {
            File[] files = curDir.listFiles();
            if (files == null) return;
            for (File file : files) {
                if (!file.isDirectory() && file.getName().startsWith("device_")) {
                    boolean isExit = false;
                    for (Iterator<DeviceInfo> itDevice = deviceList.iterator(); itDevice.hasNext(); ) {
                        DeviceInfo d = itDevice.next();
                        if (file.getName() != null && file.getName().equals(FileUtils.getFileName(d.filePath))) {
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * When every connected device has one specific model name, it returns true only if one of them
     * has both location and relationship at 0. Otherwise any device with location 0 is enough.
     * getConnectedDevices always holds at least the current device.
     */
    private boolean isDeviceReset() {
        List<DeviceInfo> connectedDevices = getConnectedDevices();
        boolean isAllM6p = allDevicesMatchType("DDPai M6Plus", connectedDevices);
        VLog.i(tag, "isAllM6p:" + isAllM6p);
        if (isAllM6p) {
            for (DeviceInfo devicce : connectedDevices) {
                DeviceParamInfo deviceParamInfo = devicce.params;
                if (deviceParamInfo.layAside == 0
                        && deviceParamInfo.relationShip == 0)
                    return true;
            }
        } else {
            for (DeviceInfo dev : connectedDevices) {
                if (dev.params.layAside == 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * The current device comes first, then its children. curConnectDev must not be null.
     */
    private List<DeviceInfo> getConnectedDevices() {
        List<DeviceInfo> connectDev = new ArrayList<>();
        connectDev.add(curConnectDev);
        connectDev.addAll(curConnectDev.childDevices);
        return connectDev;
    }

    /**
     * Returns the device's cache object whether or not the command succeeds. After a failure, it
     * may still be the empty StorageStats made at connect.
     */
    public StorageStats getStorageInfo(DeviceInfo device) {
        Result res = RemoteOperator.sendCommand(device, CommandType.API_GetStorageInfo, null);
        if (res.faultNo == 0) {
            VLog.v(tag, "get device storage success.");
        } else {
            VLog.v(tag, "get device storage fail.");
        }
        return device.deviceInfoCache;
    }

    public void queryEachFileSize(DeviceInfo dev) {
        RemoteOperator.sendCommand(dev, CommandType.RES_GET_EACH_FILE_SIZE, null);
    }

    /**
     * Returns only the fault number, where 0 means success. connectInternal depends on this value.
     */
    public int queryAuth(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_GET_AUTHQUERY, null).faultNo;
    }

    public void queryEventNumForStatis(DeviceInfo dev) {
        RemoteOperator.sendCommand(dev, CommandType.RES_GET_EVENT_NUM_FOR_STATIS, null);
    }

    public Result queryVersion(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_GET_VERSION, null);
    }

    public Result queryTestDate(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_GET_TEST_DATE, null);
    }

    public Result queryWifiNetworkInfo(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_GET_WIFI_NETWORK_INFO, null);
    }

    public Result queryParkingEventList(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_QUERY_PARKING_EVENT_LIST, null);
    }

    public Result clearParkingEventList(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_CLEAR_PATKING_EVENT_LIST, null);
    }

    public Result queryCamWifiCapacity(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_GET_CAM_WIFI_CAPACITY, null);
    }

    /**
     * Returns null without sending when the model has no SIM support, so callers must check for
     * null before reading faultNo.
     */
    public Result queryNetData(DeviceInfo dev) {
        if (!DeviceFeatures.supportsSimCard(dev.model2)) return null;
        return RemoteOperator.sendCommand(dev, CommandType.DEV_QUERY_NET_DATA_INFO, null);
    }

    public Result querySimState(DeviceInfo dev) {
        if (!DeviceFeatures.supportsSimCard(dev.model2)) {
            VLog.v(tag, "getSimCardState VerConstant.isSuportDataNet: false; dev.model = " + dev.model2);
            return null;
        }
        return RemoteOperator.sendCommand(dev, CommandType.DEV_GET_SIM_STATE, null);
    }

    public Result query4GCameraStatus(DeviceInfo dev) {
        if (!DeviceFeatures.supportsSimCard(dev.model2)) return null;
        return RemoteOperator.sendCommand(dev, CommandType.DEV_GET_4G_CAMERA_STATUS, null);
    }

    public Result querySimFlowInfo(DeviceInfo dev) {
        if (!DeviceFeatures.supportsSimCard(dev.model2)) return null;
        return RemoteOperator.sendCommand(dev, CommandType.DEV_GET_SIM_FLOW_INFO, null);
    }

    public Result setSimState(DeviceInfo dev) {
        if (!DeviceFeatures.supportsSimCard(dev.model2)) return null;
        return RemoteOperator.sendCommand(dev, CommandType.DEV_SET_SIM_STATE, null);
    }

    /**
     * Asks for both keys in one general query and retries once on failure. The returned result is
     * the last attempt.
     */
    public Result queryWifiRelationship(DeviceInfo dev) {
        String[] keys = {"wifi_relationship", "wifi_location"};
        JsonResult res = queryGeneralParams(dev, keys);
        if (res.faultNo != 0) {
            //执行失败一次再执行一次
            res = queryGeneralParams(dev, keys);
        }
        if (res.faultNo == 0) {
            JSONObject json = JsonUtils.unpackGeneralRes2Comm(res.json);
            // master, slave and na map to 1, 2 and 0. For wifi_location, forward, backside and na
            // map to 1, 2 and 0. A backside device with a child makes that child frontDev. In
            // every other case the device itself is frontDev.
            dev.params.relationShip = JsonUtils.turnString2Int(json, "wifi_relationship", new String[]{"master", "slave", "na"}, new int[]{1, 2, 0});
            dev.params.layAside = JsonUtils.turnString2Int(json, "wifi_location", new String[]{"forward", "backside", "na"}, new int[]{1, 2, 0});
            this.frontDev = dev;
            int location = dev.params.layAside;
            if (1 == location) {
                this.frontDev = dev;
            } else if (2 == location) {
                if (dev.getFirstChildDevice() != null) {
                    this.frontDev = dev.getFirstChildDevice();
                }
            }
            VLog.d(tag, "after query curFrontDev:" + this.frontDev.toString());
        }
        return res;
    }

    /**
     * Sends message 263169 with the device only when formatting succeeds.
     */
    public Result formatSdCard(DeviceInfo device) {
        Result res = RemoteOperator.sendCommand(device, CommandType.DEV_SDCARD_FORMAT, null);
        if (res.faultNo == 0) sendMessage(263169, device);
        return res;
    }

    public Result stopVodLive(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_STOP_VOD_LIVE_ACTION, null);
    }

    public Result queryGpsGsensorRefresh(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.RES_GET_GPS_GSENSOR_REFRESH, null);
    }

    public Result queryRearCamConnectInfo(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_GET_REAR_CAM_CONNECT_INFO, null);
    }

    /**
     * Locks on the device object, so two connects to the same camera run one after the other. The
     * full sequence, including the one-second pause, runs inside the lock. The fault is stored in
     * resultValue and broadcast.
     */
    public int connect(DeviceInfo dev, int sessionLevel, boolean connDevice) {
        synchronized (dev) {
            SdkManager.getInstance().functionCountService.countFunction("link");
            int fault = connectWithSession(dev, sessionLevel, true, true, connDevice);
            dev.resultValue = fault;
            sendConnectBroadcast(fault == 0);
            return fault;
        }
    }

    /**
     * Re-entry guard: while a connect is in progress for this device, further calls return 0 at
     * once. The connecting flag is set below and cleared where this call returns, and where the
     * device drops (disconnectDevice).
     */
    public int connectWithSession(DeviceInfo dev, int sessionLevel, boolean needSession, boolean button4qic, boolean connDevice) {
        if (dev.isConnecting()) {
            return 0;
        }
        SdkManager.getInstance().functionCountService.countFunction("link");
        dev.connecting = true;
        dev.loginLevel = sessionLevel;
        dev.connectError = 0;
        // prepare runs before the already-connected check, so it runs even when no login follows.
        deviceSyncHelper.prepare(dev);
        // A call with a session level above 0 for a device that is already connected returns 0
        // without logging in again.
        if (sessionLevel > 0 && dev.isConnected) {
            dev.connecting = false;
            return 0;
        }
        // A main connection first disconnects the current camera. A linked connection (connDevice
        // true) keeps it.
        if (curConnectDev != null && !connDevice) {
            disconnectDevice(curConnectDev);
        }
        int fault;
        // addDevice passes needSession false because it has already requested the session itself.
        if (needSession) {
            IOVWifiUtils.getThirdPartyWifi(dev, false);
            Result res = RemoteOperator.sendCommand(dev, CommandType.DEV_LOGIN_SESSION_REQ, null);
            fault = res.faultNo;
            if (fault != 0) {
                VLog.v(tag, "get session failed.");
                if (!connDevice) {
                    sendMessage(262148, dev);
                }
                dev.connectError = 131330;
                dev.connecting = false;
                return fault;
            }
        }
        fault = RemoteOperator.sendCommand(dev, CommandType.DEV_LOGIN_AUTH, null).faultNo;
        if (fault == 0) {
            queryVersion(dev);
            // Only linked connections copy the auto-download setting here. onStart2 and addDevice
            // set it for the others.
            if (connDevice) {
                dev.autoDownEnabled = SdkManager.getInstance().configMgr.config.autoDownFile;
            }
            fault = connectInternal(dev, button4qic, connDevice);
            // The one-second pause comes after connectInternal and before connecting is cleared,
            // so a second call in that window still returns 0 at once.
            TimeUtils.sleep(1000L);
        } else {
            if (fault == 1996488784) {
                dev.connecting = false;
            }
            VLog.w(tag, "auth falied.");
            if (!connDevice) {
                sendMessage(262148, dev);
            }
            dev.connectError = 131332;
        }
        dev.connecting = false;
        return fault;
    }

    /**
     * Returns the first match. A null uuid matches nothing, because equals(null) is false.
     */
    public DeviceInfo getDeviceByUuid(String devUuid) {
        for (DeviceInfo dev : deviceList) {
            if (dev.devUuid != null && dev.devUuid.equals(devUuid)) return dev;
        }
        return null;
    }

    /**
     * Both the uuid and the bssid must match. addOrUpdateDevice uses this to decide between adding
     * and updating.
     */
    public DeviceInfo getDeviceByUuidAndBssid(String devUuid, String bssid) {
        for (DeviceInfo dev : deviceList) {
            if (dev.devUuid != null && dev.bssid != null && dev.devUuid.equals(devUuid) && dev.bssid.equals(bssid)) return dev;
        }
        return null;
    }

    /**
     * Entries in the set are "front/rear" bssid pairs, and both orders of the current device and
     * its first child are tried, the forward order first. With current "A", child "B" and a set
     * holding "B/A", the text before the slash is "B" and the device with bssid B is returned. The
     * current device needs at least one child. The method returns null when no pair is stored or
     * no device in the list matches.
     */
    public DeviceInfo findFrontDevice(List<DeviceInfo> dev, Set<String> sets) {
        String bssidForward1 = curConnectDev.bssid + "/" + curConnectDev.childDevices.get(0).bssid;
        String bssidBackside1 = curConnectDev.childDevices.get(0).bssid + "/" + curConnectDev.bssid;
        if (!sets.contains(bssidForward1) && !sets.contains(bssidBackside1)) {
            return null;
        }

        DeviceInfo device = null;
        String bssid = sets.contains(bssidForward1) ? bssidForward1 : bssidBackside1;
        int separator = bssid.indexOf("/");
        String frontBssid = bssid.substring(0, separator);
        for (DeviceInfo d : dev) {
            if (d.bssid.equals(frontBssid)) {
                device = d;
                break;
            }
        }
        return device;
    }

    /**
     * A result that is not JSON is copied into a new JsonResult with an empty JSONObject and the
     * same fault. Callers can then read json without a null check and must still check faultNo.
     */
    public JsonResult queryGeneralParams(DeviceInfo dev, String[] params) {
        Result res = RemoteOperator.sendCommand(dev, CommandType.DEV_GENERAL_QUERY_PARAM, params);
        JsonResult jres;
        if (res instanceof JsonResult) {
            jres = (JsonResult) res;
        } else {
            jres = new JsonResult();
            jres.cusObj = res.cusObj;
            jres.dataStr = res.dataStr;
            jres.device = res.device;
            jres.faultNo = res.faultNo;
            jres.json = new JSONObject();
        }

        // the statistics task is created but never started
        new VTask() {
            @Override
            protected Object doBackground(Object param) {
                return parseStatistics(param);
            }

            @Override
            protected void doPost(Object result) {
                onPostResult((Integer) result);
            }

            protected Integer parseStatistics(Object param) {
                JSONObject json = JsonUtils.unpackGeneralRes2Comm(((JsonResult) res).json);
                if (json != null) {
                    statisticDeviceSetting(json);
                }
                return null;
            }

            protected void onPostResult(Integer result) {
            }
        };
        return jres;
    }

    public Result saveGeneralParams(DeviceInfo dev, DevParamsRequest param) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_GENERAL_SAVE_PARAM, param);
    }

    //发送MD5信息
    public Result sendFileMd5Code(DeviceInfo device, UpdateInfo updateInfo) {
        Result res = RemoteOperator.sendCommand(device, CommandType.DEV_SEND_MD5_CODE, updateInfo);
        if (res.faultNo == 0) {
            VLog.v(tag, "send File MD5 Code success.");
        } else {
            VLog.v(tag, "send File MD5 Code fail.");
        }
        return res;
    }

    //修改登录名
    public Result modifyAuthUser(DeviceInfo device, String logonInfo) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_LOGIN_MODIFY_AUTH_USER, logonInfo);
    }

    /**
     * Returns a new list and never changes the input. Devices with an empty SSID, related devices
     * that have a parent, and SSIDs ending "_ddp_rear" (for example "cam_ddp_rear") are dropped.
     * Null or empty input gives an empty list.
     */
    public List<DeviceInfo> filterDevices(List<DeviceInfo> devices) {
        List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
        if (devices != null && !devices.isEmpty()) {
            List<DeviceInfo> tdevices = new ArrayList<DeviceInfo>();
            tdevices.addAll(devices);
            for (DeviceInfo dev : tdevices) {
                if (StringUtils.isEmpty(dev.ssid)) continue;
                if (dev.hasRelatedDevice() && (!dev.hasRelatedDevice() || dev.getParentDevice() != null)) continue;
                if (dev.ssid.endsWith("_ddp_rear")) continue;
                deviceList.add(dev);
            }
        }
        return deviceList;
    }

    @Override
    public void onCreate() {
        // The empty list is replaced by deviceDao.queryAll a few lines below. The listener lists
        // are created before registration, so arriving messages find them ready.
        deviceList = new ArrayList<DeviceInfo>();
        stateListeners = new CopyOnWriteArrayList<EventListener2>();
        deviceListeners = new CopyOnWriteArrayList<EventListener2>();
        deviceDao = new DeviceProvider(context);
        vodDao = new BoughtRatePlanDao(context);
        deviceList = deviceDao.queryAll();
        deviceSyncHelper = new EquipLogFetcher();
        // The three numbers registered here are the three cases handled in msgArrival.
        SdkManager.getInstance().phoneAbilityManager.registerListener(131587, 1000, this);
        SdkManager.getInstance().mediaCacheManager.registerListener(197892, 1000, this);
        LanguageManager.init().registerListener(65538, this);
    }

    public void setFrontDevice(DeviceInfo frontDev) {
        this.frontDev = frontDev;
    }

    public void addDeviceStateListener(EventListener2 listener) {
        // A null listener is ignored.
        if (listener == null) return;
        synchronized (stateListeners) {
            stateListeners.add(listener);
        }
    }

    public void addDeviceListener(EventListener2 listener) {
        if (listener == null) return;
        synchronized (deviceListeners) {
            deviceListeners.add(listener);
        }
    }

    //更新制定相机的下载数量
    public void updateDeviceMode(String devbssid, int modeFileNum) {
        for (DeviceInfo d : deviceList) {
            if (d.bssid != null && d.bssid.equals(devbssid)) {
                d.remoteFileNum = modeFileNum;
                deviceDao.updateNeedDownNum(devbssid, modeFileNum);
                break;
            }
        }
    }

    /**
     * Same command as setSuperDownloadFlag, reduced to whether the fault is 0.
     */
    public boolean setSuperDownload(DeviceInfo dev, boolean supDown) {
        Result result = RemoteOperator.sendCommand(dev, CommandType.DEV_SUPER_DOWNLOAD, Boolean.valueOf(supDown));
        return result.faultNo == 0;
    }

    /**
     * Returns true for an empty list. Otherwise every device's matched model name must equal type.
     */
    public boolean allDevicesMatchType(String type, List<DeviceInfo> deviceList) {
        for (DeviceInfo d : deviceList) {
            if (!type.equals(DeviceFeatures.matchModelName(d.model2))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The target is set to "forward" and every other device to "backside". It stops at the first
     * failure, so earlier devices keep their new location and frontDev is set only when all
     * succeed. A null target or an empty list returns false.
     */
    public boolean setDeviceLocation(List<DeviceInfo> deviceList, DeviceInfo targetDev) {
        if (targetDev == null || deviceList == null || deviceList.size() == 0) return false;
        for (DeviceInfo dev : deviceList) {
            Result result = setWifiLocation(dev, targetDev.equals(dev) ? "forward" : "backside");
            if (result.faultNo != 0) {
                return false;
            }
        }
        setFrontDevice(targetDev);
        return true;
    }

    /**
     * Returns -1 for a main reconnect when the phone is not on the camera's Wi-Fi. Unlike
     * connectWithSession, it does not set connecting or isConnected, does not notify the state
     * listeners and does not change the current device.
     */
    public int reconnectDevice(DeviceInfo device, int level,
                               boolean connectDev) {
        if (!connectDev) {
            WifiHandler wifiHandler = SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController;
            if (device == null || !wifiHandler.matchCameraWifi(device.bssid, device.ssid, device.ipAddrStr)) {
                return -1;
            }
        }
        device.loginLevel = level;
        IOVWifiUtils.getThirdPartyWifi(device, false);
        // A failed session request is only logged. Auth is still tried, and its fault decides
        // whether the reconnect fails.
        Result res = RemoteOperator.sendCommand(device, CommandType.DEV_LOGIN_SESSION_REQ, null);
        if (res.faultNo != 0) {
            VLog.v(tag, "get session failed.");
        }
        int fault = RemoteOperator.sendCommand(device, CommandType.DEV_LOGIN_AUTH, null).faultNo;
        if (fault != 0) {
            VLog.v(tag, "authentication dev failed.");
            if (!connectDev) {
                sendMessage(262148, device);
            }
            return fault;
        }

        // For IOV-named devices, the auth result is not checked before the record is saved by id
        // through the SdkManager's instance of this manager.
        if (IOVWifiUtils.isSsidStartsWithIOV(device)) {
            queryAuth(device);
            SdkManager.getInstance().deviceConnectManager.deviceDao.updateById(device);
        }

        // The storage cache is replaced before base info is queried, as connectInternal does.
        device.deviceInfoCache = new StorageStats();
        int ret = queryBaseInfo(device);
        if (ret != 0) {
            VLog.e(tag, "get device base info failed.");
            if (!connectDev) {
                sendMessage(262148, device);
            }
            return ret;
        }
        deviceDao.update(device);
        queryRecordStatus(device);
        // Only a main reconnect updates the album service, the SDK callback and the Wi-Fi network
        // info.
        if (!connectDev) {
            SdkManager.getInstance().mediaCacheManager.onDisconnected(device);
            notifyConnectEvent(device);
            queryWifiNetworkInfo(device);
        }
        if (!"DDPai miniONE".equals(DeviceFeatures.getModelName(device)) && !"DDPai mix3".equals(DeviceFeatures.getModelName(device))) {
            SdkManager.getInstance().phoneAbilityManager.netChecker.recheckNetwork();
        }
        return 0;
    }

    //分段发送MD5信息
    public Result sendPartFileMd5Code(DeviceInfo device, UpdateInfo updateInfo) {
        Result res = RemoteOperator.sendCommand(device, CommandType.DEV_SEND_MD5_CODE_FOR_DEPART, updateInfo);
        if (res.faultNo == 0) {
            VLog.v(tag, "send Part File MD5 Code success.");
        } else {
            VLog.v(tag, "send Part File MD5 Code fail.");
        }
        return res;
    }

    public Result setAutoRecodeSwitch(DeviceInfo device, String mode) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_AUTO_RECODE_SWITCH, mode);
    }

    public Result setSuperDownloadFlag(DeviceInfo device, boolean superDownload) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_SUPER_DOWNLOAD, Boolean.valueOf(superDownload));
    }

    /**
     * Compares name with each stored bssid after FileUtils.forceTrimFileName and returns the first
     * matching uuid. It returns null for a null name or no match.
     */
    public String getUuidByTrimmedBssid(String name) {
        if (name == null) return null;
        for (DeviceInfo dev : deviceList) {
            if (dev.bssid != null && name.equals(FileUtils.forceTrimFileName(dev.bssid))) return dev.devUuid;
        }
        return null;
    }

    @Override
    public void onStart2() {
        // Reloads from storage, so in-memory changes since onCreate are replaced by the stored
        // records. The same list object goes to PhoneAbilityManager, so it sees the in-place sort
        // and links made next.
        deviceList = deviceDao.queryAll();
        SdkManager.getInstance().phoneAbilityManager.setDeviceList(deviceList);
        //对所有相机进行通道排序
        sortDevicesByPriority(deviceList);
        //对关联相机进行重构
        linkAssociatedDevices(deviceList);
        // If the config cannot be read, the error is logged and every device gets auto-download
        // false.
        boolean autoDown = false;
        try {
            autoDown = SdkManager.getInstance().configMgr.config.autoDownFile;
        } catch (Exception ex) {
            VLog.e(tag, ex);
        }
        for (DeviceInfo dev : deviceList) {
            StoragePaths.createDirsForCameraInfo(dev);
            // The flag only ever goes from false to true here, and the first known device sets it.
            if (!SdkConfig.firstDeviceConnected && !DeviceFeatures.isUnknownDevice(dev)) {
                SdkConfig.firstDeviceConnected = true;
            }
            dev.autoDownEnabled = autoDown;
        }
        VLog.v(tag, "app launch, all device set isAutoDown: " + autoDown);
    }

    /**
     * For a device with related devices, a top device records itself as the top device, and a
     * child records itself on its parent. Passing null clears that mark for the previous current
     * device before the field is replaced. The new value is also sent to PhoneAbilityManager.
     */
    public void setCurConnectDev(DeviceInfo curConnectDev) {
        VLog.v(tag, "setCurConnectDev dev = " + (curConnectDev != null ? curConnectDev.deviceName : "null"));
        DeviceInfo parent = null;
        if (curConnectDev != null) {
            if (curConnectDev.hasRelatedDevice()) {
                if (curConnectDev.isTopOfTree()) {
                    curConnectDev.setTopDevice(curConnectDev);
                } else if (curConnectDev.isChildOfParent()) {
                    parent = curConnectDev.getParentDevice();
                    if (parent != null) {
                        parent.setTopDevice(curConnectDev);
                    }
                }
            }
        } else {
            if (this.curConnectDev != null && this.curConnectDev.hasRelatedDevice()) {
                if (this.curConnectDev.isTopOfTree()) {
                    this.curConnectDev.setTopDevice(null);
                } else if (this.curConnectDev.isChildOfParent()) {
                    parent = this.curConnectDev.getParentDevice();
                    if (parent != null) {
                        parent.setTopDevice(null);
                    }
                }
            }
        }
        this.curConnectDev = curConnectDev;
        SdkManager.getInstance().phoneAbilityManager.setCurrentDevice(curConnectDev);
    }

    public void removeDeviceStateListener(EventListener2 listener) {
        // A null listener is ignored. The lock matches the one used when adding and iterating.
        if (listener == null)
            return;
        synchronized (stateListeners) {
            stateListeners.remove(listener);
        }
    }

    /**
     * 移除设备监听者(以 EventListener2 传入时); 同时是消息监听者的对象不转型时仍由
     * unregisterListener(MsgArrivalListener) 移除消息注册
     */
    public void unregisterListener(Object listener) {
        if (listener instanceof EventListener2) {
            removeDeviceListener((EventListener2) listener);
        }
    }

    public void removeDeviceListener(EventListener2 listener) {
        if (listener == null)
            return;
        synchronized (deviceListeners) {
            deviceListeners.remove(listener);
        }
    }

    /**
     * Removes by equals from the list, then deletes each stored record by bssid, whether or not it
     * was in the list.
     */
    public void removeDevices(List<DeviceInfo> devs) {
        deviceList.removeAll(devs);
        for (DeviceInfo d : devs) {
            VLog.v(tag, "deleteDevsFromDevList:" + d.bssid);
            deviceDao.deleteByWifiBssid(d.bssid);
        }
    }

    /**
     * The chosen device is set to "master" and every other device to "slave". It stops at the
     * first failure. Only after all succeed is the master's bssid added to the stored
     * "associated_device_main_tagset" set, which is read, changed and written back.
     */
    public boolean setMasterDevice(List<DeviceInfo> devices, DeviceInfo dev) {
        if (dev == null || devices == null || devices.size() == 0) return false;
        for (DeviceInfo device : devices) {
            Result result = setWifiRelationship(device, dev.equals(device) ? "master" : "slave");
            if (result.faultNo != 0) {
                return false;
            }
        }
        Set<String> sets = (Set<String>) PreferenceHelper.getValue("associated_device_main_tagset", null);
        if (sets == null) sets = new HashSet<String>();
        sets.add(dev.bssid);
        VLog.v(tag, "sets:" + sets.toString());
        PreferenceHelper.putValue("associated_device_main_tagset", sets);
        return true;
    }

    /**
     * Returns the first device with that bssid. A null bssid returns null.
     */
    public DeviceInfo getDeviceByBssid(String bssid) {
        if (bssid == null) return null;
        for (DeviceInfo dev : deviceList) {
            if (dev.bssid != null && dev.bssid.equals(bssid)) return dev;
        }
        return null;
    }

    public Result setWifiLocation(DeviceInfo dev, String location) {
        DevParamsRequest params = new DevParamsRequest();
        params.stringParams.put("wifi_location", location);
        return saveGeneralParams(dev, params);
    }

    @Override
    public void onDestroy() {
        // Stored device files whose owners are no longer in the list are deleted when the service
        // is destroyed.
        deleteStaleDeviceFiles();
    }

    public void addOrUpdateDevice(DeviceInfo dev) {
        // A new uuid and bssid pair is appended and saved with sync. A stored device that is not
        // connected is replaced at the index found by indexOf with equals. A connected stored
        // device is left as it is.
        DeviceInfo cachedDev = getDeviceByUuidAndBssid(dev.devUuid, dev.bssid);
        if (cachedDev == null) {
            deviceList.add(dev);
            deviceDao.saveAndSync(dev, true);
        } else if (!cachedDev.isConnected) {
            // update the dev connectivity
            int idx = deviceList.indexOf(dev);
            if (idx != -1) {
                deviceList.set(idx, dev);
                deviceDao.updateById(dev);
            }
        }
    }

    /**
     * Appends and saves each device without checking for duplicates.
     */
    public void addDevices(List<DeviceInfo> devs) {
        deviceList.addAll(devs);
        for (DeviceInfo d : devs) {
            deviceDao.save(d);
        }
    }

    // 0:sucess
    public int addDevice(DeviceInfo dev) {
        // Flow: model init, session, version or base info, a second version query, then the list
        // is replaced by this single device and an auth-only connect runs. It returns 0 once the
        // device is stored, whatever that connect returns.
        dev.connectError = 0; //清除以前的错误
        int fault = initDeviceModel(dev);
        // Only -4097 stops here. Other faults from initDeviceModel mean a fallback model was
        // chosen, and adding goes on.
        if (-4097 == fault) {
            dev.connectError = 131842;
            return fault;
        }
        fault = RemoteOperator.sendCommand(dev, CommandType.DEV_LOGIN_SESSION_REQ, null).faultNo;
        if (fault != 0) {
            VLog.v(tag, "get session failed.");
            dev.connectError = 131330;
            return fault;
        }
        // Type 1 devices check the version result at the next if. Other types need base info to
        // succeed and to have loaded data, and they return before that check.
        if (dev.type == 1) {
            fault = queryVersion(dev).faultNo;
            RemoteOperator.sendCommand(dev, CommandType.DEV_QUERY_UPDATE_SOURCE, null);
        } else {
            fault = queryBaseInfo(dev);
            if (fault != 0) {
                dev.connectError = 131330;
                return fault;
            }
            if (!dev.infoLoaded) {
                dev.connectError = 131841;
                return 8194;
            }
        }
        if (fault != 0) {
            VLog.e(tag, "get device:" + dev.deviceName + " base info failed.");
            dev.connectError = 131331;
            return fault;
        }

        queryVersion(dev);

        dev.isConnected = false;
        if (fault == 0) {
            // 设备没有uuid时用bssid作为默认uuid
            dev.devUuid = StringUtils.isEmpty(dev.devUuid) ? dev.bssid : dev.devUuid;
            dev.autoDownEnabled = SdkManager.getInstance().configMgr.config.autoDownFile;
            // Every stored device is deleted by bssid and the list is cleared, so after an add
            // only this device is kept.
            for (DeviceInfo d : deviceList) {
                deviceDao.deleteByWifiBssid(d.bssid);
            }
            deviceList.clear();
            deviceList.add(dev);
            deviceDao.saveAndSync(dev, true);
            VLog.v(tag, "add device " + dev.ssid + ", set isAutoDown: " + dev.autoDownEnabled + " deviceList size:" + deviceList.size());
            // Read by onDeviceConnected to send message 263172 on the next connect.
            dev.firstAdded = true;
            sendMessage(262149, dev);
            // do auth when added a device
            connectWithSession(dev, 0, false, false, false);
        }
        return 0;
    }

    public DeviceInfo getFrontDevice() {
        return frontDev;
    }

    public DeviceInfo getDeviceBySsid(String ssid) {
        if (ssid == null) return null;
        for (DeviceInfo dev : deviceList) {
            if (dev.ssid != null && dev.ssid.equals(ssid)) return dev;
        }
        return null;
    }

    public Result setWifiRelationship(DeviceInfo dev, String relation) {
        DevParamsRequest params = new DevParamsRequest();
        params.stringParams.put("wifi_relationship", relation);
        return saveGeneralParams(dev, params);
    }

    public Result changeAuthUser(DeviceInfo device, String logonInfo) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_LOGIN_MODIFY_AUTH_USER, logonInfo);
    }

    /**
     * Selects by isSimSupported, not by connection state. It returns a new list.
     */
    public List<DeviceInfo> getOnlineDevices() {
        List<DeviceInfo> onlines = new ArrayList<DeviceInfo>();
        for (DeviceInfo dev : deviceList) {
            if (dev.isSimSupported()) {
                onlines.add(dev);
            }
        }
        return onlines;
    }

    // reports the connected camera to the SDK action callback
    public void notifyConnectEvent(DeviceInfo dev) {
        // Nothing is built when no SDK callback is registered. productionBatch is "-" when the
        // third-party flag is empty. connectmodel is "ap" when checkCameraBssid holds and
        // "station" otherwise. The event is sent with code 16.
        if (RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", dev.deviceName);
            jsonObject.put("type", "0");
            jsonObject.put("brand", "Example Brand");
            jsonObject.put("model", dev.model2);
            jsonObject.put("productionBatch", StringUtils.isEmpty(dev.thirdPartyFlag) ? "-" : dev.thirdPartyFlag);
            jsonObject.put("macAddress", dev.macAddr);
            String connectmode = dev.checkCameraBssid() ? "ap" : "station";
            jsonObject.put("connectmodel", connectmode);
            VLog.v(tag, "actionConnect:" + jsonObject.toString());
            RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack.actionEventCallBack(16, jsonObject.toString());
        } catch (JSONException e) {
            VLog.e(tag, e.toString());
        }
    }

    public DeviceInfo getCurConnectDev() {
        return curConnectDev;
    }

    public Result modifyAuthPwd(DeviceInfo device, String logonInfo) {
        return RemoteOperator.sendCommand(device, CommandType.DEV_LOGIN_MODIFY_AUTH_PWD, logonInfo);
    }

    /**
     * Logout is sent when the device is a router type (devType 2) or when the phone is on the
     * current device's Wi-Fi. Local state is cleared whether or not logout succeeds. Device
     * listeners get onConnected here and onDisconnected at connect.
     */
    public void disconnectDevice(DeviceInfo dev) {
        sendConnectBroadcast(false);
        if (dev == null) {
            VLog.i(tag, "the device is not exist.");
            return;
        }
        VLog.v(tag, "disconnect deviceName\uff1a" + dev.deviceName);
        WifiHandler wifiHandler = SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController;
        if (dev.devType != 2) {
            if (curConnectDev != null && wifiHandler != null && wifiHandler.matchCameraWifi(curConnectDev.bssid, curConnectDev.ssid, curConnectDev.ipAddrStr)) {
                logoutDevice(dev);
            }
        } else {
            logoutDevice(dev);
        }
        dev.isConnected = false;
        dev.connecting = false;
        dev.loginStatus = 0;
        dev.params.sessionState = 0;
        for (EventListener2 l : deviceListeners) {
            l.onConnected(dev);
        }
        // Children lose their connected and login state and are marked not to reconnect. One
        // message with the parent is sent for each child.
        for (DeviceInfo devChild : dev.childDevices) {
            devChild.isConnected = false;
            devChild.loginStatus = 0;
            devChild.needReconnect = false;
            devChild.params.sessionState = 0;
            SdkManager.getInstance().deviceConnectManager.sendMessage(265220, devChild.getParentDevice());
        }
        VLog.v(tag, "deviceDisconnected curConnectDev : " + (curConnectDev != null ? curConnectDev.deviceName : "null"));
        // The current device is cleared only when it is the one being dropped, so disconnecting
        // another camera keeps it.
        if (curConnectDev != null && curConnectDev.equals(dev)) {
            setCurConnectDev(null);
        }
        if (deviceStateListener != null) {
            deviceStateListener.onDisconnected(dev);
        }
        if (backupStateListener != null) {
            backupStateListener.onDisconnected(dev);
        }
        // Each state listener is guarded so one that throws does not stop the rest.
        synchronized (stateListeners) {
            for (EventListener2 listener : stateListeners) {
                try {
                    listener.onDisconnected(dev);
                } catch (Exception e) {
                    VLog.e(tag, "============Must repair==================" + listener.getClass().getSimpleName() + " IDeviceStateListener.disconnected()\n" + dev, e);
                }
            }
        }
    }

    /**
     * The Custom_DOD app type skips the type query and takes the fallback model with fault -1. In
     * that mode, a device whose type is not 1 returns -4097. The final type always comes from
     * CameraModel.findByVendorAndModel. The returned value is the query fault, so a fallback still
     * returns nonzero.
     */
    public int initDeviceModel(DeviceInfo dev) {
        int fault;
        if (SdkConfig.appType == SdkConfig.AppType.Custom_DOD) {
            fault = -1;
        } else fault = queryDeviceType(dev).faultNo;
        if (fault != 0) {
            CameraModel model = CameraModel.VYOU_WIFI_NOR;
            dev.vendor = model.vendor;
            dev.devType = 1;
            dev.model2 = model.model;
            dev.type = model.type;
        }
        if (dev.type != 1 && SdkConfig.appType == SdkConfig.AppType.Custom_DOD) {
            return -4097;
        }
        // Router-type devices also have their router status queried. The result is not checked.
        if (dev.devType == 2) {
            queryRouterStatus(dev);
        }
        CameraModel model = CameraModel.findByVendorAndModel(dev.vendor, dev.model2);
        dev.type = model.type;
        return fault;
    }

    public Result sendCallRequestAction(DeviceInfo dev, String action) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_OPR_CALLREQUEST_ACTION, action);
    }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }

    /**
     * Reads the stored front pairs and finds the front device among the connected ones, returning
     * when none is stored. When every connected device has one specific model, it compares the
     * stored master with the current device and sends message 265477 if they differ. Otherwise it
     * writes the front and back locations to the devices.
     */
    public void checkFrontAndRelationship() {
        VLog.d(tag, "checkFrontandRelationship");
        Set<String> sets = (Set<String>) PreferenceHelper.getValue("associated_device_front_tagset", new HashSet<String>());
        List<DeviceInfo> connectedDevices = getConnectedDevices();
        DeviceInfo frontDeivce = findFrontDevice(connectedDevices, sets);
        if (frontDeivce == null) {
            return;
        }
        VLog.v(tag, frontDeivce.model2 + "  frontDevice.bssid:" + frontDeivce.bssid);
        if (allDevicesMatchType("DDPai M6Plus", connectedDevices)) {
            Set<String> mainSets = (Set<String>) PreferenceHelper.getValue("associated_device_main_tagset", new HashSet<String>());
            DeviceInfo masterDevice = findFrontDevice(connectedDevices, mainSets);
            if (masterDevice == null) {
                return;
            }
            if (!curConnectDev.bssid.equals(masterDevice.bssid)) {
                sendMessage(265477, null);
            }
        } else {
            VLog.d(tag, "setDeviceLocation");
            setDeviceLocation(connectedDevices, frontDeivce);
        }
    }

    public boolean isDeviceNotNull(DeviceInfo dev) {
        if (dev == null) return false;
        return true;
    }

    /**
     * Logs the result and then logs out each connected child, recursing through their children. A
     * failed logout does not stop the children.
     */
    public void logoutDevice(DeviceInfo dev) {
        Result r = RemoteOperator.sendCommand(dev, CommandType.DEV_LOGOUT, null);
        if (r.faultNo != 0) VLog.v(tag, "log out failed,dev:" + dev.deviceName + ", session:" + dev.session);
        else VLog.v(tag, "log out ok,dev:" + dev.deviceName + ", session:" + dev.session);
        for (DeviceInfo devChild : dev.childDevices) {
            if (devChild.isConnected) logoutDevice(devChild);
        }
    }

    /**
     * The steps short-circuit in order: locations, then master and slave roles, then reboot. A
     * missing stored pair gives a null target, and that returns false before anything is sent.
     */
    public boolean checkAssociationState() {
        List<DeviceInfo> devices = getConnectedDevices();
        Set<String> sets = (Set<String>) PreferenceHelper.getValue("associated_device_front_tagset", new HashSet<String>());
        DeviceInfo frontDec = findFrontDevice(devices, sets);

        Set<String> mainSets = (Set<String>) PreferenceHelper.getValue("associated_device_main_tagset", new HashSet<String>());
        DeviceInfo masterDevice = findFrontDevice(devices, mainSets);
        return setDeviceLocation(devices, frontDec) && setMasterDevice(devices, masterDevice) && rebootDevices(devices);
    }

    public int queryRouterStatus(DeviceInfo dev) {
        Result res = RemoteOperator.sendCommand(dev, CommandType.DEV_ROUTER_STATUS_QUERY, null);
        return res.faultNo;
    }

    /**
     * Returns the first device marked active. connectInternal clears every flag before it sets
     * one, so there is normally at most one active device.
     */
    public DeviceInfo getMasterDevice() {
        DeviceInfo dev = null;
        for (DeviceInfo d : deviceList) {
            if (!d.isActive) continue;
            dev = d;
            break;
        }
        return dev;
    }

    /**
     * The clock is synced before base info is read. The update-source query's result is ignored,
     * and only the base-info fault is returned.
     */
    public int queryBaseInfo(DeviceInfo dev) {
        // sync time
        syncTimeToDevice(dev);
        Result res = RemoteOperator.sendCommand(dev, CommandType.DEV_GET_BASE_INFO, null);
        RemoteOperator.sendCommand(dev, CommandType.DEV_QUERY_UPDATE_SOURCE, null);
        return res.faultNo;
    }

    public int queryPostCamBaseInfo(DeviceInfo dev) {
        Result res = RemoteOperator.sendCommand(dev, CommandType.DEV_GET_POST_CAM_BASE_INFO, null);
        return res.faultNo;
    }

    /**
     * Returns true only when both the capability request and the following capability set succeed.
     * On the way, the stream type is reset to 0 in place.
     */
    public boolean negotiateCapability(DeviceInfo dev) {
        boolean ret = false;
        Result res = RemoteOperator.sendCommand(dev, CommandType.LIVE_VIDEO_CAP_REQ, null);
        if (res.faultNo == 0) {
            // set capacity
            StreamParams cap = resetCapacity(dev);
            ret = setCapacity(dev, cap).faultNo == 0;
            if (!ret) {
                VLog.w(tag, "set capacity failed:" + cap.toString());
            }
        }
        return ret;
    }

    @Override
    public boolean msgArrival(int msgType, Object msg) {
        switch (msgType) {
            case 131587:
                if (!relationChecked) {
                    WifiHandler wifiHandler = SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController;
                    List<WifiHandler.WifiNetwork> allwifi = wifiHandler.getNetworks();
                    // Parents and their children are collected into one set, so a device listed
                    // both ways is checked once.
                    Set<DeviceInfo> deviceInfos = new HashSet<DeviceInfo>();
                    for (DeviceInfo deviceInfo : deviceList) {
                        deviceInfos.add(deviceInfo);
                        List<DeviceInfo> deviceInfoList = deviceInfo.childDevices;
                        if (deviceInfoList != null) {
                            deviceInfos.addAll(deviceInfoList);
                        }
                    }
                    for (WifiHandler.WifiNetwork wifiNetwork : allwifi) {
                        for (DeviceInfo waitDev : deviceInfos) {
                            // The first device with the network's bssid decides the outcome. When
                            // the SSID matches, or is in the network's SSID history, nothing
                            // changes. Otherwise the new SSID is stored and the first album of
                            // that bssid is renamed.
                            if (wifiNetwork.bssid.equals(waitDev.bssid)) {
                                if (wifiNetwork.ssid.equals(waitDev.ssid)) break;
                                if (wifiNetwork.ssidHistory != null && wifiNetwork.ssidHistory.contains(waitDev.ssid)) break;
                                //名字改变，同步到数据库
                                waitDev.ssid = wifiNetwork.ssid;
                                deviceDao.update(waitDev);
                                List<VAlbum> albums = SdkManager.getInstance().mediaCacheManager.recordDao.queryByDevice(waitDev.bssid);
                                if (!albums.isEmpty()) {
                                    VAlbum album = albums.get(0);
                                    album.name = DeviceFeatures.stripModelPrefix(waitDev.ssid, waitDev);
                                    SdkManager.getInstance().mediaCacheManager.recordDao.updateAlbum(album);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case 65538:
                // Runs on its own thread. For related devices it collects the top device and all
                // of its children and syncs only the connected ones. A device with no related
                // devices is synced without an isConnected check.
                new VRunnable("LANGUAGE_TIME_FORMAT_CHANGE_synDateTime2Device") {
                    @Override
                    public void vrun() {
                        DeviceInfo curDev = getCurConnectDev();
                        if (curDev == null) return;
                        List<DeviceInfo> targets = new ArrayList<DeviceInfo>();
                        if (curDev.hasRelatedDevice()) {
                            if (curDev.isTopOfTree()) {
                                targets.addAll(curDev.childDevices);
                            } else {
                                targets.addAll(curDev.getParentDevice().childDevices);
                                curDev = curDev.getParentDevice();
                            }
                            targets.add(curDev);
                        } else {
                            syncTimeToDevice(curDev);
                        }
                        for (DeviceInfo dev : targets) {
                            if (dev.isConnected) {
                                syncTimeToDevice(dev);
                            }
                        }
                    }
                }.start();
                break;
            case 197892:
                if (msg != null && msg instanceof DeviceInfo) {
                    DeviceInfo dev = (DeviceInfo) msg;
                    updateDeviceMode(dev.bssid, dev.remoteFileNum);
                }
                break;
        }
        return false;
    }

    /**
     * Type 0 reads the record status and event-time flag from general parameters. record_status
     * "on" gives true, which is sent with message 264449. Type 1 uses its own command, and any
     * other type sends nothing.
     */
    public void queryRecordStatus(DeviceInfo dev) {
        int version = dev.type;
        if (version == 0) {
            JsonResult res = queryGeneralParams(dev, new String[]{"record_status", "ifcan_set_eventTime"});
            if (res.faultNo == 0) {
                JSONObject json = JsonUtils.unpackGeneralRes2Comm(res.json);
                dev.recordState.recordOn = JsonUtils.turn2Boolean(json, "record_status", "on");
                dev.params.eventTime = json.optInt("ifcan_set_eventTime");
                sendMessage(264449, Boolean.valueOf(dev.recordState.recordOn));
            }
        } else if (version == 1) {
            RemoteOperator.sendCommand(dev, CommandType.DEV_RECORD_STATUS_QUERY, null);
        }
    }

    /**
     * Only type 0 devices are queried. Each string maps to an index, for example image_quality
     * "middle" gives 1 and video_codec "h264" gives 2.
     */
    public void queryImageParams(DeviceInfo dev) {
        if (dev.type == 0) {
            JsonResult res = queryGeneralParams(dev, new String[]{"image_quality", "video_download_mode", "tar_download_mode", "video_codec", "record_resolution"});
            if (res.faultNo == 0) {
                JSONObject json = JsonUtils.unpackGeneralRes2Comm(res.json);
                DeviceParamInfo params = dev.params;
                params.graphicQC = JsonUtils.turnString2Int(json, "image_quality", new String[]{"high", "middle", "low"}, new int[]{0, 1, 2});
                params.videoDownloadMode = JsonUtils.turnString2Int(json, "video_download_mode", new String[]{"na", "single", "cut"}, new int[]{0, 1, 2});
                params.tarDownloadMode = JsonUtils.turnString2Int(json, "tar_download_mode", new String[]{"na", "single", "tgz", "privateformat"}, new int[]{0, 1, 2, 3});
                params.videoCodec = JsonUtils.turnString2Int(json, "video_codec", new String[]{"na", "h265", "h264"}, new int[]{0, 1, 2});
                params.setRecordResolution(json.optString("record_resolution"));
            }
        }
    }

    // time synchronization
    public void syncTimeToDevice(DeviceInfo dev) {
        RemoteOperator.sendCommand(dev, CommandType.DEV_SET_DATE, null);
        Result rs = RemoteOperator.sendCommand(dev, CommandType.DEV_SET_TIME, null);
        if (rs.faultNo == 0) {
            VLog.v(tag, "synchro time to device success.");
        } else {
            VLog.v(tag, "synchro time to device fail.");
        }
    }

    /**
     * Sends the app's speed unit as the osd_speedUnit integer parameter and logs the outcome.
     */
    public void syncUnitToDevice(DeviceInfo dev) {
        DevParamsRequest params = new DevParamsRequest();
        params.intParams.put("osd_speedUnit", SdkConfig.getSpeedUnit());

        Result res = saveGeneralParams(dev, params);
        if (res.faultNo == 0) {
            VLog.v(tag, "synUnit to device success.");
        } else {
            VLog.v(tag, "synUnit to device fail.");
        }
    }

    /**
     * Fills the device's own pageInfo object in place, so it must not be null, and then sends it.
     * logonSource is always "Unknown".
     */
    public void sendLogonInfo(DeviceInfo dev) {
        LogonInfo logonInfo = dev.pageInfo;
        logonInfo.deviceName = SdkManager.getInstance().phoneAbilityManager.getPhoneModel();
        logonInfo.imei = SdkManager.getInstance().phoneAbilityManager.getDeviceId();
        logonInfo.logonTime = TimeUtils.formatFull(System.currentTimeMillis(), true);
        logonInfo.logonSource = "Unknown";
        Result rs = RemoteOperator.sendCommand(dev, CommandType.DEV_SEND_LOGON_INFO, logonInfo);

        if (rs.faultNo == 0) {
            VLog.v(tag, "send logon info to device success.");
        } else {
            VLog.v(tag, "send logon info to device fail.");
        }
    }

    /** 设置直播码流能力 */
    public Result setCapacity(DeviceInfo dev, StreamParams cap) {
        // dev.capacity is replaced before sending, so it keeps the new value even when the command
        // fails.
        dev.capacity = cap;
        return RemoteOperator.sendCommand(dev, CommandType.LIVE_VIDEO_CAP_SET, cap);
    }

    /** 播放模式改变后按当前能力重新设置码流 */
    public boolean updateStreamMode(DeviceInfo dev) {
        // Sends the device's current capacity again. It returns true only for fault 0.
        return setCapacity(dev, dev.capacity).faultNo == 0;
    }

    /** 应答远程查看的呼叫 */
    public int replyCall(DeviceInfo dev, String reply) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_OPR_CALLREQUEST_ACTION, reply).faultNo;
    }

    /** 查询设备的视频点播(远程直播)状态 */
    public Result requestLive(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_QUERY_VOD_STATUS_INFO, null);
    }

    /** 心跳, 保持与设备的会话 */
    public Result keepAlive(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_HEARTBEAT, null);
    }

    /** 设备的状态标记(如存储卡告警是否启用), 按bssid保存 */
    public static class DeviceState {
        public boolean enable;

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Keyed by bssid and safe for concurrent get and put. Entries are never removed here.
     */
    private final java.util.Map<String, DeviceState> deviceStates = new java.util.concurrent.ConcurrentHashMap<String, DeviceState>();

    public void addDeviceState(DeviceInfo dev) {
        // Creates a default state once for each bssid. A null device or bssid is ignored.
        if (dev != null && dev.bssid != null && !deviceStates.containsKey(dev.bssid)) {
            deviceStates.put(dev.bssid, new DeviceState());
        }
    }

    /**
     * A null device or bssid gets a new DeviceState that is not stored, so later setEnable calls
     * on it are lost.
     */
    public DeviceState getDeviceState(DeviceInfo dev) {
        addDeviceState(dev);
        DeviceState state = dev == null || dev.bssid == null ? null : deviceStates.get(dev.bssid);
        return state != null ? state : new DeviceState();
    }

    /** 关联设备上线: 通知设备状态监听者 */
    public void onDeviceOnline(DeviceInfo dev) {
        // Unlike onDeviceConnected, this does not hold the list lock or catch exceptions, so a
        // listener that throws ends the loop.
        for (EventListener2 listener : stateListeners) {
            listener.onConnected(dev);
        }
    }

    public Result rebootDevice(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.DEV_REBOOT, null);
    }

    /**
     * On success the network checker rechecks the network.
     */
    public Result rebootWifi(DeviceInfo dev) {
        Result res = RemoteOperator.sendCommand(dev, CommandType.DEV_REBOOT_WIFI, null);
        if (res.faultNo == 0) {
            SdkManager.getInstance().phoneAbilityManager.netChecker.recheckNetwork();
        }
        return res;
    }

    public boolean releaseAssociation(DeviceInfo dev) {
        // dev is logged through toString, so it must not be null. It returns true only for fault
        // 0.
        VLog.d(tag, "releaseAssCarmera:dev:" + dev.toString());
        return RemoteOperator.sendCommand(dev, CommandType.DEV_REALEASE_ASSOCIATION_OPT, null).faultNo == 0;
    }

    public Result queryDeviceType(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.G_DEV_TYPE, null);
    }

    public Result queryButtonMatch(DeviceInfo dev) {
        return RemoteOperator.sendCommand(dev, CommandType.SETTING_ButtonMatch, null);
    }

    //运行时间获取
    public void queryRunTime(DeviceInfo dev) {
        RemoteOperator.sendCommand(dev, CommandType.DEV_QUERY_RUN_TIME, null);
    }

    /**
     * Skipped for a null device and for the same two model names. On success, the totals held on
     * dev are stored by bssid.
     */
    public void queryTrackInfo(DeviceInfo dev) {
        if (dev == null || "DDPai miniONE".equals(DeviceFeatures.getModelName(dev)) || "DDPai mix3".equals(DeviceFeatures.getModelName(dev))) {
            return;
        }
        Result result = RemoteOperator.sendCommand(dev, CommandType.DEV_QUERY_TrackInfo, null);
        if (result.faultNo == 0) {
            deviceDao.updateTrackStats(dev.bssid, dev.totalTime, dev.totalMileage, dev.avgSpeed);
        }
    }

    /**
     * A cached logonList is returned as it is. Otherwise the list is fetched, null is returned on
     * failure, and the fetched list is not saved to dev, so the next call fetches again.
     */
    public List<LogonInfo> getLogonInfoList(DeviceInfo dev) {
        List<LogonInfo> logonInfoList;
        if (dev.logonList != null) {
            logonInfoList = dev.logonList;
        } else {
            Result rs = RemoteOperator.sendCommand(dev, CommandType.DEV_GetLogonInfo, null);
            if (rs.faultNo == 0) {
                VLog.v(tag, "get logon info to device success.");
            } else {
                VLog.v(tag, "get logon info to device fail.");
                return null;
            }
            logonInfoList = (List<LogonInfo>) rs.cusObj;
            //去掉第一个
            if (logonInfoList.size() > 0) logonInfoList.remove(0);
        }
        return logonInfoList;
    }
}
