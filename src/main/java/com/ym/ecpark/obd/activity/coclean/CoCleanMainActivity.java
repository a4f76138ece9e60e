/*
 * Runs the main screen for a bound air purifier: it loads the bound devices, picks the current
 * one, connects to it by Wi-Fi polling or Bluetooth LE, and renders each reading as PM2.5,
 * temperature, humidity and a colour-graded header. Readings arrive through the
 * OnCoCleanDataListener callbacks, and Bluetooth scan and connect results arrive through
 * mBleDeviceListener; both flows rely on mDeviceInfo being set first by initCurrentDevice or
 * updateCurrentDevice. The lifecycle methods pause, resume and release whichever transport matches
 * mDeviceInfo's connect mode, so switching or unbinding a device must release the old transport
 * before the new one is started. EventBus rename and unbind events keep the title and the device
 * drop-down list in step with other screens.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.ble.BleManager;
import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.ble.exception.BleException;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.commons.view.ScrollingImageView;
import com.ym.ecpark.commons.weixin.WeChatHelper;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.bean.CoCleanDataInfo;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.ConnectMode;
import com.ym.ecpark.obd.coclean.OnCoCleanDataListener;
import com.ym.ecpark.obd.coclean.OnCocLeanDeviceListener;
import com.ym.ecpark.obd.coclean.util.CoCleanUtil;
import com.ym.ecpark.obd.event.CoCleanEvent;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoCleanMainActivity extends CommonActivity implements View.OnClickListener, OnCoCleanDataListener {

    /**
     * Static, so the ring phase counter is shared by every instance of this activity and keeps
     * counting across instances.
     */
    private static int sCount = 0;
    /**
     * PM2.5 status whose colours the header drawable is currently moving to; -1 means none yet,
     * and initView sets it to 2 to match the colours it applies.
     */
    private int mCurrentPm25Status = -1;
    /**
     * Counts offline replies from checkOnlineStatus, so the first offline reply triggers one retry
     * and the next one gives up.
     */
    private int mCheckOnlineStatusTimes;
    /**
     * Set from the launch intent; while true, Wi-Fi polling is held back until checkOnlineStatus
     * has an answer, and every outcome of that check clears it.
     */
    private boolean mNeedCheckOnlineStatus = false;
    /**
     * Device currently shown and connected; null until the bound-device callback returns, and
     * every transport call here checks its connect mode first.
     */
    private CoCleanDeviceInfo mDeviceInfo;
    /**
     * Latest reading from onDeviceDataUpdate, or null before the first one; the share image and
     * the statistics screen both depend on it.
     */
    private CoCleanDataInfo mDataInfo;
    private CoCleanMainDrawable mCoCleanMainDrawable;
    private WeChatHelper mWeChatHelper = new WeChatHelper();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Text view of the first drop-down entry, kept so a rename event can update that entry without
     * rebuilding the list.
     */
    TextView mTvDeviceName;
    /**
     * Raw list holding CoCleanDeviceInfo entries; the callbacks that fill it replace null with an
     * empty list.
     */
    private List mCoCleanDeviceInfoList;
    /**
     * Cycles the three ring images every 400 ms through four phases: none, ring 1, ring 2, ring 3.
     * For example sCount 5 gives 5 % 4 = 1, so only ring 1 shows, and the next run shows ring 2.
     */
    private Runnable mRingRunnable = new Runnable() {
        @Override
        public void run() {
            int count = sCount % 4;
            if (count == 0) {
                mIvRing1.setVisibility(View.GONE);
                mIvRing2.setVisibility(View.GONE);
                mIvRing3.setVisibility(View.GONE);
            } else if (count == 1) {
                mIvRing1.setVisibility(View.VISIBLE);
                mIvRing2.setVisibility(View.GONE);
                mIvRing3.setVisibility(View.GONE);
            } else if (count == 2) {
                mIvRing1.setVisibility(View.GONE);
                mIvRing2.setVisibility(View.VISIBLE);
                mIvRing3.setVisibility(View.GONE);
            } else {
                mIvRing1.setVisibility(View.GONE);
                mIvRing2.setVisibility(View.GONE);
                mIvRing3.setVisibility(View.VISIBLE);
            }
            sCount++;
            // Removing any pending copy before reposting keeps exactly one run queued, so the
            // cycle cannot speed up.
            mHandler.removeCallbacks(mRingRunnable);
            mHandler.postDelayed(mRingRunnable, 400);
        }
    };

    /**
     * Views bound by ButterKnife from activity_co_clean_main; they are only usable after the base
     * class has inflated the layout, which is why init does all view work.
     */
    @BindView(R.id.ll_top)
    View mLlTop;
    @BindView(R.id.iv_ring1)
    ImageView mIvRing1;
    @BindView(R.id.iv_ring2)
    ImageView mIvRing2;
    @BindView(R.id.iv_ring3)
    ImageView mIvRing3;
    @BindView(R.id.tv_pm25)
    TextView mTvPm25;
    @BindView(R.id.tv_pm25_status)
    TextView mTvPm25Status;
    @BindView(R.id.tv_indoor_temperature)
    TextView mTvIndoorTemperature;
    @BindView(R.id.tv_relative_humidity)
    TextView mTvRelativeHumidity;
    @BindView(R.id.rl_add_device)
    View mRlAddDevice;
    @BindView(R.id.device_list_divider_line)
    View mDeviceListDividerLineView;
    @BindView(R.id.ll_device_list_content)
    LinearLayout mLlDeviceListContent;
    @BindView(R.id.ll_device_list_pop)
    View mLlDeviceListPop;
    @BindView(R.id.iv_pull_down)
    ImageView mIvPullDown;
    @BindView(R.id.wave_scrolling_view)
    ScrollingImageView mWaveScrollingView;
    @BindView(R.id.ll_share)
    View mLLShare;
    @BindView(R.id.actionbar_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.tv_purify_accumulate)
    TextView mTvPurifyAccumulate;
    @BindView(R.id.ll_statistics)
    View mLlStatistics;
    @BindView(R.id.ll_setting)
    View mLlSetting;
    @BindView(R.id.actionbar_title_tv)
    TextView mTvTitle;

    /**
     * Receives Bluetooth scan and connect results for the current device and manages the
     * "connecting" progress dialog opened by connectDevice or onDeviceScanStart.
     */
    private OnCocLeanDeviceListener mBleDeviceListener = new OnCocLeanDeviceListener() {
        @Override
        public void onDeviceScanFinish(List devices) {
            super.onDeviceScanFinish(devices);
            // If no current device exists there is no MAC to look for, so the dialog is closed
            // silently without a failure prompt.
            if (mDeviceInfo == null) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanMainActivity.this);
                return;
            }
            List<BleDevice> bleDeviceList = devices;
            Iterator<BleDevice> it = bleDeviceList.iterator();
            while (it.hasNext()) {
                BleDevice device = it.next();
                // Matches scanned devices by MAC against the bound device's Bluetooth MAC; only
                // the first match is tried.
                if (device.getMac().equals(mDeviceInfo.getBleMac())) {
                    // When connect starts (or no connecter exists) the progress dialog stays open
                    // and is closed later by onDeviceConnect or onDeviceConnectFailed; only a
                    // refused connect fails at once.
                    if (CoCleanManager.getInstance().getCocLeanBluetoothConnecter() == null || CoCleanManager.getInstance().getCocLeanBluetoothConnecter().connect(device)) {
                        return;
                    } else {
                        SweetAlertDialogs.getInstance().dialogCancel(CoCleanMainActivity.this);
                        showConnectFailedDialog();
                        return;
                    }
                }
            }
            // Reached when the scan finished without the bound MAC among the results.
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanMainActivity.this);
            showConnectFailedDialog();
        }

        // Opens a non-cancelable progress dialog so the user waits for the scan to finish.
        @Override
        public void onDeviceScanStart() {
            SweetAlertDialogs.getInstance().dialogShow(getString(R.string.btn_coclean_connecting), CoCleanMainActivity.this, false);
        }

        @Override
        public void onDeviceConnect(BleDevice bleDevice) {
            super.onDeviceConnect(bleDevice);
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanMainActivity.this);
        }

        @Override
        public void onDeviceConnectFailed(BleException exception) {
            super.onDeviceConnectFailed(exception);
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanMainActivity.this);
            // Skips the failure dialog when the activity is finishing, since a dialog cannot be
            // shown on a closing window.
            if ( isFinishing()) {
                return;
            }
            showConnectFailedDialog();
        }

        @Override
        public void onNoDeviceFound() {
            super.onNoDeviceFound();
            SweetAlertDialogs.getInstance().dialogCancel(CoCleanMainActivity.this);
            if ( isFinishing()) {
                return;
            }
            showConnectFailedDialog();
        }
    };

    /**
     * Purchase link read from the cached init response; it is encoded into the share image's QR
     * code.
     */
    private String mUCleanBuyUrl;
    /**
     * Path of the saved QR image; it is set only once the file exists on disk, so
     * createShareBitmap can treat an empty value as no QR code.
     */
    private String mUCleanBuyImagePath;
    /**
     * Listens for adapter state changes and retries the connection once Bluetooth turns on, for
     * example after the user returns from the settings screen opened by showOpenBluetoothDialog.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null
                    || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra defaults to STATE_OFF, so such a broadcast never triggers a
                // connect.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    connectDevice();
                }
            }
        }
    };

    @Override
    public void onReceiveDataError() {

    }

    /**
     * Entry point called by the base activity once the layout is bound; EventBus registration here
     * is paired with the unregister in onDestroy.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Reads need_check_status only when the extra is present; otherwise it defaults to false
        // and polling starts directly.
        mNeedCheckOnlineStatus = getIntent() != null && getIntent().hasExtra("need_check_status") ? getIntent().getBooleanExtra("need_check_status", false) : false;
        // Views and the header drawable are prepared before the device list loads, because that
        // callback updates views and may animate the drawable.
        initView();
        initDeviceList();
        initScanCode();
    }

    /**
     * Prepares the QR code image of the purchase link from the cached init response, reusing a
     * file named after the link's hash code when it already exists.
     */
    private void initScanCode() {
        new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object o) {
                if (o != null) {
                    InitResponse response = (InitResponse) o;
                    mUCleanBuyUrl = response.U_CLEANSE_BUY_URL;
                    if (TextUtils.isEmpty(mUCleanBuyUrl)) {
                        return;
                    }
                    // The file name comes from the URL's hash code, so each link maps to one
                    // cached PNG and a changed link produces a new file.
                    final String fileName = mUCleanBuyUrl.hashCode() + ".png";
                    final String path = AppConstant.FIX_PHOTO_PATH + fileName;
                    File file = new File(path);
                    // Encoding and saving run on a worker thread; until they succeed
                    // mUCleanBuyImagePath stays empty and shares carry no QR code.
                    if (!file.exists()) {
                        // 生成二维码
                        ThreadManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Encodes the link as a square QR bitmap 72 dp wide, converted
                                    // to pixels for this screen.
                                    Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(mUCleanBuyUrl, DisplayUtils.dip2px(mContext, 72));
                                    if (bitmap == null) {
                                        return;
                                    }
                                    boolean success = BitmapUtils.saveImage(bitmap, AppConstant.FIX_PHOTO_PATH, fileName);
                                    // The path is published only after a successful save, so
                                    // readers never see a path to a file that was not written.
                                    if (success) {
                                        mUCleanBuyImagePath = path;
                                    }
                                } catch (Throwable e) {

                                }
                            }
                        });
                    } else {
                        mUCleanBuyImagePath = path;
                    }
                }
            }
        });
    }

    /**
     * Starts the header on the "good" gradient with no data text, and starts the ring and wave
     * views.
     */
    private void initView() {
        mCoCleanMainDrawable = new CoCleanMainDrawable();
        mCoCleanMainDrawable.smoothTo(getResources().getColor(R.color.coclean_main_pm25_good_top_color),
                getResources().getColor(R.color.coclean_main_pm25_good_bottom_color));
        // Matches the gradient just applied, so a first reading with status 2 causes no repeat
        // colour change in updatePm25Background.
        mCurrentPm25Status = 2;
        mTvPm25Status.setText(R.string.comm_no_data_text);
        ViewUtil.setViewBackground(mLlTop, mCoCleanMainDrawable);
        startRingAnimation();
        startWaveAnimation();
    }

    /**
     * Loads bound devices asynchronously, then builds the drop-down and selects the current
     * device.
     */
    private void initDeviceList() {
        CoCleanManager.getInstance().getAllBindingDevice(new CallBack<List>() {
            @Override
            public void callBack(List result) {
                mCoCleanDeviceInfoList = result;
                // A null result is replaced with an empty list so later size checks and the
                // drop-down toggle work.
                if (mCoCleanDeviceInfoList == null) {
                    mCoCleanDeviceInfoList = new ArrayList();
                }
                updateDeviceListLayout();
                initCurrentDevice();
            }
        });
    }

    /**
     * Resets all three rings to hidden; mRingRunnable is the code that makes them visible again.
     */
    private void startRingAnimation() {
        mIvRing1.setVisibility(View.GONE);
        mIvRing2.setVisibility(View.GONE);
        mIvRing3.setVisibility(View.GONE);
    }

    /**
     * Layers three wave bitmaps (bottom, centre, top) in the scrolling view; decode failures are
     * swallowed and leave the view without images.
     */
    private void startWaveAnimation() {
        try {
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.home_coclean_bg_bottom);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.home_coclean_bg_center);
            Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.home_coclean_bg_top);
            Bitmap[] images = new Bitmap[]{bitmap1, bitmap2, bitmap3};

            // One speed per image in the same order, so the top layer scrolls three times as fast
            // as the bottom one.
            float[] speeds = new float[]{1.0f, 2f, 3f};
            mWaveScrollingView.setScrollImageArray(images, speeds);
        } catch (Throwable e) {

        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_co_clean_main;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    /**
     * Resumes the transport paused in onPause: Wi-Fi polling restarts, or the Bluetooth listener
     * is registered again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDeviceInfo != null) {
            if (mDeviceInfo.getConnectMode() == ConnectMode.WIFI) {
                // While an online check is pending, polling is left to checkOnlineStatus, which
                // starts it once the check has an answer.
                if (!mNeedCheckOnlineStatus) {
                    CoCleanManager.getInstance().getCoCleanWifiConnecter().startPollData();
                }
            } else {
                if (CoCleanManager.getInstance().getCocLeanBluetoothConnecter() != null) {
                    CoCleanManager.getInstance().getCocLeanBluetoothConnecter().registerDeviceListener(mBleDeviceListener);
                }
            }
        }
        // Wave scrolling runs only while the screen is visible and is stopped again in onPause.
        mWaveScrollingView.startScroll();
    }

    /**
     * Mirrors onResume: Wi-Fi polling is cancelled and the Bluetooth listener is removed so
     * callbacks stop while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDeviceInfo != null) {
            if (mDeviceInfo.getConnectMode() == ConnectMode.WIFI) {
                CoCleanManager.getInstance().getCoCleanWifiConnecter().cancel();
            } else {
                if (CoCleanManager.getInstance().getCocLeanBluetoothConnecter() != null) {
                    CoCleanManager.getInstance().getCocLeanBluetoothConnecter().unRegisterDeviceListener(mBleDeviceListener);
                }
            }
        }
        mWaveScrollingView.stopScroll();
    }

    /**
     * Releases the current transport for good, then detaches the data listener, the ring timer and
     * EventBus so nothing calls back into this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDeviceInfo != null) {
            ConnectMode connectMode = mDeviceInfo.getConnectMode();
            if (connectMode == ConnectMode.WIFI) {
                CoCleanManager.getInstance().getCoCleanWifiConnecter().destory();
            } else if (connectMode == ConnectMode.BlueTooth) {
                if (CoCleanManager.getInstance().getCocLeanBluetoothConnecter() != null) {
                    CoCleanManager.getInstance().getCocLeanBluetoothConnecter().disConnect();
                }
                // Only the Bluetooth path registered the state receiver, so only that path
                // unregisters it here.
                unregisterBluetoothReceiver();
            }
        }
        CoCleanManager.getInstance().setOnCoCleanDataListener(null);
        mHandler.removeCallbacks(mRingRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the manager's current device, shows its name, subscribes to its data and opens its
     * transport; for Wi-Fi with need_check_status it first waits for the online check behind a
     * loading dialog.
     */
    private void initCurrentDevice() {
        mDeviceInfo = CoCleanManager.getInstance().getCurrentBindDevice();
        if (mDeviceInfo == null) {
            return;
        }
        updateDeviceInfoLayout();
        CoCleanManager.getInstance().setOnCoCleanDataListener(this);
        ConnectMode connectMode = mDeviceInfo.getConnectMode();
        if (connectMode == ConnectMode.WIFI) {
            // The loading dialog opened here is closed by checkOnlineStatus in every branch that
            // reaches a final answer.
            if (mNeedCheckOnlineStatus) {
                SweetAlertDialogs.getInstance().dialogShow(getString(R.string.comm_loading_data), this, true);
                checkOnlineStatus();
            } else {
                CoCleanManager.getInstance().getCoCleanWifiConnecter().startPollData();
            }
        } else if (connectMode == ConnectMode.BlueTooth) {
            // The receiver is registered before connecting so that if connectDevice asks the user
            // to enable Bluetooth, turning it on triggers a retry.
            registerBluetoothReceiver();
            connectDevice();
        }
        // Fills the data views straight away, which shows the no-data placeholders until the first
        // reading arrives.
        updateDataInfoLayout();
    }

    /**
     * Asks the manager whether the Wi-Fi device is online and always ends by starting polling. A
     * reply of 1 starts polling at once. A reply of 0 retries once after 3 s and, if it is 0
     * again, shows the disconnect dialog. Any other reply shows a network error toast.
     */
    private void checkOnlineStatus() {
        if (mDeviceInfo == null) {
            return;
        }
        // Bluetooth devices have no server-side online state, so the check applies only to Wi-Fi.
        if (mDeviceInfo.getConnectMode() == ConnectMode.BlueTooth) {
            return;
        }
        CoCleanManager.getInstance().checkOnlineStatus(mDeviceInfo.getDeviceId(), new CallBack<Integer>() {
            @Override
            public void callBack(Integer result) {
                // A null reply leaves the loading dialog open and polling not started.
                if (result == null) {
                    return;
                }
                if (result == 1) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    CoCleanManager.getInstance().getCoCleanWifiConnecter().startPollData();
                    mNeedCheckOnlineStatus = false;
                } else if (result == 0) {
                    // Trace: the first 0 reply sees a count of 0 and schedules a retry, then the
                    // count becomes 1; a second 0 reply sees 1 and gives up with the disconnect
                    // dialog.
                    if (mCheckOnlineStatusTimes == 0) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkOnlineStatus();
                            }
                        }, 3000);
                    } else {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        showDisconnectDialog();
                        CoCleanManager.getInstance().getCoCleanWifiConnecter().startPollData();
                        mNeedCheckOnlineStatus = false;
                    }
                    mCheckOnlineStatusTimes++;
                } else {
                    // Any reply other than 0 or 1 is treated as a network failure, but polling
                    // still starts so data can arrive later.
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    ToastUtil.toastNetWorkError();
                    CoCleanManager.getInstance().getCoCleanWifiConnecter().startPollData();
                    mNeedCheckOnlineStatus = false;
                }
            }
        });
    }

    /**
     * Listens only for adapter state changes; each registration must be matched by
     * unregisterBluetoothReceiver before the next registration or on destroy.
     */
    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); //蓝牙状态改变的广播
        registerReceiver(mBluetoothReceiver, filter);
    }

    private void unregisterBluetoothReceiver() {
        unregisterReceiver(mBluetoothReceiver);
    }

    /**
     * Starts a Bluetooth connection to the current device: it asks the user to enable Bluetooth if
     * it is off, and otherwise scans for the bound MAC unless that device is already connected.
     * Scan results arrive in mBleDeviceListener.
     */
    private void connectDevice() {
        if (mDeviceInfo == null) {
            return;
        }
        if (mDeviceInfo.getConnectMode() == ConnectMode.BlueTooth) {
            // With Bluetooth off, the user is sent toward settings; mBluetoothReceiver calls this
            // method again once the adapter turns on.
            if (!BleManager.getInstance().isBlueEnable()) {
                showOpenBluetoothDialog();
                return;
            }
            // An already connected device needs no scan, so no progress dialog is shown in that
            // case.
            if (!CoCleanManager.getInstance().isBluetoothDeviceConnect(mDeviceInfo.getBleMac())) {
                SweetAlertDialogs.getInstance().dialogShow(getString(R.string.btn_coclean_connecting), this, false);
                if (CoCleanManager.getInstance().getCocLeanBluetoothConnecter() != null) {
                    CoCleanManager.getInstance().getCocLeanBluetoothConnecter().scan(mDeviceInfo.getBleMac());
                }
            }
        }
    }

    /**
     * Rebuilds the drop-down rows from mCoCleanDeviceInfoList. The code treats the entry at index
     * 0 as the device being shown: it is marked selected, gets the rename icon and opens the
     * rename screen. Every other entry asks whether to switch devices.
     */
    private void updateDeviceListLayout() {
        mLlDeviceListContent.removeAllViews();
        // The divider is hidden whenever there are no rows, whether the list is null or empty.
        if (mCoCleanDeviceInfoList == null) {
            ViewUtil.setViewVisible(mDeviceListDividerLineView, View.GONE);
            return;
        }
        int size = mCoCleanDeviceInfoList.size();
        if (size > 0) {
            ViewUtil.setViewVisible(mDeviceListDividerLineView, View.VISIBLE);
            // One LayoutParams object is shared by all rows since each row only needs full width
            // and its own height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < size; i++) {
                final CoCleanDeviceInfo deviceInfo = (CoCleanDeviceInfo) mCoCleanDeviceInfoList.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.pop_coclean_device_list_item, null);
                TextView tvDeviceItem = view.findViewById(R.id.tvDeviceItem);
                tvDeviceItem.setText(deviceInfo.getName());
                if (i == 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDeviceListWindow();
                            launch(CoCleanRenameActivity.class, null);
                        }
                    });
                    tvDeviceItem.setSelected(true);
                    Drawable icon2 = getResources().getDrawable(R.drawable.home_pop_icon_rename);
                    tvDeviceItem.setCompoundDrawablesWithIntrinsicBounds(null, null, icon2, null);
                    // Remembered so that onEvent can update the row's text after a rename.
                    mTvDeviceName = tvDeviceItem;
                } else {
                    // deviceInfo is final per iteration, so each row's listener switches to its
                    // own device.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDeviceListWindow();
                            showSwitchDeviceDialog(deviceInfo);
                        }
                    });
                    tvDeviceItem.setSelected(false);
                    tvDeviceItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                mLlDeviceListContent.addView(view, layoutParams);
            }
        } else {
            ViewUtil.setViewVisible(mDeviceListDividerLineView, View.GONE);
        }
    }

    /**
     * Switches to another bound device: it does nothing for null or the device already shown,
     * releases the current device's transport by its connect mode, tells the manager, then reloads
     * the list and connects the new current device in the callback.
     */
    private void switchDevice(CoCleanDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (CoCleanUtil.isSameDevice(deviceInfo, mDeviceInfo)) {
            return;
        }
        // 释放当前设备的连接
        ConnectMode connectMode = mDeviceInfo.getConnectMode();
        // The old transport must be released before the manager switches, because afterwards the
        // connecters serve the new device.
        if (connectMode == ConnectMode.WIFI) {
            CoCleanManager.getInstance().getCoCleanWifiConnecter().cancel();
        } else if (connectMode == ConnectMode.BlueTooth) {
            if (CoCleanManager.getInstance().getCocLeanBluetoothConnecter() != null) {
                CoCleanManager.getInstance().getCocLeanBluetoothConnecter().unRegisterDeviceListener(mBleDeviceListener);
                CoCleanManager.getInstance().getCocLeanBluetoothConnecter().disConnect();
            }
            unregisterBluetoothReceiver();
        }
        // After this call the manager's current device is the chosen one, which
        // updateCurrentDevice reads back.
        CoCleanManager.getInstance().switchDevice(deviceInfo);
        // 切换设备连接
        CoCleanManager.getInstance().getAllBindingDevice(new CallBack<List>() {
            @Override
            public void callBack(List result) {
                mCoCleanDeviceInfoList = result;
                if (mCoCleanDeviceInfoList == null) {
                    mCoCleanDeviceInfoList = new ArrayList();
                }
                updateDeviceListLayout();
                updateCurrentDevice();
            }
        });
        // The toast appears as soon as the switch has been requested, before the list reload
        // callback has run.
        ToastUtil.toastShow(R.string.switch_device_success);
    }

    /**
     * Like initCurrentDevice but without the online check, and it registers the Bluetooth listener
     * itself because onResume will not run again for a switch made while the screen is visible.
     */
    private void updateCurrentDevice() {
        mDeviceInfo = CoCleanManager.getInstance().getCurrentBindDevice();
        if (mDeviceInfo == null) {
            return;
        }
        updateDeviceInfoLayout();
        CoCleanManager.getInstance().setOnCoCleanDataListener(this);
        ConnectMode connectMode = mDeviceInfo.getConnectMode();
        if (connectMode == ConnectMode.WIFI) {
            CoCleanManager.getInstance().getCoCleanWifiConnecter().startPollData();
        } else if (connectMode == ConnectMode.BlueTooth) {
            registerBluetoothReceiver();
            // Unlike the null-checked calls elsewhere, this one uses the Bluetooth connecter
            // directly.
            CoCleanManager.getInstance().getCocLeanBluetoothConnecter().registerDeviceListener(mBleDeviceListener);
            connectDevice();
        }
        updateDataInfoLayout();
    }

    /**
     * Shows the current device's name as the screen title.
     */
    private void updateDeviceInfoLayout() {
        if (mDeviceInfo == null) {
            return;
        }
        mTvTitle.setText(mDeviceInfo.getName());
    }

    /**
     * Handles the ButterKnife-bound clicks; the drop-down is a plain view toggled by visibility
     * rather than a popup window.
     */
    @OnClick({R.id.actionbar_back_btn, R.id.ll_content_wrapper, R.id.ll_pull_down, R.id.ll_setting, R.id.ll_share, R.id.ll_statistics, R.id.rl_add_device})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_btn:
                finish();
                break;
            // Tapping the content area outside the open drop-down closes it.
            case R.id.ll_content_wrapper:
                if (mLlDeviceListPop.getVisibility() == View.VISIBLE) {
                    dismissDeviceListWindow();
                }
                break;
            case R.id.ll_pull_down:
                if (mLlDeviceListPop.getVisibility() == View.VISIBLE) {
                    dismissDeviceListWindow();
                } else {
                    showDeviceListWindow();
                }
                break;
            case R.id.ll_setting:
                launch(CoCleanSettingActivity.class, null);
                break;
            case R.id.ll_share:
                showShareDialog();
                break;
            // Passes the latest reading to the history screen when one exists; otherwise the
            // bundle is sent empty.
            case R.id.ll_statistics:
                Bundle bundle = new Bundle();
                if(mDataInfo != null){
                    bundle.putSerializable("latest_data_info", mDataInfo);
                }
                launch(CoCleanHistoryActivity.class, bundle);
                break;
            // Opens the add-device flow and closes the drop-down so it is not left open on return.
            case R.id.rl_add_device:
                launch(CoCleanConnectActivity.class, null);
                dismissDeviceListWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the drop-down and flips the arrow icon; it stays closed while the device list has not
     * loaded yet.
     */
    private void showDeviceListWindow() {
        if (mCoCleanDeviceInfoList == null) {
            dismissDeviceListWindow();
            return;
        }
        mLlDeviceListPop.setVisibility(View.VISIBLE);
        mIvPullDown.setImageResource(R.drawable.icon_drop_up);
    }

    private void dismissDeviceListWindow() {
        mLlDeviceListPop.setVisibility(View.GONE);
        mIvPullDown.setImageResource(R.drawable.icon_drop_down);
    }

    /**
     * Shows the share sheet. Type 1 sends the screenshot to a WeChat friend, type 0 sends it to
     * Moments and type 4 only closes the sheet. The share statistic is recorded only when the send
     * call reports success.
     */
    private void showShareDialog() {
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setNeedCopyLink(false);
        shareDialog.setOnShareBtnClickListener(new ShareDialog.OnShareBtnClick() {
            @Override
            public void onShareBtnClick(int type) {
                switch (type) {
                    // The sheet is dismissed before the WeChat and bitmap checks, so a failure
                    // leaves no sheet open.
                    case 1:
                        AlertDialogs.dismissDialog(shareDialog);
                        if (!mWeChatHelper.isWXAppInstalled()) {
                            ToastUtil.toastShow(R.string.comm_wechat_not_install);
                            return;
                        }
                        Bitmap bitmap = createShareBitmap();
                        if (bitmap == null) {
                            return;
                        }
                        // Empty title and description: only the image carries the content.
                        if (mWeChatHelper.sendImageReqToFriend("", "", bitmap)) {
                            StatManager.getInstance().addCommonEvent("UClean_qrcode_share");
                        }
                        break;
                    // Same flow as type 1 but posts the image to Moments.
                    case 0:
                        AlertDialogs.dismissDialog(shareDialog);
                        if (!mWeChatHelper.isWXAppInstalled()) {
                            ToastUtil.toastShow(R.string.comm_wechat_not_install);
                            return;
                        }
                        Bitmap circleBitmap = createShareBitmap();
                        if (circleBitmap == null) {
                            return;
                        }
                        if (mWeChatHelper.sendImageReqToMoments("", "", circleBitmap)) {
                            StatManager.getInstance().addCommonEvent("UClean_qrcode_share");
                        }
                        break;
                    // Type 4 closes the sheet without sharing.
                    case 4:
                        AlertDialogs.dismissDialog(shareDialog);
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialogs.showDialog(shareDialog);
    }

    /**
     * Builds the share image: a snapshot of the header area plus nickname, PM2.5 text, the purify
     * total when there is one, and the purchase QR code when saved. It returns null when there is
     * no reading or the header snapshot fails.
     */
    private Bitmap createShareBitmap() {
        if (mDataInfo == null) {
            return null;
        }
        // The back and drop-down icons are hidden only while the header is captured, so they do
        // not appear in the image; every path below makes them visible again.
        mBackBtn.setVisibility(View.GONE);
        mIvPullDown.setVisibility(View.GONE);
        Bitmap contentBitmap = BitmapUtils.createBitmapByView(mLlTop);
        if (contentBitmap == null) {
            mBackBtn.setVisibility(View.VISIBLE);
            mIvPullDown.setVisibility(View.VISIBLE);
            return null;
        }
        mBackBtn.setVisibility(View.VISIBLE);
        mIvPullDown.setVisibility(View.VISIBLE);

        // The share layout is inflated off-screen and never attached to a window.
        View shareView = LayoutInflater.from(this).inflate(R.layout.share_coclean, null);
        ImageView ivShareContent = shareView.findViewById(R.id.iv_share_content);
        ivShareContent.setImageBitmap(contentBitmap);
        TextView tvNickName = shareView.findViewById(R.id.tv_nickname);
        tvNickName.setText(UserSharePreferenceUtil.getInstance().getNickname());
        TextView tvPm25 = shareView.findViewById(R.id.tv_pm25);
        // The PM2.5 value fills the format string, and the status text is appended in a second
        // colour.
        String pm25Tips = String.format(getString(R.string.coclean_share_pm25_tips), String.valueOf(mDataInfo.getPm25()));
        SpannableStringBuilder spanned = new SpannableUtils()
                .append(pm25Tips)
                .setForegroundColor(0xFF383C41)
                .append(CoCleanUtil.getPm25StatusMessage(mContext, mDataInfo.getPm25()))
                .setForegroundColor(0xFF169BF7)
                .create();
        tvPm25.setText(spanned);

        TextView tvPurifyAccumulate = shareView.findViewById(R.id.tv_purify_accumulate);
        // The purify line appears only when both values exceed 0.1; otherwise it is made
        // INVISIBLE, which keeps its space in the layout.
        if (mDataInfo.getFreshair() > 0.1F && mDataInfo.getDuration() > 0.1F) {
            spanned = new SpannableUtils()
                    .append(getString(R.string.purify_accumulate_tips4))
                    .setBold()
                    .append(getString(R.string.purify_accumulate_tips5))
                    .append(String.valueOf(mDataInfo.getDuration()) + getString(R.string.unit_stere))
                    .setBold()
                    .append(getString(R.string.purify_accumulate_tips2))
                    .append(String.valueOf(mDataInfo.getFreshair()))
                    .setBold()
                    .append(getString(R.string.purify_accumulate_tips3))
                    .create();
            tvPurifyAccumulate.setText(spanned);
        } else {
            tvPurifyAccumulate.setVisibility(View.INVISIBLE);
        }
        View scanLayout = shareView.findViewById(R.id.rl_scan_code);
        ImageView scanCodeIv = shareView.findViewById(R.id.iv_scan_code);
        Bitmap scanBitmap = null;
        // The QR section is shown only if the saved file reads back as a bitmap; otherwise the
        // whole section is hidden.
        if (!TextUtils.isEmpty(mUCleanBuyImagePath)) {
            scanBitmap = BitmapUtils.readImage(mUCleanBuyImagePath);
        }
        if (scanBitmap != null) {
            scanLayout.setVisibility(View.VISIBLE);
            scanCodeIv.setImageBitmap(scanBitmap);
        } else {
            scanLayout.setVisibility(View.GONE);
        }
        // Measuring and laying out with exact screen dimensions gives the detached view a real
        // size; without it the view would stay 0 by 0 and could not be drawn to a bitmap.
        int width = DisplayUtils.getScreenWidth(this);
        int height = DisplayUtils.getScreenHeight(this);
        shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        shareView.layout(0, 0, width, height);

        return BitmapUtils.createBitmapByView(shareView);
    }

    /**
     * Renders mDataInfo into the header; with no reading every value shows the no-data text and
     * the purify line is hidden.
     */
    private void updateDataInfoLayout() {
        if (mDataInfo == null) {
            mTvPm25.setText(R.string.comm_no_data_text);
            mTvIndoorTemperature.setText(R.string.comm_no_data_text);
            mTvRelativeHumidity.setText(R.string.comm_no_data_text);
            ViewUtil.setViewVisible(mTvPurifyAccumulate, View.INVISIBLE);
            mTvPm25Status.setText(R.string.comm_no_data_text);
            return;
        }
        int pm25 = mDataInfo.getPm25();
        // Pads PM2.5 to three digits with dimmed leading zeros: 7 becomes a dim "00" plus a white
        // "7", and 42 becomes a dim "0" plus "42".
        if (pm25 < 10) {
            SpannableStringBuilder spanned = new SpannableUtils()
                    .append("00")
                    .setForegroundColor(getResources().getColor(R.color.white50))
                    .append(String.valueOf(pm25))
                    .setForegroundColor(getResources().getColor(R.color.white))
                    .create();
            mTvPm25.setText(spanned);
        } else if (pm25 < 100) {
            SpannableStringBuilder spanned = new SpannableUtils()
                    .append("0")
                    .setForegroundColor(getResources().getColor(R.color.white50))
                    .append(String.valueOf(pm25))
                    .setForegroundColor(getResources().getColor(R.color.white))
                    .create();
            mTvPm25.setText(spanned);
        } else {
            mTvPm25.setText(String.valueOf(mDataInfo.getPm25()));
        }
        // Status text and header colour follow the same reading; updatePm25Background animates
        // only when the status band changes.
        mTvPm25Status.setText(CoCleanUtil.getPm25StatusMessage(this, mDataInfo.getPm25()));
        updatePm25Background();
        mTvIndoorTemperature.setText(String.valueOf(mDataInfo.getTemperature()) + getString(R.string.unit_temperature));
        mTvRelativeHumidity.setText(String.valueOf(mDataInfo.getHumidity()) + getString(R.string.unit_percent));
        // Same 0.1 threshold as the share image, so the screen and the share image show or hide
        // the purify line together.
        if (mDataInfo.getFreshair() > 0.1F && mDataInfo.getDuration() > 0.1F) {
            SpannableStringBuilder spanned = new SpannableUtils().append(getString(R.string.purify_accumulate_tips1))
                    .setForegroundColor(0xFF999999)
                    .append(String.valueOf(mDataInfo.getDuration()) + getString(R.string.unit_stere))
                    .setForegroundColor(0xFF169BF7)
                    .append(getString(R.string.purify_accumulate_tips2))
                    .setForegroundColor(0xFF999999)
                    .append(String.valueOf(mDataInfo.getFreshair()))
                    .setForegroundColor(0xFF169BF7)
                    .append(getString(R.string.purify_accumulate_tips3))
                    .setForegroundColor(0xFF999999)
                    .create();
            mTvPurifyAccumulate.setText(spanned);
            ViewUtil.setViewVisible(mTvPurifyAccumulate, View.VISIBLE);
        } else {
            ViewUtil.setViewVisible(mTvPurifyAccumulate, View.INVISIBLE);
        }
    }

    /**
     * Moves the header gradient to the colours for the reading's status band: 1 excellent, 2 good,
     * 3 polluted, 4 heavy pollution.
     */
    private void updatePm25Background() {
        if (mDataInfo == null) {
            return;
        }
        int status = CoCleanUtil.getPm25Status(mDataInfo.getPm25());
        // Skipping an unchanged status avoids restarting the colour animation on every poll.
        if (status != mCurrentPm25Status) {
            if (status == 1) {
                mCoCleanMainDrawable.smoothTo(getResources().getColor(R.color.coclean_main_pm25_excellent_top_color),
                        getResources().getColor(R.color.coclean_main_pm25_excellent_bottom_color));
            } else if (status == 2) {
                mCoCleanMainDrawable.smoothTo(getResources().getColor(R.color.coclean_main_pm25_good_top_color),
                        getResources().getColor(R.color.coclean_main_pm25_good_bottom_color));
            } else if (status == 3) {
                mCoCleanMainDrawable.smoothTo(getResources().getColor(R.color.coclean_main_pm25_polluted_top_color),
                        getResources().getColor(R.color.coclean_main_pm25_polluted_bottom_color));
            } else if (status == 4) {
                mCoCleanMainDrawable.smoothTo(getResources().getColor(R.color.coclean_main_pm25_heavy_pollution_top_color),
                        getResources().getColor(R.color.coclean_main_pm25_heavy_pollution_bottom_color));
            }
            // Any other status value changes no colours but is still stored, so it is not
            // evaluated again until the band changes.
            mCurrentPm25Status = status;
        }
    }

    /**
     * Shows the disconnect prompt only while the screen is in the foreground; a disconnect while
     * paused produces no dialog.
     */
    @Override
    public void onDeviceDisConnect() {
        if (isPause) {
            return;
        }
        showDisconnectDialog();
    }

    /**
     * Ignores partial callbacks; a valid reading replaces the last one and redraws immediately.
     */
    @Override
    public void onDeviceDataUpdate(ConnectMode connectMode, CoCleanDataInfo dataInfo) {
        if (connectMode == null || dataInfo == null) {
            return;
        }
        mDataInfo = dataInfo;
        updateDataInfoLayout();
    }

    /**
     * Prompts after a lost connection; "reconnect" opens the Wi-Fi setup screen for Wi-Fi devices
     * and reruns connectDevice for Bluetooth ones. It cannot be dismissed by an outside touch.
     */
    private void showDisconnectDialog() {
        YmDialogBuilder.builder(this)
                .setTitle(getString(R.string.title_coclean_bluetooth_disconnect))
                .setContent(new SpannableUtils()
                        .append(getString(R.string.desc_coclean_connect_question))
                        .setForegroundColor(Color.parseColor("#383c41"))
                        .appendLine()
                        .appendLine()
                        .append(getString(R.string.desc_coclean_bluetooth_connect_faild1))
                        .setForegroundColor(getResources().getColor(R.color.text_gray))
                        .appendLine()
                        .appendLine()
                        .append(getString(R.string.desc_coclean_bluetooth_connect_faild2))
                        .setForegroundColor(getResources().getColor(R.color.text_gray))
                        .create())
                .setContentGravity(Gravity.LEFT)
                .setOutSideTouchDismiss(false)
                .setCancelText(getString(R.string.btn_coclean_bluetooth_later_connect))
                .setOkText(getString(R.string.btn_coclean_bluetooth_reconnect))
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        // The device is read at click time, so a device switched while the dialog
                        // was open decides the action.
                        if (mDeviceInfo != null) {
                            ConnectMode connectMode = mDeviceInfo.getConnectMode();
                            if (connectMode == ConnectMode.WIFI) {
                                launch(CoCleanWifiSettingActivity.class, null);
                            } else if (connectMode == ConnectMode.BlueTooth) {
                                connectDevice();
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * Asks for confirmation before switching; nothing happens unless the user confirms.
     */
    private void showSwitchDeviceDialog(final CoCleanDeviceInfo cocLeanDeviceInfo) {
        if (cocLeanDeviceInfo == null) {
            return;
        }
        AlertDialogUtils.getInstance().show(mContext, "", getString(R.string.switch_device_or_not), getString(R.string.btn_ok), new AlertDialogUtils.DialogListener() {

            @Override
            public void onClick(View view) {
                AlertDialogUtils.getInstance().dismiss();
                switchDevice(cocLeanDeviceInfo);
            }
        });
    }

    /**
     * Same text and buttons as the disconnect prompt, but "reconnect" always reruns connectDevice,
     * which returns at once for a device that is not Bluetooth.
     */
    private void showConnectFailedDialog() {
        YmDialogBuilder.builder(this)
                .setTitle(getString(R.string.title_coclean_bluetooth_connect_faild))
                .setContent(new SpannableUtils()
                        .append(getString(R.string.desc_coclean_connect_question))
                        .setForegroundColor(Color.parseColor("#383c41"))
                        .appendLine()
                        .appendLine()
                        .append(getString(R.string.desc_coclean_bluetooth_connect_faild1))
                        .setForegroundColor(getResources().getColor(R.color.text_gray))
                        .appendLine()
                        .appendLine()
                        .append(getString(R.string.desc_coclean_bluetooth_connect_faild2))
                        .setForegroundColor(getResources().getColor(R.color.text_gray))
                        .create())
                .setContentGravity(Gravity.LEFT)
                .setOutSideTouchDismiss(false)
                .setCancelText(getString(R.string.btn_coclean_bluetooth_later_connect))
                .setOkText(getString(R.string.btn_coclean_bluetooth_reconnect))
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        connectDevice();
                    }
                }).create().show();
    }

    /**
     * Offers to open the system Bluetooth settings; if no settings screen can be started the
     * exception is swallowed and nothing happens.
     */
    private void showOpenBluetoothDialog() {
        YmDialogBuilder.builder(this)
                .setTitle(getString(R.string.title_coclean_bluetooth_enable))
                .setContent(getString(R.string.desc_coclean_bluetooth_enable))
                .setCancelText(getString(R.string.btn_coclean_bluetooth_later_setting))
                .setOkText(getString(R.string.btn_coclean_bluetooth_setting))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        try {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(i);
                        } catch (Exception e) {

                        }
                    }
                }).setOkColor(getResources().getColor(R.color.main_color_blue)).setOutSideTouchDismiss(false).create().show();
    }

    /**
     * EventBus handler run on the main thread for updates from the rename and unbind screens; any
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoCleanEvent event) {
        if (event == null) {
            return;
        }
        String type = event.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A rename updates the cached device object, the title and the remembered first drop-down
        // row, without reloading the list.
        if ("rename_success".equals(type)) {
            if (mDeviceInfo != null) {
                mDeviceInfo.setName(event.getName());
                mTvTitle.setText(mDeviceInfo.getName());
                if (mTvDeviceName != null) {
                    mTvDeviceName.setText(mDeviceInfo.getName());
                }
            }
        } else if ("unbind_success".equals(type)) {
            // After an unbind the list is reloaded; if no devices remain, this screen is replaced
            // by the add-device flow.
            CoCleanManager.getInstance().getAllBindingDevice(new CallBack<List>() {
                @Override
                public void callBack(List result) {
                    mCoCleanDeviceInfoList = result;
                    if (mCoCleanDeviceInfoList == null || mCoCleanDeviceInfoList.isEmpty()) {
                        finish();
                        launch(CoCleanConnectActivity.class, null);
                        return;
                    }
                    // A Bluetooth device that is no longer the manager's current device has its
                    // listener, connection and state receiver released before the new current
                    // device is started, so two registrations never overlap.
                    updateDeviceListLayout();
                    // 释放当前设备的连接
                    if (mDeviceInfo != null && mDeviceInfo.getConnectMode() == ConnectMode.BlueTooth
                            && !CoCleanUtil.isSameDevice(CoCleanManager.getInstance().getCurrentBindDevice(), mDeviceInfo)) {
                        if (CoCleanManager.getInstance().getCocLeanBluetoothConnecter() != null) {
                            CoCleanManager.getInstance().getCocLeanBluetoothConnecter().unRegisterDeviceListener(mBleDeviceListener);
                            CoCleanManager.getInstance().getCocLeanBluetoothConnecter().disConnect();
                        }
                        unregisterBluetoothReceiver();
                    }
                    // Re-reads the manager's current device and connects it; this may be the same
                    // device when a different one was unbound.
                    initCurrentDevice();
                }
            });
        }
    }
}
