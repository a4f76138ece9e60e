/*
 * Lets the user connect a cleaning device over Bluetooth or move to the Wi-Fi binding screen, and
 * shows an optional ad banner. init picks the starting mode, changeMode labels the two buttons for
 * it, and onClick sends each button to either a Bluetooth scan or CoCleanBindingActivity depending
 * on that mode. A scan registers mOnCocleanDeviceListener on the shared connecter. Its callbacks
 * show or cancel the shared progress dialog, offer a picker when several devices are found, and
 * send each chosen device through connectBluetoothDevice. That method reuses a current or already
 * bound device before it tries a new connection, and onDestroy unregisters the listener.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.ble.BleManager;
import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.ble.exception.BleException;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.main.MainAdResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.ConnectMode;
import com.ym.ecpark.obd.coclean.MultiBluetoothSelecter;
import com.ym.ecpark.obd.coclean.OnCocLeanDeviceListener;
import com.ym.ecpark.obd.coclean.util.CoCleanUtil;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener itself, so one onClick handles both buttons. What a button does
 * depends on mCurrentMode, not on the button alone.
 */
public class CoCleanConnectActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tv_coclean_connectmode_desc)
    public TextView mConnectModeDesc;

    /**
     * Primary button. Its label and action follow mCurrentMode.
     */
    @BindView(R.id.btn_coclean_connect_emphasize)
    public Button mConnectEmpBtn;

    /**
     * Secondary action, which always offers the mode that is not current.
     */
    @BindView(R.id.btn_coclean_connect_undertone)
    public TextView mConnectUnderOneBtn;

    /**
     * Set visible only when the banner request returns at least one ad.
     */
    @BindView(R.id.ivCocleanADBanner)
    public ImageView mADBanner;


    /**
     * Mode the screen presents. It is set once in init and only read afterwards, by changeMode and
     * onClick.
     */
    private ConnectMode mCurrentMode;

    /**
     * Click target taken from the first ad. When it is empty, banner taps do nothing.
     */
    private String mADlink;


    /**
     * Created lazily by getMultiBluetoothSelecter and released in onDestroy.
     */
    private MultiBluetoothSelecter mMultiBluetoothSelecter;

    @Override
    protected void init() {

        // Users for whom UserUtil.isHaveMode(3) holds start in Wi-Fi mode; all others start in
        // Bluetooth mode.
        if (UserUtil.isHaveMode(3)) {
            mCurrentMode = ConnectMode.WIFI;
        } else {
            mCurrentMode = ConnectMode.BlueTooth;
        }

        // Both buttons share this activity as their listener, and onClick tells them apart by
        // reference.
        mConnectEmpBtn.setOnClickListener(this);
        mConnectUnderOneBtn.setOnClickListener(this);

        // Caps the description at two thirds of the screen width. Integer division runs first, so
        // a 1080-pixel screen gives 1080 / 3 * 2 = 720.
        mConnectModeDesc.setMaxWidth(DisplayUtils.getScreenWidth(this) / 3 * 2);
        // Must run after mCurrentMode is assigned, or the labels would not match the mode.
        changeMode();
        getADBannerInfo();
    }

    /**
     * Labels the description and both buttons for mCurrentMode. The secondary button always names
     * the other mode, so the two branches mirror each other.
     */
    private void changeMode() {

        if (mCurrentMode == ConnectMode.BlueTooth) {

            mConnectModeDesc.setText(getString(R.string.title_coclean_bluetooth_connect_desc));
            mConnectEmpBtn.setText(getString(R.string.title_coclean_bluetooth_connect));
            mConnectUnderOneBtn.setText(getString(R.string.title_coclean_wifi_connect));

        } else {

            mConnectModeDesc.setText(getString(R.string.title_coclean_wifi_connect_desc));
            mConnectEmpBtn.setText(getString(R.string.title_coclean_wifi_connect));
            mConnectUnderOneBtn.setText(getString(R.string.title_coclean_bluetooth_connect));
        }

    }


    /**
     * In Bluetooth mode the primary button scans and the secondary one opens Wi-Fi binding. In
     * Wi-Fi mode the roles swap, so both actions can be reached in either mode.
     */
    @Override
    public void onClick(View view) {

        if (mCurrentMode == ConnectMode.BlueTooth) {

            if (view == mConnectEmpBtn) {

                //连接蓝牙
                scanBluetoothDevice();
            } else if (view == mConnectUnderOneBtn) {

                // Finishing after the launch keeps this screen off the back stack.
                launch(this, CoCleanBindingActivity.class);
                finish();
            }

        } else {

            if (view == mConnectEmpBtn) {

                //wifi连接
                launch(this, CoCleanBindingActivity.class);
                finish();
            } else if (view == mConnectUnderOneBtn) {
                scanBluetoothDevice();

            }

        }

    }


    /**
     * Checks BLE support first, then whether the adapter is on, and only then starts the scan.
     * Each failed check returns before the listener is registered, so that tap produces no scan
     * callbacks.
     */
    private void scanBluetoothDevice() {

        //如果蓝牙功能未开启，提示打开蓝牙
        if (!BleManager.isSupportBle()) {
            ToastUtil.toastShow(getString(R.string.toast_bluetooth_disable));
            return;
        }

        // When the adapter is off, a dialog that ignores outside touches offers the system
        // Bluetooth settings. After turning Bluetooth on, the user must tap the button again to
        // scan.
        if (!BleManager.getInstance().isBlueEnable()) {
            YmDialogBuilder.builder(this)
                    .setTitle(getString(R.string.title_coclean_bluetooth_enable))
                    .setContent(getString(R.string.desc_coclean_bluetooth_enable))
                    .setCancelText(getString(R.string.btn_coclean_bluetooth_later_setting))
                    .setOkText(getString(R.string.btn_coclean_bluetooth_setting))
                    .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                        @Override
                        public void onCancelClick(ComponentDialog componentDialog, View view) {
                            componentDialog.disMiss();
                        }

                        @Override
                        public void onConfirmClick(ComponentDialog componentDialog, View view) {
                            componentDialog.disMiss();
                            // Any exception from opening the settings screen is caught, so the
                            // only effect is that the dialog is dismissed.
                            try {
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    })
                    .setOkColor(getResources().getColor(R.color.main_color_blue))
                    .setOutSideTouchDismiss(false)
                    .create()
                    .show();
            return;
        }

        // Registering before scanDevice lets this screen receive all of the scan's callbacks,
        // including onDeviceScanStart.
        CoCleanManager.getInstance().getCocLeanBluetoothConnecter().registerDeviceListener(mOnCocleanDeviceListener);
        CoCleanManager.getInstance().getCocLeanBluetoothConnecter().scanDevice();
    }


    /**
     * Builds the picker once, attached to the window's decor view, and reuses it afterwards. A
     * device tapped in the picker goes through connectBluetoothDevice, the same as a single scan
     * result.
     */
    private MultiBluetoothSelecter getMultiBluetoothSelecter() {

        if (mMultiBluetoothSelecter == null) {
            mMultiBluetoothSelecter = MultiBluetoothSelecter.builder(this)
                    .parent((ViewGroup) getWindow().getDecorView())
                    .listener(new MultiBluetoothSelecter.OnMultiDeviceListener() {
                        @Override
                        public void onMultiDeviceClick(BleDevice bleDevice) {
                            connectBluetoothDevice(bleDevice);
                        }
                    })
                    .build();
        }
        return mMultiBluetoothSelecter;
    }

    /**
     * Turns the connecter's scan and connect events into progress-dialog changes, the device
     * picker, the retry dialog, or navigation to the main screen.
     */
    OnCocLeanDeviceListener mOnCocleanDeviceListener = new OnCocLeanDeviceListener() {

        @Override
        public void onDeviceScanStart() {
            // The progress dialog opened here stays up through scanning and, when exactly one
            // device is found, through connecting as well.
            SweetAlertDialogs.getInstance().dialogShow(getString(R.string.btn_coclean_connecting),
                    CoCleanConnectActivity.this, false);
        }

        @Override
        public void onDeviceScanFinish(List<BleDevice> bleDeviceList) {
            // Two or more results close the dialog and show the picker, but only while the
            // activity is not paused. If it is paused, the list is dropped and the user must scan
            // again. For example, three devices open the picker, while one device connects
            // directly.
            if (bleDeviceList.size() > 1) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanConnectActivity.this);
                if (!isPause) {
                    getMultiBluetoothSelecter().show(bleDeviceList);
                }
            } else {
                // A single result is connected without the picker, and the progress dialog stays
                // open for that step.
                BleDevice bleDevice = bleDeviceList.get(0);
                connectBluetoothDevice(bleDevice);

            }
        }

        // On success the device is stored with its name, MAC, Bluetooth mode and the current time.
        // The main screen is then opened and this activity finishes.
        @Override
        public void onDeviceConnect(BleDevice bleDevice) {
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanConnectActivity.this);

            // The BleDevice itself is kept on the record along with its name and MAC.
            CoCleanDeviceInfo cocBluetoothBindDeviceInfo = new CoCleanDeviceInfo();
            cocBluetoothBindDeviceInfo.setName(bleDevice.getName());
            cocBluetoothBindDeviceInfo.setBleMac(bleDevice.getMac());
            cocBluetoothBindDeviceInfo.setConnectMode(ConnectMode.BlueTooth);
            cocBluetoothBindDeviceInfo.setLastConnectTime(System.currentTimeMillis());
            cocBluetoothBindDeviceInfo.setBleDevice(bleDevice);

            CoCleanManager.getInstance().insertCoCleanDevice(cocBluetoothBindDeviceInfo);
            CoCleanUtil.startCoCleanMainActivity(CoCleanConnectActivity.this);
            finish();
        }

        @Override
        public void onDeviceConnectFailed(BleException exception) {
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanConnectActivity.this);
            showConnectFaildDialog();
        }

        @Override
        public void onNoDeviceFound() {
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanConnectActivity.this);
            showConnectFaildDialog();
        }
    };

    /**
     * Builds the body as styled text: a dark question line, a blank line, then two gray hint
     * paragraphs separated by a blank line. Reconnect reruns scanDevice without registering again
     * and relies on the listener that the first scan registered.
     */
    private void showConnectFaildDialog() {
        YmDialogBuilder.builder(this)
                .setTitle(getString(R.string.title_coclean_bluetooth_connect_faild))
                .setContent(new SpannableUtils()
                        .append(getString(R.string.desc_coclean_connect_question))
                        .setForegroundColor(Color.parseColor("#383c41")).appendLine().appendLine()
                        .append(getString(R.string.desc_coclean_bluetooth_connect_faild1))
                        .setForegroundColor(getResources().getColor(R.color.text_gray)).appendLine().appendLine()
                        .append(getString(R.string.desc_coclean_bluetooth_connect_faild2))
                        .setForegroundColor(getResources().getColor(R.color.text_gray)).create())
                .setContentGravity(Gravity.LEFT)
                .setOutSideTouchDismiss(false)
                .setCancelText(getString(R.string.btn_coclean_bluetooth_later_connect))
                .setOkText(getString(R.string.btn_coclean_bluetooth_reconnect))
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {

                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        // The listener from scanBluetoothDevice is still registered, so this new
                        // scan reports back to this screen.
                        CoCleanManager.getInstance().getCocLeanBluetoothConnecter().scanDevice();
                    }
                })
                .create()
                .show();
    }

    /**
     * 连接蓝牙设备
     */
    private void connectBluetoothDevice(BleDevice bleDevice) {

        // Three outcomes are possible. If the device is already current, the main screen simply
        // reopens. If it matches a bound device, the app switches to that device. Otherwise it
        // connects fresh, and the result comes back through onDeviceConnect or
        // onDeviceConnectFailed.
        if (CoCleanManager.getInstance().getCurrentBindDevice() != null &&
                CoCleanManager.getInstance().getCurrentBindDevice().getBleMac().equals(bleDevice.getMac())) {

            SweetAlertDialogs.getInstance().dialogCancel(CoCleanConnectActivity.this);
            // Starts the main screen from the application context, then finishes this activity.
            CoCleanUtil.startCoCleanMainActivity(AppContext.getInstance());
            finish();

        } else {

            // Bound devices arrive through a callback, and the first stored entry with the same
            // MAC is chosen.
            CoCleanManager.getInstance().getAllBindingDevice(new CallBack<List<CoCleanDeviceInfo>>() {

                @Override
                public void callBack(List<CoCleanDeviceInfo> coCleanDeviceInfoList) {

                    //判断设备列表里面是否有包含此设备
                    if (coCleanDeviceInfoList != null && !coCleanDeviceInfoList.isEmpty()) {
                        for (CoCleanDeviceInfo cocBluetoothBindDeviceInfo : coCleanDeviceInfoList) {
                            if (bleDevice.getMac().equals(cocBluetoothBindDeviceInfo.getBleMac())) {

                                SweetAlertDialogs.getInstance().dialogCancel(CoCleanConnectActivity.this);
                                CoCleanManager.getInstance().switchDevice(cocBluetoothBindDeviceInfo);
                                CoCleanUtil.startCoCleanMainActivity(mContext);
                                finish();
                                // Returning here skips the fresh connection below once a stored
                                // match is found.
                                return;
                            }
                        }
                    }

                    // Reopens the progress dialog, since a multi-device scan closed it before
                    // showing the picker.
                    SweetAlertDialogs.getInstance().dialogShow(
                            getString(R.string.btn_coclean_connecting),
                            CoCleanConnectActivity.this, false);
                    // The result of this call arrives through mOnCocleanDeviceListener.
                    CoCleanManager.getInstance().getCocLeanBluetoothConnecter().connect(bleDevice);
                }
            });
        }


    }

    @Override
    protected int getLayout() {
        return R.layout.activity_coclean_connect;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }


    /**
     * Requests banner ads using the saved city code and shows only the first ad. Nothing is shown
     * when the body is null or the ad list is empty.
     */
    private void getADBannerInfo() {
        YmApiRequest.getInstance().create(ApiMain.class)
                .getMainBanner(new YmRequestParameters(this, ApiMain.BANNER_PARAMS,
                        "2999", "", "",
                        CommSharePreferenceUtil.getInstance().getCityCode())
                        .toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The response can arrive after the screen has finished, so the views are left
                // alone in that case.
                if (isActivityFinishOrDestroyed()) {
                    return;
                }

                MainAdResponse mainAdResponse = (MainAdResponse) response.body();
                if (mainAdResponse != null && mainAdResponse.getAds() != null
                        && !mainAdResponse.getAds().isEmpty()) {

                    MainAdResponse.AdResponse adResponse = mainAdResponse.getAds().get(0);
                    if (adResponse != null) {
                        mADBanner.setVisibility(View.VISIBLE);
                        // The link is stored in a field and read at click time, so a tap follows
                        // the link of the ad that loaded last.
                        mADlink = adResponse.getAdUrl();
                        GlideImageLoader.create(mADBanner).loadImage(adResponse.getAdImg());

                        mADBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Taps are ignored when the link is empty and are not counted.
                                // Otherwise a stat event is recorded before navigating.
                                if (!TextUtils.isEmpty(mADlink)) {
                                    StatManager.getInstance().addCommonEvent("UClean_ad_click");
                                    navigate(mADlink);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed request only shows a network-error toast, and the banner is left
                // unchanged.
                ToastUtil.toastNetWorkError();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup runs only on devices that support BLE, which matches scanBluetoothDevice: it
        // never registers the listener on other devices.
        if (BleManager.isSupportBle()) {
            CoCleanManager.getInstance().getCocLeanBluetoothConnecter().unRegisterDeviceListener(mOnCocleanDeviceListener);
            if (mMultiBluetoothSelecter != null) {
                mMultiBluetoothSelecter.destory();
                mMultiBluetoothSelecter = null;
            }
        }
    }

}
