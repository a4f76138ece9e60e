/*
 * Lets the user change the Wi-Fi password of the in-car box over a socket link. Save checks the
 * new password (8 to 32 characters, different from the "pw" extra), asks for confirmation and
 * sends it with ObdSocketUtil.editWifiPassword. The box's reply comes back through the
 * ClientListener callbacks. An accepted type-3 reply stores the Wi-Fi name and password in shared
 * preferences and finishes with RESULT_OK. Meanwhile a connectivity receiver checks the current
 * network and offers to leave the screen when it is not the box's Wi-Fi. The socket and receiver
 * are set up in init and released in onDestroy.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.broadcast.WifiBroadcastReceiver;
import com.ym.ecpark.obd.socket.ClientListener;
import com.ym.ecpark.obd.socket.protocol.ResponseFrame;
import com.ym.ecpark.obd.socket.utils.ObdSocketUtil;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import java.util.Timer;
import java.util.TimerTask;

public class EditWifiPasswordActivity extends CommonActivity implements ClientListener {

    @BindView(R.id.activity_obd_wifi_edit_et)
    EditText editPwTv;

    @BindView(R.id.tvNavigationRightBtn)
    TextView editPwSave;
    private String oldWifiPsd;
    private String mWifiName;
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    private Timer timer;
    /**
     * The length check uses the raw text, so spaces count. For example, 7 characters or 33
     * characters are rejected, and 8 to 32 pass to the old-password check.
     */
    private NavigationBarBuilder.OnButtonClickListener mOnButtonClickListener = new NavigationBarBuilder.OnButtonClickListener() {
        @Override
        public void onClick(View view) {
            int pwLength = editPwTv.getText().toString().length();
            if (pwLength < 8 || pwLength > 32) {
                ToastUtil.toastShow("请输入8位以上的密码");
            } else if(editPwTv.getText().toString().equals(oldWifiPsd)){
                ToastUtil.toastShow("新密码不能与旧密码相同，请重新输入");
            }else {
                String okText = getResources().getString(R.string.comm_alert_btn);
                YmDialogBuilder.builder(EditWifiPasswordActivity.this)
                        .setContent("如果您有其他设备连接智能盒，修改密码后，需使用新密码重新连接，是否确认修改？").setOkText(okText).setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        // Only sends the request. Success or failure is handled later in
                        // requestData when the box replies.
                        ObdSocketUtil.editWifiPassword(editPwTv.getText().toString());
                    }
                }).setOutSideTouchDismiss(false).setOkColor(getResources().getColor(R.color.main_color_blue)).create().show();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_obd_wifi_edit_pw;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The Wi-Fi name is used only when saving name and password after success. The old
        // password is used only for the equality check.
        oldWifiPsd = getIntent().getStringExtra("pw");
        mWifiName = getIntent().getStringExtra("wifiName");
        setNavBarRightTextBtn(getResources().getString(R.string.comm_save_btn), mOnButtonClickListener);
        initBroadcastReceiver();
        // Sets up the socket link. This activity implements ClientListener, and its requestData
        // handles the box's reply to the password change.
        ObdSocketUtil.initSocket(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        editPwTv.setFocusable(true);
        editPwTv.setFocusableInTouchMode(true);
        editPwTv.requestFocus();
        // Shows the soft keyboard 500 ms after focus is requested, from the Timer's own thread.
        // Each resume makes a new Timer, and onPause cancels it so a pending show does not fire
        // while the screen is paused.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editPwTv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editPwTv, 0);
            }

        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * On each connectivity change the receiver reports whether Wi-Fi is connected and its name,
     * which may arrive wrapped in double quotes.
     */
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        wifiBroadcastReceiver = new WifiBroadcastReceiver(new HadBindObdActivity.WifiListener() {
            @Override
            public void checkWifi(boolean isWifiConnected, String wifiName) {
                // The dialog appears when Wi-Fi is off or the unquoted name is shorter than 8
                // characters. It also appears when the unquoted name is 8 or longer and does not
                // start with "CZH-WIFI".
                if (isWifiConnected && wifiName.replaceAll("\"", "").length() >= 8) {
                    // The quotes are stripped before the "CZH-WIFI" prefix is compared on the
                    // first 8 characters.
                    String obdInfo = wifiName.replaceAll("\"", "");
                    if (obdInfo.length() >= 8) {
                        if (!"CZH-WIFI".equals(obdInfo.substring(0, 8))) {
                            errorWifi();
                        }
                    }
                } else {
                    errorWifi();
                }
            }
        });
        registerReceiver(wifiBroadcastReceiver, filter);
    }

    /**
     * The dialog has no cancel text. Confirming leaves the screen with RESULT_OK, and a dismiss
     * through the cancel callback only closes the dialog.
     */
    private void errorWifi() {
        YmDialogBuilder.builder(this).setContent("当前未连接到车载wifi").setCancelText(null).setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog componentDialog, View view) {
                componentDialog.disMiss();
            }

            @Override
            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                componentDialog.disMiss();
                setResult(RESULT_OK);
                finish();
            }

        }).setOutSideTouchDismiss(false).setOkColor(getResources().getColor(R.color.main_color_blue)).create().show();
    }

    /**
     * The outcomes of connect, connect failure and close are not handled here. Only replies in
     * requestData change the screen.
     */
    @Override
    public void connectFailure() {

    }

    @Override
    public void connectSucceed() {

    }

    /**
     * Only frames of type 3 are handled, and every other type is ignored.
     * ResponseFrame.askChangeWifiPassword decides from the frame bytes whether the box accepted
     * the change.
     */
    @Override
    public void requestData(int i, byte[] bytes) {
        if (i == 3) {
            if (ResponseFrame.askChangeWifiPassword(bytes)) {
                // Stored locally as "name;password", e.g. "Box;12345678", once the device has
                // accepted. Nothing is stored when the Wi-Fi name extra is missing or empty.
                if (!TextUtils.isEmpty(mWifiName)) {
                    CommSharePreferenceUtil.getInstance().putString("obd_wifi_info", mWifiName + ";" + editPwTv.getText().toString());
                }
                setResult(RESULT_OK);
                finish();
            } else {
                // On rejection the screen stays open, so the user can try again.
                ToastUtil.toastShow(getResources().getString(R.string.sets_bindobd_setting_edit_wifi_error));
            }
        }
    }

    @Override
    public void close() {

    }

    /**
     * Unregisters the receiver only if initBroadcastReceiver created it, then closes the socket
     * opened in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiBroadcastReceiver != null) {
            unregisterReceiver(wifiBroadcastReceiver);
        }
        ObdSocketUtil.close();
    }
}
