/*
 * Shows the device bound to the account and lets the user change the binding or reach the OBD
 * box's WiFi settings. init fills the device image and active-code label from user preferences.
 * Each onResume decides whether the WiFi settings button shows; if it does, it requests remaining
 * flow and registers a connectivity receiver once. The receiver flags whether the phone is on a
 * "CZH-WIFI-" network, and a settings click uses that flag either to open the settings child
 * screen directly or to fetch WiFi info and offer connect/reset choices. As a socket
 * ClientListener it starts a 10-second repeating alarm on connect, which onDestroy cancels.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.DialogManager;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.dialog.MultipleChoiceDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.OnClickUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFlow;
import com.ym.ecpark.httprequest.api.ApiObdWifi;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowRemainResponse;
import com.ym.ecpark.httprequest.httpresponse.WifiInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.broadcast.LongConnectBroadcastReceiver;
import com.ym.ecpark.obd.broadcast.WifiBroadcastReceiver;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.socket.ClientListener;
import com.ym.ecpark.obd.socket.protocol.ResponseFrame;
import com.ym.ecpark.obd.socket.utils.ObdSocketUtil;
import com.ym.ecpark.obd.widget.ChangeBindConformDialog;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Request codes 1111 and 2222 tag the change-binding and WiFi-settings child screens and are read
 * back in onActivityResult.
 */
public class HadBindObdActivity extends CommonActivity implements ClientListener {

    /**
     * Implemented by the anonymous listener in detectionObdWifi, which strips double quotes from
     * the name before testing its prefix.
     */
    public interface WifiListener {
        void checkWifi(boolean isConnection, String name);
    }

    /**
     * Created and registered only on the first resume that shows the WiFi button; it stays null
     * otherwise, and onDestroy checks that before unregistering.
     */
    private WifiBroadcastReceiver wifiBroadcastReceiver;            //WIFI广播
    @BindView(R.id.sets_hadbindobd_activecode_value_tv)
    TextView activeCodeValueTv;                                     //当前绑定OBD的序列号
    @BindView(R.id.sets_hadbindobd_setting_btn)
    LinearLayout settingWifiBtn;                                     //OBDwifi设置
    @BindView(R.id.actIvDeviceImage)
    ImageView deviceImg;

    /**
     * Written only through setWifiView; obdSetting reads it to choose between opening the settings
     * screen and fetching WiFi info first.
     */
    private boolean isObdWifi = false;                                  //判断是否是OBDwifi

    /**
     * Read once in init; its last six characters form the hotspot name shown in
     * showNoConnectDialog.
     */
    private String terminalId;
    /**
     * Last matching network name seen by the receiver; passed to the settings child screen and
     * saved with the reset password in forget.
     */
    private String wifiName;
    //是否是智蜂巢
    private boolean mIsFromZMX = false;

    @Override
    protected void init() {
        terminalId = UserSharePreferenceUtil.getInstance().getTerminalId();
        findViewById();
        // Without a bundle the flag keeps its false default.
        if (getBundle() != null) {
            mIsFromZMX = getBundle().getBoolean("isZMX", false);
        }
    }

    private void initView() {
        // Recomputed on every onResume, so visibility and the flow request follow the current
        // preferences each time the screen returns; device type 2 is the one findViewById shows
        // with the zmx image.
        if (UserUtil.isHaveMode(3) && UserSharePreferenceUtil.getInstance().getDeviceType() != 2) {
            settingWifiBtn.setVisibility(View.VISIBLE);
            //检查流量
            requestFlowRemaining();
            //监听是否是OBD Wifi
            detectionObdWifi();
        } else {
            settingWifiBtn.setVisibility(View.GONE);
        }
    }

    private void requestFlowRemaining() {
        // The progress dialog is cancelled in both callbacks, on a response as well as on failure.
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmApiRequest.getInstance().create(ApiFlow.class).getFlowRemain(new YmRequestParameters(this, ApiFlow.GET_FLOW_INFO, UserSharePreferenceUtil.getInstance().getUserId()).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only success is checked; the remaining-flow values themselves are not shown
                // here.
                FlowRemainResponse baseResponse = (FlowRemainResponse) response.body();
                if (baseResponse == null || !baseResponse.isSuccess()) {
                    ToastUtil.toastNetWorkError();
                }
                SweetAlertDialogs.getInstance().dialogCancel(HadBindObdActivity.this);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(HadBindObdActivity.this);
            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_sets_hadbindobd;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }


    private void findViewById() {
        String activeCode = UserSharePreferenceUtil.getInstance().getActiveCode();
        // With an empty active code the label and image keep their layout defaults.
        if (StringUtil.isNotEmpty(activeCode)) {
            StringBuffer stringBuffer = new StringBuffer();
            int deviceType = UserSharePreferenceUtil.getInstance().getDeviceType();
            // Type 1 gets the box image and label and type 2 the zmx ones; any other type gets
            // only the active-code text.
            if (deviceType == 1) {
                deviceImg.setImageResource(R.drawable.img_obd_had);
                stringBuffer.append(getStringById(R.string.sets_mybind_box));
            } else if (deviceType == 2) {
                deviceImg.setImageResource(R.drawable.img_zmx_had);
                stringBuffer.append(getStringById(R.string.zmx_title));
            }
            stringBuffer.append(getStringById(R.string.sets_hadbindobd_activecode)).append(activeCode);
            activeCodeValueTv.setText(stringBuffer.toString());
        }
    }

    private void detectionObdWifi() {
        // The null check keeps repeated onResume calls from registering a second receiver.
        if (wifiBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            wifiBroadcastReceiver = new WifiBroadcastReceiver(new WifiListener() {
                @Override
                public void checkWifi(boolean isConnection, String name) {
                    // Example: a name of "CZH-WIFI-A1B2C3" in quotes becomes CZH-WIFI-A1B2C3,
                    // length 15, prefix matches, so the flag is set; the length check guards
                    // substring(0, 9) against names shorter than the nine-character prefix.
                    name = name.replaceAll("\"", "");
                    if (isConnection && name.length() >= 9 && "CZH-WIFI-".equals(name.substring(0, 9))) {
                        wifiName = name;
                        setWifiView(true);
                    } else {
                        setWifiView(false);
                    }
                }
            });
            this.registerReceiver(wifiBroadcastReceiver, filter);
        }
    }

    @OnClick({R.id.sets_hadbindobd_change_bind_btn, R.id.sets_hadbindobd_setting_btn})
    void onClick(final View v) {
        switch (v.getId()) {
            case R.id.sets_hadbindobd_change_bind_btn:
                // The confirm dialog reports a title id, which is handed to the change-binding
                // screen; request 1111 brings its result back to onActivityResult.
                ChangeBindConformDialog conform = new ChangeBindConformDialog(HadBindObdActivity.this, new ChangeBindConformDialog.ChangeBindListener() {
                    @Override
                    public void listener(int title) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("title", title);
                        if (mIsFromZMX) {
                            bundle.putBoolean("isZMX", mIsFromZMX);
                        }
                        launch(ChangeBindObdActivity.class, bundle, 1111);
                    }
                });
                YmDialogBuilder builder = new YmDialogBuilder(this);
                // Outside touch closes the dialog but the back key does not.
                builder.setPriority(135)
                        .setDialogComponent(conform)
                        .setOutSideTouchDismiss(true)
                        .setCanBackKeyDismiss(false)
                        .setEdgeMargin(0)
                        .setDialogBackgroundColor(getResources().getColor(R.color.transparent));
                DialogManager.getInstance().show(builder.create());
                break;
            case R.id.sets_hadbindobd_setting_btn:
                // A per-id fast-click check, on top of the debouncing listener the view binding
                // installs.
                if (!OnClickUtils.isFastDoubleClick(R.id.sets_hadbindobd_setting_btn)) {
                    obdSetting();
                }
                break;
        }
    }

    /**
     * 设置是否是OBD WIFI状态
     *
     * @param isObd 是否是OBD
     */
    private void setWifiView(boolean isObd) {
        // Only the flag changes; no view is updated here.
        isObdWifi = isObd;
    }

    /**
     * 判断OBD设置状态
     */
    private void obdSetting() {
        if (isObdWifi) {
            hasObdWifi();
        } else {
            connectObdWifi();
        }
    }

    /**
     * 已连接OBDWIFI状态
     */
    private void hasObdWifi() {
        Bundle bundle = new Bundle();
        bundle.putString("wifiName", wifiName);
        // An OK result for 2222 clears the hotspot flag in onActivityResult.
        launch(ObdWifiSettingChildActivity.class, bundle, 2222);
    }

    /**
     * 未连接OBDWIFI状态
     */
    private void connectObdWifi() {
        YmApiRequest.getInstance()
                .create(ApiObdWifi.class)
                .getWifiInfo(new YmRequestParameters(HadBindObdActivity.this, ApiObdWifi.WIFI_INFO_PARAM, UserSharePreferenceUtil.getInstance().getTerminalId()).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // A null body shows nothing; a body without success shows the network
                        // error toast.
                        if (response.body() != null) {
                            WifiInfoResponse bindResponse = (WifiInfoResponse) response.body();
                            if (bindResponse.isSuccess()) {
                                showNoConnectDialog(bindResponse);
                            } else {
                                ToastUtil.toastNetWorkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * 未连接WIFI
     */
    private void showNoConnectDialog(WifiInfoResponse response) {
        String connect = getResources().getString(R.string.sets_bindobd_setting_connect);
        String forget = getResources().getString(R.string.sets_bindobd_setting_forget_pw);
        // Status 2 only appends the reset suffix to the second label; the button acts the same for
        // every status.
        forget = response.getStatus() == 2 ? forget + getResources().getString(R.string.sets_bindobd_setting_wifi_reset) : forget;
        MultipleChoiceDialog.MultipleChoiceListener multipleChoiceListener = new MultipleChoiceDialog.MultipleChoiceListener() {
            @Override
            public void onListener(int choicePos) {
                // The choice positions are the button ids passed alongside the labels to
                // createAlertDialog.
                switch (choicePos) {
                    case R.id.btn_obd_setting_connect:
                        // Opens system WiFi settings so the user can join the hotspot; the flag
                        // then updates through the receiver.
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        break;
                    case R.id.btn_obd_setting_forget_pw:
                        String cancel = getResources().getString(R.string.btn_no);
                        String ok = getResources().getString(R.string.sets_bindobd_setting_reset);
                        // Built on the activity AppManager reports as current, not on this
                        // instance.
                        YmDialogBuilder.builder(AppManager.getInstance().currentActivity())
                                .setContent("将WIFI密码重置为初始密码【12345678】，当您的车辆处于启动状态一分钟后才会生效。")
                                .setCancelText(cancel)
                                .setOkText(ok)
                                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                    @Override
                                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                                        componentDialog.disMiss();
                                    }

                                    @Override
                                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                                        componentDialog.disMiss();
                                        // The network reset starts only after the user confirms.
                                        forget();
                                    }
                                })
                                .setOutSideTouchDismiss(false)
                                .setOkColor(getResources().getColor(R.color.main_color_blue))
                                .create()
                                .show();
                        break;
                }
            }
        };
        String content = "您的汽车处于启动状态时，智能盒会产生一个WIFI热点供您使用，请先连接智能盒WIFI，然后才可以进行其他设置。\n\n";
        // The hotspot name is the prefix plus the last six characters of terminalId, so terminalId
        // needs at least six characters; e.g. one ending in 123456 gives CZH-WIFI-123456.
        content += "WIFI帐号：CZH-WIFI-" + terminalId.substring(terminalId.length() - 6, terminalId.length()) + "\n";
        content += "初始密码：" + "12345678";
        AlertDialogs.createAlertDialog(this, content, new String[]{connect, forget}, new int[]{R.id.btn_obd_setting_connect, R.id.btn_obd_setting_forget_pw}, true, multipleChoiceListener);
    }

    /**
     * 重置OBD
     */
    private void forget() {
        YmApiRequest.getInstance()
                .create(ApiObdWifi.class)
                .resetObdPassword(new YmRequestParameters(HadBindObdActivity.this, ApiObdWifi.RESET_OBD_PARAM, UserSharePreferenceUtil.getInstance().getTerminalId()).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
                            ToastUtil.toastShow("开始重置密码，请稍候尝试重新连接。");
                            // Stores "name;password" under obd_wifi_info only when a matching
                            // network name has been seen; otherwise nothing is saved.
                            if (!TextUtils.isEmpty(wifiName)) {
                                CommSharePreferenceUtil.getInstance().putString("obd_wifi_info", wifiName + ";12345678");
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Done here rather than in init so flow and WiFi state are checked again whenever child
        // screens return.
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves all state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //重置WIFI
                case 2222:
                    // After the settings screen returns OK the flag is cleared, so the next
                    // settings click fetches WiFi info until the receiver reports the network
                    // again.
                    setWifiView(false);
                    break;
                case 1111:
                    // Passes the change-binding result on to this screen's caller and closes this
                    // screen.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The socket is closed only when the receiver was registered, that is, when the WiFi
        // button had been shown.
        if (wifiBroadcastReceiver != null) {
            unregisterReceiver(wifiBroadcastReceiver);
            ObdSocketUtil.close();
        }

        // Same component, action and request code 0 as in connectSucceed, so the PendingIntent
        // matches and cancel stops that repeating alarm.
        Intent sendIntent = new Intent(this, LongConnectBroadcastReceiver.class);
        sendIntent.setAction("com.ym.ecpark.TIMER_ACTION_REPEATING");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, sendIntent, 0);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }


    @Override
    public void connectFailure() {

    }

    @Override
    public void connectSucceed() {
        // 启动服务
        Intent intent = new Intent(this, LongConnectBroadcastReceiver.class);
        intent.setAction("com.ym.ecpark.TIMER_ACTION_REPEATING");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);

        //设置闹钟从当前时间开始，每隔10秒执行一次PendingIntent对象pendingIntent

        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10 * 1000, sender);
    }

    @Override
    public void requestData(int dataType, byte[] data) {
        // Only data type 6 is handled, logged as a parsed heartbeat reply; other types are
        // ignored.
        if (dataType == 6) {
            Logger.d(ResponseFrame.askHeartBeat(data));

        }
    }

    @Override
    public void close() {

    }
}
