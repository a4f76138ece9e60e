/*
 * Gates app startup on a privacy consent stored in shared preferences. Without consent, check
 * shows a non-dismissable dialog; agreeing saves the flag and re-enters check, declining finishes
 * the activity. With consent, realCheck initialises the third-party SDKs once per process and then
 * calls the listener with a null result.
 */
package com.ym.ecpark.commons;

import android.app.Activity;
import android.os.Build;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.garnotro.component.core.ComponentDialog;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.utils.TbsLog;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.PermissionInformDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.manager.CrashManager;
import com.ym.ecpark.router.DeepEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class PermissionInitChecker {
    /**
     * Static, so SDK initialisation happens once per process; volatile so the flag is visible
     * across threads.
     */
    private volatile static boolean isInitSdk = false;

    public interface OnPermissionInitCheckListener {
        void onSuccess(Map result);
    }

    public static void check(Activity activity, OnPermissionInitCheckListener listener) {

        // Throws only when both arguments are null; one null argument is accepted.
        if (activity == null && listener == null) {
            throw new RuntimeException("the activity or listener is not be null!!");
        }

        // True only after the user has tapped agree in the dialog.
        if (CommSharePreferenceUtil.getInstance()
                .getBoolean("key_permission_inform_dialog_show")) {
            realCheck(activity, listener);
        } else {
            showPrivacyDialog(activity, listener);
        }
    }

    private static void showPrivacyDialog(Activity activity, OnPermissionInitCheckListener listener) {
        final PermissionInformDialog dialogImpl = new PermissionInformDialog(activity);

        ComponentDialog dialog = YmDialogBuilder.builder(activity).setDialogComponent(dialogImpl)
                .setCanBackKeyDismiss(false)
                .setOutSideTouchDismiss(false)
                .create();

        dialog.show();
        dialogImpl.setOnCustomClickListener(clickType -> {
            switch (clickType) {
                // Agreement links open through the router, leaving the dialog shown.
                case user:
                    DeepEngine.getInstance().navigate(activity,
                            "http://resources.app.example/agreements/details/user-service-protocol.html");
                    break;
                case privacy:
                    DeepEngine.getInstance().navigate(activity,
                            "http://resources.app.example/agreements/details/privacy-policy.html");
                    break;
                case agree:
                    CommSharePreferenceUtil.getInstance()
                            .putBoolean("key_permission_inform_dialog_show", true);
                    dialog.disMiss();
                    // The flag is now true, so this second check goes straight to realCheck.
                    check(activity, listener);
                    break;
                case notAgree:
                    CommSharePreferenceUtil.getInstance()
                            .putBoolean("key_permission_inform_dialog_show", false);
                    dialog.disMiss();
                    // The flag stays false, so the next check shows the dialog again.
                    activity.finish();
                    break;
                default:
                    break;
            }
        });
    }

    public static void realCheck(Activity activity, OnPermissionInitCheckListener listener) {
        if (activity == null && listener == null) {
            throw new RuntimeException("the activity or listener is not be null!!");
        }
        handlePermissionResult(activity, listener);
    }

    private static void handlePermissionResult(Activity activity, OnPermissionInitCheckListener listener) {
        if (!isInitSdk) {
            initSdk(activity);
        }

        if (listener != null) {
            // The result map is always null here.
            listener.onSuccess(null);
        }
    }

    private static void initSdk(final Activity activity) {
        // If any step in this block throws, the rest of it is skipped, yet the lines after the
        // catch still run and set the flag, so initialisation is not retried.
        try {
            CrashManager.getInstance().init();
            AppContext.initLogHelper(AppContext.getInstance());
            LocationClient.setAgreePrivacy(true);
            OneKeyLoginManager.getInstance().setDebug(false);
            OneKeyLoginManager.getInstance().init(activity.getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Logger.t("OneKeyLogin").d("=== oneKeyLogin init code: " + code + " #result: " + result);
                    // Only status code 1022 is treated as a successful one-key login init.
                    AppContext.getInstance().isOneKeyLoginInitSuccess = (code == 1022);
                }
            });

            StatService.setAuthorizedState(activity.getApplicationContext(), true);
            initX5WeBView(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StatService.autoTrace(activity.getApplication());
        AppContext.getInstance().getScreen(activity);
        isInitSdk = true;
    }


    private static void initX5WeBView(final Activity activity) {
        LocalCache<ClientConfigResponse> localCache = new LocalCache<>(ClientConfigResponse.class);
        localCache.get(new CallBack<ClientConfigResponse>() {
            @Override
            public void callBack(ClientConfigResponse response) {
                // No cached config or X5_SWITCH 0 forces the system WebView on API 29 and above
                // only; X5_SWITCH 2 forces it on every version; other values leave X5 allowed.
                if (response == null) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        QbSdk.forceSysWebView();
                    }
                } else {
                    if (response.X5_SWITCH == 0) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            QbSdk.forceSysWebView();
                        }
                    } else if (response.X5_SWITCH == 2) {
                        QbSdk.forceSysWebView();
                    }
                }

                // These TBS settings are applied before initX5Environment starts the X5 core.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("use_private_classloader", true);
                map.put("use_speedy_classloader", true);
                map.put("use_dexloader_service", true);
                QbSdk.initTbsSettings(map);

                TbsLog.setWriteLogJIT(true);

                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                    @Override
                    public void onViewInitFinished(boolean success) {
                        LogHelper.getInstance().i("obd_log", "AppContext onViewInitFinished success = " + success);
                    }

                    @Override
                    public void onCoreInitFinished() {
                        LogHelper.getInstance().i("obd_log", "AppContext onCoreInitFinished ");
                    }
                };
                QbSdk.initX5Environment(activity.getApplicationContext(), cb);
            }
        });
    }
}
