/*
 * Serves the native side of a web page bridge. dispatch receives an action name from page script
 * and routes it to a handler that shows dialogs, navigates, asks for permissions, reads device
 * data or talks to WeChat, then usually answers through the given ICallback with a JSON string
 * built by ResponseData. Most handlers accept their input either as a URL whose query parameters
 * carry the values (source type 101, see sourceIsUrl) or as a JSON object parsed by getJson.
 * Scanning and contact picking finish later, so they store the callback and method in shared
 * fields and complete in onEvent or onActivityResult; a newer request replaces the pending one.
 * Location races a real fix against a 1.2 second timer, and all UI work goes through whatever
 * activity AppManager reports as current.
 */
package com.ym.ecpark.router.ext;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.GoNavigationDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GpsUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ShareUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.commons.weixin.WeChatLoginUtil;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.other.ScanActivity;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.event.ScanEvent;
import com.ym.ecpark.obd.event.WebButtonEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.DeepLinkManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.wxapi.WXApiHelper;
import com.ym.ecpark.obd.wxapi.WXBindResponse;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.WebActivity;
import com.ym.ecpark.router.web.interf.IAdapter;
import com.ym.ecpark.router.web.interf.ICallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds at most one pending asynchronous request in the two fields below; handlers
 * that answer at once take the callback as a parameter instead.
 */
public class WebAdapter implements IAdapter {

    /**
     * Callback for the pending scan or contact request; set by scanCode and selectorUserContact
     * and read later from onEvent and handlerSelectorUserContact, the latter on a ThreadManager
     * thread.
     */
    private ICallback callback;
    /**
     * Method name paired with callback; onEvent rewrites it in place by replacing "code", so after
     * a scan it no longer holds the text the page sent.
     */
    private String method;

    @Override
    public void toast(String msg) {
        // Delegates straight to ToastUtil; no callback is sent.
        ToastUtil.toastShow(msg);
    }

    public void gotoHome() {
        // Leaves only MainActivity open by finishing every other activity AppManager tracks; used
        // by home_control_native and the homepage button.
        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
    }

    /**
     * 定位
     */
    private void location(final String method, final ICallback callback) {
        // The foreground activity hosts the dialog and the permission prompt; both branches below
        // return with no callback when there is no current activity.
        final Activity context = AppManager.getInstance().currentActivity();
        if (!GpsUtil.isGPSOpen(context)) {
            if (context == null) {
                return;
            }
            // When GPS is off, the page gets a 402 response straight away while this dialog offers
            // the system location settings; the timer below is never started in this case.
            YmDialogBuilder.builder(context)
                    .setTitle(context.getResources().getString(R.string.comm_prompt))
                    .setContent(context.getResources().getString(R.string.gps_not_open_tip))
                    .setCancelText(context.getResources().getString(R.string.comm_alert_cancel_btn))
                    .setOkText(context.getResources().getString(R.string.gps_not_open_btn_text))
                    .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                    .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                        @Override
                        public void onCancelClick(ComponentDialog dialog, View anchor) {
                            dialog.disMiss();
                        }

                        @Override
                        public void onConfirmClick(ComponentDialog dialog, View anchor) {
                            dialog.disMiss();
                            try {
                                // The NEW_TASK flag and the catch keep a missing settings screen
                                // from crashing the tap; a failure only prints the stack trace.
                                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(locationIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create().show();
            String json = ResponseData.getResponse(402, null);
            if (callback != null) {
                callback.callback(true, method, json);
            }
            return;
        }
        // Shared between the real fix and the timeout: whichever flips it from false to true first
        // sends the answer, so the page receives at most one location per call.
        final AtomicBoolean sent = new AtomicBoolean(false);
        if (!YmPermissionUtils.checkLocationPermission(context)) {
            if (context == null) {
                return;
            }
            // Asks for the location group; on grant the fix is requested only if the recheck
            // passes, otherwise (and on cancel) a reminder dialog is shown and only the timer can
            // answer.
            EasyPermission.with(context).addPermissions(Permission.Group.LOCATION).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map<String, GrantResult> grantResults) {
                    if (YmPermissionUtils.checkLocationPermission(context)) {
                        startLocation(method, callback, sent);
                    } else {
                        showLocationPermissionDialog();
                    }
                }

                @Override
                public void onCancel(String permission) {
                    showLocationPermissionDialog();
                }
            });
        } else {
            startLocation(method, callback, sent);
        }
        //超时处理：1.2s内未定位成功，则发送LocationUtil中已有的经纬度
        ThreadManager.postDelayed(2, () -> {
            // If the permission is refused or no fix arrives within 1200 ms, this still sends
            // LocationUtil's last stored coordinates, so the page always gets some answer once
            // this point is reached.
            if (!sent.compareAndSet(false, true)) {
                return;
            }
            sendLocation(method, callback, LocationUtil.getInstance().getLatitude(), LocationUtil.getInstance().getLongitude());
        }, 1200);
    }


    /**
     * Shows the app's standard location-permission reminder over the top activity; both button
     * handlers are empty, so no callback reaches the page from this dialog.
     */
    private void showLocationPermissionDialog() {
        Activity topActivity = AppManager.getInstance().currentActivity();
        if (topActivity == null) {
            return;
        }
        ButtonComponent.OnButtonClickListener buttonClickListener = new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog dialog, View anchor) {

            }

            @Override
            public void onConfirmClick(ComponentDialog dialog, View anchor) {

            }
        };
        YmPermissionUtils.showPermissionDialog(topActivity, R.string.remind_location_tip,
                buttonClickListener);
    }

    /**
     * Requests one fix with the application context; a null location is ignored so the timeout can
     * still answer, and a fix arriving after the timeout won the race is dropped by the flag.
     */
    private void startLocation(String method, ICallback callback, AtomicBoolean sent) {
        LocationUtil.getInstance().requestLocation(AppContext.getInstance(), location -> {
            if (location == null) {
                return;
            }
            if (sent.compareAndSet(false, true)) {
                sendLocation(method, callback, location.getLatitude(), location.getLongitude());
            }
        });
    }

    private void sendLocation(String method, ICallback callback, double latitudeDou, double longitudeDou) {
        // String.valueOf keeps full precision, e.g. 22.5 becomes "22.5"; each step is written to
        // the local log and the answer carries code 200 with keys latitude and longitude.
        String latitude = String.valueOf(latitudeDou);
        String longitude = String.valueOf(longitudeDou);
        LogHelper.getInstance().writeLocalLog("H5-GPS latitudeDou = " + latitude);
        LogHelper.getInstance().writeLocalLog("H5-GPS longitude = " + longitude);

        String json = ResponseData.getResponse(200,
                new String[]{"latitude", "longitude"}, new String[]{latitude, longitude});
        LogHelper.getInstance().writeLocalLog("H5-GPS response = " + json);
        if (callback != null) {
            callback.callback(true, method, json);
        }
    }

    /**
     * 获取原生的deeplinkUrl
     *
     * @param sourceData 包含index的JSON
     */
    private void getDeepLinkUrl(String sourceData, String method, final ICallback callback) {
        // Reads "index" (0 when absent) and asks AppManager for the activity at that position; bad
        // JSON or no activity there ends with no callback.
        JSONObject json = getJson(sourceData);
        if (json == null) {
            return;
        }
        final int index = json.optInt("index");
        Activity activity = AppManager.getInstance().getActivity(index);
        if (activity == null) {
            return;
        }
        String[] keys = new String[]{"deeplink_url"};
        final boolean success = true;
        // Compares exact class names, so only WebActivity itself, not a subclass, reports its
        // key_web_url extra, and it sends nothing when that extra is empty. Every other activity
        // reports the URL DeepLinkManager maps it to.
        if (activity.getClass().getName().equals(WebActivity.class.getName())) {
            WebActivity delegate = ((WebActivity) activity);
            Intent intent = delegate.getIntent();
            String webUrl = intent.getStringExtra("key_web_url");
            if (!TextUtils.isEmpty(webUrl)) {
                callback.callback(success, method, ResponseData.getSuccessfulResponse(keys, webUrl));
            }
        } else {
            callback.callback(success, method, ResponseData.getSuccessfulResponse(keys, DeepLinkManager.getUrl(activity)));
        }

    }

    /**
     * 打开指定APP
     */
    public void openApp(int sourceType, String sourceData) {
        // URL sources leave a missing parameter as null, while JSON sources get "" from optString;
        // both stay null when the JSON fails to parse.
        String appScheme = null;
        String downloadUrl = null;
        if (sourceIsUrl(sourceType)) {
            Uri uri = Uri.parse(sourceData);
            appScheme = uri.getQueryParameter("app_scheme");
            downloadUrl = uri.getQueryParameter("download_url");
        } else {
            JSONObject json = getJson(sourceData);
            if (json != null) {
                appScheme = json.optString("app_scheme");
                downloadUrl = json.optString("download_url");
            }
        }
        Activity activity = AppManager.getInstance().currentActivity();
        // The current activity is handed to DeepEngine with the download URL and scheme; nothing
        // is sent back to the page.
        DeepEngine.getInstance().navigateToRemote(activity, downloadUrl, appScheme);
    }

    private void goBack(int sourceType, String sourceData) {
        String url = null;
        if (sourceIsUrl(sourceType)) {
            Uri uri = Uri.parse(sourceData);
            url = uri.getQueryParameter("jump_url");
        } else {
            JSONObject json = getJson(sourceData);
            if (json != null) {
                url = json.optString("jump_url");
            }
        }
        // An empty jump_url finishes just the current activity; otherwise it finishes down to the
        // activity DeepLinkManager maps the URL to, and if finishTillActivity reports false it
        // falls back to keeping only MainActivity.
        if (TextUtils.isEmpty(url)) {
            // 返回上一级
            AppManager.getInstance().finishActivity();
            return;
        }
        // 返回到执行的Activity
        boolean def = AppManager.getInstance().finishTillActivity(DeepLinkManager.getActivityByUrl(url));
        if (!def) {
            AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
        }
    }

    private void showImage(int sourceType, String sourceData) {
        String url = null;
        // URL sources read "url" but JSON sources read "img_url"; an empty result shows nothing.
        if (sourceIsUrl(sourceType)) {
            Uri uri = Uri.parse(sourceData);
            url = uri.getQueryParameter("url");
        } else {
            JSONObject json = getJson(sourceData);
            if (json != null) {
                url = json.optString("img_url");
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = ShowImageActivity.createIntent(AppManager.getInstance().currentActivity(),
                url);
        // Sets the shared preview URL before launching, then applies the top-right transition to
        // the activity that started the viewer.
        ShowImageActivity.setPreviewImage(url);
        AppManager.getInstance().currentActivity().startActivity(intent);
        AppManager.getInstance().currentActivity().overridePendingTransition(R.anim.head_top_right_in,
                R.anim.head_top_right_out);
    }

    private void showAlert(int sourceType, String sourceData, final ICallback callback) {
        // URL sources are first rewritten into the JSON shape ButtonBean expects, so both forms go
        // through one parse; "buttons" is copied over as the raw query string.
        if (sourceIsUrl(sourceType)) {
            try {
                Uri uri = Uri.parse(sourceData);
                String title = uri.getQueryParameter("title");
                String message = uri.getQueryParameter("message");
                String cancel = uri.getQueryParameter("cancel");
                String buttons = uri.getQueryParameter("buttons");
                String callBackAction = uri.getQueryParameter("callback");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", title);
                jsonObject.put("message", message);
                jsonObject.put("cancel", cancel);
                jsonObject.put("buttons", buttons);
                jsonObject.put("callback", callBackAction);
                sourceData = jsonObject.toString();
            } catch (JSONException e) {
                return;
            }
        }
        // A failed parse yields a null bean and no dialog is shown.
        ButtonBean buttonBean = JsonUtil.fromJson(sourceData, ButtonBean.class);
        if (buttonBean == null) {
            return;
        }
        String title = buttonBean.getTitle();
        String message = buttonBean.getMessage();
        String cancel = buttonBean.getCancel();
        List<ButtonBean.Button> buttons = buttonBean.getButtons();
        List<String> buttonsList = new ArrayList<>();
        for (int i = 0; i < buttons.size(); i++) {
            buttonsList.add(buttons.get(i).getTitle());
        }
        // Cancel goes last, so its position equals the button count, matches no loop index and
        // only dismisses; e.g. with two buttons cancel sits at position 2.
        buttonsList.add(cancel);
        YmDialogBuilder.YmDialogItemClickListener listener = (position, dialog, view) -> {
            for (int i = 0; i < buttons.size(); i++) {
                if (position != i) {
                    continue;
                }
                String action = buttons.get(i).getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (sourceIsUrl(sourceType)) {
                        // For URL sources every "index" in the action becomes the tapped position,
                        // e.g. "pick(index)" tapped at 1 becomes "pick(1)"; the action is used as
                        // the callback's method and the position as its data. A button with an
                        // empty action only dismisses.
                        action = action.replace("index", "" + i);
                    }
                    callback.callback(true, action, i + "");
                }
                break;
            }
            dialog.disMiss();
        };
        // The cancel text reaches the dialog only as the last entry of the button list.
        new YmDialogBuilder(AppManager.getInstance().currentActivity())
                .setButtons(buttonsList)
                .setYmDialogItemClickListener(listener)
                .setTitle(title)
                .setContent(message)
                .create()
                .show();
    }

    /**
     * 回调扫描结果数据(通过委托)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanEvent event) {
        // Runs on the main thread for ScanEvents; a null event, an empty type or any type other
        // than scan_successful and scan_timeout is ignored and keeps the subscription.
        if (event == null) {
            return;
        }
        String type = event.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if ("scan_successful".equals(type) || "scan_timeout".equals(type)) {
            // URL-sourced scans get the raw code both in place of "code" in the method name and as
            // the data, e.g. method "onScan(code)" with code "A1" becomes "onScan(A1)".
            if (event.getSourceType() == 101) {
                method = method.replace("code", event.getCode());
                callback.callback(true, method, event.getCode());
                EventBus.getDefault().unregister(this);
                return;
            }
            // Other sources get a JSON response whose scan_code is filled only when the event's
            // response code is 200; that whole JSON also replaces "code" in the method name.
            String json = ResponseData.getResponse(event.getResponseCode(), new String[]{"scan_code"},
                    event.getResponseCode() == 200 ? event.getCode() : null);
            if (callback != null) {
                method = method.replace("code", json);
                callback.callback(true, method, json);
            }
            // Unsubscribes after one delivery, so each later scan needs scanCode to register
            // again.
            EventBus.getDefault().unregister(this);
        }
    }

    //扫码
    private void scanCode(int sourceType, String sourceData, final String method, final ICallback callback) {
        // Both stay 0 when the JSON lacks them or fails to parse; for URL sources a missing type
        // aborts before anything is stored, and a non-numeric type or timeout throws
        // NumberFormatException out of this method.
        int businessCode = 0, timeout = 0;
        if (sourceIsUrl(sourceType)) {
            Uri uri = Uri.parse(sourceData);
            String businessCodeStr = uri.getQueryParameter("type");
            if (TextUtils.isEmpty(businessCodeStr)) {
                return;
            }
            businessCode = Integer.valueOf(businessCodeStr);
            String timeoutStr = uri.getQueryParameter("timeout");
            if (!TextUtils.isEmpty(timeoutStr)) {
                timeout = Integer.valueOf(timeoutStr);
            }
        } else {
            JSONObject json = getJson(sourceData);
            if (json != null) {
                businessCode = json.optInt("business_code");
                timeout = json.optInt("timeout");
            }
        }
        // Saved before the scan page opens because the result comes back later through onEvent.
        WebAdapter.this.callback = callback;
        WebAdapter.this.method = method;
        // 启动扫码页面
        Bundle bundle = new Bundle();
        bundle.putInt("scan_sight", 1000);
        bundle.putInt("scan_countdown", timeout);
        bundle.putInt("scan_source_type", sourceType);
        // Registers only once, since EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //检查/申请相机权限
        PermissionDialog customDialog = new PermissionDialog();
        // The explanation dialog opens alongside the permission request and is closed in both the
        // grant and cancel paths.
        customDialog.showCustomDialog(AppContext.getInstance(), "相机权限说明", "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");

        EasyPermission.with(AppManager.getInstance().currentActivity()).addPermission("android.permission.CAMERA").request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> grantResults) {

                customDialog.closeDialog();

                // The scan page opens only when CAMERA is reported as GRANT; otherwise the
                // subscription stays registered and no callback is sent.
                if (grantResults.get("android.permission.CAMERA") != null
                        && grantResults.get("android.permission.CAMERA") == GrantResult.GRANT) {
                    AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(),
                            ScanActivity.class, bundle);
                }
            }

            @Override
            public void onCancel(String permission) {

                customDialog.closeDialog();
            }
        });
    }

    @Override
    public void doShare(int sourceType, final String action, String sourceData, final String
            method, final ICallback callback) {
        boolean showShareResponse = false;
        String shareType = action;
        String shareStyle = "";
        String shareId = "";
        // URL sources take only share_type. JSON sources choose by action:
        // wx_share_function_native reads type, id and style, any other action reads share_code as
        // the type and builds a full share payload. Any other source type shares with the action
        // name as type and empty id and style.
        if (sourceType == 101) {
            Uri uri = Uri.parse(sourceData);
            shareType = uri.getQueryParameter("share_type");
        } else if (sourceType == 100) {
            JSONObject json = getJson(sourceData);
            if (json == null) {
                return;
            }
            if (action.equals("wx_share_function_native")) {
                shareType = json.optString("share_type");
                shareId = json.optString("share_id");
                shareStyle = json.optString("share_style");
            } else {
                shareStyle = json.optString("share_style");
                shareType = json.optString("share_code");
                showShareResponse = true;
            }
        }
        // Two showShareDialog overloads: one gets the share id, the other the payload built by
        // getShareResponse.
        if (!showShareResponse) {
            ShareUtils.getInstance().showShareDialog(AppManager.getInstance().currentActivity(),
                    shareId, shareStyle, method, shareType, callback);
        } else {
            YmShareResponse data = getShareResponse(sourceData);
            ShareUtils.getInstance().showShareDialog(AppManager.getInstance()
                            .currentActivity(),
                    data, shareStyle, method, shareType, callback);
        }
    }

    /**
     * Fills the payload field by field, missing strings becoming ""; a parse failure returns the
     * new object with no fields set.
     */
    private YmShareResponse getShareResponse(String sourceData) {
        YmShareResponse data = new YmShareResponse();
        try {
            JSONObject jsonObject = new JSONObject(sourceData);
            String posterUrl = jsonObject.optString("share_posterUrl");
            String shareUrl = jsonObject.optString("share_url");
            String title = jsonObject.optString("share_title");
            String content = jsonObject.optString("share_content");
            String imgUrl = jsonObject.optString("share_imageUrl");
            String sharePopTip = null;
            try {
                //图片缩放比例
                float scale = (float) jsonObject.optDouble("imgScale", 0);
                sharePopTip = jsonObject.optString("share_pop_tip");

                // The response code is set true only inside this inner block; imgScale is 0 when
                // absent.
                data.setResponseCode(true);
                data.imgScale = scale;
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.imgUrl = imgUrl;
            data.content = content;
            data.title = title;
            data.shareUrl = shareUrl;
            data.posterUrl = posterUrl;
            JSONObject jsonObjectFick = jsonObject.optJSONObject("poster_info");
            int isAllowShow = jsonObject.optInt("isShowEarningsType");
            // The poster extension is attached only when isShowEarningsType is 1 and poster_info
            // is an object; it carries the pop tip read above, which is "" when absent.
            if (isAllowShow == 1 && jsonObjectFick != null) {
                YmShareResponse.ShareExtendBean ponaintBean = new YmShareResponse.ShareExtendBean();
                ponaintBean.parseSharePoster(jsonObjectFick.toString());
                ponaintBean.sharePopTip = sharePopTip;
                data.shareExtend = ponaintBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public boolean open(int sourceType, int type, String sourceData, ICallback callback) {
        Logger.t("DeepEngine").i("open: " + sourceType + " sourceData: " + sourceData);
        // Chosen by source type: -20 opens a native page, -23 hands the URI to whatever app
        // handles ACTION_VIEW, anything else goes through DeepEngine.navigate. Only the first two
        // return true, and dispatch ignores the result.
        if (sourceType == -20) {
            DeepEngine.getInstance().navigateToNative(AppManager.getInstance().currentActivity(), sourceData);
            return true;
        } else if (sourceType == -23) {
            try {
                Uri uri = Uri.parse(sourceData);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // A missing handler is caught and only printed; true is still returned.
                AppManager.getInstance().currentActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            DeepEngine.getInstance().navigate(AppManager.getInstance().currentActivity(), sourceData);
        }

        return false;
    }

    private void openMap(int sourceType, String sourceData) {
        String address = null;
        if (sourceIsUrl(sourceType)) {
            Uri uri = Uri.parse(sourceData);
            address = uri.getQueryParameter("address");
        }
    }

    public void close() {
        // Finishes only the current activity through AppManager.
        AppManager.getInstance().finishActivity();
    }

    private void zmxDeviceCheck(String sourceData) {
        // Parses sourceData twice; filterObdStatus 1 turns the checker's flag on, any other value
        // or absence turns it off.
        if (getJson(sourceData) == null) {
            return;
        }
        int filterStatus = getJson(sourceData).optInt("filterObdStatus");
        new ZMXDeviceDataChecker().check(AppManager.getInstance().currentActivity(), filterStatus == 1);
    }

    private void wxSubscribe(String sourceData, final String method, final ICallback callback) {
        try {
            // Non-JSON input makes getJson return null and optInt throw, which the outer catch
            // absorbs, so no request is sent and no callback fires.
            JSONObject json = getJson(sourceData);
            int scene = json.optInt("subscribe_scene");
            String templateId = json.optString("subscribe_template_id");
            // An empty template id is replaced by the fixed fallback string before sending.
            if (TextUtils.isEmpty(templateId)) {
                templateId = "YOUR_SUBSCRIBE_TEMPLATE_ID";
            }

            SubscribeMessage.Req req = new SubscribeMessage.Req();
            req.scene = scene;
            req.templateID = templateId;
            req.reserved = "";

            // Registered before sendReq so the reply can reach it; it returns false for other
            // response types and true once it has answered.
            WXApiHelper.getInstance().addOnRespListener(resp -> {
                // 18: 订阅消息的响应类型
                if (resp.getType() != 18) {
                    return false;
                }

                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
                    // Under ERR_OK a "cancel" action is reported like a user cancel (999),
                    // otherwise the openId goes back under code 200; any other error code yields
                    // 402.
                    if (!TextUtils.isEmpty(subscribeMsgResp.action) && "cancel".equals(subscribeMsgResp.action)) {
                        callback.callback(true, method, ResponseData.getResponse(999, ""));
                    } else {
                        String[] keys = new String[1];
                        keys[0] = "openId";
                        String response = ResponseData.getResponse(200, keys, resp.openId);
                        callback.callback(true, method, response);
                    }

                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    callback.callback(true, method, ResponseData.getResponse(999, ""));
                } else {
                    callback.callback(true, method, ResponseData.getResponse(402, ""));
                }
                return true;
            });

            WXApiHelper.getInstance().sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendSms(String sourceData, final String method, final ICallback callback) {
        try {
            JSONObject json = getJson(sourceData);
            // Each recipients entry is taken with optString, so non-string entries become their
            // text form and no array gives an empty list; AndroidUtils' boolean picks code 200 or
            // 401. Non-JSON input ends in the catch with no callback.
            String smsBody = json.optString("sms_body");
            JSONArray recipientsArray = json.optJSONArray("recipients");
            ArrayList<String> recipients = new ArrayList<>();
            if (recipientsArray != null && recipientsArray.length() > 0) {
                for (int i = 0; i < recipientsArray.length(); i++) {
                    recipients.add(recipientsArray.optString(i));
                }
            }
            boolean result = AndroidUtils.sendSms(AppManager.getInstance().currentActivity(), smsBody, recipients);
            String json1 = ResponseData.getResponse(result ? 200 : 401, "");
            callback.callback(true, method, json1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWXMiniProgram(String sourceData) {
        try {
            // Parses directly and never calls back; an empty user_name stops before any request,
            // path defaults to "" and miniProgram_type to 0.
            JSONObject json = new JSONObject(sourceData);
            String userName = json.optString("user_name", "");
            String path = json.optString("path", "");
            int type = json.optInt("miniProgram_type", 0);
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = type;
            WXApiHelper.getInstance().sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectorUserContact(final String method, final ICallback callback) {
        // Stored first because the picked contact returns through onActivityResult with request
        // code 2000; failures before the picker opens answer at once with success false.
        this.method = method;
        this.callback = callback;
        final Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        // A permission cancel or any non-GRANT result answers 999; failing to start the picker
        // answers 402.
        EasyPermission.with(AppManager.getInstance().currentActivity()).addPermission("android.permission.READ_CONTACTS").request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> grantResults) {
                if (grantResults.get("android.permission.READ_CONTACTS") != null
                        && grantResults.get("android.permission.READ_CONTACTS") == GrantResult.GRANT) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        activity.startActivityForResult(intent, 2000);
                    } catch (Exception e) {
                        String json = ResponseData.getResponse(402, "");
                        Log.e("WebAdapter", "selectorUserContact: " + e);
                        if (callback != null) {
                            callback.callback(false, method, json);
                        }
                    }
                } else {
                    String json = ResponseData.getResponse(999, "");
                    if (callback != null) {
                        callback.callback(false, method, json);
                    }
                }
            }

            @Override
            public void onCancel(String permission) {
                String json = ResponseData.getResponse(999, "");
                if (callback != null) {
                    callback.callback(false, method, json);
                }
            }
        });
    }

    private void getTitleBarHeight(String method, ICallback callback) {
        // Both heights are converted from pixels to dp; a zero result becomes 22 for the status
        // bar or 48 for the title bar, and unit is always 1.
        if (AppContext.getInstance() == null) {
            return;
        }
        //状态栏高度
        int statusBarHeight = DisplayUtils.px2dip(AppContext.getInstance(), StatusBarUtil.getStatusBarHeight(AppContext.getInstance()));
        final int STATUS_BAR_DEFAULT_HEIGHT = 22;
        if (statusBarHeight == 0) {
            //影响H5控件显示,在获取不到status_bar_height时,给定默认值
            statusBarHeight = STATUS_BAR_DEFAULT_HEIGHT;
        }

        //标题栏高度
        int webTitleBarHeight = DisplayUtils.px2dip(AppContext.getInstance(),
                ResourceHelper.getInstance().getDimensionPixelSize(R.dimen.web_title_bar_height));
        final int WEB_TITLE_BAR_DEFAULT_HEIGHT = 48;
        if (webTitleBarHeight == 0) {
            webTitleBarHeight = WEB_TITLE_BAR_DEFAULT_HEIGHT;
        }

        //单位
        final int unit = 1;

        String[] keys = new String[]{"status_bar_height", "title_bar_height", "unit"};
        String json = ResponseData.getResponse(200, keys, String.valueOf(statusBarHeight),
                String.valueOf(webTitleBarHeight),
                String.valueOf(unit));
        // The answer is logged before it is sent, so the values the page received can be checked
        // in the log.
        LogHelper.getInstance().i("iAuto360_webview", "WebAdapter getTitleBarHeight params = " + json);
        if (callback != null) {
            callback.callback(true, method, json);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2000, the contact picker started by selectorUserContact, is handled;
        // the result code is not checked, and a null data Intent answers 402.
        if (requestCode == 2000) {
            this.handlerSelectorUserContact(data);
        }
    }

    @Override
    public void handleButton(String secondAction, String url, final ICallback callback) {
        // The button URL is parsed once and its url parameter read up front, even for actions that
        // ignore it; unknown secondAction values do nothing.
        Uri uri = Uri.parse(url);
        String urlValue = uri.getQueryParameter("url");
        Activity context = AppManager.getInstance().currentActivity();

        switch (secondAction) {
            case "appointment":
            case "open":
                // Only maintenance detail pages get key_active_image_scale_js=1 appended;
                // navigateToWeb runs even when urlValue is empty.
                if (!TextUtils.isEmpty(urlValue)) {
                    // 保养详情页启用图片缩放
                    if (urlValue.contains("maintenance/to-details")) {
                        urlValue = Utils.appendParam(urlValue, "key_active_image_scale_js", "1");

                    }
                }
                DeepEngine.getInstance().navigateToWeb(context, urlValue);
                break;
            case "avatar":
                onAvatarClicked(context, urlValue);
                break;
            case "confirm":
            case "pk_fighting":
            case "pk_detail":
            case "historyDetail":
            case "sign_up":
                // These five actions forward id and medalId, either possibly null, to EventBus
                // subscribers instead of acting here.
                String id = uri.getQueryParameter("id");
                String medalId = uri.getQueryParameter("medalId");
                EventBus.getDefault().post(new WebButtonEvent(secondAction, id, medalId));
                break;
            case "kickout":
                // The result parameter must itself be JSON holding a string result; anything else
                // is caught and printed and no logout happens.
                String response = uri.getQueryParameter("result");
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String jsonStr = responseObject.getString("result");
                    YmApiRequest.exitLogin(context, false, jsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "jumpto":
                this.close();
                break;
            case "homepage":
                this.gotoHome();
                break;
            case "toMap":
                String address = uri.getQueryParameter("address");
                onToMapClicked(context, address);
                break;
            case "goback":
                //H5后退
                callback.callback(true, "inside_back_control_native", null);
                break;
        }
    }

    private void onToMapClicked(Context context, String end) {
        //弹出导航选择框
        GoNavigationDialog goNavigationDialog = new GoNavigationDialog(context, end);
        goNavigationDialog.show();
    }

    /**
     * 大头像被点击
     *
     * @param activity        context
     * @param headImgShowUrl  头像链接
     */
    private void onAvatarClicked(Activity activity, String headImgShowUrl) {
        // An empty URL shows the default avatar from assets as a one-bitmap list, otherwise the
        // URL is passed on; both use the top-left transition, unlike showImage.
        if (activity == null) return;
        Intent intent;
        //未上传头像使用默认头像
        if (StringUtil.isEmpty(headImgShowUrl)) {
            Bitmap headImgDefaultBitmap = BitmapUtils.getImageFromAssetsFile(activity, "web/ui/pk/images/touxiang.png");
            ArrayList<Bitmap> list = new ArrayList<>();
            list.add(headImgDefaultBitmap);
            intent = ShowImageActivity.createIntent(activity, list);
            activity.startActivity(intent);
        } else {
            intent = ShowImageActivity.createIntent(activity, headImgShowUrl);
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.head_top_left_in,
                R.anim.head_top_left_out);
    }

    private void handlerSelectorUserContact(final Intent data) {
        // Queries contacts on a ThreadManager thread and answers through the stored fields. Null
        // data, a null cursor or any exception, such as an empty cursor making getString fail,
        // ends in a 402 with success false.
        ThreadManager.post(3, () -> {
            try {
                if (data == null) {
                    String json = ResponseData.getResponse(402, "");
                    if (callback != null) {
                        callback.callback(false, method, json);
                    }
                    return;
                }
                // 获得用户手机通讯录获得联系人姓名
                Uri uri = data.getData();
                //创建内容解析者
                ContentResolver contentResolver = AppContext.getInstance().getContentResolver();
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    Cursor phone = null;
                    String userName;
                    String phoneNumber = "";
                    try {
                        // Only the first row of the picked contact is read; its display name and
                        // _ID drive the phone-table query.
                        cursor.moveToFirst();
                        // 获得DATA表中的名字
                        userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // 条件为联系人ID
                        String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
                        phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactID}, null);
                        // Only the first matching phone row is read, so a contact with several
                        // numbers reports one; both cursors are closed in finally even when a read
                        // throws.
                        if (phone != null) {
                            phone.moveToFirst();
                            phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                phoneNumber = StringUtil.formatPhoneNum(phoneNumber);
                            }
                        }
                    } finally {
                        if (phone != null) {
                            phone.close();
                        }
                        cursor.close();
                    }
                    // phone is "" when no phone cursor came back.
                    String json = ResponseData.getResponse(200, new String[]{"userName", "phone"}, userName, phoneNumber);
                    if (callback != null) {
                        callback.callback(true, method, json);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String json = ResponseData.getResponse(402, "");
            if (callback != null) {
                callback.callback(false, method, json);
            }
        });
    }

    private void setSessionId(String method, String sourceData, final ICallback callback) {
        try {
            JSONObject json = getJson(sourceData);
            // Stores sessionId under multi_service_session_id in shared preferences, replacing any
            // earlier value; a missing key stores "". Non-JSON input ends in the catch with no
            // callback.
            String sessionId = json.optString("sessionId");
            CommSharePreferenceUtil.getInstance().putString("multi_service_session_id", sessionId);
            String json1 = ResponseData.getResponse(200, "");
            callback.callback(true, method, json1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSessionId(String method, final ICallback callback) {
        try {
            // Reads back what setSessionId stored and returns it under sessionId with code 200.
            String sessionId = CommSharePreferenceUtil.getInstance().getString("multi_service_session_id");
            String json = ResponseData.getResponse(200, new String[]{"sessionId"}, sessionId);
            callback.callback(true, method, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTagBack(String sourceData, ICallback callback) {
        try {
            JSONObject json = new JSONObject(sourceData);
            // Answers only when isback is true: the page's own JSON is returned with a callResult
            // field holding a 200 response, under tag_back_function_native rather than the page's
            // method.
            boolean b = json.optBoolean("isback");
            if (b&&callback!=null) {
                json.put("callResult",ResponseData.getResponse(200, ""));
                callback.callback(true, "tag_back_function_native", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getDeviceId(String method, final ICallback callback) {
        // Wraps the H5 device id from PhoneInfoUtil in a 200 response under deviceId.
        String h5DeviceId = PhoneInfoUtil.getH5DeviceId(AppContext.getInstance().getApplicationContext());
        String[] value = new String[]{h5DeviceId};
        String json = ResponseData.getResponse(200, new String[]{"deviceId"}, value);
        callback.callback(true, method, json);
    }

    private void backOperator(String method, String sourceData, final ICallback callback) {
        JSONObject json = getJson(sourceData);
        if (json == null) {
            return;
        }
        // Packs method and operator into one string, e.g. method "onBack" with operator 2 gives
        // "onBack#2", sent under back_operator_function_native; a missing operator gives 0.
        int operator = json.optInt("operator");
        callback.callback(true, "back_operator_function_native", method + "#" + operator);
    }

    /**
     * 检查是否安装微信并进行微信绑定
     */
    private void wxBind(final String method, final ICallback callback) {
        AppContext appContext = AppContext.getInstance();
        if (appContext == null) {
            return;
        }
        // Without the WeChat package the page gets code 1000 with success false; no current
        // activity ends silently.
        boolean isAppInstalled = SystemUtil.isAppInstalled(appContext, "com.tencent.mm");
        if (!isAppInstalled) {
            String json = ResponseData.getResponse(1000, "");
            callback.callback(false, method, json);
            return;
        }
        if (AppManager.getInstance().currentActivity() == null) {
            return;
        }
        // Added before the login starts so the bind result reaches this call's callback: nickname,
        // avatar URL and sex on success, or the failure message under 402.
        WXApiHelper.getInstance().addOnBindListener(new WXApiHelper.OnBindListener() {
            @Override
            public void onBindSuccess(WXBindResponse response) {

                String json = ResponseData.getSuccessfulResponse(new String[]{"nickName", "headimgurl", "sex"}, response.nickName, response.headimgurl, String.valueOf(response.sex));
                callback.callback(true, method, json);
            }

            @Override
            public void onBindFailed(int reason, String message) {
                String json = ResponseData.getResponse(402, message);
                callback.callback(false, method, json);
            }
        });

        // Creates the WeChat API object and starts the login; the outcome arrives only through the
        // bind listener above.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(appContext, "YOUR_WX_APP_ID", false);
        WeChatLoginUtil.login(appContext, iwxapi);

    }


    @Override
    public void dispatch(int sourceType, int type, String action, String method, String sourceData, ICallback callback) {
        // Routes by action name only; unknown actions are ignored with no callback. Most handlers
        // answer under the page's method, while collection and navigation items echo sourceData
        // back under the action name itself.
        switch (action) {
            case "get_previous_control_native":// 获取原生的deeplinkUrl
                this.getDeepLinkUrl(sourceData, method, callback);
                break;
            case "get_title_bar_height_native"://状态栏和标题的高度
                this.getTitleBarHeight(method, callback);
                break;
            case "app_control_native":
            case "external_control_native":
                this.openApp(sourceType, sourceData);
                break;
            case "back_control_native":
                this.goBack(sourceType, sourceData);
                break;
            case "img_widget_native":// 显示图片
                this.showImage(sourceType, sourceData);
                break;
            case "alert_widget_native":
                this.showAlert(sourceType, sourceData, callback);
                break;
            case "scan_function_native":// 扫描
                this.scanCode(sourceType, sourceData, method, callback);
                break;
            case "wx_share_function_native":
            case "wx_share_h5_function_native":
                this.doShare(sourceType, action, sourceData, method, callback);
                break;
            case "open_control_native":
                this.open(sourceType, type, sourceData, callback);
                break;
            case "close_control_native":// 关闭当前窗口
                this.close();
                break;
            case "home_control_native":// 返回首页
                this.gotoHome();
                break;
            case "location_function_native":// 定位
                this.location(method, callback);
                break;
            case "map_control_native":// 打开地图
                this.openMap(sourceType, sourceData);
                break;
            case "zmx_equipment_check_alert":// obd设备状态
                this.zmxDeviceCheck(sourceData);
                break;
            case "get_sessionId":
                this.getSessionId(method, callback);
                break;
            case "set_sessionId":
                this.setSessionId(method, sourceData, callback);
                break;
            case "sms_function_native":
                this.sendSms(sourceData, method, callback);
                break;
            case "wx_mini_program_h5_function_native":
                this.openWXMiniProgram(sourceData);
                break;
            case "wx_subscribe_function_native":
                this.wxSubscribe(sourceData, method, callback);
                break;
            case "selector_contact_function_native":
                this.selectorUserContact(method, callback);
                break;
            case "tag_back_function_native":
                this.onTagBack(sourceData, callback);
                break;
            case "get_deviceId":
                this.getDeviceId(method, callback);
                break;
            case "back_operator_function_native":
                this.backOperator(method, sourceData, callback);
                break;
            case "collection_function_native":
                callback.callback(true, "collection_function_native", sourceData);
                break;
            case "navigation_items_function_native":
                callback.callback(true, "navigation_items_function_native", sourceData);
                break;
            case "wx_bind_h5_function_native":
                this.wxBind(method, callback);
                break;
        }
    }

    /**
     * Returns null instead of throwing when sourceData is not a JSON object, so callers check for
     * null before reading fields.
     */
    private JSONObject getJson(String sourceData) {
        JSONObject json = null;
        try {
            json = new JSONObject(sourceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private boolean sourceIsUrl(int sourceType) {
        // Source type 101 means the data is a URL whose query parameters carry the values;
        // handlers read every other type as JSON.
        return sourceType == 101;
    }
}
