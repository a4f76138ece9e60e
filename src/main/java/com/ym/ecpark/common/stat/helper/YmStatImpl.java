/*
 * Stores stat events in a local database and uploads them in batches to the collector server.
 * Building events, caching them, reading batches and marking rows as uploaded all run as posts to
 * one HandlerThread. The first requestAreaCode call starts that thread. Until then, every other
 * entry point returns at once. Each batch is turned back into YmStatItem objects and wrapped in a
 * YmStatBean. The bean is serialized to JSON, gzipped, and sent as the "params" field. Listener
 * callbacks are posted to the main thread.
 */
package com.ym.ecpark.common.stat.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.bean.YmEnvironmentFixedBean;
import com.ym.ecpark.common.stat.bean.YmStatBean;
import com.ym.ecpark.common.stat.bean.YmStatCityInfo;
import com.ym.ecpark.common.stat.bean.YmStatItem;
import com.ym.ecpark.common.stat.bean.YmTargetAlterableParams;
import com.ym.ecpark.common.stat.database.manager.StatDataService;
import com.ym.ecpark.common.stat.utils.StatGzipUtils;
import com.ym.ecpark.common.stat.utils.StatHttpUtils;
import com.ym.ecpark.common.stat.utils.StatJsonUtil;
import com.ym.ecpark.common.stat.utils.StatLocationHelper;
import com.ym.ecpark.common.stat.utils.StatLogUtil;
import com.ym.ecpark.common.stat.utils.StatNetworkHelper;
import com.ym.ecpark.common.stat.utils.StatStringUtils;
import com.ym.ecpark.common.stat.utils.StatThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class YmStatImpl {

    /**
     * Used only to deliver listener callbacks on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler;
    /**
     * Time of the last upload started by checkUpload; manual startUpload calls do not change it.
     * Because it starts at 0, the first event after start triggers an upload.
     */
    private long mLastUploadTime = 0;
    private boolean mHasStart;
    /**
     * Set once when the worker thread starts. Every event carries it as its start time and
     * measures its elapsed time from it.
     */
    private long mStartTime;
    /**
     * The names are copied from the config in requestAreaCode, and the codes are filled in later
     * by the region response. Events built before that response carry null codes.
     */
    private YmStatCityInfo mCityInfo;
    private List mUploadListenerList = new ArrayList();
    private YmEnvironmentFixedBean mEnvironmentFixedBean;

    YmStatImpl() {

    }

    /**
     * 请求城市/省级代码
     */
    public void requestAreaCode() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null || config.getContext() == null) {
            return;
        }
        // The first init starts the event thread; events added before it are dropped.
        if (!mHasStart) {
            HandlerThread thread = new HandlerThread("YmStatImpl");
            thread.start();
            mHandler = new Handler(thread.getLooper());
            mStartTime = System.currentTimeMillis();
            mHasStart = true;
        }
        // With neither name set, no lookup is made and mCityInfo keeps its earlier value (null on
        // first init), so events carry no region fields.
        if (TextUtils.isEmpty(config.getCityName()) && TextUtils.isEmpty(config.getProvinceName())) {
            return;
        }

        // Created before the request, so events built from here on already carry the names; the
        // codes are added when the response arrives.
        mCityInfo = new YmStatCityInfo();
        mCityInfo.setCityName(config.getCityName());
        mCityInfo.setProvinceName(config.getProvinceName());
        // 获取省市code
        StatThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                String baseUrl = config.getBaseStatUrl() + "/region/codes";
                String strUrl = baseUrl;
                // The request body is a separate YmStatCityInfo holding only the two names,
                // serialized to JSON.
                YmStatCityInfo cityInfo = new YmStatCityInfo();
                cityInfo.setProvinceName(config.getProvinceName());
                cityInfo.setCityName(config.getCityName());

                String strParams = StatJsonUtil.toJson(cityInfo, YmStatCityInfo.class);

                StatHttpUtils.requestUrl(strUrl, strParams, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        StatLogUtil.e("YmStatImpl requestAreaCode onFailure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String strResponse = response.body().string();
                        StatLogUtil.i("YmStatImpl requestAreaCode onResponse strResponse = " + strResponse);
                        // Only a JSON code of 200 stores the codes. Any other code, or a transport
                        // failure, leaves them null and is only logged.
                        int code = StatJsonUtil.getInt(strResponse, "code");
                        if (code == 200) {
                            String strData = StatJsonUtil.getString(strResponse, "data");
                            String provinceCode = StatJsonUtil.getString(strData, "provinceCode");
                            String cityCode = StatJsonUtil.getString(strData, "cityCode");
                            mCityInfo.setCityCode(cityCode);
                            mCityInfo.setProvinceCode(provinceCode);
                        }

                    }
                });
            }
        });
    }

    private boolean isStart() {
        return mHasStart;
    }

    public void addCommonEvent(String targetId, String targetType, String action, Map extra) {
        if (!isStart()) {
            return;
        }
        // The item is built inside the posted task, so its createTime, location and network type
        // reflect when the task runs, not when the caller asked.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                YmStatItem statItem = generalStatItem(targetId, targetType, action, extra);
                if (statItem == null) {
                    return;
                }
                cacheItem(statItem);
                checkUpload();
            }
        });
    }

    private void cacheItem(YmStatItem statItem) {
        if (statItem == null) {
            return;
        }
        StatLogUtil.i("YmStatImpl cacheItem item = " + statItem);
        StatItemCacheBean statItemCacheBean = convertToCacheBean(statItem);
        if (statItemCacheBean == null) {
            return;
        }
        StatDataService.getInstance().getStatItemDaoManager().insertOrReplaceItem(statItemCacheBean);
    }

    private StatItemCacheBean convertToCacheBean(YmStatItem statItem) {
        if (statItem == null) {
            return null;
        }
        StatItemCacheBean statItemCacheBean = new StatItemCacheBean();
        // A fresh UUID for each event gives every row its own key, so two identical events are
        // both stored as separate rows.
        statItemCacheBean.setId(StatStringUtils.createUUID());
        statItemCacheBean.setTargetId(statItem.getTargetId());
        statItemCacheBean.setTargetType(statItem.getTargetType());
        statItemCacheBean.setAction(statItem.getAction());
        YmTargetAlterableParams alterableParams = statItem.getAlterableParams();
        // Alterable params and extra are stored as JSON strings. Empty results are left unset, and
        // convertToStatItem then skips them.
        if (alterableParams != null) {
            String strAlterableParams = StatJsonUtil.toJson(alterableParams, YmTargetAlterableParams.class);
            if (!TextUtils.isEmpty(strAlterableParams)) {
                statItemCacheBean.setTargetAlterableParams(strAlterableParams);
            }
        }
        Map<String, String> extra = statItem.getExtra();
        if (extra != null) {
            String strExtra = StatJsonUtil.mapToJsonString(extra);
            if (!TextUtils.isEmpty(strExtra)) {
                statItemCacheBean.setExtra(strExtra);
            }
        }
        statItemCacheBean.setUploaded(0);
        long now = System.currentTimeMillis();
        statItemCacheBean.setCreateTime(now);
        statItemCacheBean.setUpdateTime(now);
        StatLogUtil.i("YmStatImpl convertToCacheBean cacheBean = " + statItemCacheBean);
        return statItemCacheBean;
    }

    private YmStatItem convertToStatItem(StatItemCacheBean cacheBean) {
        if (cacheBean == null) {
            return null;
        }
        // Reverse of convertToCacheBean. The row id and the create/update times are not carried
        // over, so they are not part of the upload. JSON that is empty or parses to null leaves
        // the matching field unset.
        YmStatItem statItem = new YmStatItem();
        statItem.setTargetId(cacheBean.getTargetId());
        statItem.setTargetType(cacheBean.getTargetType());
        statItem.setAction(cacheBean.getAction());
        String strAlterableParams = cacheBean.getTargetAlterableParams();
        if (!TextUtils.isEmpty(strAlterableParams)) {
            YmTargetAlterableParams alterableParams = StatJsonUtil.fromJson(strAlterableParams, YmTargetAlterableParams.class);
            if (alterableParams != null) {
                statItem.setAlterableParams(alterableParams);
            }
        }
        String strExtra = cacheBean.getExtra();
        if (!TextUtils.isEmpty(strExtra)) {
            Map map = StatJsonUtil.jsonToMap(strExtra);
            if (map != null) {
                statItem.setExtra(map);
            }
        }
        StatLogUtil.i("YmStatImpl convertToStatItem statItem = " + statItem);
        return statItem;
    }

    private List convertToStatItemList(List statItemCacheList) {
        if (statItemCacheList == null) {
            return null;
        }
        List copyList = new ArrayList();
        copyList.addAll(statItemCacheList);
        List itemList = new ArrayList();
        for (Object o : copyList) {
            StatItemCacheBean statItemCacheBean = (StatItemCacheBean)o;
            // 转换
            YmStatItem statItem = convertToStatItem(statItemCacheBean);
            if (statItem == null) {
                continue;
            }
            itemList.add(statItem);
        }
        return itemList;
    }

    /**
     * Runs on the worker thread after each cached event, and triggers an upload at most once per
     * upload interval.
     */
    private void checkUpload() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null || config.getContext() == null) {
            return;
        }
        long uploadIntervalTime = config.getUploadIntervalTime();
        long now = System.currentTimeMillis();
        // With the default 60 000 ms, say the last automatic upload was at t = 1 000 000 ms. An
        // event at 1 030 000 (gap 30 000) is only cached, while one at 1 061 000 (gap 61 000)
        // starts an upload.
        if (now - mLastUploadTime > uploadIntervalTime) {
            // startUpload only posts a task, so the upload runs after the current task ends.
            // mLastUploadTime is set now, even if that upload later fails.
            startUpload();
            mLastUploadTime = now;
        }
    }

    public void startUpload() {
        startUpload(null);
    }

    public void startUpload(IStatUploadListener listener) {
        if (!isStart()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 准备上报的数据
                List cacheList = StatDataService.getInstance().getStatItemDaoManager().getNotUnloadStatItemCacheBeanList(300);
                // An empty cache counts as success: listeners get a null bean and the upload URL,
                // and no request is sent.
                if (cacheList == null || cacheList.isEmpty()) {
                    notifyUploadSuccessListener(null, getUploadUrl(), listener);
                    return;
                }
                // 准备上报的参数，并组成字符串
                upload(cacheList, listener);
            }
        });
    }

    /**
     * The caller's listener is called first, then each registered listener from a snapshot of
     * mUploadListenerList. An exception from any listener is caught, and the listeners after it in
     * that round are not called.
     */
    private void notifyUploadSuccessListener(final YmStatBean statBean, final String uploadUrl, final IStatUploadListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onStatUploadSuccess(statBean, uploadUrl);
                    }
                    List internalList = new ArrayList();
                    internalList.addAll(mUploadListenerList);
                    for (Object o : internalList) {
                        IStatUploadListener internalListener = (IStatUploadListener) o;
                        if (internalListener == null) {
                            continue;
                        }
                        internalListener.onStatUploadSuccess(statBean, uploadUrl);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Delivered the same way as notifyUploadSuccessListener, but passes the error code and message
     * instead of a bean.
     */
    private void notifyUploadFailedListener(final int errorCode, final String errMsg, final IStatUploadListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(listener != null) {
                        listener.onStatUploadFailed(errorCode, errMsg);
                    }

                    List internalList = new ArrayList();
                    internalList.addAll(mUploadListenerList);
                    for (Object o : internalList) {
                        IStatUploadListener internalListener = (IStatUploadListener) o;
                        if (internalListener == null) {
                            continue;
                        }
                        internalListener.onStatUploadFailed(errorCode, errMsg);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Gives null when there is no config. It is used only for the empty-cache success callback;
     * upload builds the same URL itself.
     */
    private String getUploadUrl() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        return config.getBaseStatUrl() + "/gw-collector";
    }

    private void upload(final List cacheBeanList, final IStatUploadListener listener) {
        if (cacheBeanList == null || cacheBeanList.isEmpty()) {
            return;
        }
        // 转换
        final List itemList = convertToStatItemList(cacheBeanList);
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        // Null here means serialization or gzip produced nothing. The batch then stays unsent and
        // no listener hears about it.
        final String strParams = generalUploadData(itemList);
        if (TextUtils.isEmpty(strParams)) {
            return;
        }
        final String uploadUrl = config.getBaseStatUrl() + "/gw-collector";
        StatLogUtil.i("YmStatImpl uploadUrl = " + uploadUrl);
        StatHttpUtils.requestUrl(uploadUrl, strParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StatLogUtil.e("YmStatImpl onFailure e = " + e);
                // A transport failure with no HTTP response reports the fixed code 2000 and a
                // fixed message, apart from any HTTP status.
                notifyUploadFailedListener(2000, "网络错误", listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                // A non-200 HTTP status passes the status code and reason phrase to the failure
                // listeners.
                if (response.code() != 200) {
                    StatLogUtil.e("YmStatImpl upload onResponse code = " + response.code() + " message = " + response.message());
                    notifyUploadFailedListener(response.code(), response.message(), listener);
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                // A null body, or empty body text below, ends the call without notifying any
                // listener.
                if (responseBody == null) {
                    return;
                }
                String strResponse = responseBody.string();
                StatLogUtil.i("YmStatImpl onResponse upload success response = " + strResponse);
                if (TextUtils.isEmpty(strResponse)) {
                    return;
                }
                // parse strResponse
                int code = StatJsonUtil.getInt(strResponse, "code");
                String message = StatJsonUtil.getString(strResponse, "message");
                // code: 200-成功
                if (code == 200) {
                    // The database work is handed back to the worker thread, so it runs in order
                    // with event inserts and batch reads.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 更改数据状态
                            StatDataService.getInstance().getStatItemDaoManager().setStatItemUploaded(cacheBeanList);

                            // 删除已上报的数据
                            deleteUploadedData();

                            // callback
                            YmStatBean statBean = generalStatBean(itemList);
                            notifyUploadSuccessListener(statBean, uploadUrl, listener);
                        }
                    });
                } else {
                    // 上传失败
                    notifyUploadFailedListener(code, message, listener);
                }
            }
        });
    }

    private YmStatBean generalStatBean(List eventList) {
        if (eventList == null || eventList.isEmpty()) {
            return null;
        }
        YmStatBean statBean = new YmStatBean();
        statBean.setEventList(eventList);
        statBean.setEnvironmentFixedBean(mEnvironmentFixedBean);
        return statBean;
    }

    /**
     * Runs in this order: bean, then JSON, then gzip, then a JSON object with a single "params"
     * field. If any step yields an empty result, null is returned.
     */
    private String generalUploadData(List eventList) {
        if (eventList == null || eventList.isEmpty()) {
            return null;
        }
        YmStatBean statBean = generalStatBean(eventList);
        if (statBean == null) {
            return null;
        }
        String strParams = StatJsonUtil.toJson(statBean, YmStatBean.class);
        if (TextUtils.isEmpty(strParams)) {
            return null;
        }
        StatLogUtil.i("YmStatImpl generalUploadData strParams = " + strParams);
        String gzipParams = StatGzipUtils.gzip(strParams);
        if (TextUtils.isEmpty(gzipParams)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("params", gzipParams);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Can be called from any thread, since it only posts the delete to the worker thread. It does
     * nothing before requestAreaCode has started that thread.
     */
    public void deleteUploadedData() {
        if (!isStart()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StatDataService.getInstance().getStatItemDaoManager().deleteUploadedStatItemCacheBeanList();
            }
        });
    }

    /**
     * 组装一个YmStatItem对象
     */
    private YmStatItem generalStatItem(String targetId, String targetType, String action, Map extra) {
        YmStatItem item = new YmStatItem();
        item.setTargetId(targetId);
        item.setTargetType(targetType);
        item.setAction(action);
        YmTargetAlterableParams alterableParams = generalTargetAlterableParams(action, targetType);
        item.setAlterableParams(alterableParams);
        item.setExtra(extra);
        return item;
    }

    /**
     * 组装一个YmTargetAlterableParams对象
     */
    public YmTargetAlterableParams generalTargetAlterableParams(String action, String targetType) {
        YmTargetAlterableParams targetAlterableParams = new YmTargetAlterableParams();
        long now = System.currentTimeMillis();
        targetAlterableParams.setStartTime(mStartTime);
        targetAlterableParams.setCreateTime(now);
        // A latitude of 360 is sent as an empty string; any other value is sent as its decimal
        // text. Longitude below works the same way.
        if (StatLocationHelper.getInstance().getLatitude() != 360) {
            targetAlterableParams.setLatitude(String.valueOf(StatLocationHelper.getInstance().getLatitude()));
        } else {
            targetAlterableParams.setLatitude("");
        }
        if (StatLocationHelper.getInstance().getLongitude() != 360) {
            targetAlterableParams.setLongitude(String.valueOf(StatLocationHelper.getInstance().getLongitude()));
        } else {
            targetAlterableParams.setLongitude("");
        }
        targetAlterableParams.setNetworkType(StatNetworkHelper.getInstance().getNetworkType());
        // Example: if the thread started at 5 000 ms and this runs at 65 000 ms, the elapsed time
        // is 60 000 ms.
        targetAlterableParams.setElapsedTime(now - mStartTime);
        targetAlterableParams.setActionType(action);
        targetAlterableParams.setSubTargetType(targetType);
        // The initiator id is read from the current config for every event, so a later init with a
        // new config affects the events that follow.
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config != null) {
            targetAlterableParams.setInitiatorId(config.getInitiatorId());
        }
        targetAlterableParams.setInitiatorType(1);// 固定
        // 省市code
        if (mCityInfo != null) {
            targetAlterableParams.setCityName(mCityInfo.getCityName());
            targetAlterableParams.setProvinceName(mCityInfo.getProvinceName());
            targetAlterableParams.setCityCode(mCityInfo.getCityCode());
            targetAlterableParams.setProvinceCode(mCityInfo.getProvinceCode());
        }
        return targetAlterableParams;
    }

}
