package com.ym.ecpark.commons.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.manager.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通讯录同步：用户同意授权后，读取手机通讯录并分批上传，各批同时发出。
 */
public class ContactsManager {

    private static final String KEY_AUTHORIZED = "contacts_authorization_state";
    private static final int BATCH_SIZE = 500;

    public interface OnContactUploadListener {
        void onContactUploadSuccess();

        void onContactUploadFailed();
    }

    private static ContactsManager sInstance;

    private ContactsManager() {
    }

    public static synchronized ContactsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsManager();
        }
        return sInstance;
    }

    /** 记录用户是否同意读取通讯录。 */
    public void updateAuthorizationState(boolean authorized) {
        CommSharePreferenceUtil.getInstance().putBoolean(KEY_AUTHORIZED, authorized);
    }

    /** 用户已同意且系统权限已授予时，后台同步一次通讯录。 */
    public void tryRequestContacts(Activity activity) {
        if (activity == null || !CommSharePreferenceUtil.getInstance().getBoolean(KEY_AUTHORIZED)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        uploadContactsByConcurrent(null);
    }

    /**
     * 读取通讯录并分批上传；全部批次成功回调 onContactUploadSuccess，任一批失败回调 onContactUploadFailed（只回调一次）。
     * 通讯录为空时直接成功。
     */
    public void uploadContactsByConcurrent(final OnContactUploadListener listener) {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                final List<JSONArray> batches = readBatches(AppContext.getInstance());
                if (batches.isEmpty()) {
                    notifyResult(listener, true);
                    return;
                }
                final AtomicInteger remaining = new AtomicInteger(batches.size());
                final AtomicInteger failed = new AtomicInteger(0);
                final String uploadTime = String.valueOf(System.currentTimeMillis());
                ApiFriendSystem api = YmApiRequest.getInstance().create(ApiFriendSystem.class);
                for (int i = 0; i < batches.size(); i++) {
                    String params = new YmRequestParameters(ApiFriendSystem.PARAMS_UPLOAD_CONTACTS,
                            String.valueOf(i + 1), String.valueOf(batches.size()), batches.get(i).toString(),
                            "1", uploadTime).toString();
                    api.uploadContacts(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<StatusResponse>() {
                        @Override
                        protected void onSuccess(StatusResponse response) {
                            if (remaining.decrementAndGet() == 0 && failed.get() == 0) {
                                notifyResult(listener, true);
                            }
                        }

                        @Override
                        protected void onFailure(String errCode, String errMsg) {
                            remaining.decrementAndGet();
                            if (failed.getAndIncrement() == 0) {
                                notifyResult(listener, false);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void notifyResult(final OnContactUploadListener listener, final boolean success) {
        if (listener == null) {
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onContactUploadSuccess();
                } else {
                    listener.onContactUploadFailed();
                }
            }
        });
    }

    /** 每条为 {"name","phone"}，按 BATCH_SIZE 分批；读不到时为空列表。 */
    private static List<JSONArray> readBatches(Context context) {
        List<JSONArray> batches = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        JSONArray current = new JSONArray();
        try (Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (c != null && c.moveToNext()) {
                String phone = StringUtil.formatPhoneNum(c.getString(1));
                if (StringUtil.isEmpty(phone)) {
                    continue;
                }
                JSONObject o = new JSONObject();
                o.put("name", c.getString(0));
                o.put("phone", phone);
                current.put(o);
                if (current.length() >= BATCH_SIZE) {
                    batches.add(current);
                    current = new JSONArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (current.length() > 0) {
            batches.add(current);
        }
        return batches;
    }
}
