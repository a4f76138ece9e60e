/*
 * Keeps the app's account session: at start the first stored user becomes current and is logged on
 * in the background, and the server session is then kept alive. logonServer posts the credentials
 * form to the login URL, stores the returned session cookie and timeout, saves the user in the
 * local database and broadcasts a message. logon wraps it with a flag that stops autoLogon and
 * msgArrival from starting another logon meanwhile. An HTTP interceptor, registered in onStart2,
 * stamps the session as fresh on each successful request that carried the current cookie and logs
 * on again once the session nears expiry. onCreate must run before onStart2, since it builds the
 * lock, DAOs and lists used later.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.bz.feedback.service.FeedbackService;
import com.bririrex.app.sdk.bz.paiyouq.track.TrackUploader;
import com.bririrex.app.sdk.bz.usermgr.ApiEnvironment;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.model.account.BindAccount;
import com.bririrex.app.sdk.bz.usermgr.model.account.Designation;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.Role;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.db.AttentionNao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserPointNao;
import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.callback.AbstractHttpInterceptor;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountService extends MessageService implements MsgArrivalListener {
    private static final String TAG = "AccountService";

    private boolean ready = false;

    private PhoneAbilityManager msgDispatcher;
    private ObjectMapper jsonMapper;
    /**
     * Created in onCreate and taken by logonServer, so onCreate must run before any login request.
     */
    private Object lock;

    /**
     * HTTP请求的Cookie
     */
    public String cookie = "";
    private boolean flagR = false;

    /**
     * 默认Session有效期
     */
    private static long defaultTimeout = 60L;
    /**
     * Session有效期，单位毫秒
     */
    private static long sessionTimeoutMs = 180000L;
    public List<Integer> accountTypes;
    public HashMap<String, List<String>> cacheMap;
    public UserDao userDao;
    public UserPointNao userPointDao;
    public AttentionNao attentionDao;
    private FeedbackService feedbackService;
    /**
     * True while a background autoLogon task is running; the task clears it in onEnd, so a second
     * task cannot start in the meantime.
     */
    private boolean autoLogonRunning = false;
    private boolean flagV = false;
    // 正在进行登录操作
    private boolean logonInProgress = false;
    /**
     * 当前用户
     */
    private User currentUser;

    /**
     * Built in the constructor; onCreate, onStart2 and onDestroy are forwarded to it, and
     * isServiceReady asks it for new messages.
     */
    public TrackUploader paiyouManager;

    /**
     * 等级相关业务层
     */
    public GradeService gradeService;

    /**
     * 任务相关业务层
     */
    public TaskService taskService;

    /**
     * paiyouManager and gradeService get this class's lifecycle calls forwarded; taskService
     * receives none of them here.
     */
    public AccountService(Context context) {
        super(context);
        paiyouManager = new TrackUploader(context, this);
        gradeService = new GradeService(context, this);
        taskService = new TaskService(context);
    }

    /**
     * 解析积分数据
     *
     * @param pointsObj 需要解析的json
     * @param user      将解析后的数据存入该user
     */
    private void parsePoints(JSONObject pointsObj, User user) {
        // Replaces user.point with a new object; any missing key reads as 0 through
        // optInt/optLong.
        Points point = new Points();
        point.id = pointsObj.optLong("id");
        point.totalPoints = pointsObj.optInt("totalPoints");
        point.lastSyncPoints = pointsObj.optInt("lastSyncPoints");
        point.lastWeekPoints = pointsObj.optInt("lastWeekPoints");
        point.curWeekPoints = pointsObj.optInt("curWeekPoints");
        point.curWeekSort = pointsObj.optInt("curWeekSort");
        user.point = point;
    }

    /**
     * 初始化账号类型
     */
    private void initAccountTypes() {
        accountTypes.add(1);
        accountTypes.add(2);
    }

    /**
     * Returns early while logon() runs, while a previous task is pending, or once the user is
     * logged on; with no stored user it logs on with the SDK default login name and a built-in
     * default password.
     */
    private synchronized void autoLogon() {
        if (logonInProgress) return;
        if (null == currentUser) {
            currentUser = new User();
            currentUser.loginName = SdkConfig.defaultLoginName;
            currentUser.plainPassword = "123456";
        }
        if (autoLogonRunning || currentUser.isLogon) {
            return;
        }
        // Set before the thread starts, so a call made before the task runs still sees it and
        // returns.
        autoLogonRunning = true;
        new VRunnable("doAutoLogon()") {
            @Override
            protected void onEnd() {
                autoLogonRunning = false;
            }

            @Override
            public void vrun() {
                logon(currentUser);
            }
        }.start();
    }

    /**
     * 注册Session监听器
     */
    private void registerSessionListener() {
        // The interceptor only watches requests under the http and https API prefixes.
        List<String> patterns = new ArrayList<String>();
        patterns.add(ApiEnvironment.apiHttpPre);
        patterns.add(ApiEnvironment.apiHttpsPre);
        HttpRequest2.addInterceptor(new AbstractHttpInterceptor(patterns) {
            // Guards against re-entry: logonServer makes its own HTTP request inside onResponse,
            // which passes through this same interceptor.
            boolean refreshing = false;

            @Override
            public void onResponse(int status, String url, String response) {
                // 如果正在刷新Session或用户未登录，不执行处理
                if (refreshing || currentUser == null || currentUser.isManualLogout) return;
                if (ApiUrls.loginUrl.equals(url) || ApiUrls.logoutUrl.equals(url)) return;
                // Milliseconds since the last time a request refreshed the session or a logon
                // succeeded.
                long delta = System.currentTimeMillis() - currentUser.lastSessionRefreshData;
                // 校正误差，提前15秒刷新
                if (delta < sessionTimeoutMs - 15 * 1000) return;
                // 没有网络时不检查
                if (!msgDispatcher.netChecker.isNetworkConnected()) return;

                // Logs on again on the calling thread; failures are only logged, and the flag is
                // reset in finally even on an exception.
                refreshing = true;
                try {
                    logonServer(currentUser);
                } catch (Exception ex) {
                    VLog.e(TAG, ex);
                } finally {
                    refreshing = false;
                }
            }

            @Override
            public void onFailure(int status, String url, String response, String error) {

            }

            // Only a 200 response whose request carried exactly the current cookie extends the
            // session, so a request sent with an older cookie does not keep the new session alive.
            @Override
            public void onResponseDetail(int type, String url, String responseBody,
                                         int code, HttpURLConnection con) {
                // 如果正在刷新Session或用户未登录，不执行处理
                if (code != 200 || refreshing || currentUser == null || currentUser.isManualLogout)
                    return;
                if (ApiUrls.loginUrl.equals(url) || ApiUrls.logoutUrl.equals(url)) return;
                // 取出Cookie
                String cookie = con.getRequestProperty("Cookie");
                // 当前cookie有效，才更新刷新时间
                if (AccountService.this.cookie == null || !AccountService.this.cookie.equals(cookie)) {
                    return;
                }
                // 每次通过Http成功访问时同时刷新本地有效期
                currentUser.lastSessionRefreshData = System.currentTimeMillis();
            }
        });
    }

    /**
     * Marks a logon in progress for the whole call and clears it in finally, even when logonServer
     * throws; returns logonServer's code unchanged.
     */
    public int logon(User lu) {
        try {
            logonInProgress = true;
            return logonServer(lu);
        } finally {
            logonInProgress = false;
        }
    }

    /**
     * 发起登录请求
     */
    public int logonServer(User lu) {
        // For the Custom_ami_app app type no request is made and 0 is returned, with no change to
        // the cookie or the current user.
        if (SdkConfig.appType == SdkConfig.AppType.Custom_ami_app) return 0;
        // One login request at a time: the autoLogon thread, the interceptor and ServerUtils may
        // all call this, and later callers wait here.
        synchronized (lock) {
            try {
                String url = ApiUrls.loginUrl;
                HttpRequest2 hr = HttpRequest2.post(url);
                hr.contentType("application/x-www-form-urlencoded");
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("username", lu.loginName);
                param.put("password", lu.plainPassword);
                param.put("pcode", "0x100A");
                param.put("client", "app");
                param.put("from", "6");
                hr.form(param);
                int rsp = hr.code();
                String rt = hr.body();
                VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", url, lu.loginName, rsp));
                // 登录失败
                if (rsp != 200) {
                    // A non-200 status returns 65541, the same code as a non-zero error_code in
                    // the body.
                    return 65541;
                }
                // 解析响应
                try {
                    JSONObject jo = new JSONObject(rt);
                    // A body without error_code reads as 0 and counts as success.
                    int err = jo.optInt("error_code");
                    if (err == 0) {
                        // session_timeout comes in seconds, so "1800" becomes 1800000 ms; if it is
                        // missing, getString throws before any state changes and 7340032 is
                        // returned.
                        sessionTimeoutMs = Integer.valueOf(jo.getString("session_timeout")) * 1000;
                        cookie = "JSESSIONID=" + jo.optString("session");
                        // The passed user object becomes the current user and is changed in place.
                        currentUser = lu;
                        currentUser.id = jo.optInt("user_id");
                        currentUser.serverUserId = jo.optInt("user_id");
                        currentUser.isLogon = true;
                        currentUser.isManualLogout = false;
                        currentUser.lastSessionRefreshData = System.currentTimeMillis();
                        // A stored row with the same login name takes this login's date, logout
                        // flag and password, and its local cover path is copied back; without a
                        // row the current user is inserted.
                        User us = userDao.queryByLoginName(currentUser.loginName);
                        if (null != us) {
                            us.lastLoginDate = currentUser.lastLoginDate;
                            us.isManualLogout = currentUser.isManualLogout;
                            us.plainPassword = currentUser.plainPassword;
                            userDao.update(us);
                            currentUser.localCoverPath = us.localCoverPath;
                        } else {
                            userDao.insert(currentUser);
                        }
                        // Broadcasts message 655361 with the logged-on user through the
                        // SdkManager's account service instance.
                        SdkManager.getInstance().accountService.sendMessage(655361, currentUser);
                        return 0;
                    }
                    return 65541;
                } catch (Exception ex) {
                    VLog.e(TAG, ex);
                    // A parse failure or a missing field after the status check also returns
                    // 7340032.
                    return 7340032;
                }

            } catch (Exception ex) {
                VLog.e(TAG, ex);
                return 7340032;
            }
        }

    }

    @Override
    public void onCreate() {
        // Needs the SdkManager's phoneAbilityManager and feedbackService to exist already;
        // registering for 131841 is what later drives msgArrival.
        msgDispatcher = SdkManager.getInstance().phoneAbilityManager;
        feedbackService = SdkManager.getInstance().feedbackService;
        lock = new Object();
        jsonMapper = JsonUtils.getObjectMapper();
        cacheMap = new HashMap<String, List<String>>();
        accountTypes = new ArrayList<Integer>();
        userDao = new UserDao(context);
        userPointDao = new UserPointNao();
        attentionDao = new AttentionNao();
        msgDispatcher.registerListener(131841, this);
        paiyouManager.onCreate();
        gradeService.onCreate();
    }

    @Override
    public void onStart2() {
        // 获取当前用户
        List<User> users = userDao.queryAll();
        // The first stored user is marked not logged on, so the autoLogon call below logs on again
        // instead of reusing an old session.
        if (null != users && users.size() > 0) {
            currentUser = users.get(0);
            currentUser.isLogon = false;
        }
        paiyouManager.onStart2();
        gradeService.onStart2();
        initAccountTypes();
        // autoLogon returns at once and logs on in the background, so the listener below may be
        // registered before the login finishes.
        autoLogon();
        registerSessionListener();
    }

    /**
     * 查询用户信息
     */
    public User queryUserInfo(User user) throws Exception {
        // The user's id fills the URL template; the request carries the current session cookie.
        String url = String.format(ApiUrls.accountUserByIdUrl, user.id);
        HttpRequest2 hr = HttpRequest2.get(url);
        hr.contentType("application/json");
        hr.header("Cookie", cookie);
        int rsp = hr.code();
        String rt = hr.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ApiUrls.accountUserByIdUrl, user.id, rsp));
        // 查询失败
        if (rsp != 200) {
            // checkError may log on again or refresh the current user, but this method still
            // throws for any non-200 status.
            ServerUtils.checkError(rt);
            throw new Exception("queryUser info failed");
        }
        // 解析用户信息
        try {
            // Parse errors are only logged, so the user can come back partly filled with whatever
            // was read before the failure.
            JSONObject jo = new JSONObject(rt);
            user.nickName = StringUtils.removeNull(jo.optString("name"));
            user.loginName = StringUtils.removeNull(jo.optString("loginName"));
            user.location = StringUtils.removeNull(jo.optString("location"));
            user.sex = jo.optInt("sex");
            user.phoneNo = StringUtils.removeNull(jo.optString("phoneNo"));
            user.temporaryContact = StringUtils.removeNull(jo.optString("temporaryContact"));
            user.des = StringUtils.removeNull(jo.optString("des"));
            user.coverPath = StringUtils.removeNull(jo.optString("coverPath"));
            user.backgroundPath = StringUtils.removeNull(jo.optString("backgroundPath"));
            // Falls back to the current time when the server sends no lastLoginDate.
            user.lastLoginDate = jo.optLong("lastLoginDate", System.currentTimeMillis());
            user.points = jo.optInt("points");
            user.fromWhere = jo.optInt("fromWhere");
            user.loginDays = jo.optInt("loginDays");
            user.status = jo.optInt("status");
            user.lockTime = jo.optLong("lockTime");
            // bindAccount is mapped with Jackson only when the key is present; otherwise the old
            // value stays.
            if(jo.has("bindAccount")) {
                user.bindAccount = jsonMapper.readValue(jo.getJSONObject("bindAccount").toString(), BindAccount.class);
            }
            JSONArray array = jo.optJSONArray("designation");
            // The designation and roles lists are replaced only when the server sends a non-empty
            // array; an empty or missing array leaves the previous lists.
            if (array != null && array.length() > 0) {
                List<Designation> list = new ArrayList<Designation>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Designation des = new Designation();
                    // A designation without id or type gets -1 for it.
                    des.id = object.optInt("id", -1);
                    des.type = object.optInt("type", -1);
                    des.des = object.optString("des");
                    list.add(des);
                }
                user.designation = list;
            }
            user.cloudName = jo.optString("cloudName");
            user.cloudPassword = jo.optString("cloudPassword");
            array = jo.optJSONArray("roles");
            if (array != null && array.length() > 0) {
                Set<Role> list = new HashSet<Role>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Role des = new Role();
                    des.id = object.optLong("id", -1);
                    des.role = object.optString("role");
                    des.roleDes = object.optString("roleDes");
                    list.add(des);
                }
                user.roles = list;
            }
            JSONObject pointsObj = jo.optJSONObject("pointsObj");
            if (pointsObj != null) parsePoints(pointsObj, user);
            // grade is mapped with Jackson only when present and an object; otherwise the old
            // value stays.
            if(jo.has("grade")) {
                JSONObject gradeObj = jo.optJSONObject("grade");
                if(gradeObj != null) {
                    user.grade = jsonMapper.readValue(gradeObj.toString(), GradeInfo.class);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return user;
    }

    @Override
    public void onDestroy() {
        // Each sub-service's onDestroy runs on its own background thread, and this method returns
        // without waiting for either.
        new VRunnable("StorageService_initData") {
            @Override
            public void vrun() {
                paiyouManager.onDestroy();
            }
        }.start();

        new VRunnable("GradeService_initData") {
            @Override
            public void vrun() {
                gradeService.onDestroy();
            }
        }.start();
    }


    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * 获取Session有效期
     *
     * @return Session有效期
     */
    public long getSessionTimeout() {
        // Converts to seconds, so the default 180000 ms gives 180.
        return sessionTimeoutMs / 1000;
    }

    /**
     * 判断是否登录
     *
     * @return true:是 ;false:否
     */
    public boolean isLogon() {
        return currentUser != null && currentUser.isLogon;
    }

    /**
     * 模块服务是否就绪.
     */
    public boolean isServiceReady() {
        // True only when a user is logged on, the network is up, and the track uploader or the
        // feedback service has new messages.
        return currentUser != null && currentUser.isLogon &&
                msgDispatcher.netChecker.isNetworkConnected() &&
                (paiyouManager.hasNewMessages() ||
                        feedbackService.hasNewMessages());
    }

    /**
     * 检查账号是否被锁定
     */
    public boolean isAccountLocked() {
        // Status 4 with a future lockTime means locked; a lockTime of 0 reads as unlocked without
        // changing anything.
        if (isLogon() && currentUser.status == 4) {
            if (currentUser.lockTime == 0) return false;
            long delta = currentUser.lockTime - System.currentTimeMillis();
            if (delta > 0) {
                VLog.v(TAG, "user.lockTime=" + currentUser.lockTime);
                return true;
            } else {
                // The lock has run out, for example lockTime one second in the past, so status and
                // lockTime go back to 0 and are saved.
                currentUser.status = 0;
                currentUser.lockTime = 0;
                userDao.update(currentUser);
            }
        }
        return false;
    }

    /**
     * 返回账号锁定日期
     */
    public String getLockTimeText() {
        // Needs a current user; returns the formatted lock end only while it is still in the
        // future, else an empty string.
        long delta = currentUser.lockTime - System.currentTimeMillis();
        if (delta > 0) {
            return TimeUtils.formatFull(currentUser.lockTime, true);
        }
        return "";
    }

    @Override
    public boolean msgArrival(int msgType, Object msgObj) {
        // A 131841 message schedules autoLogon 2000 ms later on the SdkManager handler, unless a
        // logon is already running; the method always returns false.
        if (msgType == 131841 && !logonInProgress) {
            SdkManager.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoLogon();
                }
            }, 2000);
        }
        return false;
    }
}
