/*
 * Connects the app to its devices through the cloud. Commands go to devices over an Eclipse Paho
 * MQTT client, and HTTP cloud calls handle binding, status, playback URLs and car numbers. Device
 * commands go out on per-device topics. Replies reach TopvdnMsgHandler from the MQTT callbacks and
 * come back through handleMsgResponse, which matches them to pendingRequests by msgid, while a
 * one-second timer expires unanswered entries. The remote live flow runs doRemoteLive, then
 * queryRemoteLiveStatus, then either waitForDeviceWakeup (which calls requestMqttInfo and then
 * connectMqttBroker) or registerWakeUpCallback. Offline device operations and per-device authority
 * records are kept in lists mirrored by DAOs and replayed to the server by syncLocalSaveOpts and
 * syncDevices. onCreate must run before the other methods, because it creates remoteApi, the DAOs,
 * the device lists and pendingRequests.
 */
package com.bririrex.app.sdk.bz.vod.service;

import android.content.Context;
import android.os.SystemClock;

import com.bririrex.app.sdk.AppPackage;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.CommandBuilder;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.LocationInfo;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.bz.vod.api.CloudApi;
import com.bririrex.app.sdk.bz.vod.api.DevUserAuthorityDao;
import com.bririrex.app.sdk.bz.vod.api.LocalSaveUserOptDao;
import com.bririrex.app.sdk.bz.vod.handler.TopvdnMsgHandler;
import com.bririrex.app.sdk.bz.vod.model.CallRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.CaptureRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.CloudDevice;
import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.model.SwitchRemoteCamRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.TopvdnMsg;
import com.bririrex.app.sdk.bz.vod.model.VodCamConfInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.config2.AuthHeaderHelper;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播服务
 */

public class VodService extends MessageService implements EventListener2, MsgArrivalListener {

    /**
     * Created in onCreate with this service as its owner. The callback in connectCloudMqtt hands
     * it payloads through handleMessage; the one in connectMqttBroker uses handleTopicMessage and
     * also passes the topic.
     */
    public TopvdnMsgHandler messageHandler;

    /**
     * HTTP cloud client. Callers here read a Holder's count as 0 for a successful transport and
     * parse its value as the JSON response body.
     */
    public CloudApi remoteApi;
    /**
     * In-memory list of queued offline operations. onStart2 replaces it with the DAO's rows, and
     * insertLocalSaveOpt and deleteLocalSaveOpt change the list and the DAO together.
     */
    public List<LocalSaveUserOptBean> localSaveUserOptBeans = new ArrayList<LocalSaveUserOptBean>();
    /**
     * In-memory authority records, looked up by devUuid. onStart2 loads them from
     * devUserAuthorityDao, and insertUserAuthority and the remove methods keep list and DAO in
     * step.
     */
    public List<DevUserAuthorityModel> userAuthorityModels = new ArrayList<>();

    /**
     * Devices searched by findDeviceByCid when a call reply must reach a device; created as an
     * empty LinkedList in onCreate.
     */
    private List<VodDevice> vodDevices;
    /**
     * Devices polled by the status timer. startQueryRemoteDevStatus adds to it,
     * stopQueryRemoteDevStatus removes from it, and the timer is cancelled only once it is empty.
     */
    private List<VodDevice> queryDevices;

    // 已选的基于某个MQTT服务器的MQTT客户端连接
    public MqttClient mqttClient;
    /** 车牌号, 由宿主应用设置(DDPaiSDK.setCarNumber) */
    public static String carNum;
    /** TBOX已唤醒设备 */
    public volatile boolean isWakeUp;
    // mqtt连接状态
    private boolean mqttConnected;
    /**
     * Both values are reset to null by disconnectMqtt.
     */
    private String lastTopic;
    private String lastClientId;
    // 失败重连次数
    private int retryCount = 0;
    /**
     * Guard that keeps two syncLocalSaveToServer runs from overlapping. The worker's onEnd clears
     * it on the threaded path; on the inline path it is cleared right after the sync.
     */
    private boolean isSyncingLocalToServer = false;

    // 正在启动MQTT服务中
    private boolean isStartingCloud = false;

    /**
     * Maps the msgid of a sent command to its listener, deadline and response budget. The timer
     * thread and the response handler both touch it, so every access locks on the map itself.
     */
    private HashMap<String, TimedRequest> pendingRequests;

    // mqtt连接参数
    private MqttConnectOptions connectOptions;
    // mqtt回调函数
    private MqttCallback mqttCallback;
    /**
     * Persists localSaveUserOptBeans; created in onCreate and first read in onStart2.
     */
    public LocalSaveUserOptDao localSaveUserOptDao;
    /**
     * Persists userAuthorityModels; created in onCreate and first read in onStart2.
     */
    public DevUserAuthorityDao devUserAuthorityDao;
    /**
     * Non-null only while the expiry timer runs. updateCallbackTimer starts it when
     * pendingRequests has entries and cancels it when the map is empty.
     */
    private VTimer callbackTimer;
    public static String defaultCode = "pCUx";
    /**
     * 40 * 60 * 1000 = 2,400,000 ms, that is forty minutes.
     */
    public static int cacheTimeoutMs = 40 * 60 * 1000;
    /**
     * Checked at several steps of the remote live flow. Each check returns its own code (301, 302,
     * 303, 305, 307), so the caller can tell which step was interrupted.
     */
    public boolean cancelled;
    public static int maxRecords = 20;
    /**
     * 5 * 60 * 1000 = 300,000 ms, that is five minutes; reconnectIntervalMs and queryTimeoutMs
     * below default to 0.
     */
    public static int syncIntervalMs = 5 * 60 * 1000;
    public static int reconnectIntervalMs;
    public static int queryTimeoutMs;
    /**
     * connectMqttBroker resets this to an empty string at the start of each attempt.
     */
    public String cloudMessage = "";
    public boolean onlineStatus = false;

    // queryType:0-无查询，1-点播静态排队中，2-直播状态查询中
    private int queryType = 0;
    /**
     * One-second polling timer created by startQueryRemoteDevStatus; non-null while a polling
     * session exists.
     */
    private VTimer queryStatusTimer;
    /**
     * While true, further startQueryRemoteDevStatus calls return at once. stopQueryRemoteDevStatus
     * and the task's handleError clear it.
     */
    public boolean isHeartRuning = false;
    /**
     * Set back to false at the start of each type-1 polling round.
     */
    public boolean queryPending = false;

    /**
     * Car number that doRemoteLive checks through queryCarNumStatus and that saveCarNumber writes
     * to preferences after a successful save.
     */
    public static String carnumber;


    /**
     * Only passes the context up to MessageService; the working collaborators are created later in
     * onCreate.
     */
    public VodService(Context context) {
        super(context);
    }

    /**
     * 转换成发送格式
     */
    private CloudDevice toCloudDevice(DeviceInfo devInfo, User user) {
        // Copies the device fields one by one into the upload model. A null devInfo gives an empty
        // CloudDevice instead of null, so toCloudDevices never adds nulls to the list it sends.
        CloudDevice cloudDev = new CloudDevice();
        if (devInfo == null)
            return cloudDev;

        cloudDev.bssid = devInfo.bssid;
        cloudDev.ssid = devInfo.ssid;
        cloudDev.deviceName = devInfo.deviceName;
        cloudDev.devType = devInfo.devType;
        cloudDev.uuid = devInfo.devUuid;
        cloudDev.ipAddrStr = devInfo.ipAddrStr;
        cloudDev.macAddr = devInfo.macAddr;
        cloudDev.model = devInfo.model;
        cloudDev.runTime = devInfo.runTime;
        cloudDev.wifiPwd = devInfo.wifiPwd;
        cloudDev.cid = devInfo.cid;
        cloudDev.lastUseDate = devInfo.lastUseDate;
        cloudDev.sn = devInfo.serialNo;
        cloudDev.version = devInfo.version;
        cloudDev.testDate = devInfo.testDate;
        cloudDev.orderNum = devInfo.orderNum;
        // 1 when hasRelatedDevice reports a linked device, otherwise 0.
        cloudDev.isOpenSl = devInfo.hasRelatedDevice() ? 1 : 0;
        SimCardParamInfo simCardParamInfo = devInfo.simCardInfo;
        // The ICCID is copied only when simSupport is 1. simCardInfo itself is dereferenced here
        // without a null check.
        if (simCardParamInfo.simSupport == 1) {
            cloudDev.iccid = simCardParamInfo.simCcid;
        }
        // The user's stored location wins, with each "·" turned into "/" (for example "A·B·C"
        // becomes "A/B/C"); a value without "·" is kept as is. Without a user location the
        // location controller is asked (argument 5) and the address parts are joined with "/". If
        // that is empty too, location stays unset.
        if (user != null && !StringUtils.isEmpty(user.location)) {
            cloudDev.location = user.location;
            if (cloudDev.location.indexOf("·") == -1) return cloudDev;
            cloudDev.location = cloudDev.location.replaceAll("·", "/");
        } else {
            LocationInfo loc = SdkManager.getInstance().locationController.getLocation(5);
            if (loc == null || StringUtils.isEmpty(loc.joinAddress("/"))) return cloudDev;
            cloudDev.location = loc.joinAddress("/");
        }
        return cloudDev;
    }

    private String getTypeTag(int type) {
        // Picks the command tag that updateDeviceSetting sends: 101 gives the query command, 102
        // gives the status command, and any other type gives an empty tag.
        switch (type) {
            case 101:
                return CommandBuilder.buildQueryCommand();
            case 102:
                return CommandBuilder.buildStatusCommand();
            default:
                return "";
        }
    }

    /**
     * 转换成发送格式
     */
    private List<CloudDevice> toCloudDevices(List<DeviceInfo> devs, User user) {
        // Keeps the input order and produces one CloudDevice per entry, so index i of the result
        // describes devs.get(i).
        List<CloudDevice> cloudDevs = new ArrayList<>();
        for (DeviceInfo dev : devs) {
            cloudDevs.add(toCloudDevice(dev, user));
        }
        return cloudDevs;
    }

    /**
     * 同步用户
     */
    private void syncUserList(List<User> local, List<User> recv) {
        // Makes local hold the same users as recv, compared with equals, while keeping local's
        // existing objects. The first pass appends users it lacks; the second removes users recv
        // lacks. Example: local [A,B] with recv [B,C] becomes [A,B,C], then [B,C]. The list is
        // changed in place, so whoever owns it (here the device's shareInfo) sees the result.
        for (User recvUser : recv) {
            if (!local.contains(recvUser)) {
                local.add(recvUser);
            }
        }

        Iterator<User> iter = local.iterator();
        while (iter.hasNext()) {
            User user = iter.next();
            if (!recv.contains(user)) {
                iter.remove();
            }
        }
    }

    /**
     * Returns 0 when Paho accepts the message and -1 when publish throws MqttException, after
     * logging its reason code, message and cause. The text is encoded with the platform default
     * charset. mqttClient must already have been created by connectCloudMqtt or connectMqttBroker.
     */
    private int publishMessage(String topic, String message, int qos) {
        VLog.v("VodService", "Publishing topic = " + topic + ", message = " + message + ", qos = " + qos);
        MqttMessage mqttMessage = new MqttMessage(message.getBytes());
        mqttMessage.setQos(qos);
        try {
            mqttClient.publish(topic, mqttMessage);
            VLog.v("VodService", "Message published");

        } catch (MqttException e) {
            VLog.v("VodService", "reason " + e.getReasonCode());
            VLog.v("VodService", "msg " + e.getMessage());
            VLog.v("VodService", "loc " + e.getLocalizedMessage());
            VLog.v("VodService", "cause " + e.getCause());
            VLog.v("VodService", "excep " + e);
            VLog.e("VodService", e.toString());
            return -1;
        }
        return 0;
    }

    /**
     * @Title: queryCarNumStatus
     * @Description: 检测车牌号状态
     * @return: 0车牌号已存在；1车牌号可用；
     */
    private int queryCarNumStatus(String strDevUuid, String carnum) {
        // Starts from 1 (available), which is also the answer when the car-number feature is off.
        // A null car number is sent as an empty string.
        int carNumStatus = 1;
        if (!AppPackage.isCarNumEnabled) {
            return carNumStatus;
        }
        if (carnum == null) {
            carnum = "";
        }
        String url = ApiUrls.deviceCheckCarNumUrl;
        String targetUrl = String.format(url);
        HttpRequest2 request = HttpRequest2.post(targetUrl);
        request.contentType("application/json");
        // This request is authenticated with the account service cookie, while the other HTTP
        // calls here use AuthHeaderHelper.
        request.header("Cookie", SdkManager.getInstance().accountService.cookie);
        try {
            JSONObject jsReq = new JSONObject();
            jsReq.put("uuid", strDevUuid);
            jsReq.put("carNum", carnum);
            String jsonStr = jsReq.toString();
            request.send(jsonStr);
            int responseCode = request.code();
            String rbody = request.body();
            VLog.v("VodService", String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonStr, responseCode, rbody));
            JSONObject jsResp = new JSONObject(rbody);
            int error_code = jsResp.optInt("error_code");
            // Any non-zero server code counts as "already exists" (0), so doRemoteLive stops with
            // -100.
            if (error_code != 0)
                return 0;

            JSONObject error_info = jsResp.optJSONObject("error_info");
            // With error_code 0 the status comes from error_info.carNumStatus; a missing key reads
            // as 0 through optInt.
            carNumStatus = error_info.optInt("carNumStatus");
            return carNumStatus;
        } catch (Exception e) {
            VLog.e("VodService", e);
            //出错时按车牌号已存在处理
            return 0;
        }
    }

    /**
     * 生成点到点消息的主题
     */
    private String buildPoint2PointTopic(String clientIdDest) {
        // Builds "0/<destination>/<own client id>"; for example destination "abc" and client "xyz"
        // give "0/abc/xyz". Null for an empty id, and then sendUserMessage skips publishing and
        // reports -1.
        String clientId = SdkManager.getInstance().vodService.getClientId();
        if (StringUtils.isEmpty(clientIdDest) || StringUtils.isEmpty(clientId)) {
            VLog.e("VodService", "getPoint2PointTopic dstClientId is empty or orgClientId is empty, return null.");
            return null;
        }
        String client = clientIdDest + "/";
        String topic = "0/" + client + clientId;
        return topic;
    }

    /**
     * 同步该设备的被授权人的列表
     */
    private int syncShareUsers(VodDevice vodDevice) {
        // Fetches the device's authorized users as a JSON array of objects with name and
        // coverPath, reconciles them into shareInfo's user list, and posts message 1114118 with
        // shareInfo. Returns the transport count, which the polling task reads as an error when
        // non-zero. A malformed body is only logged and still returns 0.
        Holder<String> holder = remoteApi.getStatus(vodDevice.devUuid);
        if (holder.count == 0) {
            try {
                JSONArray jResp = new JSONArray(holder.value);
                List<User> users = new ArrayList<>();
                for (int i = 0; i < jResp.length(); i++) {
                    JSONObject jsonObject = jResp.getJSONObject(i);
                    User user = new User();
                    user.loginName = jsonObject.getString("name");
                    user.coverPath = jsonObject.getString("coverPath");
                    users.add(user);
                }
                syncUserList(vodDevice.shareInfo.getShareUserList(), users);
                sendMessage(1114118, vodDevice.shareInfo);
            } catch (JSONException e) {
                VLog.e("VodService", e);
            }
        }
        return holder.count;
    }

    /**
     * 生成发往设备的点对点主题
     */
    private String buildDeviceTopic(VodDevice vodDevice) {
        // Builds "0/<devUuid>/<client id>/<sequence>/" with a random sequence from 0 to 999999;
        // for example "0/dev1/phone1/4271/". Each call draws a new sequence, so two sends of the
        // same command use different topics.
        String deviceCid = vodDevice.devUuid;
        String clientId = SdkManager.getInstance().vodService.getClientId();
        if (StringUtils.isEmpty(deviceCid) || StringUtils.isEmpty(clientId)) {
            VLog.e("VodService", "getPoint2PointTopic dstClientId is empty or orgClientId is empty, return null.");
            return null;
        }
        // Returns null when either id is empty, and sendMqttCommand then reports -1 without
        // publishing.
        Random random = new Random();
        //消息的序列号
        int sequence = random.nextInt(1000000);
        String topic = "0" + "/" + deviceCid + "/" + clientId + "/" + sequence + "/";
        return topic;
    }

    /**
     * Replays the current user's queued offline operations to the server, drops those that
     * succeed, and then reconciles the whole device list through syncDevices. Does nothing unless
     * a user is logged in.
     */
    private void syncLocalSaveOpts() {
        User user = SdkManager.getInstance().accountService.getCurrentUser();

        if (user == null || !user.isLogon) return;

        // Sorted first, so operations replay in LocalSaveUserOptBean's natural order.
        Collections.sort(localSaveUserOptBeans);
        VLog.d("VodService", "after localSaveUserOptBeanList:" + localSaveUserOptBeans.toString());

        //过滤出对应用户的操作记录
        List<LocalSaveUserOptBean> locNeedSyncLists = new ArrayList<>();
        // Keeps only operations recorded for the logged-in user's server id; other users' entries
        // stay queued untouched.
        for (int i = 0; i < localSaveUserOptBeans.size(); i++) {
            LocalSaveUserOptBean optBean = localSaveUserOptBeans.get(i);
            long userServerId = localSaveUserOptBeans.get(i).userServerId;
            if (userServerId == user.serverUserId) {
                locNeedSyncLists.add(optBean);
            }
        }
        VLog.d("VodService", "after locNedSyncLists:" + locNeedSyncLists.toString());

        //已和服务器同步的操作记录
        List<LocalSaveUserOptBean> locHasSyncedLists = new ArrayList<>();

        // Operations already marked isSyncServer skip the switch and are only removed. Otherwise
        // type 0 deletes, type 1 binds by uuid and type 2 uploads full device info. A "continue"
        // inside the switch jumps to the next loop iteration, so failed or unknown-type operations
        // are never added to the removal list and stay queued for the next sync.
        for (int i = 0; i < locNeedSyncLists.size(); i++) {
            LocalSaveUserOptBean optBean = locNeedSyncLists.get(i);
            if (!optBean.isSyncServer) {
                switch (optBean.operateType) {
                    case 0: {
                        String[] uuids = new String[1];
                        uuids[0] = optBean.devUuid;
                        int error_code = deleteDevices(uuids);
                        if (error_code != 0) {
                            continue;
                        }
                    }
                    break;
                    case 1: {
                        String[] uuids = new String[1];
                        uuids[0] = optBean.devUuid;
                        int error_code = bindDevUuidsToUser(optBean.userServerId, uuids);
                        if (error_code != 0) {
                            continue;
                        }
                    }
                    break;
                    case 2: {
                        List<CloudDevice> devInfos = new ArrayList<>();
                        // A type-2 operation whose device no longer exists locally is skipped and
                        // remains queued.
                        DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.getDeviceByUuid(optBean.devUuid);
                        if (deviceInfo == null)
                            continue;
                        CloudDevice cloudDev = toCloudDevice(deviceInfo, user);
                        devInfos.add(cloudDev);

                        DeviceInfo childDevice;
                        // A top-level device with a related device also uploads its first child in
                        // the same bind call.
                        if (deviceInfo.isTopOfTree() && deviceInfo.hasRelatedDevice()) {
                            childDevice = deviceInfo.getFirstChildDevice();
                            cloudDev = toCloudDevice(childDevice, user);
                            devInfos.add(cloudDev);
                        }

                        int error_code = bindDevicesToUser(optBean.userServerId, devInfos);
                        if (error_code != 0) {
                            continue;
                        }
                    }
                    break;
                    default:
                        continue;
                }
            }

            locHasSyncedLists.add(optBean);
        }

        //清除已与服务器同步的本地保存记录
        for (int i = 0; i < locHasSyncedLists.size(); i++) {
            LocalSaveUserOptBean optBean = locHasSyncedLists.get(i);
            deleteLocalSaveOpt(optBean);
        }

        // The full device sync runs even when some queued operations failed.
        syncDevices(user);
    }

    /**
     * 更新定时器
     */
    private void updateCallbackTimer() {
        // Holding the map's lock makes the emptiness check and the start or stop atomic with
        // respect to adds and removals. It is called after every add, response and expiry.
        synchronized (pendingRequests) {
            if (pendingRequests.isEmpty()) {
                stopCallbackTimer();
            } else {
                startCallbackTimer();
            }
        }
    }

    /**
     * 开启定时器
     */
    private void startCallbackTimer() {
        // Repeated starts keep the existing timer. Ticks run every 1000 ms from time 0, and a
        // request expires once now - startTime >= timeoutMillis. For example, startTime 10,000
        // with a 5,000 ms timeout expires on the first tick at or after 15,000, so up to about one
        // second late.
        if (callbackTimer != null) {
            return;
        }
        callbackTimer = new VTimer("msgCallbackHandlerTimer");
        callbackTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long curtime = System.currentTimeMillis();
                synchronized (pendingRequests) {
                    Iterator<TimedRequest> i = pendingRequests.values().iterator();
                    while (i.hasNext()) {
                        TimedRequest request = i.next();
                        if ((curtime - request.startTime) < request.timeoutMillis) {
                            continue;
                        }
                        // Remove the response regardless of callback results.
                        i.remove();
                        request.listener.onTimeOut();
                        // This is the end of the request, so recheck the timeout
                        // timer.
                        updateCallbackTimer();
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * 关闭定时器
     */
    private void stopCallbackTimer() {
        // The field is nulled as well as cancelled, so the next startCallbackTimer creates a fresh
        // timer.
        if (callbackTimer != null) {
            callbackTimer.cancel();
            callbackTimer = null;
        }
    }

    /**
     * Sends every local device uuid as clientIds, but only the first local device's entry in the
     * result decides the answer: 1 when its status is 1, 2 for any other status, 302 when
     * cancelled at that point. A non-zero error_code, an empty device list, no matching entry or
     * any exception gives -1. Example: result [{"clientId":"u1","status":1}] with first device u1
     * gives 1.
     */
    private int queryRemoteLiveStatus() {
        String targetUrl = ApiUrls.mqttCheckClientStatusUrl;
        HttpRequest2 request = HttpRequest2.post(targetUrl);
        request.contentType("application/json");
        AuthHeaderHelper.addAuthHeaders(request, false);

        try {
            JSONObject jsReq = new JSONObject();
            JSONArray deviceArray = new JSONArray();
            for (DeviceInfo device : SdkManager.getInstance().deviceConnectManager.getDeviceList()) {
                deviceArray.put(device.devUuid);
            }
            jsReq.put("clientIds", deviceArray);
            String jsonStr = jsReq.toString();
            request.send(jsonStr);
            int responseCode = request.code();
            String rbody = request.body();
            VLog.v("VodService", String.format("url:%s|param:%s|rsp:%s", targetUrl, jsonStr, "  rbody:" + rbody + "  rcode:" + responseCode));
            JSONObject jsonRes = new JSONObject(rbody);
            int error_code = jsonRes.optInt("error_code");
            if (error_code != 0)
                return -1;

            // Checked before get(0) below, which would otherwise fail on an empty list.
            if (SdkManager.getInstance().deviceConnectManager.getDeviceList().isEmpty())
                return -1;

            JSONObject error_info = jsonRes.optJSONObject("error_info");
            JSONArray array = error_info.optJSONArray("result");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                if (SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0).devUuid.equals(obj.optString("clientId"))) {
                    if (cancelled) {
                        return 302;//取消
                    }
                    if (obj.optInt("status") == 1) {//TBOX在线
                        return 1;
                    } else {
                        //TBOX不在线
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e("VodService", e);
        }
        return -1;
    }

    /**
     * Fetches broker info and connects through requestMqttInfo(true), passing on its non-zero
     * result (-1 or 307). It then polls in 500 ms steps while elapsed time is at most 15000 ms:
     * elapsed values 0, 500 up to 15000 make 31 rounds, about 15.5 s. Each round sends
     * getOnlineStatus while connected. Returns 302 on cancel and otherwise 0, whether or not the
     * device woke, so callers read isWakeUp.
     */
    private int waitForDeviceWakeup() {
        //1.请求MQTT信息
        int error = requestMqttInfo(true);
        if (error != 0) {
            return error;
        }
        int mqttSleepTimeMs = 0;
        if (!isMqttConnected()) {
            //睡眠100ms等待连接MQTT
            SystemClock.sleep(100);
        }
        //2.查询TBox在线状态
        while (mqttSleepTimeMs <= 15000) {
            if (isMqttConnected()) {
                getOnlineStatus(SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0).vodDevice);
            }

            int mqttSleepTimeInterval = 500;
            SystemClock.sleep(mqttSleepTimeInterval);
            mqttSleepTimeMs += mqttSleepTimeInterval;

            if (cancelled) {
                return 302;//取消
            }

            // On wake-up it posts message 2162690 and leaves the loop early.
            if (SdkManager.getInstance().vodService.isWakeUp) {
                SdkManager.getInstance().vodService.sendMessage(2162690, null);
                break;
            }
        }
        return 0;
    }

    private void registerWakeUpCallback() {
        // Installs the wake-result handler on the RemotePlayCall singleton and then fires the
        // host-provided callback, if one is set, to start the wake-up. On success it sets isWakeUp
        // and reconnects through requestMqttInfo(false), which also subscribes to the first
        // device's awaken topic. On failure it posts 2162691, and after cancellation the result is
        // ignored.
        RemotePlayCall.getInstance().setSelectRemotePlayCallBack(new RemotePlayCall.RemoteAwakeCallback() {
            @Override
            // TBOX唤醒结果
            public void onResult(boolean wakeUpResult) {
                VLog.i("VodService", "remoteWakeUpTheDevice:" + wakeUpResult);
                if (cancelled) {
                    VLog.v("VodService", "remotePriview:305");
                    return;
                }
                if (wakeUpResult) {
                    //TBOX唤醒成功
                    SdkManager.getInstance().vodService.isWakeUp = true;
                    requestMqttInfo(false);
                } else {
                    SdkManager.getInstance().vodService.sendMessage(2162691, null);
                }
            }
        });
        // TBOX唤醒回调
        if (RemotePlayCall.getInstance().mDDPaiSDKSelectRemotePlayCallBack != null) {
            RemotePlayCall.getInstance().mDDPaiSDKSelectRemotePlayCallBack.callback();
        }
    }

    /**
     * 绑定设备到用户
     */
    public int bindDevicesToUser(long userId, List<CloudDevice> devInfos) {
        // Returns the server's error_code (0 on success), or -1 when the transport fails or the
        // body lacks a readable error_code, since getInt throws.
        Holder<String> holder = remoteApi.bindDevices(userId,devInfos);
        if (holder.count == 0) {
            try {
                JSONObject responseJSON = new JSONObject(holder.value);
                return responseJSON.getInt("error_code");
            } catch (Exception e) {
                VLog.e("VodService", e.getStackTrace().toString());
                return -1;
            }
        }
        return -1;
    }

    public int bindDevUuidsToUser(long userId, String[] devUuids) {
        // Goes through queryDevicesStatus. On error_code 0 it records an authority entry with an
        // empty nickname for each uuid, with userId narrowed by an int cast. Returns the server
        // code, or -1 on transport or parse failure.
        Holder<String> holder = remoteApi.queryDevicesStatus(devUuids);
        if (holder.count == 0) {
            try {
                JSONObject responseJSON = new JSONObject(holder.value);
                int result = responseJSON.getInt("error_code");
                if (result == 0) {
                    for (int i = 0; i < devUuids.length; i++) {
                        DevUserAuthorityModel devUserAuthorityModel = new DevUserAuthorityModel(devUuids[i], (int) userId, "");
                        insertUserAuthority(devUserAuthorityModel);
                    }
                }
                return result;
            } catch (Exception e) {
                VLog.e("VodService", e.getStackTrace().toString());
                return -1;
            }
        }
        return -1;
    }

    public int bindDeviceOwner(User user, String devUuid) {

        // Outcomes by server code. 0 records the given user as owner and returns 0. 629143 records
        // the previously authorized user from error_info and returns 629143. Any other code drops
        // the local authority record for devUuid and returns -1. Exceptions and transport failures
        // return -1 and leave records as they are.
        Holder<String> holder = remoteApi.queryDevice(devUuid);
        String responseString = null;
        if (holder.count == 0) {
            try {
                JSONObject responseJSON = new JSONObject(holder.value);
                int result = responseJSON.getInt("error_code");
                if (result == 0) {
                    DevUserAuthorityModel devUserAuthorityModel = new DevUserAuthorityModel(devUuid, user.serverUserId, user.nickName);
                    insertUserAuthority(devUserAuthorityModel);
                    return 0;
                } else if (result == 629143) {
                    // error_info is read as a string and parsed again as its own JSON object
                    // holding preAuthUserId and preAuthUserNickName.
                    responseString = responseJSON.getString("error_info");
                    JSONObject errorInfo = new JSONObject(responseString);
                    int userId = errorInfo.getInt("preAuthUserId");
                    String nickName = errorInfo.getString("preAuthUserNickName");
                    DevUserAuthorityModel devUserAuthorityModel = new DevUserAuthorityModel(devUuid, userId, nickName);
                    insertUserAuthority(devUserAuthorityModel);
                    return 629143;
                } else {
                    removeUserAuthorityByUuid(devUuid);
                    return -1;
                }
            } catch (Exception e) {
                VLog.e("VodService", e.getStackTrace().toString());
                return -1;
            }
        }
        return -1;
    }

    /**
     * 删除/解绑 设备
     */
    public int unbindDevices(String[] devUuids) {
        // Returns only the transport count; the response body is not inspected.
        return remoteApi.unbindDevices(devUuids).count;
    }

    /**
     * 应答回复接听电话
     */
    public int replyCall(CallRequestMsg callRequestMsg, boolean agree) {
        // Sets the reply action, then chooses a path. With MQTT connected it publishes to the
        // device found by cid and then to the caller's client id (fname), stopping at the first
        // non-zero result. Otherwise it needs a remotely connected current device whose deviceCId
        // equals the message cid, and it replies through the direct device connection, returning
        // its fault number.
        if (Boolean.valueOf(agree)) {
            callRequestMsg.action = "accept";
        } else {
            callRequestMsg.action = "rejuct";
        }
        Holder<String> resp = null;

        if (mqttConnected) {

            resp = sendMqttCommand(findDeviceByCid(callRequestMsg.cid), callRequestMsg.getSendMsg());
            if (resp.count != 0) {
                return resp.count;
            }

            resp = sendUserMessage(callRequestMsg.fname, SdkManager.getInstance().vodService.getClientId(), callRequestMsg.getSendMsg());
            if (resp.count != 0) {
                return resp.count;
            }
        } else {
            DeviceInfo currentDevice = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();

            if (currentDevice == null || !currentDevice.isRemoteConnected) {
                return -1;
            }
            String remoteClientId = currentDevice.vodDevice.deviceCId;

            if (!callRequestMsg.cid.equals(remoteClientId)) {
                return -1;
            }
            int faultNo = SdkManager.getInstance().deviceConnectManager.replyCall(currentDevice, callRequestMsg.toString());
            if (faultNo != 0) {
                return faultNo;
            }
        }
        return 0;
    }

    /**
     * 停止点播
     */
    public int stopLive(VodDevice vodDevice) {
        // Publishes the command without registering a pending request, so no reply is tracked;
        // returns the publish result.
        TopvdnMsg topvdnMsg = new TopvdnMsg("stopLive");
        Holder<String> holder = sendMqttCommand(vodDevice, topvdnMsg.getSendMsg());
        return holder.count;
    }

    /**
     * 抓取图像
     */
    public int captureImage(VodDevice vodDevice, RemotePlayListener listener, long timeout) {
        // The listener is registered only when publishing succeeds, with a budget of 2 responses,
        // so handleMsgResponse removes it after the second reply. A failed publish calls onError
        // at once. With a null listener the command is just sent.
        CaptureRequestMsg captureRequestMsg = new CaptureRequestMsg(vodDevice, "capture");
        Holder<String> holder = sendMqttCommand(vodDevice, captureRequestMsg.getSendMsg());
        if (listener != null) {
            if (holder.count == 0) {
                addPendingRequest(captureRequestMsg.msgid, listener, timeout, 2);
            }else {
                listener.onError();
            }
        }
        return holder.count;
    }

    /**
     * 查询设备线上状态
     */
    public int queryDevLineState(VodDevice vodDevice, String devUuid) {
        // Fields present in the response overwrite mqttStatus and status, and absent ones keep
        // their old values. The device counts as online only when isMqttOnline() is true and
        // status is 1 or 3; for example MQTT online with status 3 gives true, with status 2 false.
        // The status is also copied to the matching DeviceInfo's remoteStatus, and 17825812 is
        // posted.
        if (vodDevice == null) {
            VLog.e("VodService", "queryRemoteDevLineState vodDevice == nul, return.");
            return -1;
        }
        Holder<String> holder = remoteApi.getDeviceState(devUuid);

        if (holder.count == 0) {
            try {
                JSONObject jsonObject = new JSONObject(holder.value);
                if (!jsonObject.isNull("mqtt")) {
                    vodDevice.mqttStatus = jsonObject.getInt("mqtt");
                }
                if (!jsonObject.isNull("status")) {
                    vodDevice.status = jsonObject.getInt("status");
                    DeviceInfo devInfo = SdkManager.getInstance().deviceConnectManager.getDeviceByUuid(devUuid);
                    if (devInfo != null) devInfo.remoteStatus = vodDevice.status;
                }
                //状态为1或3时视为工作中
                int workStatus = 0;
                if (vodDevice.status == 1 || vodDevice.status == 3) {
                    workStatus = 1;
                }
                vodDevice.isOnline = vodDevice.isMqttOnline() && workStatus == 1;
                sendMessage(17825812, null);
                // Returns the device status, possibly unchanged from before, or -1 on a transport
                // or JSON failure.
                return vodDevice.status;
            } catch (JSONException e) {
                VLog.e("VodService", e);
            }
        }
        return -1;
    }

    /**
     * 开始实时点播
     */
    public int startLive(VodDevice vodDevice, boolean isStop) {
        // With MQTT connected and isStop true, the device is marked private and -1 is returned
        // with nothing sent; with isStop false a startLive command is published. Without MQTT, the
        // same direct-connection rule as replyCall applies (remotely connected current device with
        // a matching deviceCId), and that connection's fault number is returned.
        VLog.v("VodService", "isOnline:" + mqttConnected + " isStop:" + isStop);
        if (mqttConnected) {
            if (isStop) {
                vodDevice.confInfo.setAssecceState(VodCamConfInfo.ASSECE_PRIVATE);
                return -1;
            } else {
                TopvdnMsg topvdnMsg = new TopvdnMsg("startLive");
                Holder<String> holder = sendMqttCommand(vodDevice, topvdnMsg.getSendMsg());
                return holder.count;
            }
        } else {
            DeviceInfo currentDevice = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();

            if (currentDevice == null || !currentDevice.isRemoteConnected) {
                return -1;
            }
            String remoteClientId = currentDevice.vodDevice.deviceCId;

            if (!vodDevice.deviceCId.equals(remoteClientId)) {
                return -1;
            }
            return SdkManager.getInstance().deviceConnectManager.requestLive(currentDevice).faultNo;
        }
    }

    /**
     * 停止分享: isStop为true时设备改回私有, 成功返回0
     */
    public int stopShare(VodDevice vodDevice, boolean isStop) {
        // Purely local; no request is sent.
        if (isStop) {
            vodDevice.confInfo.setAssecceState(VodCamConfInfo.ASSECE_PRIVATE);
        }
        return 0;
    }

    public int updateDeviceSetting(String dstClientId, String params, int cid) {
        // The tag comes from getTypeTag. The result is 0 only when the body parses and error_code
        // is 0; a non-zero or missing code gives -1, and a transport failure returns its count.
        String typeTag = getTypeTag(cid);
        Holder<String> holder = remoteApi.sendSimAction(dstClientId, params, cid, typeTag);

        if (holder.count == 0) {
            try {
                JSONObject jsonObject = new JSONObject(holder.value);

                if (!jsonObject.isNull("error_code")) {
                    int code = jsonObject.optInt("error_code");
                    if (code == 0) {
                        return 0;
                    }
                }
                return -1;
            } catch (JSONException e) {
                VLog.e("VodService", e);
            }
        }
        return holder.count;
    }

    /**
     * 获取播放地址
     */
    public String getPlayUrl(String ccid) {
        // On error_code 0 the nested error_info JSON string is parsed and its playUrl returned.
        // Otherwise ServerUtils.checkError sees the body, and an empty string is returned on any
        // failure.
        Holder<String> holder = remoteApi.getDevice(ccid);

        if (holder.count == 0) {
            try {
                JSONObject jsonObject = new JSONObject(holder.value);
                int code = jsonObject.optInt("error_code");
                if (code == 0) {
                    String result = jsonObject.optString("error_info");
                    jsonObject = new JSONObject(result);
                    return jsonObject.optString("playUrl");
                }
                ServerUtils.checkError(holder.value);
            } catch (JSONException e) {
                ServerUtils.checkError(holder.value);
                VLog.e("VodService", e);
            }
        }
        return "";
    }

    /**
     * 向用户发送点对点消息
     */
    public Holder<String> sendUserMessage(String dstClientId, String selfClientId, String message) {
        // Wraps the payload for the user and publishes at QoS 2. The returned Holder always has a
        // null value and a count of 0 or -1.
        int err = -1;
        String topic = buildPoint2PointTopic(dstClientId);
        if (!StringUtils.isEmpty(topic)) {
            String msg = TopvdnMsg.creatToUserMsg(dstClientId, selfClientId, message);
            err = publishMessage(topic, msg, 2);
        }
        return new Holder<String>(null, err);
    }

    /**
     * 根据cid查找对应的Camera对象
     */
    public VodDevice findDeviceByCid(String deviceId) {
        // Linear search returning the first device whose deviceCId equals the id; null for an
        // empty id or no match.
        if (StringUtils.isEmpty(deviceId)) return null;
        for (VodDevice vodDevice : vodDevices) {
            if (deviceId.equals(vodDevice.deviceCId)) {
                return vodDevice;
            }
        }
        return null;
    }

    // 获取录像的URL
    public String getVideoUrl(String uuid, long startTime, long endTime){
        // Posts the uuid and the time range exactly as given, authenticated with auth headers.
        // Returns error_info.url, or null for a non-zero error_code or any exception.
        String targetUrl = ApiUrls.deviceLivePlayBackUrl;
        targetUrl = String.format(targetUrl);
        HttpRequest2 request = HttpRequest2.post(targetUrl);
        request.contentType("application/json");
        AuthHeaderHelper.addAuthHeaders(request, false);

        try {
            JSONObject jsReq = new JSONObject();
            jsReq.put("uuid", uuid);
            jsReq.put("startTime", startTime);
            jsReq.put("endTime", endTime);
            String jsonStr = jsReq.toString();
            request.send(jsonStr);
            int responseCode = request.code();
            String rbody = request.body();
            VLog.v("VodService", String.format("url:%s|param:%s|rsp:%s|rbody:%s", targetUrl, jsonStr, responseCode, rbody));
            JSONObject jsResp = new JSONObject(rbody);
            int error_code = jsResp.optInt("error_code");
            if (error_code != 0) {
                return null;
            }
            JSONObject error_info = jsResp.optJSONObject("error_info");
            String url = error_info.optString("url");
            return url;
        } catch (Exception e) {
            VLog.e("VodService", e);
        }
        return null;
    }

    /**
     * 根据账号获取对应的Camera对象
     */
    public List<DeviceInfo> getRemoteDevices(long userId) {
        // Returns an empty list on any failure, so syncDevices cannot tell a failed fetch from an
        // account with no devices.
        Holder<String> holder = remoteApi.getUserDevices(userId);
        List<DeviceInfo> devices = new ArrayList<>();

        if (holder.count == 0) {
            try {
                JSONArray jResp = new JSONArray(holder.value);
                for (int i = 0; i < jResp.length(); i++) {
                    JSONObject devJson = jResp.getJSONObject(i);
                    DeviceInfo device = new DeviceInfo();

                    device.devType = devJson.optInt("devType");
                    device.deviceName = devJson.optString("deviceName");
                    device.macAddr = devJson.optString("macAddr");
                    device.devUuid = devJson.optString("uuid");
                    device.ipAddrStr = devJson.optString("ipAddrStr");
                    device.wifiPwd = devJson.optString("wifiPwd");
                    device.bssid = devJson.optString("bssid");
                    device.ssid = devJson.optString("ssid");
                    device.cid = devJson.optString("cid");
                    // The nested vodDevice gets the same cid and uuid, so MQTT topics built from
                    // it target this device.
                    device.vodDevice.deviceCId = device.cid;
                    device.vodDevice.devUuid = device.devUuid;
                    device.model = devJson.optString("model");
                    device.version = devJson.optString("version");
                    device.lastUseDate = devJson.optLong("lastUseDate");
                    device.sdkKey = SdkManager.getInstance().configMgr.config.sdkKey;

                    //序列号
                    device.serialNo = devJson.optString("sn");
                    //卡iccid
                    String iccid = devJson.optString("simIccid");
                    // SIM fields are filled only when simIccid is non-empty; otherwise simCardInfo
                    // keeps its defaults.
                    if (!StringUtils.isEmpty(iccid)) {
                        device.simCardInfo.simSupport = 1;
                        device.simCardInfo.simCcid = iccid;
                        device.simCardInfo.lifeState = devJson.optString("simState");
                        device.simCardInfo.assistantflag = devJson.optInt("simAssistantflag");
                        device.simCardInfo.lastModifyDate = devJson.optLong("simDate");
                        device.simCardInfo.simCardType = devJson.optInt("category");
                    }

                    devices.add(device);
                }

                // Pairing runs after the whole list is built, because it needs the front and rear
                // entries together.
                linkRearDevices(devices);
                return devices;
            } catch (JSONException e) {
                ServerUtils.checkError(holder.value);
                VLog.e("VodService", e);
            }
        }
        return devices;
    }

    @Override
    public void onCreate() {
        // Creates every collaborator the other methods rely on. It registers for 131841 on this
        // service and 263172 on the device manager, both handled in msgArrival, and goes through
        // SdkManager's vodService, so this instance must be the one SdkManager holds.
        this.remoteApi = new CloudApi();
        localSaveUserOptDao = new LocalSaveUserOptDao(context);
        devUserAuthorityDao = new DevUserAuthorityDao(context);
        messageHandler = new TopvdnMsgHandler(this);
        vodDevices = new LinkedList<>();
        queryDevices = new ArrayList<>();
        pendingRequests = new HashMap<>();
        SdkManager.getInstance().vodService.registerListener(131841, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(263172, this);
    }

    @Override
    public void onStart2() {
        // Runs after onCreate, whose DAOs it uses, and replaces both in-memory lists with the
        // persisted rows.
        SdkManager.getInstance().deviceConnectManager.addDeviceListener(this);
        localSaveUserOptBeans = localSaveUserOptDao.queryAll();
        userAuthorityModels = devUserAuthorityDao.queryAll();
    }

    @Override
    public void onConnected(DeviceInfo devInfo) {
        // Only when no polling type is set is the connected device removed from polling.
        if (queryType == 0) {
            stopQueryRemoteDevStatus(devInfo.vodDevice);
        }
    }

    @Override
    public void onDisconnected(DeviceInfo devInfo) {

    }

    /**
     * 开始轮询远程直播、点播、分享用户列表
     * 0：无轮询1：点播静态排队；2：直播状态查询；其他：分享用户轮询；
     */
    public void startQueryRemoteDevStatus(final DeviceInfo devInfo, int type) {
        // Only one polling session exists at a time: while isHeartRuning is true every call
        // returns, even for another device. Past that guard the inner condition always holds. If
        // an old timer is still kept (after a stop that left devices queued), stop(null) clears
        // all queued devices and cancels it, and only this device is added back before a new timer
        // starts.
        VLog.v("VodService", "startQueryRemoteDevStatus isHeartRuning = " + isHeartRuning);
        if (isHeartRuning) {
            return;
        }
        queryType = type;
        queryDevices.add(devInfo.vodDevice);

        if (queryStatusTimer == null || !isHeartRuning) {
            if (queryStatusTimer != null) {
                stopQueryRemoteDevStatus(null);
                queryDevices.add(devInfo.vodDevice);
            }

            isHeartRuning = true;
            queryStatusTimer = new VTimer("startQueryRemoteDevStatus");
            queryStatusTimer.schedule(new TimerTask() {
                // Counters belong to this task instance and start from zero in each new session.
                int errorCount = 0;
                int statusErrorCount = 0;
                int spare = 0;
                long count = 0;

                // Once the consecutive-failure count reaches the limit, every polled device is set
                // offline with status 0, 1114120 is posted for each, and the whole session stops.
                private void handleError(int errNum, int maxNum) {
                    if (errNum >= maxNum) {
                        for (VodDevice vodDevice : queryDevices) {
                            vodDevice.isOnline = false;
                            vodDevice.status = 0;
                            sendMessage(1114120, vodDevice);
                        }
                        isHeartRuning = false;
                        VLog.v("VodService", "handlerError errNum = " + errNum + ", maxNum = " + maxNum + ", stopQueryRemoteDevStatus");
                        stopQueryRemoteDevStatus(null);
                    }
                }

                @Override
                public void run() {
                    // Ticks come every second, and count gates each type: type 1 works every 5
                    // ticks, type 2 every 25, other types every 10. Resetting count to 0 and
                    // incrementing it to 1 gives type 1 work at ticks 0, 5, 10 and so on.
                    switch (queryType) {
                        case 1:
                            if (count % 5 == 0) {
                                queryPending = false;
                                int err = 0;

                                // Sends querryStatus to each device and stops at the first publish
                                // failure. Five failing rounds in a row, about 25 s, end the
                                // session.
                                for (int i = 0; i < queryDevices.size(); i++) {
                                    VodDevice vodDevice = queryDevices.get(i);
                                    err = sendTopvdnMsg(vodDevice, "querryStatus");
                                    if (err != 0) {
                                        break;
                                    }
                                }
                                count = 0;

                                if (err != 0) {
                                    handleError(++errorCount, 5);
                                } else {
                                    errorCount = 0;
                                }
                            }
                            break;
                        case 2:
                            if (count % 25 == 0) {
                                int err = 0;
                                // Fetches status and share users per device and stops at the first
                                // failure. Three failing rounds in a row, about 75 s, end the
                                // session.
                                for (VodDevice vodDevice : queryDevices) {
                                    err = queryDeviceStatus(vodDevice);
                                    if (err != 0) {
                                        break;
                                    }
                                    err = syncShareUsers(vodDevice);
                                    if (err != 0) {
                                        break;
                                    }
                                }
                                count = 0;

                                if (err != 0) {
                                    handleError(++statusErrorCount, 3);
                                } else {
                                    statusErrorCount = 0;
                                }


                            }
                            break;
                        default:
                            if (count % 10 == 0) {
                                // Only share users are refreshed here, and failures are ignored.
                                for (VodDevice vodDevice : queryDevices) {
                                    syncShareUsers(vodDevice);
                                }
                                count = 0;
                            }
                            break;
                    }
                    count++;
                    // Checked every tick: polling for the starting device ends once its SIM is in
                    // the half-deactivated state.
                    if (devInfo.simCardInfo.isHalfDeactivatedState()) {
                        stopQueryRemoteDevStatus(devInfo.vodDevice);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 同步所有设备信息
     */
    public void syncDevices(User user) {
        // Compares server and local devices with DeviceInfo.equals. An empty server list uploads
        // all local devices and deletes none. Otherwise a local device missing on the server is
        // uploaded if unsynced and deleted locally if already synced, and one present on both is
        // uploaded when isNeedUpToServer says so. Example: local [A synced, B unsynced] with
        // remote [C] deletes A, uploads B and adds C.
        List<DeviceInfo> remoteDevs = getRemoteDevices(user.serverUserId);
        VLog.d("VodService", "after getRemoteDevs remoteDevs:" + remoteDevs.toString());

        List<DeviceInfo> localDevs = SdkManager.getInstance().deviceConnectManager.getDeviceList();
        // The loop runs on a snapshot, because the device manager's list is changed by
        // removeDevices and addDevices below.
        List<DeviceInfo> locDevsCopy = new ArrayList<>();
        locDevsCopy.addAll(localDevs);
        VLog.d("VodService", "after getDevs localDevs:" + locDevsCopy.toString());

        //和服务器需要更新的设备list
        List<DeviceInfo> needUpdateDevs = new ArrayList<>();
        //本地需要删除的设备list
        List<DeviceInfo> needLocalDelDevs = new ArrayList<>();
        //需要添加到本地的设备list
        List<DeviceInfo> needAddLocalDevs = new ArrayList<>();

        if (remoteDevs.size() == 0) {
            needUpdateDevs.addAll(locDevsCopy);
        } else {
            for (DeviceInfo locDev : locDevsCopy) {
                if (!remoteDevs.contains(locDev)) {
                    if (!locDev.isSynced) {
                        needUpdateDevs.add(locDev);
                    }
                }

                if (!remoteDevs.contains(locDev) && locDev.isSynced) {
                    needLocalDelDevs.add(locDev);
                }

                if (remoteDevs.contains(locDev)) {
                    DeviceInfo remoteDev = remoteDevs.get(remoteDevs.indexOf(locDev));
                    CloudDevice remoteCloudDev = toCloudDevice(remoteDev, user);
                    CloudDevice localCloudDev = toCloudDevice(locDev, user);

                    if (remoteCloudDev.isNeedUpToServer(localCloudDev)) {
                        needUpdateDevs.add(locDev);
                    }
                }
            }
        }
        VLog.d("VodService", "after nedLocalDelDevs:" + needLocalDelDevs.toString());
        VLog.d("VodService", "after nedUpdateDev:" + needUpdateDevs.toString());

        for (DeviceInfo remDev : remoteDevs) {
            if (!locDevsCopy.contains(remDev)) {
                needAddLocalDevs.add(remDev);
            }
        }
        VLog.d("VodService", "after nedAddLocalDevs:" + needAddLocalDevs.toString());

        SdkManager.getInstance().deviceConnectManager.removeDevices(needLocalDelDevs);
        SdkManager.getInstance().deviceConnectManager.addDevices(needAddLocalDevs);
        // Posted after the local list changes, before the upload.
        sendMessage(264705, null);

        List<CloudDevice> devInfos = toCloudDevices(needUpdateDevs, user);
        //更新信息到云账号
        int error_code = bindDevicesToUser(user.serverUserId, devInfos);
        if (error_code == 0) {
            for (DeviceInfo dev : needUpdateDevs) {
                dev.isSynced = true;
                SdkManager.getInstance().deviceConnectManager.deviceDao.update(dev);
            }
        }
        // Owner binding runs last, over the updated local list.
        updateAuthorizedDevs(user);
    }

    /**
     * 插入一条用户授权对象
     */
    public void insertUserAuthority(DevUserAuthorityModel devUserAuthorityModel) {
        // Finds the record for the same devUuid (the last one if several). An identical userId and
        // nickname changes nothing. A different one replaces it in the list, keeping its database
        // id so updateModel rewrites the same row. A new device is appended and inserted.
        LogcatUtils.printStack("VodService", "insertDevUserAuthRe");
        VLog.d("VodService", "devUserAuthorityModel:" + devUserAuthorityModel.toString());

        DevUserAuthorityModel savedModel = null;
        for (DevUserAuthorityModel model : userAuthorityModels) {
            if (model.devUuid.equals(devUserAuthorityModel.devUuid)) {
                savedModel = model;
            }
        }
        if (savedModel != null) {
            if (!(savedModel.userId == devUserAuthorityModel.userId && savedModel.nickName.equals(devUserAuthorityModel.nickName))) {
                devUserAuthorityModel.id = savedModel.id;
                userAuthorityModels.remove(savedModel);
                userAuthorityModels.add(devUserAuthorityModel);
                devUserAuthorityDao.updateModel(devUserAuthorityModel);
            }
        } else {
            userAuthorityModels.add(devUserAuthorityModel);
            devUserAuthorityDao.insertModel(devUserAuthorityModel);
        }
    }

    /**
     * 插入一条本地保存非同步操作对象
     */
    public void insertLocalSaveOpt(LocalSaveUserOptBean localSaveUserOptBean) {
        // Duplicates, by LocalSaveUserOptBean.equals, are ignored; new entries go to both the list
        // and the DAO.
        LogcatUtils.printStack("VodService", "insertLocalSaveOptBean");
        if (!localSaveUserOptBeans.contains(localSaveUserOptBean)) {
            VLog.d("VodService", "insertLocalSaveOptBean  localSaveUserOptBean:" + localSaveUserOptBean.toString());
            localSaveUserOptBeans.add(localSaveUserOptBean);
            localSaveUserOptDao.insertBean(localSaveUserOptBean);
        }
    }

    /**
     * 添加到暂存表中
     */
    public void addPendingRequest(String msgid, RemotePlayListener listener, long timeoutMillis, int retryCount) {
        // A second request with the same msgid replaces the first. retryCount is how many
        // responses the entry takes before handleMsgResponse removes it.
        TimedRequest request = new TimedRequest(listener, timeoutMillis);
        request.startTime = System.currentTimeMillis();
        request.retryCount = retryCount;
        synchronized (pendingRequests) {
            pendingRequests.put(msgid, request);
        }
        updateCallbackTimer();
    }

    /**
     * 连接云服务
     */
    public void connectCloudMqtt(String username, String password) {
        // Only one connect may run at a time; a call during one returns at once.
        if (this.isStartingCloud) {
            VLog.v("VodService", "startCloudService isStartingCloudService");
            return;
        }

        VLog.v("VodService", "isStartingCloudService = true");
        this.isStartingCloud = true;

        // 标识一个客户端ID,并作出标识，表明是哪个客户端发出的数据，那个服务器接收到
        String clientId = SdkManager.getInstance().vodService.getClientId();
        // 持久化接口的实现,可以选择使用文件或内存来保存这些持久化信息
        org.eclipse.paho.client.mqttv3.persist.MemoryPersistence persistence = new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence();
        try {
            VLog.v("VodService", "clientId = " + clientId);
            String broker = "tcp://" + "203.0.113.10" + ":" + "1883";
            // Builds a fresh client on the fixed broker with in-memory persistence and a clean
            // session. Incoming payloads go to messageHandler.handleMessage.
            VodService.this.mqttClient = new MqttClient(broker, clientId, persistence);
            MqttConnectOptions options = new MqttConnectOptions();

            // 设置为true时，客户端断开连接后服务器不保留该客户端的会话状态
            options.setCleanSession(true);
            options.setUserName("MQTT_USERNAME");
            options.setPassword("MQTT_PASSWORD".toCharArray());

            VLog.v("VodService", "Connecting to broker: " + broker);
            VodService.this.mqttClient.setCallback(new MqttCallback() {

                @Override
                public void messageArrived(String topic, MqttMessage mqttMessage) {
                    // Any arriving message also marks the connection as up.
                    VodService.this.mqttConnected = true;
                    VLog.v("VodService", "messageArrived topic = " + topic + ", mqttMessage = " + mqttMessage);
                    try {
                        VLog.v("VodService", "AcceptCloudMessageListener accept=" + mqttMessage.toString());
                        VodService.this.messageHandler.handleMessage(mqttMessage.toString());
                    } catch (Exception e) {
                        VLog.e("VodService", e.getStackTrace().toString());
                    }
                }

                @Override
                public void connectionLost(Throwable throwable) {
                    VLog.v("VodService", "connectionLost throwable = " + throwable);
                    VodService.this.mqttConnected = false;
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    VLog.v("VodService", "deliveryComplete iMqttDeliveryToken = " + iMqttDeliveryToken);
                }
            });
            VodService.this.mqttClient.connect(options);

            // The flag is set before subscribing, so a failed subscribe lands in the catch and
            // clears it again.
            VodService.this.mqttConnected = true;
            VLog.v("VodService", "Connected");

            //订阅默认频道
            VodService.this.mqttClient.subscribe("0", 0);
            VLog.v("VodService", "subscribe 0");
        } catch (MqttException e) {
            VLog.v("VodService", "reason " + e.getReasonCode());
            VLog.v("VodService", "msg " + e.getMessage());
            VLog.v("VodService", "loc " + e.getLocalizedMessage());
            VLog.v("VodService", "cause " + e.getCause());
            VLog.v("VodService", "excep " + e);
            VLog.e("VodService", e.toString());
            VodService.this.mqttConnected = false;
        }
        VLog.v("VodService", "isStartingCloudService = false");
        this.isStartingCloud = false;

        // Retries recursively after 50 ms, up to three attempts in all: failures raise retryCount
        // to 1 and 2, each followed by a new attempt, and the third failure resets it to 0 and
        // gives up. A success resets it to 0.
        if (!mqttConnected) {
            TimeUtils.sleep(50);
            retryCount++;
            VLog.v("VodService", "retryStartCloudNum = " + retryCount);
            if (retryCount >= 3) {
                retryCount = 0;
                VodService.this.mqttConnected = false;
            } else {
                connectCloudMqtt(username, password);
            }
        } else {
            retryCount = 0;
        }
    }

    /** MQTT client id of this phone: the app's device id. */
    public String getClientId() {
        // Also used as a segment of every MQTT topic this class builds.
        return SdkManager.getInstance().phoneAbilityManager.getDeviceId();
    }

    public void sendRequest(String url, String signedUrl, TransferCallback callback) {
        // Passes the download straight to the cloud client, with the callback reporting progress
        // and result.
        remoteApi.downloadFile(url, signedUrl, callback);
    }

    public void connectMqttBroker(String username, String password, String serverURI, boolean isRemote) {
        // Same guard as connectCloudMqtt. Broker URI and credentials come from the caller,
        // normally requestMqttInfo.
        if (this.isStartingCloud) {
            VLog.v("VodService", "startCloudService isStartingCloudService");
            return;
        }

        VLog.v("VodService", "isStartingCloudService = true" + " status:" + isRemote + " onlineStatus:" + onlineStatus);
        this.isStartingCloud = true;
        cloudMessage = "";

        // 自定义一个客户端ID,并作出标识，表明是哪个客户端发出的数据，那个服务器接收到
        String clientId = SdkManager.getInstance().vodService.getClientId();
        // 持久化接口的实现,可以选择使用文件或内存来保存这些持久化信息
        org.eclipse.paho.client.mqttv3.persist.MemoryPersistence persistence = new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence();
        try {
            VLog.v("VodService", "clientId = " + clientId);
            // Any earlier client is disconnected and closed first. Errors there are only logged,
            // so a new client is still created.
            if (VodService.this.mqttClient != null) {
                try {
                    if (VodService.this.mqttClient.isConnected()) {
                        VodService.this.mqttClient.disconnect();
                    }
                    VodService.this.mqttClient.close();
                } catch (MqttException closeEx) {
                    VLog.e("VodService", closeEx.toString());
                }
            }
            VodService.this.mqttClient = new MqttClient(serverURI, clientId, persistence);
            // Options and callback are kept in fields so that reconnectMqtt can reuse them on the
            // same client.
            VodService.this.connectOptions = new MqttConnectOptions();

            // 设置为true时，客户端断开连接后服务器不保留该客户端的会话状态
            VodService.this.connectOptions.setCleanSession(true);
            VodService.this.connectOptions.setUserName(username);
            VodService.this.connectOptions.setPassword(password.toCharArray());

            VLog.v("VodService", "Connecting to broker: " + serverURI);
            VodService.this.mqttCallback = new MqttCallback() {

                @Override
                public void messageArrived(String topic, MqttMessage mqttMessage) {
                    VodService.this.mqttConnected = true;
                    VLog.v("VodService", "messageArrived topic = " + topic + ", mqttMessage = " + mqttMessage);
                    try {
                        VLog.v("VodService", "AcceptCloudMessageListener accept=" + mqttMessage.toString());
                        // Unlike connectCloudMqtt, the topic goes to the handler along with the
                        // payload.
                        VodService.this.messageHandler.handleTopicMessage(topic, mqttMessage.toString());
                    } catch (Exception e) {
                        VLog.e("VodService", e.getStackTrace().toString());
                    }
                }

                @Override
                public void connectionLost(Throwable throwable) {
                    VLog.v("VodService", "connectionLost throwable = " + throwable);
                    VodService.this.mqttConnected = false;
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    VLog.v("VodService", "deliveryComplete iMqttDeliveryToken = " + iMqttDeliveryToken);
                }
            };
            VodService.this.mqttClient.setCallback(mqttCallback);
            VodService.this.mqttClient.connect(connectOptions);
            VodService.this.mqttConnected = true;
            VLog.v("VodService", "Connected");

            //订阅默认频道
            VodService.this.mqttClient.subscribe("0", 0);
            // For a local (non-remote) connect it also subscribes to the first local device's
            // awaken topic at the default QoS; this needs at least one local device.
            if (!isRemote) {
                VodService.this.mqttClient.subscribe("device/awaken/" + SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0).devUuid);
            }
            VLog.v("VodService", "subscribe 0");
        } catch (MqttException e) {
            VLog.v("VodService", "reason " + e.getReasonCode());
            VLog.v("VodService", "msg " + e.getMessage());
            VLog.v("VodService", "loc " + e.getLocalizedMessage());
            VLog.v("VodService", "cause " + e.getCause());
            VLog.v("VodService", "excep " + e);
            VLog.e("VodService", e.toString());
            VodService.this.mqttConnected = false;
        }
        VLog.v("VodService", "isStartingCloudService = false");
        this.isStartingCloud = false;

        // Same three-attempt retry as connectCloudMqtt. After the last failure of a remote
        // connect, 2162691 is posted.
        if (!mqttConnected) {
            TimeUtils.sleep(50);
            retryCount++;
            VLog.v("VodService", "retryStartCloudNum = " + retryCount);
            if (retryCount >= 3) {
                retryCount = 0;
                VodService.this.mqttConnected = false;

                if (isRemote) {
                    SdkManager.getInstance().vodService.sendMessage(2162691, null);
                }
            } else {
                if (isRemote && mqttConnected) {
                    retryCount = 0;
                    return;
                }

                if (!mqttConnected) {
                    connectMqttBroker(username, password, serverURI, isRemote);
                }
            }
        } else {
            retryCount = 0;
        }
    }

    /**
     * Each reply raises attempts and goes to one listener method: onError for errors, onTimeOut
     * when the reply marks the end, otherwise onResponse. The entry is dropped once attempts
     * reaches retryCount, so a budget of 2 keeps it after the first reply. Unknown msgids are
     * ignored, but the timer is still rechecked.
     */
    public void handleMsgResponse(String msgId, String msg, boolean e, boolean isfinished) {
        synchronized (pendingRequests) {
            TimedRequest request = pendingRequests.get(msgId);
            VLog.d("VodService", "msgid:" + msgId + " resp:" + msg + " isError:" + e);
            if (request != null) {
                request.attempts++;
                if (e) {
                    request.listener.onError();
                } else if (isfinished) {
                    request.listener.onTimeOut();
                } else {
                    request.listener.onResponse(msg);
                }
                if (request.attempts >= request.retryCount) {
                    pendingRequests.remove(msgId);
                }
            }
        }
        updateCallbackTimer();
    }

    /**
     * 关联前后摄像头设备
     */
    public void linkRearDevices(List<DeviceInfo> devices) {
        // A device with one of three model strings is paired with the first device whose ssid is
        // its own ssid plus the fixed rear suffix. Both are set to MODE_CHILD, and the rear one is
        // added to the front's childDevices with its parent set. Other devices stay unlinked.
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo deviceInfo = devices.get(i);
            if (deviceInfo.model.equals("DDPai X2Pro") || deviceInfo.model.equals("DDPai X2Pro_Overseas") || deviceInfo.model.equals("DDPai S302")) {
                for (int j = 0; j < devices.size(); j++) {
                    DeviceInfo tempDeviceInfo = devices.get(j);
                    if (tempDeviceInfo != null && tempDeviceInfo.ssid.equals(deviceInfo.ssid + "_ddp_rear")) {
                        deviceInfo.linkMode = DeviceInfo.MODE_CHILD;
                        tempDeviceInfo.linkMode = DeviceInfo.MODE_CHILD;
                        if (deviceInfo.childDevices == null) {
                            deviceInfo.childDevices = new ArrayList<>();
                        }
                        deviceInfo.childDevices.add(tempDeviceInfo);
                        tempDeviceInfo.setParentDevice(deviceInfo);
                        break;
                    }
                }
            }
        }
    }

    public void syncLocalSaveToServer(boolean isStartThread) {
        // With isStartThread the sync runs on a pool thread and the guard clears in onEnd;
        // otherwise it runs on the calling thread and the guard clears afterward.
        if (isSyncingLocalToServer) {
            VLog.d("VodService", "isSysnLocalToServering:" + isSyncingLocalToServer);
            return;
        }

        isSyncingLocalToServer = true;
        VLog.d("VodService", "sysnLocalSaveToServer() localSaveUserOptBeanList:" + localSaveUserOptBeans.toString());

        if (isStartThread) {
            VThreadPool.start(new VRunnable("sync_local_to_server") {
                @Override
                public void vrun() {
                    syncLocalSaveOpts();
                }

                @Override
                protected void onEnd() {
                    isSyncingLocalToServer = false;
                }
            });
        } else {
            syncLocalSaveOpts();
            isSyncingLocalToServer = false;
        }

    }

    public int queryShareInfo(VodDevice vodDevice) {
        // isShare and isPublic are true only when their value is 1; missing keys read as false.
        // Returns the transport count.
        Holder<String> holder = remoteApi.getPlayInfo(vodDevice.devUuid);

        if (holder.count == 0) {
            try {
                JSONObject jsonObject = new JSONObject(holder.value);
                boolean isShare = jsonObject.optInt("isShare") == 1;
                boolean isPublic = jsonObject.optInt("isPublic") == 1;

                vodDevice.isShared = isShare;
                vodDevice.isPublic = isPublic;
            } catch (JSONException e) {
                VLog.e("VodService", e);
            }
        }
        return holder.count;
    }

    public int switchRemoteCam(VodDevice vodDevice, RemotePlayListener listener, long timeout) {
        // The budget of 1 removes the pending entry after the first reply; a failed publish calls
        // onError at once.
        SwitchRemoteCamRequestMsg topvdnMsg = new SwitchRemoteCamRequestMsg(vodDevice, "switchCam");
        Holder<String> holder = sendMqttCommand(vodDevice, topvdnMsg.getSendMsg());

        if (listener != null) {
            if (holder.count == 0) {
                addPendingRequest(topvdnMsg.msgid, listener, timeout, 1);
            }else {
                listener.onError();
            }
        }
        return holder.count;
    }

    // 向设备发送指定意图的消息
    public int sendTopvdnMsg(VodDevice vodDevice, String intent) {
        // The message cid is set to the device uuid. The polling task sends querryStatus through
        // this method.
        TopvdnMsg topvdnMsg = new TopvdnMsg(intent);
        topvdnMsg.cid = vodDevice.devUuid;
        Holder<String> holder = sendMqttCommand(vodDevice, topvdnMsg.getSendMsg());
        return holder.count;
    }

    // 请求MQTT服务器信息并连接
    public int requestMqttInfo(boolean isRemote) {
        // 断开MQTT连接
        disconnectMqtt();
        String targetUrl = ApiUrls.serverAddressUrl;
        HttpRequest2 request = HttpRequest2.post(targetUrl);
        request.contentType("application/json");
        AuthHeaderHelper.addAuthHeaders(request, false);

        try {
            JSONObject jsReq = new JSONObject();
            jsReq.put("serverType", 1);
            jsReq.put("envType", "1");
            String jsonStr = jsReq.toString();
            request.send(jsonStr);
            int responseCode = request.code();
            String rbody = request.body();
            VLog.v("VodService", String.format("url:%s|param:%s|rsp:%s", targetUrl, jsonStr, "  rcode:" + responseCode));
            JSONObject jsonRes = new JSONObject(rbody);
            int error_code = jsonRes.optInt("error_code");
            if (error_code != 0)
                return -1;

            JSONObject error_info = jsonRes.optJSONObject("error_info");
            String ip = error_info.optString("ip");
            String tcpPort = error_info.optString("tcpPort");
            String username = error_info.optString("username");
            String password = error_info.optString("password");
            if (cancelled) {
                return 307;
            }
            //请求MQTT连接
            connectMqttBroker(username, password, "tcp://" + ip + ":" + tcpPort, isRemote);
        } catch (Exception e) {
            VLog.e("VodService", e);
            return -1;
        }
        return 0;
    }

    /**
     * 删除设备
     */
    public int deleteDevices(String[] devUuids) {
        // Calls queryDevicesByUuids and returns the server's error_code, or -1 on a transport or
        // parse failure.
        Holder<String> holder = remoteApi.queryDevicesByUuids(devUuids);
        if (holder.count == 0) {
            try {
                JSONObject responseJSON = new JSONObject(holder.value);
                return responseJSON.getInt("error_code");
            } catch (Exception e) {
                VLog.e("VodService", e.getStackTrace().toString());
                return -1;
            }
        }
        return -1;
    }

    /**
     * 保存车牌号
     */
    public void saveCarNumber(String strDevUuid, String strCarNum) {
        // Does nothing when the feature is off. An empty car number posts 201730 with -1 and sends
        // no request.
        if (!AppPackage.isCarNumEnabled) return;
        if (StringUtils.isEmpty(strCarNum)) {
            sendMessage(201730, Integer.valueOf(-1));
            return;
        }

        String url = ApiUrls.deviceUpdateCarNumUrl;
        String targetUrl = String.format(url);
        HttpRequest2 request = HttpRequest2.post(targetUrl);
        request.contentType("application/json");
        AuthHeaderHelper.addAuthHeaders(request, false);

        try {
            JSONObject jsReq = new JSONObject();
            jsReq.put("uuid", strDevUuid);
            jsReq.put("carNum", strCarNum);
            String jsonStr = jsReq.toString();
            request.send(jsonStr);
            int responseCode = request.code();
            String rbody = request.body();
            VLog.v("VodService", String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonStr, responseCode, rbody));
            JSONObject jsonRes = new JSONObject(rbody);
            int errorCode = jsonRes.optInt("error_code");
            // On success the static carnumber field, not the strCarNum argument, is saved under
            // the preference key. Code 1002 posts 201732 on the account service.
            if (errorCode == 0) {
                PreferenceHelper.putString("carnumber_save_tagstring", carnumber);
            } else if (errorCode == 1002) {
                SdkManager.getInstance().accountService.sendMessage(201732, null);
            }
        } catch (Exception e) {
            VLog.e("VodService", e);
        }
    }

    public int queryWatchedTotal(VodDevice vodDevice) {
        // If the request or parsing fails, the cached shareInfo value is returned unchanged.
        Holder<String> holder = remoteApi.getBindInfo(vodDevice.deviceCId);

        if (holder.count == 0) {
            try {
                JSONObject jsonObject = new JSONObject(holder.value);
                int watchedTotalNum = jsonObject.optInt("totalWatcher");
                vodDevice.shareInfo.watchedTotalNum = watchedTotalNum;
            } catch (JSONException e) {
                VLog.e("VodService", e);
            }
        }
        return vodDevice.shareInfo.watchedTotalNum;
    }

    //进入待机
    public int startStandBy(VodDevice vodDevice, RemotePlayListener listener, long timeout) {
        // This capture message is built from the intent alone, without the device. Replies are
        // tracked with a budget of 1.
        CaptureRequestMsg topvdnMsg = new CaptureRequestMsg("startStandBy");
        Holder<String> holder = sendMqttCommand(vodDevice, topvdnMsg.getSendMsg());

        if (listener != null) {
            if (holder.count == 0) {
                addPendingRequest(topvdnMsg.msgid, listener, timeout, 1);
            } else {
                listener.onError();
            }
        }
        return holder.count;
    }

    //发送mqtt 命令
    public Holder<String> sendMqttCommand(VodDevice vodDevice, String message) {
        // A new topic, with a new random sequence, is built for each call, and messages go out at
        // QoS 2. The count is -1 when no topic can be built or the publish fails.
        int err = -1;
        String topic = buildDeviceTopic(vodDevice);
        if (!StringUtils.isEmpty(topic)) {
            err = publishMessage(topic, message, 2);
        }
        return new Holder<String>(null, err);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 移除一条用户授权信息
     */
    public void removeUserAuthority(DeviceInfo devInfo) {
        // Finds the last record matching the device uuid, removes it from the list and deletes the
        // uuid's rows in the DAO; nothing happens when none matches.
        DevUserAuthorityModel savedModel = null;
        for (DevUserAuthorityModel model : userAuthorityModels) {
            if (model.devUuid.equals(devInfo.devUuid)) {
                savedModel = model;
            }
        }
        if (savedModel != null) {
            userAuthorityModels.remove(savedModel);
            devUserAuthorityDao.deleteByDevUuid(devInfo.devUuid);
        }
    }

    /**
     * 移除一条用户授权信息 根据uuid
     */
    public void removeUserAuthorityByUuid(String uuid) {
        // Same as removeUserAuthority but keyed by the raw uuid; bindDeviceOwner uses it when the
        // server rejects the owner.
        DevUserAuthorityModel savedModel = null;
        for (DevUserAuthorityModel model : userAuthorityModels) {
            if (model.devUuid.equals(uuid)) {
                savedModel = model;
            }
        }
        if (savedModel != null) {
            userAuthorityModels.remove(savedModel);
            devUserAuthorityDao.deleteByDevUuid(uuid);
        }
    }

    /**
     * 返回值：0表示无授权记录或未登录，1表示已授权给当前用户，2表示已授权给其他用户
     */
    public int getAuthorityStatus(DeviceInfo devInfo) {
        // Example: a record with userId 7 gives 1 when the logged-in user's serverUserId is 7 and
        // 2 for any other logged-in user. With no record, or no logged-in user, the result is 0.
        DevUserAuthorityModel savedModel = null;
        for (DevUserAuthorityModel model : userAuthorityModels) {
            if (model.devUuid.equals(devInfo.devUuid)) {
                savedModel = model;
            }
        }

        if (savedModel == null) {
            return 0;
        }

        User user = SdkManager.getInstance().accountService.getCurrentUser();
        if (user == null || !user.isLogon) {
            return 0;
        }

        if (savedModel.userId == user.serverUserId) {
            return 1;
        }

        return 2;
    }

    public int queryDeviceStatus(VodDevice vodDevice) {
        // Copies position, speed, online flag, work status and viewer counts onto the device, then
        // posts 1114120 with it. Missing latitude or longitude read as NaN through org.json's
        // optDouble.
        Holder<String> holder = remoteApi.getVodList(vodDevice.devUuid);

        if (holder.count == 0) {
            try {
                JSONObject jsonObject = new JSONObject(holder.value);
                double latitude = jsonObject.optDouble("latitude");
                double longitude = jsonObject.optDouble("longitude");
                int speed = jsonObject.optInt("speed");
                boolean isOnline = jsonObject.optBoolean("isOnline");
                int workStatus = jsonObject.optInt("workStatus");

                vodDevice.latitude = latitude;
                vodDevice.longitude = longitude;
                vodDevice.speed = speed;
                vodDevice.isOnline = isOnline;
                vodDevice.status = workStatus;
                // Work status 4 is stored as 3, the other working value that queryDevLineState
                // also accepts.
                vodDevice.status = vodDevice.status == 4 ? 3 : workStatus;
                vodDevice.shareInfo.watchingNum = jsonObject.optInt("onlinePerson");
                vodDevice.shareInfo.watchedTotalNum = jsonObject.optInt("totalWatcher");

                // An offline device always ends with status 0, whatever the work status said.
                if (vodDevice.isOnline == false) {
                    vodDevice.status = 0;
                }

                sendMessage(1114120, vodDevice);
            } catch (JSONException e) {
                VLog.e("VodService", e);
            }
        }
        return holder.count;
    }

    // 断开连接MQTT服务
    public void disconnectMqtt() {
        // The flags are cleared before disconnecting, so the state shows disconnected even if
        // disconnect throws. The client object is kept, so reconnectMqtt can still use it.
        try {
            lastTopic = null;
            lastClientId = null;
            mqttConnected = false;
            if (mqttClient != null) {
                mqttClient.disconnect();
                VLog.v("VodService", "Disconnected");
            }
        } catch (Exception e) {
            VLog.e("VodService", e.getStackTrace().toString());
        }
    }

    public String getAuthorityNickName(DeviceInfo devInfo) {
        // Returns the nickname of the last matching record, or an empty string.
        DevUserAuthorityModel savedModel = null;
        for (DevUserAuthorityModel model : userAuthorityModels) {
            if (model.devUuid.equals(devInfo.devUuid)) {
                savedModel = model;
            }
        }
        if (savedModel != null) {
            return savedModel.nickName;
        }
        return "";
    }

    /**
     * 停止轮询远程直播、点播、分享用户列表；0：无轮询
     */
    public void stopQueryRemoteDevStatus(VodDevice vodDevice) {
        // With a device, only that device leaves polling; with null, all do. The timer is
        // cancelled only when none are left. isHeartRuning is cleared either way, so a later start
        // that finds the kept timer drops the remaining devices and starts over.
        isHeartRuning = false;
        if (vodDevice == null) {
            queryDevices.clear();
        } else {
            queryDevices.remove(vodDevice);
        }

        if (queryStatusTimer != null && queryDevices.size() == 0) {
            VLog.v("VodService", "stopQueryRemoteDevStatus:" + vodDevice);
            queryStatusTimer.cancel();
            queryStatusTimer = null;
        }
    }

    // 获取MQTT的连接状态
    public boolean isMqttConnected() {
        // The connect methods set this flag, connectionLost and disconnectMqtt clear it, and any
        // arriving message sets it again.
        return mqttConnected;
    }

    // 查询设备在线状态
    public int getOnlineStatus(VodDevice vodDevice) {
        // The reply is not tracked here; waitForDeviceWakeup sends this repeatedly and watches
        // isWakeUp instead.
        TopvdnMsg topvdnMsg = new TopvdnMsg("getOnlineStatus");
        Holder<String> holder = sendMqttCommand(vodDevice, topvdnMsg.getSendMsg());
        return holder.count;
    }

    public void syncLocalSaveAsync() {
        // Shortcut used for the network-connected message; runs the sync on a pool thread.
        syncLocalSaveToServer(true);
    }

    /**
     * 更新已授权给当前用户的设备
     */
    public void updateAuthorizedDevs(User user) {
        // Works on a snapshot of the device list. Devices that need an owner are bound, and only a
        // 0 result marks isBoundOwner and persists the device.
        List<DeviceInfo> devs = SdkManager.getInstance().deviceConnectManager.getDeviceList();
        List<DeviceInfo> devsCopy = new ArrayList<>();
        devsCopy.addAll(devs);
        for (DeviceInfo dev : devsCopy) {
            if (dev != null && dev.needBindOwner() && bindDeviceOwner(user, dev.devUuid) == 0) {
                dev.isBoundOwner = true;
                SdkManager.getInstance().deviceConnectManager.deviceDao.update(dev);
            }
        }
    }

    /**
     * 删除一条本地保存操作对象
     */
    public void deleteLocalSaveOpt(LocalSaveUserOptBean localSaveUserOptBean) {
        // Matched by equals in the list and deleted from the DAO by the bean's id; beans not in
        // the list are ignored.
        LogcatUtils.printStack("VodService", "deleteLocalSaveOptBean");
        if (localSaveUserOptBeans.contains(localSaveUserOptBean)) {
            localSaveUserOptBeans.remove(localSaveUserOptBean);
            localSaveUserOptDao.deleteById(localSaveUserOptBean.id);
        }
    }

    public int doRemoteLive() {
        // Fails with -100 when the car number check returns 0 and with 301 when cancelled early.
        // Online (1): waits for wake-up, returns -1 on error, returns the wait result once woken,
        // and returns 303 if cancelled. Offline (2): returns 305 if cancelled. Any other status
        // code is returned as is. When the wake-up callback is registered, the result is 0 after
        // the online path and 2 after the offline one.
        VLog.v("VodService", "doRemoteLive");
        int error = 0;
        // Requires at least one local device, since get(0) is used.
        if (queryCarNumStatus(SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0).devUuid, carnumber) == 0) {
            return -100;//车牌号已存在
        }

        // Reset so that only a wake-up during this run counts.
        SdkManager.getInstance().vodService.isWakeUp = false;

        if (cancelled) {
            return 301;//取消
        }
        //0.查询TBOX在线状态
        error = queryRemoteLiveStatus();
        switch (error) {
            case 1://在线
                error = waitForDeviceWakeup();
                if (error == -1) {
                    return error;
                }
                if (SdkManager.getInstance().vodService.isWakeUp) {
                    return error;
                } else {
                    VLog.v("VodService", "MQTT不在线,去TBOX唤醒 status==1");
                }
                if (cancelled) {//两次检测取消的位置不同
                    return 303;
                }
                break;
            case 2://离线
                VLog.v("VodService", "MQTT不在线,去TBOX唤醒 status==0");
                if (cancelled) {
                    return 305;
                }
                break;
            default:
                return error;
        }
        registerWakeUpCallback();
        return error;
    }

    public void reconnectMqtt() {
        // Acts only when disconnected and a client exists, reusing the callback and options saved
        // by connectMqttBroker. It does not set mqttConnected itself; the next arriving message
        // does. Connect failures are only printed.
        if (!mqttConnected && mqttClient != null) {
            VLog.i("VodService", "reconnectMqtt");
            mqttClient.setCallback(mqttCallback);
            try {
                mqttClient.connect(connectOptions);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean msgArrival(int what, Object arg) {
        // 131841 starts the asynchronous offline-operation sync. 263172 with a logged-in user
        // queues a type-2 upload for the device in arg, marked unsynced. The method always returns
        // false.
        if (what == 131841) {
            VLog.d("VodService", "GlobalMsgID.PHONE_INTERNET_CONNECTED:");
            syncLocalSaveAsync();
        } else if (what == 263172) {
            VLog.d("VodService", " GlobalMsgID.DEVICE_ADD_GET_ALL_INFO:");
            User user = SdkManager.getInstance().accountService.getCurrentUser();
            if (user != null && user.isLogon) {
                DeviceInfo devInfo = (DeviceInfo) arg;
                VLog.d("VodService", " GlobalMsgID.DEVICE_ADD_GET_ALL_INFO:dev:" + devInfo.toString());
                insertLocalSaveOpt(new LocalSaveUserOptBean(user.serverUserId, devInfo.devUuid, 2, false));
            }
        }
        return false;
    }
}
