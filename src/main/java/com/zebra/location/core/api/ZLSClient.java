/*
 * Gives the host app one entry point to the SDK. init stores the application context, app id and
 * test flag in static fields, sets up file storage, and starts the daemon when the service manager
 * reports itself enabled. The other calls first check that static context; when it is null they
 * report "SDK not init" through the callback, so init or setContext must run before them. The user
 * id is cached in a static field and mirrored to UuidStore: login saves it only on success, logout
 * overwrites it with an empty string, and reads refill the cache from the store.
 */
package com.zebra.location.core.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zebra.location.commons.utils.DeviceIdUtil;
import com.zebra.location.commons.utils.StorageManager;
import com.zebra.location.commons.utils.UuidStore;
import com.zebra.location.commons.utils.ZebraStringUtil;
import com.zebra.location.core.service.SdkServiceManager;
import com.zebra.location.daemon.service.DaemonServiceStarter;
import com.zebra.location.daemon.service.LiveService;
import com.zebra.location.core.request.LoginRequester;

public class ZLSClient {
    /**
     * Cached user id. Null or empty means the next getUUID reloads it from UuidStore.
     */
    private static String UUID;
    private static String APP_ID;
    private static boolean IS_TEST;
    private static Context mContext;

    private static ZLSClient instance;
    /**
     * Synchronized lazy singleton. All state is static, so every instance would share it anyway.
     */
    public static synchronized ZLSClient getInstance() {
        if (instance == null) {
            instance = new ZLSClient();
        }
        return instance;
    }
    private ZLSClient() {
    }

    /**
     * Outcomes of the calls below, failures included, are delivered here instead of being thrown.
     */
    public interface ApiCallback<T> {
        public void onResult(ZLSResult<T> result);
    }

    /**
     * 初始化zls sdk，使用服务之前必须初始化
     * @param application
     * @param appId
     * @param isTest: 是否为测试模式
     */
    public void init(Application application,String appId,boolean isTest){
        // Stores the application context rather than an activity. The null checks in later calls
        // depend on this field.
        mContext = application.getApplicationContext();
        APP_ID = appId;
        IS_TEST = isTest;

        //init StorageManager
        StorageManager.getInstance().init(application.getApplicationContext(),"zebrasdk_file");

        // init service and daemon
        SdkServiceManager.getInstance();
        LiveService.initialize(application);
        // The daemon starts only when the manager reports the SDK enabled; init still completes
        // otherwise.
        if (SdkServiceManager.getInstance().isEnabled()) {
            DaemonServiceStarter.start(mContext, "init");
        }
    }

    /**
     * get app id
     */
    public String getAppId() {
        return APP_ID;
    }

    /**
     * set app id
     */
    public void setAppId(String appId) {
        APP_ID = appId;
    }

    /**
     * 获取UUID
     * @return
     */
    public String getUUID(){
        // Reads storage only when the cache is empty. A value stored elsewhere is not picked up
        // here while the cache holds an id.
        if (TextUtils.isEmpty(UUID)) {
            UUID = UuidStore.getUuid(mContext);
        }
        return UUID;
    }

    /**
     * 登录zls服务
     * @param callback
     */
    public void login(final String uuid,final ApiCallback callback) {
        // The checks run in order: init, then service validity, then id format. The first failure
        // is reported and no request is sent.
        if (mContext == null) {
            if (callback != null) {
                callback.onResult(ZLSResult.createFailed("SDK not init"));
            }
            return;
        }

        if (!SdkServiceManager.getInstance().isValid()) {
            if (callback != null) {
                callback.onResult(ZLSResult.createFailed("SDK服务已过期！"));
            }
            return;
        }

        if (!ZebraStringUtil.isValidUid(uuid)) {
            if (callback != null) {
                callback.onResult(ZLSResult.createFailed("uuid contains illegal special characters."));
            }
            return;
        }

        // Uses whatever app id is current at call time, from init or from setAppId.
        LoginRequester.request(mContext, APP_ID, uuid, new ApiCallback() {
            @Override
            public void onResult(ZLSResult result) {
                //store uuid
                if (result.isSuccess()) {
                    // The id is cached and persisted only on success, so a failed login keeps the
                    // previous id.
                    UUID = uuid;
                    UuidStore.saveUuid(uuid,mContext);
                }

                //callback
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * 注销，清除本地保存的uuid
     */
    public void logout(ApiCallback callback) {
        if (mContext == null) {
            if(callback != null) {
                callback.onResult(ZLSResult.createFailed("SDK not init"));
            }
            return;
        }

        // Logout is local only: it clears the id in memory and writes an empty string to storage.
        // Once the context exists, it always reports success.
        UUID = "";
        UuidStore.saveUuid(UUID, mContext);
        if(callback != null) {
            callback.onResult(ZLSResult.createSuccess());
        }
    }

    /**
     * 本地快速获取已保存的uid
     * @param callback
     */
    public void getLocalStoredUid(ApiCallback callback) {
        if (mContext == null) {
            if(callback != null) {
                callback.onResult(ZLSResult.createFailed("SDK not init"));
            }
            return;
        }

        // Unlike getUUID, this always rereads storage and replaces the cache, even when the cache
        // already holds an id.
        UUID = UuidStore.getUuid(mContext);
        if(callback != null) {
            callback.onResult(ZLSResult.createSuccess(UUID));
        }
    }

    /**
     * 获取设备id
     * @param callback
     */
    public void getDeviceId(ApiCallback callback) {
        if (mContext == null) {
            if(callback != null) {
                callback.onResult(ZLSResult.createFailed("SDK not init"));
            }
            return;
        }

        if(callback != null) {
            // Computes the device id on each call; nothing is cached here.
            callback.onResult(ZLSResult.createSuccess(DeviceIdUtil.getDeviceId(mContext)));
        }
    }

    public boolean isTest() {
        return IS_TEST;
    }

    public void setTest(boolean isTest) {
        IS_TEST = isTest;
    }

    /**
     * Replaces the context without the rest of init. Later null checks then pass even though
     * storage and services were not set up by this call.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
