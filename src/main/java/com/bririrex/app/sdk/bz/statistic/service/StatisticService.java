/*
 * Stores usage counts and setting states in two local DAOs, then uploads the rows they report as
 * pending to three server URLs. record and recordAll go through dispatchInfo or dispatchInfos,
 * which do nothing unless FunctionUtils supports "app"/"function_statistic". They route each item
 * to saveInfo, which upserts count items by name, code and date and status items by name, code and
 * uuid. onStart2 starts a named VRunnable that records the current settings, loads pending rows
 * into three shared collections, then posts counts, app-level statuses and per-uuid statuses.
 * onCreate must run first, because it creates both DAOs.
 */
package com.bririrex.app.sdk.bz.statistic.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.ConfigMgr;
import com.bririrex.app.sdk.bz.statistic.dao.StatisticCountDao;
import com.bririrex.app.sdk.bz.statistic.dao.StatisticStatusDao;
import com.bririrex.app.sdk.bz.statistic.model.AbsStatisticInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant.STATISTIC_COUNT_INFO;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant.STATISTIC_STATUS_INFO;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant.STATUS_ON_OFF;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.bz.usermgr.ExtApiUrls;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 统计数据的本地记录与上传
public class StatisticService extends MessageService {
    /**
     * Null until onCreate runs; saveInfo and the upload steps use it without a null check.
     */
    public StatisticCountDao countManager;
    public StatisticStatusDao statusManager;
    private ConfigMgr appConfig;
    /**
     * Count rows pending upload. groupStatusInfos fills this list, and clearUploadedCounts empties
     * it only after a 200 response.
     */
    private List<StatisticCountInfo> countInfos = new ArrayList<StatisticCountInfo>();
    /**
     * Pending status rows whose uuid is "app_uuid" or empty; these go to appConfigUrl.
     */
    private List<StatisticStatusInfo> statusInfos = new ArrayList<StatisticStatusInfo>();
    /**
     * Pending status rows with any other uuid, grouped by uuid. Each list keeps the order in which
     * statusManager.queryNeedUpload returned its rows.
     */
    private HashMap<String, List<StatisticStatusInfo>> uuidStatusMap = new HashMap<String, List<StatisticStatusInfo>>();
    private Handler handler = new Handler(Looper.getMainLooper());

    public StatisticService(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        countManager = new StatisticCountDao(context);
        statusManager = new StatisticStatusDao(context);
    }

    public void record(AbsStatisticInfo info) {
        dispatchInfo(info, true, false);
    }

    /**
     * When force is true, an existing status row is rewritten even if its configValue is unchanged
     * or the new value is empty; it has no effect on count items.
     */
    public void record(AbsStatisticInfo info, boolean force) {
        dispatchInfo(info, true, force);
    }

    public void recordAll(List<AbsStatisticInfo> infos) {
        dispatchInfos(infos, true, false);
    }

    /**
     * Saves inline only when async is false and the caller is off the main thread; every public
     * record path passes async true and so builds a VTask.
     */
    private void dispatchInfo(final AbsStatisticInfo info, boolean async, final boolean force) {
        if (!FunctionUtils.isSupprotFunction("app", "function_statistic")) {
            return;
        }
        if (info == null) {
            return;
        }
        // collectSettings passes async false, so from its VRunnable thread the saves finish before
        // groupStatusInfos queries the DAOs. From the main thread the work is handed to the VTask
        // instead.
        if (async || SystemUtils.isInMainThread()) {
            new VTask<Object, Integer>() {
                @Override
                protected Integer doBackground(Object param) {
                    saveInfo(info, force);
                    return null;
                }

                @Override
                protected void doPost(Integer result) {
                }
            };
        } else {
            saveInfo(info, force);
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Same routing as dispatchInfo. A null or empty list returns before any task is created, and
     * one VTask saves every item in list order.
     */
    private void dispatchInfos(final List<AbsStatisticInfo> infos, boolean async, final boolean force) {
        if (!FunctionUtils.isSupprotFunction("app", "function_statistic")) {
            return;
        }
        if (infos == null || infos.isEmpty()) {
            return;
        }
        if (async || SystemUtils.isInMainThread()) {
            new VTask<Object, Integer>() {
                @Override
                protected Integer doBackground(Object param) {
                    for (AbsStatisticInfo info : infos) {
                        saveInfo(info, force);
                    }
                    return null;
                }

                @Override
                protected void doPost(Integer result) {
                }
            };
        } else {
            for (AbsStatisticInfo info : infos) {
                saveInfo(info, force);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Items that are neither StatisticCountInfo nor StatisticStatusInfo are ignored.
     */
    private void saveInfo(AbsStatisticInfo info, boolean force) {
        if (info instanceof StatisticCountInfo) {
            // A count row is keyed by name, code and date, so each date gets its own row. If a
            // match exists, updateCount is given the new info and how the stored count changes
            // depends on the DAO.
            final StatisticCountInfo mInfo = countManager.findCount(info.name, info.code,
                    ((StatisticCountInfo) info).date);
            if (mInfo == null) {
                countManager.insertCount(((StatisticCountInfo) info));
            } else {
                countManager.updateCount(((StatisticCountInfo) info));
            }
        } else if (info instanceof StatisticStatusInfo) {
            final StatisticStatusInfo mInfo = statusManager.findStatus(info.name, info.code,
                    ((StatisticStatusInfo) info).uuid);
            if (mInfo == null) {
                statusManager.insertStatus((StatisticStatusInfo) info);
            } else {
                String oldConfig = mInfo.configValue;
                String newConfig = ((StatisticStatusInfo) info).configValue;
                // Example: stored "1" with new "1" skips the write, new "" skips it, and new "0"
                // updates the row. force bypasses both checks.
                if (force || (!StringUtils.isEmpty(newConfig) && !newConfig.equals(oldConfig))) {
                    statusManager.updateStatus(((StatisticStatusInfo) info));
                }
            }
        }
    }

    @Override
    public void onStart2() {
        init();
    }

    /**
     * The steps share the three pending collections and run one after another on the single
     * VRunnable. An upload step reads what groupStatusInfos loaded just before it.
     */
    private void init() {
        new VRunnable("submit_statistic_data") {
            @Override
            public void vrun() {
                collectSettings();
                groupStatusInfos();
                // 先上传次数，再上传设置
                uploadCounts();
                uploadStatuses();
                uploadUuidConfigs();
            }
        }.start();
    }

    /**
     * Returns without recording anything when SdkManager has no configMgr.
     */
    private void collectSettings() {
        appConfig = SdkManager.getInstance().configMgr;
        if (appConfig == null) {
            return;
        }
        boolean appStorage = appConfig.config.autoDownFileBackup;
        boolean autoDownload = appConfig.config.autoDownFileOnWifi;
        long appStorageSize = appConfig.config.appStorageSize;
        // All three status items use uuid "app_uuid", so groupStatusInfos places them in
        // statusInfos rather than in uuidStatusMap. Because saveInfo only rewrites a changed
        // value, an unchanged setting keeps its stored row.
        List<AbsStatisticInfo> infos = new ArrayList<AbsStatisticInfo>();
        // 启动次数
        infos.add(new StatisticCountInfo(STATISTIC_COUNT_INFO.OTHER_SETUP_TIME));
        // 存储&视频&GPS
        infos.add(new StatisticStatusInfo(STATISTIC_STATUS_INFO.APP_TRAVEL_DATA_STORAGE,
                "app_uuid",
                (appStorage ? STATUS_ON_OFF.ON : STATUS_ON_OFF.OFF).value));
        // 自动下载
        infos.add(new StatisticStatusInfo(STATISTIC_STATUS_INFO.APP_AUTO_DOWNLOAD_PHOTOS,
                "app_uuid",
                (autoDownload ? STATUS_ON_OFF.ON : STATUS_ON_OFF.OFF).value));
        // 存储管理
        infos.add(new StatisticStatusInfo(STATISTIC_STATUS_INFO.APP_STORAGE_MANAGEMENT,
                "app_uuid", "" + appStorageSize));

        dispatchInfos(infos, false, false);
    }

    /**
     * Rebuilds all three collections from the DAOs, discarding anything left from an earlier run,
     * including rows whose upload failed; those are loaded again if the DAO still reports them.
     */
    private void groupStatusInfos() {
        countInfos.clear();
        countInfos.addAll(countManager.queryNeedUpload());
        statusInfos.clear();
        uuidStatusMap.clear();
        List<StatisticStatusInfo> infos = new ArrayList<StatisticStatusInfo>();
        infos.addAll(statusManager.queryNeedUpload());
        if (!infos.isEmpty()) {
            for (StatisticStatusInfo info : infos) {
                List<StatisticStatusInfo> list = null;
                // Example: rows with uuids A, "app_uuid", A give statusInfos holding the second
                // row and a map entry A holding the first and third rows.
                if ("app_uuid".equals(info.uuid) || StringUtils.isEmpty(info.uuid)) {
                    list = statusInfos;
                } else if (!uuidStatusMap.containsKey(info.uuid)) {
                    list = new ArrayList<StatisticStatusInfo>();
                    list.add(info);
                    uuidStatusMap.put(info.uuid, list);
                    // The new list already holds this row, so continue skips the shared add below,
                    // which would otherwise add it twice.
                    continue;
                } else {
                    list = uuidStatusMap.get(info.uuid);
                }
                list.add(info);
            }
        }
    }

    /**
     * Produces {"function":[{"name","code","count","date"}, …]}. A JSONException is only logged,
     * so the returned text may lack the "function" key.
     */
    private String buildCountJson(List<StatisticCountInfo> infos) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (StatisticCountInfo info : infos) {
                JSONObject obj = new JSONObject();
                obj.put("name", info.name);
                obj.put("code", info.code);
                obj.put("count", info.count);
                obj.put("date", info.date);
                array.put(obj);
            }
            json.put("function", array);
        } catch (JSONException e) {
            VLog.i("JSONException", "json package Key exception : " + e);
        }
        return json.toString();
    }

    private String buildStatusJson(List<StatisticStatusInfo> infos) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // The device id from phoneAbilityManager is sent under "imei" as a top-level field
            // beside the "config" array.
            json.put("imei", SdkManager.getInstance().phoneAbilityManager.getDeviceId());
            for (StatisticStatusInfo info : infos) {
                JSONObject obj = new JSONObject();
                obj.put("name", info.name);
                obj.put("code", info.code);
                obj.put("configValue", info.configValue);
                obj.put("type", info.type);
                array.put(obj);
            }
            json.put("config", array);
        } catch (JSONException e) {
            VLog.i("JSONException", "json package Key exception : " + e);
        }
        return json.toString();
    }

    /**
     * Produces {"data":[{"uuid":key,"config":[…]}, …]}, with one element per map entry in HashMap
     * iteration order.
     */
    private String buildUuidConfigJson(
            HashMap<String, List<StatisticStatusInfo>> uuidConfigMap) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, List<StatisticStatusInfo>> entry : uuidConfigMap
                    .entrySet()) {
                List<StatisticStatusInfo> infos = entry.getValue();
                JSONObject object = new JSONObject();
                JSONArray configArray = new JSONArray();
                object.put("uuid", entry.getKey());
                for (StatisticStatusInfo info : infos) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", info.name);
                    obj.put("code", info.code);
                    obj.put("configValue", info.configValue);
                    obj.put("type", info.type);
                    configArray.put(obj);
                }
                object.put("config", configArray);
                array.put(object);
            }
            json.put("data", array);
        } catch (JSONException e) {
            VLog.i("JSONException", "json package Key exception : " + e);
        }
        return json.toString();
    }

    /**
     * Returns -1 when there is nothing to send or the response is not 200; a non-200 body is first
     * passed to ServerUtils.checkError. Otherwise it returns 0, even when an exception was caught
     * and logged. vrun ignores the result.
     */
    private int uploadCounts() {
        if (countInfos == null || countInfos.isEmpty()) {
            return -1;
        }
        String url = ExtApiUrls.functionUseCountUrl;
        String json = buildCountJson(countInfos);
        try {
            HttpRequest2 req = HttpRequest2.get(url);
            req.contentType("application/json");
            req.send(json);
            int rsp = req.code();
            String text = req.body();
            if (rsp != 200) {
                ServerUtils.checkError(text);
                return -1;
            }
            // 清理已上传的次数数据
            clearUploadedCounts();
        } catch (Exception e) {
            VLog.e("StatisticService", e);
        }
        return 0;
    }

    /**
     * Count rows are deleted rather than marked, so the next run starts their counts from new
     * rows. A failed delete is logged and the loop goes on, but the list is still cleared.
     */
    private void clearUploadedCounts() {
        if (countInfos != null && !countInfos.isEmpty()) {
            for (StatisticCountInfo info : countInfos) {
                try {
                    countManager.deleteCount(info.name, info.code, info.date);
                } catch (Exception e) {
                    VLog.e("StatisticService", e.toString());
                }
            }
            countInfos.clear();
        }
    }

    /**
     * Follows the same return and cleanup rules as uploadCounts, and also logs the URL, request
     * body, status code and response body at verbose level.
     */
    private int uploadStatuses() {
        if (statusInfos == null || statusInfos.isEmpty()) {
            return -1;
        }
        String url = ExtApiUrls.appConfigUrl;
        String json = buildStatusJson(statusInfos);
        try {
            HttpRequest2 req = HttpRequest2.get(url);
            req.contentType("application/json");
            req.send(json);
            int rsp = req.code();
            String text = req.body();
            VLog.v("StatisticService", String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json, rsp, text));
            if (rsp != 200) {
                ServerUtils.checkError(text);
                return -1;
            }
            // 清理已上传的状态数据
            clearUploadedStatuses();
        } catch (Exception e) {
            VLog.e("StatisticService", e);
        }
        return 0;
    }

    /**
     * Status rows are marked uploaded, not deleted, so saveInfo can still find them and compare
     * later config values against the stored ones.
     */
    private void clearUploadedStatuses() {
        if (statusInfos != null && !statusInfos.isEmpty()) {
            for (StatisticStatusInfo info : statusInfos) {
                try {
                    statusManager.markUploaded(info.name, info.code, info.uuid);
                } catch (Exception e) {
                    VLog.e("StatisticService", e.toString());
                }
            }
            statusInfos.clear();
        }
    }

    /**
     * Sends the whole uuid map in one request, so the response marks every uuid's rows uploaded,
     * or none of them.
     */
    private int uploadUuidConfigs() {
        if (uuidStatusMap == null || uuidStatusMap.isEmpty()) {
            return -1;
        }
        String url = ExtApiUrls.deviceConfigUrl;
        String json = buildUuidConfigJson(uuidStatusMap);
        try {
            HttpRequest2 req = HttpRequest2.get(url);
            req.contentType("application/json");
            req.send(json);
            int rsp = req.code();
            String text = req.body();
            if (rsp != 200) {
                ServerUtils.checkError(text);
                return -1;
            }
            // 清理已上传的状态数据
            clearUploadedUuidConfigs();
        } catch (Exception e) {
            VLog.e("StatisticService", e);
        }
        return 0;
    }

    private void clearUploadedUuidConfigs() {
        if (uuidStatusMap != null && !uuidStatusMap.isEmpty()) {
            for (Map.Entry<String, List<StatisticStatusInfo>> entry : uuidStatusMap
                    .entrySet()) {
                List<StatisticStatusInfo> infos = entry.getValue();
                for (StatisticStatusInfo info : infos) {
                    try {
                        statusManager.markUploaded(info.name, info.code, info.uuid);
                    } catch (Exception e) {
                        VLog.e("StatisticService", e.toString());
                    }
                }
            }
            uuidStatusMap.clear();
        }
    }

    /**
     * Maps a server code to an interval: -1 gives -2, 0 gives 15*60 = 900, 1 gives 3600, 2 gives
     * 21600, 3 gives 86400 and 4 gives -1. A missing key or any other value returns the -1000
     * sentinel from optInt. An output of -1 therefore comes from input 4, not input -1.
     */
    public int parseInterval(JSONObject jobject, String key) {
        int value = jobject.optInt(key, -1000);
        if (value != -1000) {
            if (value == -1) {
                return -2;
            } else if (value == 0) {
                return 15 * 60;
            } else if (value == 1) {
                return 1 * 60 * 60;
            } else if (value == 2) {
                return 6 * 60 * 60;
            } else if (value == 3) {
                return 24 * 60 * 60;
            } else if (value == 4) {
                return -1;
            }
        }
        return -1000;
    }

    /**
     * The match is case-sensitive: only "on" and "off" map to ON and OFF. null, "ON" or any other
     * text yields NOT_SUPPORT's value.
     */
    public String toOnOffValue(String on) {
        STATUS_ON_OFF value = STATUS_ON_OFF.NOT_SUPPORT;
        if (on != null) {
            if ("on".equals(on)) {
                value = STATUS_ON_OFF.ON;
            } else if ("off".equals(on)) {
                value = STATUS_ON_OFF.OFF;
            }
        }
        return value.value;
    }

    @Override
    public void onDestroy() {

    }

}
