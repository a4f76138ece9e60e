/*
 * Decides, for a logged-out user, whether to show the one-key authorization page or fall back to
 * the ordinary login page, and then completes the one-key login. gotoLogin fetches phone info
 * through OneKeyLoginManager and checks a per-device count with the server. realLogin asks for
 * READ_PHONE_STATE when needed and opens LoginAuthActivity only when SDK init and the phone fetch
 * both succeeded. auth then gets a token, authSuccess exchanges it for a LoginResponse, and
 * onLoginSuccess stores the session and posts a login HomeEvent. Fields of the single shared
 * instance carry state between these asynchronous callbacks, so auth relies on values set earlier
 * by gotoLogin.
 */
package com.ym.ecpark.obd.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.easypermission.EasyPermission;
import com.easypermission.PermissionRequestListener;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.push.PushUtil;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.LoginCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.ext.WebTicketHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneKeyLoginController {

    /**
     * Eagerly created singleton, so every field below is shared by all callers for the life of the
     * process.
     */
    private static OneKeyLoginController sInstance = new OneKeyLoginController();

    /**
     * Extras from the latest gotoLogin call. They are forwarded to the login pages, and their
     * "tag" string is passed to onLoginSuccess.
     */
    private Bundle bundle;
    /**
     * Set by auth. It receives true after a login with a live activity, and false when the
     * authorization code is not 1000.
     */
    private CallBack callback;
    private OnePhoneInfo onePhoneInfo;
    /**
     * Activity that opened the auth page, held weakly so it can still be collected. The raw type
     * is why onResponse casts get() to Context.
     */
    private WeakReference mActivity;
    /**
     * Mirrors the server's checkCount status (status 1 sets it). While true, both gotoLogin and
     * realLogin go straight to the ordinary login page.
     */
    private boolean isReachedMax = false;//上限
    /**
     * Number from the last parsed phone info. It goes through getMarkMobileByParam2 as the last
     * argument of oneKeyRegister.
     */
    private String markPhone = "";//隐私Mark
    /**
     * Supplies the protocol and privacy URLs for the auth page. Empty strings are passed while it
     * is null.
     */
    private InitResponse initResponse;
    /**
     * Time of the last accepted gotoLogin. A call at t=1000 ms followed by one at t=1400 ms gives
     * 400 < 600, so the second call is ignored.
     */
    private long openTime;
    /**
     * True only after getPhoneInfo returned code 1022. openOneKeyLoginAuthPage requires it.
     */
    private boolean isGetPhoneSuccess;

    private OneKeyLoginController() {
    }

    public static OneKeyLoginController getInstance() {
        return sInstance;
    }

    /**
     * Entry point for starting login. It does nothing when already logged in or when called again
     * within 600 ms.
     */
    public void gotoLogin(Bundle bundle) {
        //true 已登录 false 未登陆

        if (CommSharePreferenceUtil.getInstance().getIsLogin() || System.currentTimeMillis() - openTime < 600L)
            return;
        // Stamped before any asynchronous work, so repeated taps during the fetch are also
        // debounced.
        openTime = System.currentTimeMillis();

        this.bundle = bundle;

        if (initResponse == null) {
            // The cached value is assigned inside the read callback, so it may still be null when
            // the auth page opens.
            new SpLocalCache(InitResponse.class).read(o -> initResponse = (InitResponse) o);
        }

        // Skips the server when the limit is already known. Otherwise it asks the server using the
        // device IMEI and continues in realLogin.
        Runnable checkCount = () -> {
        if (isReachedMax) {
            openLoginPage();
        } else {
            YmApiRequest.getInstance().create(ApiLogin.class)
                    .checkCount(new YmRequestParameters(new String[]{"deviceId"}, PhoneInfoUtil.getIMEI(AppContext.getInstance())).toString(), InterfaceParameters.TRANS_PARAM_V)
                    .enqueue(new CallbackHandler<LoginCheckResponse>() {
                        @Override
                        protected void onSuccess(LoginCheckResponse response) {
                            isReachedMax = response.status == 1;
                            realLogin();
                        }

                        @Override
                        protected void onFailure(String message, String description) {
                            // Any request failure falls back to the ordinary login page rather
                            // than retrying.
                            openLoginPage();
                        }
                    });
        }
        };

        // Phone info is fetched only while one-key login is still allowed and no earlier fetch
        // succeeded. Code 1022 marks success. openLoginPage and gotoSetNewPwd clear the flag, so
        // the next attempt fetches again. The count check starts once the fetch has completed.
        if(!isReachedMax && !isGetPhoneSuccess){
            //1022
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                Logger.t("OneKeyLogin").i("getPhoneInfo():" + code + " data: " + result);
                isGetPhoneSuccess = code == 1022;
                parserPhoneInfo(result);
                checkCount.run();
            });
        } else {
            checkCount.run();
        }
    }

    /**
     * Pre-warms one-key login without opening any page. It refreshes the limit flag, then fetches
     * phone info so that a later gotoLogin can skip the fetch once isGetPhoneSuccess is true. A
     * failed count check is ignored.
     */
    public void oneKeyLoginInit() {
        if (CommSharePreferenceUtil.getInstance().getIsLogin()) return;
        YmApiRequest.getInstance().create(ApiLogin.class)
                .checkCount(new YmRequestParameters(new String[]{"deviceId"}, PhoneInfoUtil.getIMEI(AppContext.getInstance())).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<LoginCheckResponse>() {
                    @Override
                    protected void onSuccess(LoginCheckResponse response) {
                        isReachedMax = response.status == 1;

                        // Unlike gotoLogin, this fetches phone info even when the limit flag was
                        // just set.
                        OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                            Logger.t("OneKeyLogin").i("getPhoneInfo():" + code + " data: " + result);
                            isGetPhoneSuccess = code == 1022;
                            parserPhoneInfo(result);
                        });
                    }

                    @Override
                    protected void onFailure(String message, String description) {

                    }
                });
    }

    /**
     * Empty results are ignored. Malformed JSON is only printed, leaving onePhoneInfo and
     * markPhone at their previous values.
     */
    private void parserPhoneInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                onePhoneInfo = new Gson().fromJson(result, OnePhoneInfo.class);
                markPhone = onePhoneInfo.number;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the limit again, then needs a foreground activity. Without one it returns silently
     * and no page opens.
     */
    private void realLogin() {
        if (isReachedMax) {
            openLoginPage();
            return;
        }
        final Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null) return;
        if (EasyPermission.isPermissionGrant(activity, "android.permission.READ_PHONE_STATE")) {
            openOneKeyLoginAuthPage(activity);
        } else {
            PermissionDialog customDialog = new PermissionDialog();
            // The explanation dialog stays visible while the system permission request is pending.
            // It is closed in both listener callbacks.
            customDialog.showCustomDialog(activity, "访问设备状态权限说明", "用于获取移动网络、一键登录等功能。");
            EasyPermission.with(activity).addPermissions("android.permission.READ_PHONE_STATE")
                    .request(new PermissionRequestListener() {

                        @Override
                        public void onGrant(Map resultMap) {
                            // The grant is checked again instead of trusting the callback, and a
                            // denial falls back to the ordinary login page.
                            if (EasyPermission.isPermissionGrant(activity, "android.permission.READ_PHONE_STATE")) {
                                openOneKeyLoginAuthPage(activity);
                            } else {
                                openLoginPage();
                            }
                            customDialog.closeDialog();
                        }

                        @Override
                        public void onCancel(String des) {
                            openLoginPage();
                            customDialog.closeDialog();
                        }
                    });
        }
    }

    /**
     * Stores the activity for authSuccess. It then opens the auth page only if SDK init succeeded
     * and the phone fetch succeeded; either failure goes to the ordinary page.
     */
    private void openOneKeyLoginAuthPage(Activity activity) {
        mActivity = new WeakReference(activity);
        if (!AppContext.getInstance().isOneKeyLoginInitSuccess) {
            openLoginPage();
        } else {
            if (isGetPhoneSuccess) {
                LoginAuthActivity.start(activity, onePhoneInfo, bundle, initResponse == null ? "" : initResponse.URL_PROTOCOL, initResponse == null ? "" : initResponse.URL_PRIVACY);
            } else openLoginPage();
        }
    }

    //获取登陆凭证
    public void auth(CallBack callback) {
        // Kept in a field because the server response arrives later, inside authSuccess's Retrofit
        // callback.
        this.callback = callback;
        OneKeyLoginManager.getInstance().loginAuth((code, result) -> {
            // Only code 1000 proceeds to the server exchange. Any other code opens the ordinary
            // page and reports false.
            if (code == 1000) {
                authSuccess(result);
            } else {
                openLoginPage();
                if (callback != null) callback.callBack(false);
            }
        });
    }

    /**
     * Reads "token" from the SDK's JSON result and sends it with the app and device identifiers to
     * oneKeyRegister.
     */
    private void authSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String token = jsonObject.optString("token");
            String appVersion = SystemUtil.getMobileVersion();
            String deviceId = PhoneInfoUtil.getIMEI(AppContext.getInstance());
            YmApiRequest.getInstance().create(ApiLogin.class)
                    .oneKeyRegister(new YmRequestParameters(ApiLogin.ONE_KEY_REGISTER_PARAM, "oyfInOpw", token, "2.3.0.1", appVersion, appVersion, deviceId).toString(), InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam2(markPhone))
                    .enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // A "20208" code counts as a login even when isSuccess() is false,
                                // and it also opens the set-new-password page.
                                boolean isSignUpLogin = TextUtils.equals("20208", response.body().getCode());
                                if (response.body().isSuccess() || isSignUpLogin) {
                                    // The session is stored and the callback notified only while
                                    // the activity captured in openOneKeyLoginAuthPage is still
                                    // alive.
                                    if (mActivity != null && mActivity.get() != null) {
                                        String tag = bundle != null ? bundle.getString("tag") : null;
                                        onLoginSuccess((Context) mActivity.get(), tag, response.body(), isSignUpLogin);
                                        if (OneKeyLoginController.this.callback != null)
                                            OneKeyLoginController.this.callback.callBack(true);
                                    }
                                    if (isSignUpLogin) {
                                        gotoSetNewPwd(response.body());
                                    }

                                    // The "ses-id" response header, when present, is saved under
                                    // multi_service_session_id.
                                    if (response.headers() != null && !TextUtils.isEmpty(response.headers().get("ses-id"))) {
                                        CommSharePreferenceUtil.getInstance().putString("multi_service_session_id", response.headers().get("ses-id"));
                                    }
                                } else {
                                    // A server-rejected login shows the server's message, then
                                    // falls back to the ordinary login page.
                                    ToastUtil.toastShow(response.body().getMsg());
                                    openLoginPage();
                                }
                            } else {//返回失败或解析失败
                                onRequestErr();
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            onRequestErr();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by an unsuccessful response, a missing body, and a transport failure.
     */
    private void onRequestErr() {
        ToastUtil.toastNetWorkError();
        openLoginPage();
    }

    /**
     * Public so other login flows can reuse it. Any existing user is cleared first, then the
     * token, status, car model and mileage, account and login flag are written to preferences.
     */
    public void onLoginSuccess(Context context, String tag, LoginResponse data, boolean isSignUpLogin) {

        if (UserManager.getInstance().getUserInfo() != null) {
            SystemUtil.clearLoginInfo(context, tag, true, null);
        }
        //取服务器登录返回的时间
        UserSharePreferenceUtil.getInstance().setLastLoginTime(data.lastLoginTime);
        UserSharePreferenceUtil.getInstance().setRequestToken(data.token);
        UserSharePreferenceUtil.getInstance().setUserStatus(data.status);
        UserSharePreferenceUtil.getInstance().setCarInfo("", "", "", "", "", data.modelName, data.modelId,
                data.mileage, false);

        CommSharePreferenceUtil.getInstance().putString("mobile_number", data.account);
        CommSharePreferenceUtil.getInstance().setIsLogin(true);

        // An empty access token leaves any stored value in place.
        if (!TextUtils.isEmpty(data.accessToken))
            CommSharePreferenceUtil.getInstance().putString("b7hm1ak2163w861g729202s3jpn0410iflq", data.accessToken);

        UserSharePreferenceUtil.getInstance().setNameAndUserId(data.account, data.userId);
        AppContext.resolveLogHelper();
        //登陆成功后判定web是否需要退出
        AppManager.getInstance().checkWebExit();
        // A normal login by a user with terminal ids and status 2, 3 or 4 (for example status "3"
        // parses to 3) opens ImproveInfoActivity and returns early, skipping the HomeEvent and
        // ticket update. A sign-up login uploads the push token instead.
        if (!isSignUpLogin) {
            if (UserUtil.hasTerminalIds(AppManager.getInstance().currentActivity())) {
                int status = Integer.parseInt(data.status);
                if (status == 2 || status == 3 || status == 4) {
                    if (context instanceof Activity) {
                        context.startActivity(new Intent(context, ImproveInfoActivity.class));
                    }
                    return;
                }
            }
        } else {
            PushUtil.uploadPushToken();
        }

        HomeEvent event = new HomeEvent("USER_LOGIN_EVENT");
        event.setLogin(true);
        // Tells HomeEvent listeners whether the account still needs a password, which is true for
        // sign-up logins.
        event.isNotSetPwd  = isSignUpLogin;
        EventBus.getDefault().post(event);

        // Runs last, after preferences are written and the login event has been posted.
        WebTicketHelper.get().update(true,null);
    }

    /**
     * Does nothing without a foreground activity. Otherwise it forwards the gotoLogin extras to
     * LoginActivity.
     */
    public void openLoginPage() {
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, LoginActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);

        isGetPhoneSuccess = false;
    }


    /**
     * Passes the whole LoginResponse to SetNewPwdActivity under the "data" extra.
     */
    private void gotoSetNewPwd(LoginResponse data) {
        if (data == null) return;
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, SetNewPwdActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);

        isGetPhoneSuccess = false;
    }

    /**
     * Opens LoginPwdActivity with the same extras. Unlike openLoginPage, it leaves
     * isGetPhoneSuccess unchanged.
     */
    public void openLoginPWdPage() {
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, LoginPwdActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Gson fills these fields by matching JSON keys to the field names, so renaming a field
     * changes what gets parsed. Only number is read in this class, and it feeds markPhone.
     */
    static class OnePhoneInfo implements Serializable {
        String number///获取的手机号
        ;
        String telecom///运营商标记
        ;
        String innerCode
        ;
        String innerDesc
        ;
        String message;
        String protocolUrl;
        String protocolName;
    }
}
