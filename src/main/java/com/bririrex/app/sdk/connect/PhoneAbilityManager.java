/*
 * Keeps phone-side state for the SDK: the phone's model and system strings, a stable device id,
 * the known device list, the current Wi-Fi channel key and a hardware-decode level learned from a
 * server and cached in preferences. onCreate builds the network, scene and power helpers and, when
 * enabled, hooks HTTP statistics. The constructor builds the storage-path helper earlier, because
 * onCreate calls its init. On destroy the decode level is loaded from the cache or queried from
 * the server, and it is uploaded until the server has accepted it.
 */
package com.bririrex.app.sdk.connect;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.cache.PhoneBrand;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.network.PowerStatusManager;
import com.bririrex.app.sdk.network.SceneStatusManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.usermgr.ApiEnvironment;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.callback.AbstractHttpInterceptor;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.utils.Statistical;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.FileFilter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneAbilityManager extends MessageService {
    private TelephonyManager telephonyManager;
    /****************************** 判断手机能力 ************************************/
    public static boolean abilityChecked;
    /**
     * -1 equals LEVEL_UNKNOWN until a cached or queried level replaces it; being static, it is
     * shared by every instance.
     */
    public static int decodeLevel = -1;
    public static int supportFlag;
    public static int LEVEL_UNKNOWN = -1;
    /**
     * queryAbility never writes level 2 into decodeLevel, because it skips server entries with
     * that level.
     */
    public static int LEVEL_SOFT = 2;
    public static int LEVEL_ENABLED = 1;
    /** 受限模式: 不提供录像模式设置 */
    public static boolean isLimitedMode;

    /**
     * Shared flag for whether the server accepted this phone's ability; loadPhoneAbility restores
     * it from preferences and uploadAbility sets it.
     */
    private static boolean uploaded;

    /** 用于收集请求信息 */
    private final SparseArray<Statistical.CollectInfo> collectInfos = new SparseArray<>();

    public SceneStatusManager abilityReporter;
    public NetworkMgr netChecker;
    public PowerStatusManager deviceMonitor;
    public StoragePaths hwAbility;
    public VConfig deviceStore;
    private String deviceId;
    private String phoneModel;
    private String phoneSystem;
    public List<DeviceInfo> deviceList;
    public DeviceInfo currentDevice;
    /**
     * BSSID/SSID pair set by setChannelKey; hasDevice checks it before the device list.
     */
    public WifiNetwork channelKey;

    private int maxRecords = 10;

    /**
     * Built once per instance from the current time in milliseconds followed by a random UUID;
     * generateDeviceId uses it only when neither an android_id nor a stored id exists.
     */
    private String randomId = System.currentTimeMillis() + UUID.randomUUID().toString();

    /**
     * hwAbility is created here rather than in onCreate, because onCreate calls hwAbility.init()
     * and onDestroy calls its refreshCacheState.
     */
    public PhoneAbilityManager(Context context) {
        super(context);
        hwAbility = new StoragePaths(this, this.context);
        hwAbility.updatePathsForPackage();
    }

    /**
     * Counts entries under /sys/devices/system/cpu/ whose names are cpu followed by one digit,
     * e.g. cpu0 to cpu3 gives 4. Any exception, such as listFiles returning null for an unreadable
     * directory, yields 1.
     */
    public static int getCpuCount() {
        FileFilter CPU_FILTER = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String path = pathname.getName();
                if (Pattern.matches("cpu[0-9]", path)) {
                    return true;
                }
                return false;
            }
        };
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CPU_FILTER);
            return files.length;
        } catch (Exception e) {
            VLog.d("PhoneMgr", "CPU Count: Failed.");
            return 1;
        }
    }

    /**
     * 注册请求监听
     */
    private void registerHttpStats() {
        // Requests to these URLs are tracked by the interceptor: the two API prefixes and the
        // local host in both plain and TLS form.
        List<String> urls = new ArrayList<>();
        urls.add(ApiEnvironment.apiHttpPre);
        urls.add(ApiEnvironment.apiHttpsPre);
        // 本地域名的统计
        urls.add("http://203.0.113.1");
        urls.add("https://203.0.113.1");
        HttpRequest2.addInterceptor(new AbstractHttpInterceptor(urls) {
            @Override
            public void onResponse(int requestId,String url, String method) {
                if (url == null) {
                    return;
                }
                VLog.v("PhoneMgr", "index="+requestId+" onRequestCreate = " + url + " method=" + method);
                Statistical.CollectInfo info = new Statistical.CollectInfo();
                // A remote request counts as matching when the phone's network is connected; a
                // local request needs the device Wi-Fi connection instead.
                if (isRemote(url)) {
                    if (netChecker.isNetworkConnected()) {
                        info.isNetMatch = 1;
                    } else {
                        info.isNetMatch = 0;
                    }
                } else {
                    if (netChecker.isDeviceWifiConnected()) {
                        info.isNetMatch = 1;
                    } else {
                        info.isNetMatch = 0;
                    }
                }
                // collectType 0 marks a remote request and 1 a local one.
                if (isRemote(url)) {
                    info.collectType = 0;
                } else {
                    info.collectType = 1;
                }
                info.requestUrl = url;
                info.requestStart = System.currentTimeMillis();
                // Every access to collectInfos synchronizes on the map; this start record is
                // paired with onResponseDetail by request id.
                synchronized (collectInfos) {
                    collectInfos.put(requestId, info);
                }
            }

            @Override
            public void onResponseDetail(int requestId,String url, String method, int httpResp, HttpURLConnection conn) {
                if (url == null) {
                    return;
                }
                VLog.v("PhoneMgr",
                        "index="+requestId+" onResponseCode = " + url + " method=" + method + " code=" + httpResp);
                Statistical.CollectInfo info;
                synchronized (collectInfos) {
                    info = collectInfos.get(requestId);
                }
                // Only requests first seen by onResponse have a record. For example, a start at
                // 1000 ms and a reply at 1250 ms give requestTime 250, and isSuccess is 1 only for
                // code 200.
                if (info != null) {
                    synchronized (collectInfos) {
                        collectInfos.remove(requestId);
                    }
                    info.requestTime = System.currentTimeMillis() - info.requestStart;
                    info.requestCode = httpResp;
                    info.isSuccess = httpResp == HttpURLConnection.HTTP_OK ? 1 : 0;
                    Statistical.collect(info);
                }
            }

            @Override
            public void onFailure(int requestId,String url, String method, String errMsg) {
            }

            private boolean isRemote(String url) {
                return !isLocalHost(url);
            }

            // Any URL that contains the local host string counts as local, wherever the string
            // appears in it.
            private boolean isLocalHost(String url) {
                return url.contains("203.0.113.1");
            }
        });
    }

    /**
     * Persists model, system, decode level and upload flag as one JSON string, so loadPhoneAbility
     * can tell whether the cache belongs to this phone; failures are ignored.
     */
    private void savePhoneAbility() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("phoneModel", phoneModel);
            jo.put("phoneSystem", phoneSystem);
            jo.put("decode", decodeLevel);
            jo.put("upload", uploaded ? 1 : 0);
            PreferenceHelper.putValue("app_hard_decode_support_tagstring", jo.toString());
            VLog.v("PhoneMgr", "savePhoneAbility:" + phoneModel + "|" + phoneSystem + "|"
                    + decodeLevel + "|" + uploaded);
        } catch (Exception e) {
        }

    }

    /**
     * Returns true and restores decodeLevel only when the stored model and system equal the
     * current ones, yet the upload flag is restored even when they differ. Empty or unparsable
     * data returns false.
     */
    private boolean loadPhoneAbility() {
        String decodeStr = (String) PreferenceHelper
                .getValue("app_hard_decode_support_tagstring", "");
        if (StringUtils.isEmpty(decodeStr)) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(decodeStr);
            String strPhoneModel = jo.optString("phoneModel");
            String strPhoneSystem = jo.optString("phoneSystem");
            int strDecodeLevel = jo.optInt("decode");
            uploaded = jo.optInt("upload") == 1 ? true : false;
            // phoneModel and phoneSystem are set in onCreate, so a match needs this to run after
            // it.
            if (strPhoneModel.equals(phoneModel) && strPhoneSystem.equals(phoneSystem)) {
                decodeLevel = strDecodeLevel;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            VLog.v("PhoneMgr", "get harDecode fail");
        }
        return false;
    }

    /**
     * Returns the first device whose non-empty BSSID equals code, or null; deviceList is created
     * in onCreate, so call this after it.
     */
    public DeviceInfo findDeviceByCode(String code) {
        for (DeviceInfo deviceInfo : deviceList) {
            if (!StringUtils.isEmpty(deviceInfo.bssid) && deviceInfo.bssid.equals(code)) {
                return deviceInfo;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceStore = new VConfig();
        deviceList = new ArrayList<>();
        channelKey = new WifiNetwork();
        // For example, manufacturer M and model X become "M X"; these two strings key both the
        // cache and the server requests.
        phoneModel = Build.MANUFACTURER + " " + Build.MODEL;
        phoneSystem = Build.BRAND + " " + Build.VERSION.RELEASE;
        // Set to 1 when the brand and model are listed as supported or the config forces hard
        // decode, otherwise -1.
        PlayerConfig.hardDecodeSupport = (PhoneBrand.isSupported(Build.BRAND,Build.MODEL) || SdkConfig.isHardDecodeForced()) ? 1 : -1;

        // Each helper receives this manager and the context. netChecker must exist before
        // registerHttpStats, because its interceptor reads netChecker for every tracked request.
        abilityReporter = new SceneStatusManager(this, context);
        netChecker = new NetworkMgr(this, context);
        deviceMonitor = new PowerStatusManager(this, context);
        hwAbility.init();
        abilityReporter.register();
        netChecker.init();
        deviceMonitor.refreshPowerManager();
        if (SdkConfig.httpStatsEnabled) {
            registerHttpStats();
        }
    }

    /** 配置加载完成 */
    public void onConfigLoaded(VConfig cfg) {
        setDeviceStore(cfg);
    }

    /**
     * A null config is ignored, so deviceStore keeps the VConfig made in onCreate or the last one
     * set.
     */
    public void setDeviceStore(VConfig cfg) {
        if (cfg != null) {
            this.deviceStore = cfg;
        }
    }

    public void setCurrentDevice(DeviceInfo deviceInfo) {
        this.currentDevice = deviceInfo;
    }

    public void setChannelKey(String bssid, String ssid) {
        channelKey.bssid = bssid;
        channelKey.ssid = ssid;
    }


    public void setDeviceList(List<DeviceInfo> deviceList) {
        setDeviceList(deviceList, false);
    }

    /**
     * A null list is ignored. With cloneMode the manager keeps its own shallow copy, so later adds
     * or removes on the caller's list do not change it; otherwise it shares the caller's list.
     */
    public void setDeviceList(List<DeviceInfo> deviceList, boolean cloneMode){
        if (deviceList != null) {
            if (cloneMode) {
                List<DeviceInfo> clone = new ArrayList<>();
                clone.addAll(deviceList);
                this.deviceList = clone;
            }else{
                this.deviceList =  deviceList;
            }
        }
    }

    /**
     * Same search as findDeviceByCode, but matching on the SSID.
     */
    public  DeviceInfo findDeviceByName(String deviceSSID) {
        for(DeviceInfo deviceInfo : deviceList){
            if (!StringUtils.isEmpty(deviceInfo.ssid) && deviceInfo.ssid.equals(deviceSSID)) {
                return deviceInfo;
            }
        }
        return null;
    }

    @Override
    public void onStart2() {
        // The two custom app types only record the network the phone started on; every other type
        // rechecks the network.
        if (SdkConfig.appType == SdkConfig.AppType.Custom_DOD || SdkConfig.appType == SdkConfig.AppType.Custom_NE) {
            netChecker.recordOriginalNetwork();
        } else {
            netChecker.recheckNetwork();
        }
    }

    /**
     * True if the pair matches the current channel key, or any listed device whose BSSID and SSID
     * are both non-empty; both values must match the same entry.
     */
    public boolean hasDevice(String deviceBssid,String currentSSid) {
        if (channelKey.bssid != null && channelKey.ssid != null) {
            if (channelKey.bssid.equals(deviceBssid) && channelKey.ssid.equals(currentSSid)) {
                return true;
            }
        }
        for (DeviceInfo deviceInfo : deviceList) {
            if (!StringUtils.isEmpty(deviceInfo.bssid) && !StringUtils.isEmpty(deviceInfo.ssid)
                    && deviceInfo.bssid.equals(deviceBssid) && deviceInfo.ssid.equals(currentSSid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Storage state is refreshed before queryAbility, which may send requests and write
        // preferences.
        hwAbility.refreshCacheState();
        queryAbility();
    }

    /**
     * Computes the device id on the first call and returns the same value afterwards for this
     * instance.
     */
    public String init() {
        if (null == deviceId) {
            deviceId = generateDeviceId();
        }
        return deviceId;
    }

    /** 手机的设备标识, 同init() */
    public String getDeviceId() {
        return init();
    }

    /**
     * Uses android_id when it has at least 3 characters; otherwise it falls back to the id kept in
     * preferences, creating and storing one on first use so it stays stable across launches.
     */
    public String generateDeviceId() {
        String imei = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (StringUtils.isEmpty(imei) || imei.length() < 3) {
            VLog.v("PhoneMgr", "StringUtils.isEmpty(imei) || imei.length() < 3 imei = " + randomId);
            imei = (String) PreferenceHelper.getValue("phone_id_tagstring", null);
            if (StringUtils.isEmpty(imei)) {
                // The stored value carries the "randomImei" prefix, and this call returns the
                // same prefixed form that later calls read from the preference.
                imei = "randomImei" + randomId;
                PreferenceHelper.putValue("phone_id_tagstring", imei);
            }
        }
        return imei;
    }

    public String getPhoneModel(){
        return phoneModel;
    }

    public void uploadAbility() {
        // Once the flag is set, no further upload is made in this process, nor in later ones after
        // loadPhoneAbility restores it.
        if (uploaded) {
            return;
        }
        String url = ApiUrls.phoneAbilityUploadUrl;
        HttpRequest2 httpRequest = HttpRequest2.post(url);
        httpRequest.contentType("application/json");
        try {
            // The body has the form
            // {"phoneModel":..,"phoneSystem":..,"phoneSysType":1,"ability":[{"abilityType":1,"abilityLevel":decodeLevel}]}.
            JSONObject jo = new JSONObject();
            jo.put("phoneModel", phoneModel);
            jo.put("phoneSystem", phoneSystem);
            jo.put("phoneSysType", 1);
            JSONArray ja = new JSONArray();
            JSONObject jo2 = new JSONObject();
            jo2.put("abilityType", 1);
            jo2.put("abilityLevel", decodeLevel);
            ja.put(jo2);
            jo.put("ability", ja);
            httpRequest.send(jo.toString());
            int rsp = httpRequest.code();
            String rbody = httpRequest.body();
            VLog.v("PhoneMgr", String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    jo.toString(), rsp, rbody));
            // Only a 200 reply with a non-empty body marks the upload done.
            if (rsp == 200 && !StringUtils.isEmpty(rbody)) {
                uploaded = true;
            }
        } catch (Exception e) {
            VLog.e("PhoneMgr",e);
        }
        // Runs even after a failed request, so the current decode level is cached with uploaded
        // still false and a later queryAbility tries the upload again.
        savePhoneAbility();
    }

    /**
     * Returns true only when the server reply names this phone's model and system. A cache hit
     * returns false after uploading if needed, and any failure returns false.
     */
    public boolean queryAbility() {
        if (loadPhoneAbility()) {
            if (!uploaded) {
                uploadAbility();
            }
            return false;
        }
        String url = ApiUrls.phoneAbilityQueryUrl;
        HttpRequest2 httpRequest = HttpRequest2.post(url);
        httpRequest.contentType("application/json");
        try {
            JSONObject jo = new JSONObject();
            jo.put("phoneModel", phoneModel);
            jo.put("phoneSystem", phoneSystem);
            jo.put("phoneSysType", 1);
            JSONArray ja = new JSONArray();
            // Asks only for ability type 1, the type under which uploadAbility sends the decode
            // level.
            ja.put(1);
            jo.put("abilityType", ja);
            httpRequest.send(jo.toString());
            int rsp = httpRequest.code();
            String rbody = httpRequest.body();
            VLog.v("PhoneMgr", String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    jo.toString(), rsp, rbody));
            if (rsp == 200 && !StringUtils.isEmpty(rbody)) {
                JSONObject jo2 = new JSONObject(rbody);
                String strPhoneModel = jo2.optString("phoneModel");
                String strPhoneSystem = jo2.optString("phoneSystem");
                if (strPhoneModel.equals(phoneModel) && strPhoneSystem.equals(phoneSystem)) {
                    // The ability array is read as a string, parsed again and scanned. For
                    // example, entries [{type 1, level 1}, {type 1, level 2}] set decodeLevel to 1
                    // and skip the level 2 entry, saving the cache after each entry applied.
                    JSONArray jsonArray = new JSONArray(jo2.optString("ability"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jo = jsonArray.getJSONObject(i);
                        if (jo.optInt("abilityType") == 1 && jo.optInt("abilityLevel") != 2) {
                            decodeLevel = jo.optInt("abilityLevel");
                            savePhoneAbility();
                        }
                    }
                    // True even when no entry changed decodeLevel.
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            VLog.e("PhoneMgr",e);
        }
        return false;
    }
}
