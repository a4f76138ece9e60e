/*
 * Screen for sending the phone's current Wi-Fi name and a typed password to the bound device
 * through the smart-link configurer held by CoCleanManager. checkNetworkState decides from the
 * live network whether the password form or the "no Wi-Fi" panel is shown, and a connectivity
 * broadcast receiver re-runs that check whenever the network changes. Tapping connect starts the
 * configuration, shows a progress dialog and animates a percentage inside it. The listener
 * callbacks then close the dialog and either open the main screen or show a failure dialog.
 * onDestroy unregisters the receiver and detaches the listener.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.util.CoCleanUtil;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

public class CoCleanWifiSettingActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.ll_content_no_wifi)
    protected LinearLayout mNoWifiContainer;
    @BindView(R.id.ll_content_setting_wifi)
    protected LinearLayout mSettingContainer;
    @BindView(R.id.tvNavigationRightBtn)
    protected TextView mTitleBluetoothLink;

    @BindView(R.id.tv_refresh_page)
    protected TextView mRefreshPage;
    @BindView(R.id.tv_device_name)
    protected TextView mDeviceName;
    @BindView(R.id.tv_ssid_name)
    protected TextView mSSIDName;
    @BindView(R.id.tv_no_wifi_desc)
    protected TextView mNoWifiDesc;
    @BindView(R.id.tv_change_wifi)
    protected TextView mChangeWifi;
    @BindView(R.id.edt_wifi_pwd)
    protected EditText mEditPwd;
    @BindView(R.id.btn_coclean_wifi_connect)
    protected Button mConnectBtn;


    /**
     * True only when Wi-Fi is available and it is not a 5G network; changeContentShow uses it to
     * pick which container is visible.
     */
    private boolean isWifiConnect = false;
    /**
     * Read from the current Wi-Fi in changeContentShow and passed as the target network in
     * onClick; it stays null until the form has been shown once.
     */
    private String ssidName;
    /**
     * Stops a second configuration from starting while one is running; both onCompleted and
     * onTimeOut clear it.
     */
    private boolean isDoingWifiSetting = false;
    /**
     * Set in onLinked and read in onCompleted to choose between success and the failure dialog.
     */
    private boolean isMactching = false;// 判断wifi设备是否匹配
    /**
     * Built on the first connect and reused by every later one.
     */
    private ValueAnimator mDialogProgressAnim;

    @Override
    protected int getLayout() {
        return R.layout.activity_coclean_wifi_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Integer arithmetic divides before multiplying, so a 1080-pixel screen gives 1080 / 3 * 2
        // = 720.
        mNoWifiDesc.setMaxWidth(DisplayUtils.getScreenWidth(this) / 3 * 2);
        mEditPwd.setBackground(null);
        mTitleBluetoothLink.setVisibility(View.VISIBLE);
        mTitleBluetoothLink.setText(getString(R.string.title_coclean_bluetooth_connect));
        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length test alone covers empty text, so 7 characters keep the button
                // disabled and 8 enable it.
                if (TextUtils.isEmpty(s.toString()) || s.toString().length() < 8) {
                    mConnectBtn.setEnabled(false);
                } else {
                    mConnectBtn.setEnabled(true);
                }
            }
        });

        // Sets the initial panel before the receiver is registered.
        checkNetworkState();

        // Every connectivity change re-runs checkNetworkState; onDestroy unregisters this
        // receiver.
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void checkNetworkState() {
        // A 5G connection is treated the same as having no Wi-Fi, so the user sees the "no Wi-Fi"
        // panel.
        if (NetworkUtil.isWifiAvailable(this) && !NetworkUtil.isWifi5G(this)) {// 连接了wifi，但是还需去除5G wifi
            isWifiConnect = true;
        } else {
            isWifiConnect = false;
        }
        changeContentShow();
    }

    private void changeContentShow() {
        if (isWifiConnect) {
            mNoWifiContainer.setVisibility(View.GONE);
            mSettingContainer.setVisibility(View.VISIBLE);
            ssidName = NetworkUtil.getWifiId(this);
            mSSIDName.setText(ssidName);
            // Clearing the field fires the text watcher, which disables the connect button. This
            // happens on every connectivity broadcast while Wi-Fi stays up, so a typed password is
            // lost then too.
            mEditPwd.setText("");
            // Falls back to "---" when no device is bound.
            if (CoCleanManager.getInstance().getCurrentBindDevice() != null) {
                mDeviceName.setText(CoCleanManager.getInstance().getCurrentBindDevice().getName());
            } else {
                mDeviceName.setText("---");
            }

        } else {
            mRefreshPage.setText(getString(R.string.btn_coclean_refresh_page));
            mNoWifiContainer.setVisibility(View.VISIBLE);
            mSettingContainer.setVisibility(View.GONE);
        }
    }

    private void showConnectFaildDialog() {
        // The failure dialog has a single OK button, because the cancel text is null and outside
        // touches do not dismiss it; both callbacks only dismiss it.
        YmDialogBuilder.builder(this).setTitle(getString(R.string.title_coclean_wifi_connect_faild))
                .setContent(new SpannableUtils()
                        .append(getString(R.string.desc_coclean_connect_question))
                        .setForegroundColor(Color.parseColor("#383c41"))
                        .appendLine().appendLine()
                        .append(getString(R.string.desc_coclean_wifi_connect_faild1))
                        .setForegroundColor(getResources().getColor(R.color.text_gray))
                        .appendLine().appendLine()
                        .append(getString(R.string.desc_coclean_wifi_connect_faild2))
                        .setForegroundColor(getResources().getColor(R.color.text_gray))
                        .create())
                .setContentGravity(Gravity.LEFT)
                .setOutSideTouchDismiss(false)
                .setCancelText(null)
                .setOkText(getString(R.string.dialog_alert_okbtn_i_know))
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }
                }).create().show();
    }

    @Override
    @OnClick({R.id.tvNavigationRightBtn, R.id.tv_refresh_page, R.id.tv_change_wifi, R.id.btn_coclean_wifi_connect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_coclean_wifi_connect:// 连接
                String password = mEditPwd.getText().toString();
                // Repeated taps during a run are ignored until a callback resets the flag.
                if (!isDoingWifiSetting) {
                    CoCleanManager.getInstance().getCoCleanWifiConnecter().startConnectAndConfig(this, ssidName, password, mOnSmartLinkListener);
                    isDoingWifiSetting = true;
                    // The text of this dialog is then rewritten on every frame by the animator
                    // that startDialogProgress starts.
                    SweetAlertDialogs.getInstance().dialogShow(getString(R.string.btn_coclean_connecting), this, false);
                    startDialogProgress();
                }

                break;
            case R.id.tvNavigationRightBtn:// 切换到蓝牙连接
                // Finishing this screen leaves only the Bluetooth screen on the back stack.
                launch(this, CoCleanConnectActivity.class);
                finish();
                break;
            case R.id.tv_change_wifi:
                // The catch keeps the screen alive if no activity handles the Wi-Fi settings
                // intent.
                try {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_refresh_page:
                checkNetworkState();
                break;
        }
    }

    /**
     * Passed to startConnectAndConfig and detached in onDestroy.
     */
    OnSmartLinkListener mOnSmartLinkListener = new OnSmartLinkListener() {
        @Override
        public void onLinked(SmartLinkedModule mod) {
            // The match uses a substring test, not equality: the device counts as matching if its
            // stored Wi-Fi MAC contains the MAC the module reported.
            if (CoCleanManager.getInstance().getCurrentBindDevice() != null && CoCleanManager.getInstance().getCurrentBindDevice().getWifiMac().contains(mod.getMac())) {
                isMactching = true;
            }
        }

        @Override
        public void onCompleted() {
            isDoingWifiSetting = false;
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanWifiSettingActivity.this);
            stopDialogProgress();
            // A run that completes without a matching onLinked is reported as a failure.
            if (isMactching) {
                CoCleanUtil.startCoCleanMainActivity(mContext, true);
                finish();
            } else {
                showConnectFaildDialog();
            }
        }

        @Override
        public void onTimeOut() {
            isDoingWifiSetting = false;
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanWifiSettingActivity.this);
            showConnectFaildDialog();
            stopDialogProgress();
        }
    };

    /**
     * The animation counts from 0 up to a random cap over 3000 ms with ease-in-out, so the shown
     * percentage stops short of 100. If the cap is 87, the text runs from 0% to 87% and stays
     * there until a callback closes the dialog.
     */
    private void startDialogProgress() {
        if (mDialogProgressAnim == null) {
            int random = (int) Math.round(83 + Math.random() * 9);// 随机产生一个83到92的数字
            mDialogProgressAnim = ValueAnimator.ofInt(0, random);
            mDialogProgressAnim.setDuration(3000);
            mDialogProgressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mDialogProgressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // The resource string is treated as a format pattern, and the number with a
                    // "%" appended fills its placeholder.
                    String showStr = String.format(getString(R.string.btn_coclean_wifi_connecting), value + "%");
                    SweetAlertDialogs.getInstance().updateSweetText(showStr);
                }
            });
        }
        // Cancelling first makes each connect restart the count from 0, even if a previous run is
        // still animating.
        mDialogProgressAnim.cancel();
        mDialogProgressAnim.start();
    }

    /**
     * Only the animation stops here; the dialog itself is closed by the callers.
     */
    private void stopDialogProgress() {
        if (mDialogProgressAnim != null && mDialogProgressAnim.isRunning()) {
            mDialogProgressAnim.cancel();
        }
    }

    BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetworkState();
        }
    };

    @Override
    protected void onDestroy() {
        // The try block protects against unregisterReceiver throwing IllegalArgumentException when
        // the receiver is not registered; an exception there also skips removeSmartLinkListener.
        super.onDestroy();
        try {
            unregisterReceiver(mWifiChangedReceiver);
            CoCleanManager.getInstance().getCoCleanWifiConnecter().removeSmartLinkListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
