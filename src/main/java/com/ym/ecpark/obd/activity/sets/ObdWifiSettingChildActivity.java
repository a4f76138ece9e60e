/*
 * Reads and manages the in-car Wi-Fi hotspot over a socket connection. init marks the connection
 * purpose as reading the password, opens the socket and listens for connectivity changes. A
 * network that is not Wi-Fi, or whose name lacks the CZH-WIFI prefix, brings up a dialog that
 * closes the screen. connectSucceed uses connectFlag to decide which request to send. requestData
 * shows the returned password, or reports the restart result. The password can then be edited in
 * EditWifiPasswordActivity, or the hotspot restarted after the user confirms a checkbox.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.CheckBoxComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.broadcast.WifiBroadcastReceiver;
import com.ym.ecpark.obd.socket.ClientListener;
import com.ym.ecpark.obd.socket.protocol.ResponseFrame;
import com.ym.ecpark.obd.socket.utils.ObdSocketUtil;

public class ObdWifiSettingChildActivity extends CommonActivity implements ClientListener {
    /**
     * Records what the next successful socket connection should send: "get_password",
     * "restart_wifi", or empty when nothing is pending. connectSucceed clears it after
     * dispatching.
     */
    private String connectFlag = "";
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    /**
     * Last password read from the device; the edit action refuses to open while it is null or
     * empty.
     */
    private String wifiPasswordStr;
    @BindView(R.id.activity_sets_obd_setting_wifi_name)
    TextView wifiName;
    @BindView(R.id.activity_sets_obd_setting_wifi_password)
    TextView wifiPassword;
    @BindView(R.id.activity_sets_obd_setting_wifi_query)
    TextView unableNetworkTv;

    /**
     * Created on the activity's thread, so the password text view is updated there. requestData
     * only posts the decoded password to it. Once a non-null password arrives, the socket is
     * closed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                wifiPasswordStr = (String) msg.obj;
                wifiPassword.setText(wifiPasswordStr);
                ObdSocketUtil.close();
            }
        }
    };

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_obd_setting_child;
    }

    @Override
    protected void init() {
        // The flag is set before initSocket, so a connection that succeeds right away already
        // knows to request the password.
        connectFlag = "get_password";
        ObdSocketUtil.initSocket(this);
        initBroadcastReceiver();
        initView();
    }

    private void initView() {
        wifiName.setText(getIntent().getStringExtra("wifiName"));
        // Adds the underline flag to the paint's existing flags, keeping the other flags.
        unableNetworkTv.getPaint().setFlags(unableNetworkTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initBroadcastReceiver() {
        //注册 WIFI 状态监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // wifiName inside this callback is the network-name parameter, not the TextView field of
        // the same name.
        wifiBroadcastReceiver = new WifiBroadcastReceiver(new HadBindObdActivity.WifiListener() {
            @Override
            public void checkWifi(boolean isWifi, String wifiName) {
                //当前网络是wifi并且wifi名称有效
                if (isWifi && wifiName.replaceAll("\"", "").length() >= 8) {
                    wifiName = wifiName.replaceAll("\"", "");
                    if (wifiName.length() >= 8) {
                        String pre = wifiName.substring(0, 8);
                        if (!"CZH-WIFI".equals(pre)) {
                            errorWifi();
                        }
                    }
                }
                //当前网络不是wifi。
                else {
                    errorWifi();
                }
            }
        });
        registerReceiver(wifiBroadcastReceiver, intentFilter);
    }

    private void errorWifi() {
        // Dialog with no cancel text that cannot be dismissed by touching outside it. Confirming
        // dismisses it and finishes the activity.
        YmDialogBuilder.builder(this)
                .setContent("未连接车载wifi")
                .setCancelText(null)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        finish();
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .create().show();
    }

    @OnClick({R.id.activity_sets_obd_setting_wifi_query, R.id.activity_sets_obd_setting_wifi_edit_password})
    void onItemClick(View v) {
        switch (v.getId()) {
            //编辑密码
            case R.id.activity_sets_obd_setting_wifi_edit_password: {
                // Editing needs a password already read from the device, so a toast shows instead
                // while none has arrived.
                if (wifiPasswordStr == null || wifiPasswordStr.length() == 0) {
                    ToastUtil.toastShow(R.string.comm_network_get_date_error);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("wifiName", getIntent().getStringExtra("wifiName"));
                bundle.putString("pw", wifiPasswordStr);
                // Request code 1001 is matched in onActivityResult.
                launch(EditWifiPasswordActivity.class, bundle, 1001);
            }
            break;
            //当用户遇到WIFI异常无法上网时
            case R.id.activity_sets_obd_setting_wifi_query: {
                String confirmText = getResources().getString(R.string.sets_bindobd_setting_wifi_restart);
                String checkContent = getResources().getString(R.string.sets_bindobd_setting_wifi_restart_check);
                String content = "当您遇到WIFI异常无法上网时可以尝试重启系统，重启过程大约需要60秒钟。\n\n重启系统并不能保证一定解决异常问题（例如流量不足，网络信号不佳等），请尽量不要连续重启。";
                ComponentDialog dialog = YmDialogBuilder.builder(this)
                        .setContent(content)
                        .setCheckBoxEnable(false, checkContent, null)
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog componentDialog, View view) {
                                //取消重启按钮点击回调
                                componentDialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                                restartWifi();
                            }
                        })
                        .setOutSideTouchDismiss(false)
                        .setOkText(confirmText)
                        .create();
                dialog.show();

                //设置确定按钮默认不可点击
                final ButtonComponent buttonComponent = (ButtonComponent) dialog.findDialogBaseComponentByTag("ymDialogBtn");
                buttonComponent.setOkBtnEnable(false);

                //选择checkbox  确定按钮设置是否可点击
                CheckBoxComponent checkBoxComponent = (CheckBoxComponent) dialog.findDialogBaseComponentByTag("ymDialogCheckbox");
                checkBoxComponent.setOnCheckChangeListener(new CheckBoxComponent.OnCheckChangeListener() {
                    @Override
                    public void onCheckChange(ComponentDialog componentDialog, boolean isCheck) {
                        if (buttonComponent != null) {
                            buttonComponent.setOkBtnEnable(isCheck);
                        }
                    }
                });

            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改WIFI密码成功
        if (resultCode == RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);
            finish();
        }
    }


    //重启
    private void restartWifi() {
        // Setting the flag before sending means that if connectSucceed fires afterwards, it sends
        // the restart request again.
        connectFlag = "restart_wifi";
        ObdSocketUtil.restartWifi();
    }

    /**
     * socket连接成功处理再连接
     */
    @Override
    public void connectSucceed() {
        // Each flag value triggers its request once, because the flag is emptied right after
        // dispatch.
        if (connectFlag.equals("get_password")) {
            ObdSocketUtil.getWifiPassword();
        }
        if (connectFlag.equals("restart_wifi")) {
            ObdSocketUtil.restartWifi();
        }
        connectFlag = "";
    }

    @Override
    public void close() {

    }

    /**
     * socket 自动连接失败
     */
    @Override
    public void connectFailure() {

    }

    /**
     * socket 接到返回的数据
     */
    @Override
    public void requestData(int revCode, byte[] bytes) {
        // revCode 2 carries the password, which goes to mHandler for display. revCode 4 carries
        // the restart result: success returns RESULT_OK, closes the socket and finishes, and
        // failure shows an error toast. Other codes are ignored.
        switch (revCode) {
            case 2:                    //返回获取wifi密码
                Message message = mHandler.obtainMessage();
                message.obj = ResponseFrame.askGetWifiPassword(bytes);
                mHandler.sendMessage(message);
                break;
            case 4:                    //返回重启wifi
                if (ResponseFrame.askRebootWif(bytes)) {
                    setResult(RESULT_OK);
                    ObdSocketUtil.close();
                    finish();
                } else {
                    ToastUtil.toastShow(getResources().getString(R.string.sets_bindobd_setting_restart_wifi_error));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if initBroadcastReceiver created it. The socket is
        // closed on every destroy.
        if (wifiBroadcastReceiver != null) {
            unregisterReceiver(wifiBroadcastReceiver);
        }
        ObdSocketUtil.close();
    }
}
