/*
 * Runs a multi-step firmware or app update screen: network check, package download, device
 * connect, upload, reboot wait and version check. In app mode the flow ends after the download by
 * launching the package installer. runFlag records the step reached; updateStepItems maps it onto
 * six LoadStatusRow views, and retryUpdate resumes from it. Download and upload callbacks from
 * UpdateManager are forwarded as messages to the WeakHandler, which advances runFlag and starts
 * the next step. Device steps go through UpdateTask and ConnectRunnable, which call back into
 * updateOperating, showUpdateSuccess and the upload and check methods, while operating blocks a
 * second start.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.update.UpdateManager;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.callback.AbstractCallback;
import com.bririrex.app.sdk.callback.UploadListener;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.VLoadStatusView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 一般升级执行流程:
 *
 * 1、检查互联网连接，加载升级文件<br/>
 * 2、连接相机<br/>
 * 3、上传升级文件到相机<br/>
 * 4、重启并等待相机重新连接<br/>
 * 5、升级成功，或提示安装程序<br/>
 */
public class UpdateActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Taken from SdkManager in onCreate; it must be set before initUpdateMode runs, because mode
     * setup and every handler case query it.
     */
    UpdateManager updateManager;

    /**
     * Handler message codes; the download callbacks use the 0x000x group, the upload callbacks use
     * the 0x010x group, and the reboot countdown uses its own tick code.
     */
    final int MSG_DOWN_START = 0x0001;
    final int MSG_DOWN_PROGRESS = 0x0002;
    final int MSG_DOWN_FINISH = 0x0003;
    final int MSG_ERROR = 0x0004;
    final int MSG_SPARE_5 = 0x0005;
    final int MSG_UPLOAD_START = 0x0101;
    final int MSG_UPLOAD_PROGRESS = 0x0102;
    final int MSG_UPLOAD_FINISH = 0x0103;
    final int MSG_UPLOAD_ERROR = 0x0104;
    final int MSG_REBOOT_TICK = 0x0204;

    /**
     * Values of the extra_update_mode intent extra read in onCreate; APK is used when the extra is
     * absent.
     */
    static final int UPDATE_MODE_APK = 0;
    static final int UPDATE_MODE_CAMERA = 1;
    static final int UPDATE_MODE_EDOG = 2;

    int updateMode = 0;

    /**
     * Device being updated, looked up from the extra_uuid and extra_bssid extras only in the
     * camera and eDog modes; app mode leaves it null, and the device paths such as isSingleDevice
     * dereference it.
     */
    DeviceInfo currentDevice;
    /**
     * Set by UpdateTask.doUpload2 to the current device in single mode, or otherwise to an entry
     * of devicesToUpdate; canStartUpload and uploadListener.onStart read it.
     */
    DeviceInfo slaveDevice;//正在升级的设备

    /**
     * Filled once by initResources: the color fields hold resolved color ints, while the
     * background fields hold drawable resource ids passed to setBackgroundResource.
     */
    private int textColorGray;
    private int processingTextColor;//正在处理中
    private int selectedTextColor;//正在选择文字
    private int rowBackground;//默认背景
    private View animationLayout, manualLayout;

    private int rowBackgroundSelected;//选择背景
    private int doneBackgroundColor;
    private int exitButtonTextColor;//退出按钮文字
    private int btnTextColor;//再次更新文字
    private int btnTextColorDisabled;//按钮禁用
    private int btnBackgroundBlue;
    private int btnBackground;
    private int btnBackgroundDisabled;

    private TextView exitButton, againButton;

    /**
     * Byte counts for the file being downloaded; MSG_DOWN_START replaces it, so each file's bar
     * starts again from its own doneSize and totalSize.
     */
    private TransferTask downloadProgressInfo;
    /**
     * Created in uploadListener.onStart before MSG_UPLOAD_START is sent; its totalSize can span
     * two firmware files when a child and its host are both queued.
     */
    private TransferTask uploadProgressInfo;

    /**
     * Steps of the flow in order; updateStepItems marks the rows before the stored step as done,
     * and retryUpdate restarts from the stored step.
     */
    public static final int RUN_FLAG_SPARE = 0;
    public static final int RUN_FLAG_START_DOWNLOAD = 1;
    public static final int RUN_FLAG_BEGIN_CONNECT = 2;
    public static final int RUN_FLAG_START_UPLOAD = 3;
    public static final int RUN_FLAG_REBOOTING = 4;
    /**
     * RUN_FLAG_AP_UPDATED ends with only the exit button, while RUN_FLAG_ALL_UPDATED keeps the
     * again button, which installs the app or, in camera mode, switches to the eDog update.
     */
    public static final int RUN_FLAG_AP_UPDATED = 5;
    public static final int RUN_FLAG_ALL_UPDATED = 6;

    int runFlag = RUN_FLAG_SPARE;

    /**
     * True while a step runs; retryUpdate returns early and the exit button only shows a toast
     * while it is set.
     */
    private boolean operating = false;

    /**
     * One row per step; initViews binds their views, and updateStepItems restyles all six of them
     * together.
     */
    private LoadStatusRow internetRow = new LoadStatusRow();
    private LoadStatusRow downloadRow = new LoadStatusRow();
    private LoadStatusRow cameraRow = new LoadStatusRow();
    private LoadStatusRow uploadRow = new LoadStatusRow();
    private LoadStatusRow rebootRow = new LoadStatusRow();
    private LoadStatusRow successRow = new LoadStatusRow();

    /**
     * Non-null only while the reboot countdown runs; cancelRebootWait stops it and clears it.
     */
    private VTimer rebootTimer;
    /**
     * Filled by collectUpdateDevices with the child before the host; that method leaves a
     * non-empty list unchanged, so the order and contents persist across uploads.
     */
    List<DeviceInfo> devicesToUpdate = new ArrayList<>();
    /**
     * Every download, upload and timer callback ends up here, so runFlag and view changes happen
     * on this handler's thread; onDestroy destroys it.
     */
    WeakHandler<UpdateActivity> handler = new WeakHandler<UpdateActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DOWN_START: {
                VLog.d("UpdateAcitvity", "down_start");
                String downLoadTxt = getString(R.string.update_lable_status_download_file);
                // For example, with 3 tasks from getDownloadTasks(true) and 2 from
                // getDownloadTasks(false), the label reads (3 - 2 + 1 = 2/3).
                int taskCount = updateManager.getDownloadTasks(true).size();
                downLoadTxt = downLoadTxt + "(" + (taskCount - updateManager.getDownloadTasks(false).size() + 1)
                        + "/" + taskCount + ")";
                long totalSize = (Long) msg.obj;
                // Progress is only tracked while the listener carries userData.
                if (downloadListener.userData != null) {
                    downloadProgressInfo = new TransferTask();
                    downloadProgressInfo.totalSize = totalSize;
                    String sizeForString = FileUtils.showFileSize(downloadProgressInfo.doneSize)
                            + "/" + FileUtils.showFileSize(downloadProgressInfo.totalSize);
                    downloadRow.updateProgress(downloadProgressInfo.getProgress(), downLoadTxt,
                            sizeForString);
                }
            }
            break;
            case MSG_DOWN_PROGRESS: {
                long downloadedSize = (Long) msg.obj;
                if (downloadListener.userData != null) {
                    // A progress message can arrive without a preceding start message; in that
                    // case the total is taken from the UpdateInfo held in userData.
                    if (downloadProgressInfo == null) {
                        UpdateInfo downloadingInfo = (UpdateInfo) downloadListener.userData;
                        downloadProgressInfo = new TransferTask();
                        downloadProgressInfo.totalSize = downloadingInfo.fileSize;
                    }
                    downloadProgressInfo.doneSize = downloadedSize;
                    String sizeForString = FileUtils.showFileSize(downloadProgressInfo.doneSize)
                            + "/" + FileUtils.showFileSize(downloadProgressInfo.totalSize);
                    downloadRow.updateProgress(downloadProgressInfo.getProgress(), null, sizeForString);
                }
            }
            break;
            case MSG_DOWN_FINISH: {
                VLog.d("UpdateAcitvity", "updateMgr.isAllUpdateFileReady():"
                        + updateManager.isAllUpdateFileReady());
                // One finished file is not enough: the flow moves on only when every package is
                // ready, and otherwise this message changes nothing.
                if (updateManager.isAllUpdateFileReady()) {
                    updateManager.downloadProgress = null;
                    if (updateMode == UPDATE_MODE_APK) {
                        runFlag = RUN_FLAG_ALL_UPDATED;
                        showUpdateSuccess();
                        updateOperating(false);
                        installApk();
                    } else {
                        // Device modes go straight to connecting, with upload as the next step.
                        startUpdate(true, true);
                    }
                }
            }
            break;
            case MSG_UPLOAD_START:
            case MSG_UPLOAD_PROGRESS: {
                // Start and progress share one path, because onStart has already built
                // uploadProgressInfo before it sends MSG_UPLOAD_START.
                uploadRow.updateProgress(uploadProgressInfo.getProgress(), null, null);
            }
            break;
            case MSG_UPLOAD_FINISH: {
                // When false (a child uploaded while a second device is queued), the else branch
                // calls startUpdate(true, false), so doUpload2 moves on to the next device instead
                // of waiting for a reboot.
                if (canStartUpload()) {
                    UpdateInfo updateInfo;
                    if (updateMode == UPDATE_MODE_CAMERA) {
                        runFlag = RUN_FLAG_REBOOTING;
                        // Selects between each model's bigUpdateTime and smallUpdateTime as the
                        // reboot wait.
                        boolean isBigUpdate = hasUpdateNeeded();
                        long interval = 0;
                        updateInfo = null;
                        if (isSingleDevice()) {
                            updateInfo = updateManager.infoDao
                                    .queryByModel(currentDevice.model2);
                        } else {
                            // 取所有设备中最长的重启等待时间
                            for (DeviceInfo info : devicesToUpdate) {
                                // The countdown uses the largest wait: for example, times of 120
                                // and 180 s give interval 180 and the second model's UpdateInfo.
                                UpdateInfo info1 = updateManager.infoDao
                                        .queryByModel(info.model2);
                                long updateTime = isBigUpdate ? info1.bigUpdateTime : info1.smallUpdateTime;
                                if (updateTime > interval) {
                                    interval = updateTime;
                                    updateInfo = info1;
                                }
                            }
                        }
                        // With no UpdateInfo the countdown is 300 s; startRebootTimer applies the
                        // same 300 s to a non-positive time.
                        if (updateInfo == null) {
                            startRebootTimer(300);
                        } else if (isBigUpdate) {
                            startRebootTimer(updateInfo.bigUpdateTime);
                        } else {
                            startRebootTimer(updateInfo.smallUpdateTime);
                        }
                        // The case returns before the shared updateOperating(false) below, so the
                        // screen stays busy through the countdown.
                        updateStepItems(false);
                        return;
                    } else if (updateMode == UPDATE_MODE_EDOG) {
                        // eDog uploads have no reboot wait; each downloaded package whose model
                        // matches a device's extraInfo sets that device's eDogVersion and
                        // edogStatus and stores it.
                        runFlag = RUN_FLAG_AP_UPDATED;
                        List<UpdateInfo> needDownInfos = new ArrayList<>();
                        if (updateManager.needDownInfos != null) {
                            needDownInfos.addAll(updateManager.needDownInfos);
                        }
                        for (UpdateInfo info : needDownInfos) {
                            // With several devices the inner break stops at the first matching
                            // device for each package, so each package updates at most one device.
                            if (!isSingleDevice()) {
                                List<DeviceInfo> devtoUpgrade = new ArrayList<>();
                                if (devicesToUpdate != null) {
                                    devtoUpgrade.addAll(devicesToUpdate);
                                }
                                for (DeviceInfo deInfo : devtoUpgrade) {
                                    if (info.model.equalsIgnoreCase(deInfo.extraInfo)) {
                                        deInfo.eDogVersion = info.version;
                                        deInfo.edogStatus = 0;
                                        SdkManager.getInstance().deviceConnectManager.deviceDao
                                                .update(deInfo);
                                        updateManager.init();
                                        break;
                                    }
                                }
                            } else {
                                // In single mode the break leaves the package loop, so only the
                                // first matching package is applied.
                                if (info.model.equalsIgnoreCase(currentDevice.extraInfo)) {
                                    currentDevice.eDogVersion = info.version;
                                    currentDevice.edogStatus = 0;
                                    SdkManager.getInstance().deviceConnectManager.deviceDao
                                            .update(currentDevice);
                                    updateManager.init();
                                    break;
                                }
                            }
                        }
                    } else {
                        // App mode does not upload, so an upload finish is ignored here.
                        return;
                    }
                } else {
                    // Starts the next upload at the upload step rather than at the connect step.
                    startUpdate(true, false);
                    return;
                }
            }
            // The eDog branch above has no break and continues into this case, so that path also
            // ends with updateOperating(false) under RUN_FLAG_AP_UPDATED, leaving only the exit
            // button.
            case MSG_UPLOAD_ERROR: {
                updateOperating(false);
            }
            break;
            case MSG_REBOOT_TICK: {
                // arg1 counts down each second: with a 3 s wait the ticks carry 2, 1, 0 and then
                // -1. At 0 the version check starts, and at -1 the timer is cancelled, while
                // positive values are shown as the remaining seconds.
                if (msg.arg1 < 0) {
                    cancelRebootWait();
                } else if (msg.arg1 == 0) {
                    VLog.d("UpdateAcitvity", "WAIT_REBOOT:msg.arg1:" + msg.arg1);
                    // Passing connected false makes startUpdate mark the device disconnected and
                    // build an UpdateTask that runs checkVersion after reconnecting.
                    startUpdate(false, false);
                } else {
                    String showStr =
                            getString(R.string.update_lable_status_camera_reboot) + "(" + msg.arg1
                                    + "s)";
                    rebootRow.updateProgress(0, showStr, "");
                }
            }
            break;
            case MSG_ERROR: {
                // A download error detaches the listener and returns to idle, so the download row
                // shows the error and the again button restarts the download.
                updateManager.downloadProgress = null;
                updateOperating(false);
            }
            break;
            }
        }
    };
    /**
     * Each callback only posts a handler message, and all view changes happen in handleMessage.
     */
    private AbstractCallback downloadListener = new AbstractCallback() {

        @Override
        public void onTotal(long totalSize) {
            // The total travels in msg.obj as a Long and is cast back in MSG_DOWN_START.
            handler.sendMessage(handler.obtainMessage(MSG_DOWN_START, totalSize));
        }

        @Override
        public void onFileName(String fileName) {
        }

        @Override
        public void onProgress(long downloaded) {
            handler.sendMessage(handler.obtainMessage(MSG_DOWN_PROGRESS, downloaded));
        }

        @Override
        public void onError(DownloadError error) {
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, error));
        }

        @Override
        public void onMessage(String downedFile) {
            VLog.v("UpdateAcitvity", "onFinish(String downedFile) " + downedFile);
            // Sent once per finished file; MSG_DOWN_FINISH checks whether every package is ready.
            handler.sendMessage(handler.obtainMessage(MSG_DOWN_FINISH, downedFile));
        }

        @Override
        public boolean isCancelled() {
            // This screen never reports the download as cancelled.
            return false;
        }
    };
    /**
     * Upload callbacks; onStart sizes the bar and the others only post messages, apart from the
     * doneSize write in onUploadProgress.
     */
    UploadListener uploadListener = new UploadListener() {

        @Override
        public void onUploadProgress(long size) {
            VLog.d("UpdateAcitvity", "upListener onUploadSize：size" + size);
            // Relies on onStart having created uploadProgressInfo first.
            uploadProgressInfo.doneSize = size;
            handler.sendEmptyMessage(MSG_UPLOAD_PROGRESS);
        }

        @Override
        public void onStart(long fileSize) {
            VLog.d("UpdateAcitvity", " onStart：fileSize" + fileSize);
            // A single device, or a single queued device, gets a bar sized to this file alone.
            if (isSingleDevice() || (devicesToUpdate.size() == 1)) {
                uploadProgressInfo = new TransferTask();
                uploadProgressInfo.totalSize = fileSize;
            } else if (!isSingleDevice() && (slaveDevice.isChildOfParent())) {
                uploadProgressInfo = new TransferTask();
                uploadProgressInfo.totalSize = fileSize
                        + updateManager.infoDao.queryByModel(devicesToUpdate.get(1).model2)
                                .fileSize;
            }
            // In any other case an existing TransferTask is kept, and a new one is made only when
            // none exists yet.
            if (uploadProgressInfo == null) {
                uploadProgressInfo = new TransferTask();
                uploadProgressInfo.totalSize = fileSize;
            }
            handler.sendEmptyMessage(MSG_UPLOAD_START);
        }

        @Override
        public void onUploadError(Exception e) {
            // The upload row shows the error through updateOperating(false), which redraws the
            // rows with isErrorOccur true.
            handler.sendEmptyMessage(MSG_UPLOAD_ERROR);
            VLog.e("UpdateAcitvity", "onUpError" + e);
        }

        @Override
        public void onFinish(String uploadFile) {
            VLog.d("UpdateAcitvity", "onFinish：uploadFile" + uploadFile);
            handler.sendEmptyMessage(MSG_UPLOAD_FINISH);
        }
    };

    /**
     * Caches theme colors and drawable ids once; LoadStatusRow.applyStatus and updateManualButtons
     * read these fields, so this must run before any row is styled.
     */
    private void initResources() {
        textColorGray = getResources().getColor(R.color.comm_text_color_gray);
        processingTextColor = getResources().getColor(R.color.comm_text_color_black);

        doneBackgroundColor = getResources().getColor(R.color.comm_layout_bg_white);
        selectedTextColor = processingTextColor;
        rowBackground = R.drawable.comm_empty_inexist;
        rowBackgroundSelected = R.drawable.comm_sel_theme_big_btn;
        exitButtonTextColor = processingTextColor;

        btnTextColor = doneBackgroundColor;
        btnTextColorDisabled = textColorGray;

        btnBackgroundBlue = R.drawable.comm_blue_btn_back;
        btnBackground = R.drawable.comm_sel_theme_big_btn;
        btnBackgroundDisabled = R.drawable.comm_sel_theme_big_btn_disable;
    }

    /**
     * Prepares the screen for a mode and starts the flow: it resolves the device, picks the first
     * runFlag from package readiness, configures the rows and animation views, and then calls
     * retryUpdate. retryUpdate also calls it to switch from camera mode to eDog mode.
     */
    private void initUpdateMode(int newUpdateMode) {

        updateMode = newUpdateMode;
        // The device is looked up only when none is held yet, so a switch to eDog mode keeps the
        // same currentDevice.
        if (currentDevice == null && updateMode != UPDATE_MODE_APK) {
            String uuid = getIntent().getStringExtra("extra_uuid");
            String bssid = getIntent().getStringExtra("extra_bssid");
            VLog.v("UpdateAcitvity", "device uuid : " + uuid + ",bssid:" + bssid);
            currentDevice = SdkManager.getInstance().deviceConnectManager.getDeviceByUuidAndBssid(uuid, bssid);
        }
        VLog.v("UpdateAcitvity",
                "initUpdateMode-- updateMode：" + updateMode + " currentDevice：" + currentDevice);

        // Ready packages skip the network and download steps: app mode goes straight to install,
        // and device modes go straight to connecting.
        if (updateManager.isAllUpdateFileReady()) {
            if (updateMode == UPDATE_MODE_APK) {
                runFlag = RUN_FLAG_ALL_UPDATED;
            } else {
                runFlag = RUN_FLAG_BEGIN_CONNECT;
            }
        } else {
            runFlag = RUN_FLAG_SPARE;
        }

        VLog.v("UpdateAcitvity", "initUpdateMode-- currentRunFlag：" + runFlag);

        updateTitle();
        // initViews binds only on its first call, so a mode switch reuses the same row views.
        initViews();

        View successLayout = findViewById(R.id.update_animation_success_layout);
        successLayout.setVisibility(View.GONE);

        // App mode hides the camera, its animations and the four device rows, leaving only the
        // network and download rows.
        if (updateMode == UPDATE_MODE_APK) {//只下载APK

            View framePhoneCamera = findViewById(R.id.update_animation_tween_phone_camera);
            framePhoneCamera.setVisibility(View.GONE);
            framePhoneCamera = findViewById(R.id.update_animation_frame_phone_camera);
            framePhoneCamera.setVisibility(View.GONE);
            findViewById(R.id.update_animation_camera).setVisibility(View.GONE);

            cameraRow.setRowVisible(false);
            uploadRow.setRowVisible(false);
            rebootRow.setRowVisible(false);
            successRow.setRowVisible(false);
        } else {//camera和edog
            TextView textView = (TextView) findViewById(R.id.update_animation_camera_name);
            textView.setText(currentDevice.getName());

            if (updateMode == UPDATE_MODE_EDOG) {//edog
                // eDog updates have no reboot wait, so that row is hidden.
                rebootRow.setRowVisible(false);
            }
        }

        manualLayout.setVisibility(View.GONE);

        // Starts the step chosen above; with operating already true it does nothing.
        retryUpdate();
    }

    /** 升级用启动等待重启的定时器 */
    private void startRebootTimer(long totalSecond) {
        // Non-positive times become 300 s. The first tick fires after 1 s and the rest follow
        // every 1 s, so 300 s sends 299 down to 0 and then -1.
        final long sumSecond = totalSecond > 0 ? totalSecond : 300;
        rebootTimer = new VTimer("wait_camera_reboot_timer");
        TimerTask timerTask = new TimerTask() {
            long delayTime = sumSecond;

            @Override
            public void run() {
                delayTime--;
                Message msg = handler.obtainMessage();
                msg.what = MSG_REBOOT_TICK;
                msg.arg1 = (int) delayTime;
                if (delayTime < 0) {
                    msg.arg1 = -1;
                }
                handler.sendMessage(msg);
            }
        };
        // The timer keeps firing until MSG_REBOOT_TICK receives -1 and cancelRebootWait cancels
        // it.
        rebootTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Switches between busy and idle. Busy disables both buttons but keeps the again button's
     * current visibility. Idle redraws the rows with isErrorOccur true, which marks the current
     * row failed unless the flow has finished; it also stops the animations and picks the
     * again-button label from runFlag.
     */
    void updateOperating(boolean newOperating) {
        VLog.v("UpdateAcitvity", "updateOperating-- operating: " + newOperating);

        if (newOperating) {
            operating = true;
            updateManualButtons(false, againButton.getVisibility() == View.VISIBLE, false);
        } else {
            operating = false;
            updateStepItems(true);
            updateAnimation(false, true);
            if (runFlag == RUN_FLAG_ALL_UPDATED) {
                if (updateMode == UPDATE_MODE_APK) {
                    againButton.setText(R.string.update_btn_again_install);
                } else {
                    againButton.setText(R.string.update_btn_again_upload_edog);
                }
            } else if (runFlag == RUN_FLAG_AP_UPDATED) {
                // A finished flow with nothing more to do keeps only the exit button and skips the
                // shared call below.
                updateManualButtons(true, false, true);
                return;
            } else {
                againButton.setText(R.string.update_btn_again_common);
            }
            updateManualButtons(true, true, true);
        }
    }

    /**
     *
     * @param animated true开始动画，false结束动画
     * @param toCloud 升级动画方向，true云端到手机，false手机到相机
     */
    final void updateAnimation(boolean animated, boolean toCloud) {
        // 底部的 云 手机 相机
        ImageView cloudIcon = (ImageView) findViewById(R.id.update_animation_cloud);
        ImageView phoneIcon = (ImageView) findViewById(R.id.update_animation_phone);
        ImageView cameraIcon = (ImageView) findViewById(R.id.update_animation_camera);

        // 云-手机动画
        ImageView frameCloudPhoneView = (ImageView) findViewById(R.id.update_animation_frame_cloud_phone);
        ImageView tweenCloudPhoneView = (ImageView) findViewById(R.id.update_animation_tween_cloud_phone);
        // 手机-相机动画
        ImageView frameCameraPhoneView = (ImageView) findViewById(R.id.update_animation_frame_phone_camera);
        ImageView tweenCameraPhoneView = (ImageView) findViewById(R.id.update_animation_tween_phone_camera);

        // 停止旧动画
        Drawable frameCloudPhoneDrawable = frameCloudPhoneView.getDrawable();
        // Every animation is stopped and every view reset before the requested state is applied,
        // so a call with animated false only clears them.
        if (frameCloudPhoneDrawable != null) {
            if (frameCloudPhoneDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) frameCloudPhoneDrawable).stop();
            }
        }

        Drawable frameCameraPhoneDrawable = frameCameraPhoneView.getDrawable();
        if (frameCameraPhoneDrawable != null) {
            if (frameCameraPhoneDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) frameCameraPhoneDrawable).stop();
            }
        }

        // 恢复未工作，恢复到默认帧0
        frameCloudPhoneView.setImageResource(R.drawable.update_loading_frame_0);
        // Both frame views go back to frame 0 and both tween views are hidden, so only the
        // selected pair animates afterwards.
        frameCameraPhoneView.setImageResource(R.drawable.update_loading_frame_0);
        tweenCloudPhoneView.clearAnimation();
        tweenCloudPhoneView.setVisibility(View.GONE);
        tweenCameraPhoneView.clearAnimation();
        tweenCameraPhoneView.setVisibility(View.GONE);
        // 图标未工作 显示未工作图标
        cloudIcon.setImageResource(R.drawable.update_cloud_unwork);
        phoneIcon.setImageResource(R.drawable.update_phone_unwork);
        cameraIcon.setImageResource(R.drawable.update_camera_unwork);

        // toCloud picks the cloud-to-phone pair; otherwise the phone-to-camera pair is lit and
        // animated.
        if (animated) {// 启动
            Animation tweenAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.update_loading_tween);
            tweenAnimation.setRepeatCount(Animation.INFINITE);

            ImageView animationView;
            if (toCloud) {
                // 显示云端手机工作图标
                cloudIcon.setImageResource(R.drawable.update_cloud_working);
                phoneIcon.setImageResource(R.drawable.update_phone_working);

                animationView = frameCloudPhoneView;
                // 显示框帧动画
                animationView.setImageResource(R.drawable.update_loading_frame);
            } else {
                // 显示相机手机工作图标
                phoneIcon.setImageResource(R.drawable.update_phone_working);
                cameraIcon.setImageResource(R.drawable.update_camera_working);
                animationView = frameCameraPhoneView;
                // 显示框帧动画
                animationView.setImageResource(R.drawable.update_loading_frame);
            }
            // 启动帧动画
            ((AnimationDrawable) animationView.getDrawable()).start();
        }
    }

    /**
     * forceVisibility can only show the button bar and never hides it.
     */
    private void updateManualButtons(boolean btnEnabled, boolean showAgain,
            boolean forceVisibility) {
        VLog.v("UpdateAcitvity", "updateManualBtn-- enable: " + btnEnabled + " isTwoBtn: "
                + showAgain + " isForceShow: " + forceVisibility);

        if (forceVisibility) {
            manualLayout.setVisibility(View.VISIBLE);
        }

        againButton.setVisibility(showAgain ? View.VISIBLE : View.GONE);
        // Enabled buttons get the blue again background only when the flow finished with
        // RUN_FLAG_ALL_UPDATED.
        if (btnEnabled) {
            exitButton.setTextColor(exitButtonTextColor);
            againButton.setTextColor(btnTextColor);
            if (runFlag == RUN_FLAG_ALL_UPDATED) {
                againButton.setBackgroundResource(btnBackgroundBlue);
            } else {
                againButton.setBackgroundResource(btnBackground);
            }
        } else {
            exitButton.setTextColor(btnTextColorDisabled);
            againButton.setBackgroundResource(btnBackgroundDisabled);
            againButton.setTextColor(btnTextColorDisabled);
        }
    }

    /**
     * An empty partVersion counts as needing an update. Otherwise the result is true when
     * deviceInfo.version is lower than partVersion. If there is no UpdateInfo for the model, it
     * returns false.
     */
    private boolean isNeedUpdate(DeviceInfo deviceInfo) {
        UpdateInfo updateInfo = updateManager.infoDao.queryByModel(deviceInfo.model2);
        if (updateInfo != null) {
            if (StringUtils.isEmpty(updateInfo.partVersion) || (UpdateManager.isLowerVersion(
                    deviceInfo.version, updateInfo.partVersion))) {
                return true;
            }
        }
        return false;
    }

    /** 收集所有需要升级的设备 */
    final void collectUpdateDevices() {
        // Collects devices only once, because a non-empty list is kept as it is.
        if (!devicesToUpdate.isEmpty()) {
            return;
        }
        // Only a top-of-tree device that is not online-and-active collects anything; in every
        // other case the list stays empty.
        if (currentDevice == null || !currentDevice.isTopOfTree()
                || currentDevice.isOnlineAndActive()) {
            return;
        }
        if (updateMode == UPDATE_MODE_CAMERA) {
            // The child is checked and added first, so when both need updates index 0 is the child
            // and index 1 the host, the order UpdateTask uses to choose upload targets.
            if (updateManager.isDevUpdateAvailable(currentDevice.getFirstChildDevice())) {
                devicesToUpdate.add(currentDevice.getFirstChildDevice());
            }
            if (updateManager.isDevUpdateAvailable(currentDevice)) {
                devicesToUpdate.add(currentDevice);
            }
        } else if (updateMode == UPDATE_MODE_EDOG) {
            if (updateManager.isEdogUpdateAvailable(currentDevice.getFirstChildDevice())) {
                devicesToUpdate.add(currentDevice.getFirstChildDevice());
            }
            if (updateManager.isEdogUpdateAvailable(currentDevice)) {
                devicesToUpdate.add(currentDevice);
            }
        }
    }

    /**
     * Restyles all six rows from runFlag: rows before the current step become DONE, rows after it
     * SPARED, and the current row RUNNING or ERROR_OCCUR. The two finished flags mark every row
     * DONE whatever isErrorOccur is.
     */
    final void updateStepItems(boolean isErrorOccur) {
        VLog.v("UpdateAcitvity",
                "updateStepItem-- isErrorOccur: " + isErrorOccur + " currentRunFlag: " + runFlag);

        TextView statusTv = (TextView) findViewById(R.id.update_run_flag_text);
        // On error the status line shows a dash placeholder instead of the step label.
        statusTv.setText(isErrorOccur ? "- -" : getStatusText());

        switch (runFlag) {
        case RUN_FLAG_SPARE:
            if (isErrorOccur) {
                internetRow.applyStatus(LoadStatusRow.RowStatus.ERROR_OCCUR);
            } else {
                internetRow.applyStatus(LoadStatusRow.RowStatus.RUNNING);
            }
            downloadRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            cameraRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            uploadRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            rebootRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            successRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            break;
        case RUN_FLAG_START_DOWNLOAD:
            if (isErrorOccur) {
                downloadRow.applyStatus(LoadStatusRow.RowStatus.ERROR_OCCUR);
            } else {
                downloadRow.applyStatus(LoadStatusRow.RowStatus.RUNNING);
            }
            internetRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            cameraRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            uploadRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            rebootRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            successRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            break;
        case RUN_FLAG_BEGIN_CONNECT:
            if (isErrorOccur) {
                cameraRow.applyStatus(LoadStatusRow.RowStatus.ERROR_OCCUR);
            } else {
                cameraRow.applyStatus(LoadStatusRow.RowStatus.RUNNING);
            }
            internetRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            downloadRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            uploadRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            rebootRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            successRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            break;
        case RUN_FLAG_START_UPLOAD:
            if (isErrorOccur) {
                uploadRow.applyStatus(LoadStatusRow.RowStatus.ERROR_OCCUR);
            } else {
                uploadRow.applyStatus(LoadStatusRow.RowStatus.RUNNING);
            }
            internetRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            downloadRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            cameraRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            rebootRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            successRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            break;
        case RUN_FLAG_REBOOTING:
            if (isErrorOccur) {
                rebootRow.applyStatus(LoadStatusRow.RowStatus.ERROR_OCCUR);
            } else {
                rebootRow.applyStatus(LoadStatusRow.RowStatus.RUNNING);
            }
            internetRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            downloadRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            cameraRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            uploadRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            successRow.applyStatus(LoadStatusRow.RowStatus.SPARED);
            break;
        // Both finished flags draw the same rows; they differ only in the buttons that
        // updateOperating shows.
        case RUN_FLAG_AP_UPDATED:
        case RUN_FLAG_ALL_UPDATED:
            internetRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            downloadRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            cameraRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            uploadRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            rebootRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            successRow.applyStatus(LoadStatusRow.RowStatus.DONE);
            break;
        default:
            break;
        }
    }

    /**
     *
     * @param connected true上传升级文件，false等待相机重启后检查版本
     * @param forceUpdate true从连接相机开始，false从上传开始
     */
    private void startUpdate(boolean connected, boolean forceUpdate) {
        // 界面显示为正在工作状态
        updateOperating(true);
        // connected true means upload next, starting from the connect row when forceUpdate is set
        // and from the upload row otherwise.
        if (connected) {
            if (forceUpdate) {
                runFlag = UpdateActivity.RUN_FLAG_BEGIN_CONNECT;
            } else {
                runFlag = UpdateActivity.RUN_FLAG_START_UPLOAD;
            }
        } else {
            runFlag = UpdateActivity.RUN_FLAG_REBOOTING;
            // Marking the device disconnected makes UpdateTask reconnect through ConnectRunnable
            // before it checks the version.
            currentDevice.isConnected = false;
        }
        updateStepItems(false);
        // UpdateTask receives connected as its upload flag.
        netMgr.connectDeviceDefault(currentDevice, new UpdateTask(this, connected));
    }

    /**
     * Binds the row views and listeners once; later calls return because animationLayout is
     * already set.
     */
    private void initViews() {
        if (animationLayout != null) {
            return;
        }

        DisplayMetrics metrics = ScreenUtils.getRealDisplayMetrics(UpdateActivity.this);
        int minSize = Math.min(metrics.heightPixels, metrics.widthPixels);
        // The animation area is 70% of the shorter screen side: 1080 x 1920 gives 1080 * 7 / 10 =
        // 756 px.
        int animationHeight = minSize * 7 / 10;
        animationLayout = findViewById(R.id.update_animation_layout);
        ViewGroup.LayoutParams layoutParams = animationLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, animationHeight);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            layoutParams.height = animationHeight;
        }
        animationLayout.setLayoutParams(layoutParams);

        internetRow.rowView = findViewById(R.id.load_status_internet_row);
        internetRow.statusView = (VLoadStatusView) findViewById(R.id.load_status_internet_view);
        internetRow.titleText = (TextView) findViewById(R.id.load_status_conn_internet_text);
        internetRow.errorLayout = findViewById(R.id.error_layout_conn_internet);

        downloadRow.rowView = findViewById(R.id.load_status_downlad_row);
        downloadRow.statusView = (VLoadStatusView) findViewById(R.id.load_status_downlad_view);
        downloadRow.titleText = (TextView) findViewById(R.id.load_status_download_text);
        downloadRow.errorLayout = findViewById(R.id.error_layout_downlad_view);
        // Only the download and upload rows have progress bars, and only the download row has a
        // size label; LoadStatusRow checks both for null.
        downloadRow.progressBar = (ProgressBar) findViewById(R.id.load_status_download_progressBar);
        downloadRow.sizeText = (TextView) findViewById(R.id.load_status_download_progressBar_size);

        cameraRow.rowView = findViewById(R.id.load_status_conn_camera_row);
        cameraRow.statusView = (VLoadStatusView) findViewById(R.id.load_status_conn_camera_view);
        cameraRow.titleText = (TextView) findViewById(R.id.load_status_conn_camera_text);
        cameraRow.errorLayout = findViewById(R.id.error_layout_conn_camera);

        uploadRow.rowView = findViewById(R.id.load_status_upload_row);
        uploadRow.statusView = (VLoadStatusView) findViewById(R.id.load_status_upload_view);
        uploadRow.titleText = (TextView) findViewById(R.id.load_status_upload_text);
        uploadRow.errorLayout = findViewById(R.id.error_layout_upload);
        uploadRow.progressBar = (ProgressBar) findViewById(R.id.load_status_upload_progressBar);

        rebootRow.rowView = findViewById(R.id.load_status_wait_reboot_row);
        rebootRow.statusView = (VLoadStatusView) findViewById(R.id.load_status_wait_reboot_view);
        rebootRow.titleText = (TextView) findViewById(R.id.load_status_wait_reboot_text);
        rebootRow.errorLayout = findViewById(R.id.error_layout_wait_reboot);

        successRow.rowView = findViewById(R.id.load_status_success_row);
        successRow.statusView = (VLoadStatusView) findViewById(R.id.load_status_success_view);
        successRow.titleText = (TextView) findViewById(R.id.load_status_success_text);
        successRow.errorLayout = findViewById(R.id.error_layout_success_reboot);

        manualLayout = findViewById(R.id.update_manual_layout);

        exitButton = (TextView) findViewById(R.id.update_exit_btn);
        againButton = (TextView) findViewById(R.id.update_again_btn);

        // 退出按钮监听器
        exitButton.setOnClickListener(this);

        // 再试按钮监听器
        againButton.setOnClickListener(this);

        // 联网行点击监听器
        findViewById(R.id.load_status_internet_row).setOnClickListener(this);

        // 下载行点击监听器
        findViewById(R.id.load_status_downlad_row).setOnClickListener(this);

        // 连接行点击监听器
        findViewById(R.id.load_status_conn_camera_row).setOnClickListener(this);

        // 上传行点击监听器
        findViewById(R.id.load_status_upload_row).setOnClickListener(this);

        // 重启行点击监听器
        findViewById(R.id.load_status_wait_reboot_row).setOnClickListener(this);
    }

    /**
     * An unknown mode leaves the title empty.
     */
    private void updateTitle() {
        String title = "";

        switch (updateMode) {
        case UPDATE_MODE_APK:
            title = getString(R.string.update_title_app_text);
            break;
        case UPDATE_MODE_CAMERA:
            title = getString(R.string.update_title_camera_text);
            break;
        case UPDATE_MODE_EDOG:
            title = getString(R.string.update_title_edog_text);
            break;
        default:
            break;
        }
        TextView titleView = (TextView) findViewById(R.id.update_title_text);
        titleView.setText(title);
    }

    // 更新成功
    final void showUpdateSuccess() {
        VLog.v("UpdateAcitvity", "updateSuccess-- updateMode: " + updateMode);
        // Only app and camera modes change the success text; eDog mode shows the layout with its
        // current text.
        findViewById(R.id.update_animation_success_layout).setVisibility(View.VISIBLE);
        if (updateMode == UPDATE_MODE_APK) {
            TextView successTv = (TextView) findViewById(R.id.update_animation_success_text);
            successTv.setText(R.string.update_lable_status_download_ok);
        } else if (updateMode == UPDATE_MODE_CAMERA) {
            TextView successTv = (TextView) findViewById(R.id.update_animation_success_text);
            successTv.setText(R.string.update_lable_status_camera_newest);
        }
        // The manager is reinitialised before the rows are redrawn for the finished state.
        updateManager.init();
        updateStepItems(false);
    }

    // 重新开始升级
    private void retryUpdate() {
        VLog.v("UpdateAcitvity", "doTryAgain-- isOperating: " + operating);

        // onResume and the again button both land here, so the flag also stops a second start
        // while a step is still running.
        if (operating) {
            // 连续点击，防止误操作
            return;
        }

        VLog.v("UpdateAcitvity", "doTryAgain-- currentRunFlag：" + runFlag);

        // Resumes from the stored step: the network and download states restart the download,
        // connect and upload both start again from connecting, and rebooting reconnects to check
        // the version.
        switch (runFlag) {
        case RUN_FLAG_SPARE:
        case RUN_FLAG_START_DOWNLOAD:
            startDownload();
            break;
        case RUN_FLAG_BEGIN_CONNECT:
            startUpdate(true, true);
            break;
        case RUN_FLAG_START_UPLOAD:
            startUpdate(true, true);
            break;
        case RUN_FLAG_REBOOTING:
            startUpdate(false, false);
            break;
        case RUN_FLAG_ALL_UPDATED:
            if (updateMode == UPDATE_MODE_APK) {
                // 如果全部更新成功，按钮状态变为安装apk
                showUpdateSuccess();
                updateOperating(false);
                installApk();
            } else if (updateMode == UPDATE_MODE_CAMERA) {
                // 如果全部更新成功，按钮状态变为更新edog
                initUpdateMode(UPDATE_MODE_EDOG);
            }
            break;
        // RUN_FLAG_AP_UPDATED ends up here and does nothing.
        default:
            break;
        }
    }

    /**
     * Returns the label for the current step, used by the status line and the exit toast;
     * RUN_FLAG_ALL_UPDATED gives an empty string.
     */
    private String getStatusText() {
        int lableResId;
        switch (runFlag) {
        case RUN_FLAG_SPARE:
            lableResId = R.string.update_lable_status_switch_internet;
            break;
        case RUN_FLAG_START_DOWNLOAD:
            lableResId = R.string.update_lable_status_download_file;
            break;
        case RUN_FLAG_BEGIN_CONNECT:
            lableResId = R.string.update_lable_status_connect_camera;
            break;
        case RUN_FLAG_START_UPLOAD:
            lableResId = R.string.update_lable_status_upload_to_camera;
            break;
        case RUN_FLAG_REBOOTING:
            lableResId = R.string.update_lable_status_wait_camera_reboot;
            break;
        case RUN_FLAG_AP_UPDATED:
            lableResId = R.string.update_lable_status_camera_newest;
            break;
        default:
            return "";
        }
        return getString(lableResId);
    }

    // 开始下载
    private void startDownload() {
        // Resets to the network step and goes busy before the connectivity check, so a repeated
        // tap is ignored.
        runFlag = UpdateActivity.RUN_FLAG_SPARE;
        updateStepItems(false);

        updateOperating(true);

        // The result may arrive through onPreConn or onConnectResult, and both lead to
        // onNetworkReady.
        netMgr.checkNetworkConnected(new ConnectCallback() {

            @Override
            public void onConnectResult(boolean success, boolean ready) {
                if (success) {
                    onNetworkReady(ready);
                } else {
                    updateOperating(false);
                }
            }

            @Override
            public void onException(int type) {
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public boolean onPreConn(boolean success, boolean ready) {
                // Handles an already-ready network at once and returns true only in that case.
                if (success && ready) {
                    onNetworkReady(ready);
                }
                return success && ready;
            }

            // When ready is true the download starts at once; otherwise a dialog shows the total
            // download size, confirming starts the same download, and the result callback returns
            // to idle.
            void onNetworkReady(boolean ready) {
                VLog.d("UpdateAcitvity", "doDown");
                if (ready) {
                    runFlag = UpdateActivity.RUN_FLAG_START_DOWNLOAD;
                    updateStepItems(false);
                    // The listener is set before downloadAllInBackground, so its first callbacks
                    // already reach the handler.
                    updateManager.downloadProgress = downloadListener;
                    updateManager.downloadAllInBackground();
                    updateAnimation(true, true);

                    String downLoadTxt = getString(R.string.update_lable_status_download_file);

                    int taskCount = updateManager.getDownloadTasks(true).size();
                    downLoadTxt = downLoadTxt + "(" + (taskCount - updateManager.getDownloadTasks(false).size() + 1)
                            + "/" + taskCount + ")";

                    downloadRow.updateProgress(0, downLoadTxt, "");
                } else {
                    // The total size of every pending package is shown in the message so the user
                    // can decide before downloading.
                    long totalSize = updateManager.getTotalSize();
                    String message = String.format(
                            getString(R.string.about_con_version_hasnew_wifi_notconnect),
                            FileUtils.showFileSize(totalSize));
                    final TwoButtonDialog dialog = DialogFactory.createMessageDialog(
                            UpdateActivity.this, message);
                    dialog.cancelable = false;
                    // The confirm path repeats the ready branch exactly: listener, download,
                    // animation and the (n/total) label.
                    dialog.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            runFlag = UpdateActivity.RUN_FLAG_START_DOWNLOAD;
                            updateStepItems(false);
                            updateManager.downloadProgress = downloadListener;
                            updateManager.downloadAllInBackground();
                            updateAnimation(true, true);

                            String downLoadTxt = getString(R.string.update_lable_status_download_file);

                            int taskCount = updateManager.getDownloadTasks(true).size();
                            downLoadTxt = downLoadTxt + "(" + (taskCount - updateManager.getDownloadTasks(false).size() + 1)
                                    + "/" + taskCount + ")";

                            downloadRow.updateProgress(0, downLoadTxt, "");
                        }
                    });
                    // This callback ends the operation, so the again button can restart the
                    // network step.
                    dialog.setResultCallback(new ResultCallback() {
                        @Override
                        public Object onResult(Object result) {
                            updateOperating(false);
                            return null;
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Returns false only when the current device has a related device, is not a child and is not
     * online-and-active; every other case counts as single.
     */
    final boolean isSingleDevice() {
        if (currentDevice.hasRelatedDevice() && !currentDevice.isChildOfParent()) {
            return currentDevice.isOnlineAndActive() ? true : false;
        } else {
            return true;
        }
    }

    private boolean isCurrentDeviceNeedUpdate() {
        return isNeedUpdate(currentDevice);
    }

    /**
     * Feeds isBigUpdate in MSG_UPLOAD_FINISH; outside camera mode it is always false, and with
     * several devices any one of them needing an update is enough.
     */
    private boolean hasUpdateNeeded() {
        if (updateMode != UPDATE_MODE_CAMERA) {
            return false;
        }
        if (isSingleDevice()) {
            return isCurrentDeviceNeedUpdate();
        }
        for (DeviceInfo info : devicesToUpdate) {
            if (isNeedUpdate(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides in MSG_UPLOAD_FINISH whether to go on to the reboot or eDog handling; when it
     * returns false the next queued device is uploaded.
     */
    private boolean canStartUpload() {
        // DV单机模式
        if (isSingleDevice()) {
            return true;
        }
        // ARD主机模式
        if (slaveDevice.isTopOfTree()) {
            return true;
        }
        // ARD作为从机开始自己升级的情况
        if (slaveDevice.isChildOfParent() && devicesToUpdate.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Opens the system installer for the downloaded app package.
     */
    private void installApk() {
        UpdateInfo info = updateManager.getAppUpdateInfo();
        // Does nothing when no app package is recorded, its path is empty or the file is missing.
        if (info != null && !StringUtils.isEmpty(info.localFilePath)) {
            File file = new File(info.localFilePath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }

    /**
     * Resets the reboot label and stops the countdown; with no timer running only the label
     * changes.
     */
    private void cancelRebootWait() {
        rebootRow
                .updateProgress(0, getString(R.string.update_lable_status_camera_reboot), "");
        if (rebootTimer != null) {
            rebootTimer.cancel();
            rebootTimer = null;
        }
    }

    /**
     * Views of one step row; applyStatus first resets the background, the error view and the
     * progress widgets, then applies the look for the given status.
     */
    private class LoadStatusRow {

        View rowView;
        VLoadStatusView statusView;
        TextView titleText;
        TextView sizeText;
        View errorLayout;//错误View
        ProgressBar progressBar;

        /**
         * Only RUNNING shows the progress bar and size label, and only ERROR_OCCUR shows the error
         * layout with the selected background.
         */
        void applyStatus(int status) {
            this.rowView.setBackgroundResource(rowBackground);
            this.statusView.setStatus(status);
            errorLayout.setVisibility(View.GONE);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (sizeText != null) {
                sizeText.setVisibility(View.INVISIBLE);
            }
            switch (status) {
            case RowStatus.SPARED:
                titleText.setTextColor(textColorGray);
                break;
            case RowStatus.RUNNING:
                titleText.setTextColor(processingTextColor);
                // 显示进度条
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (sizeText != null) {
                    sizeText.setVisibility(View.VISIBLE);
                }
                break;
            case RowStatus.DONE:
                titleText.setTextColor(selectedTextColor);
                break;
            case RowStatus.ERROR_OCCUR:
                rowView.setBackgroundResource(rowBackgroundSelected);
                titleText.setTextColor(doneBackgroundColor);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            }
        }

        /**
         * Null or empty title and size keep the current texts, so callers pass null to update only
         * the bar.
         */
        void updateProgress(int progress, String title, String size) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            if (!StringUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            if (sizeText != null && !StringUtils.isEmpty(size)) {
                sizeText.setText(size);
            }
        }

        void setRowVisible(boolean isVisible) {
            rowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        /**
         * Values passed both to VLoadStatusView.setStatus and to the switch in applyStatus.
         */
        private final class RowStatus {

            static final int SPARED = 0;
            static final int RUNNING = 1;
            static final int ERROR_OCCUR = 2;
            static final int DONE = 3;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity_layout);
        // Assigned before initUpdateMode, which reads it during setup.
        updateManager = SdkManager.getInstance().updateManager;
        // Set for the screen's lifetime and cleared again in onDestroy.
        updateManager.deviceConnected = true;
        // Keeps the display on through the long download, upload and reboot steps.
        ScreenUtils.setKeepScreenOn(this, true);
        initResources();
        initUpdateMode(getIntent().getIntExtra("extra_update_mode", UPDATE_MODE_APK));
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Back is ignored, so the exit button is the only way out, and it refuses while a step runs.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onClick(View view) {
        // While a step runs, exit only shows a toast naming the current step.
        if (view.getId() == R.id.update_exit_btn) {
            if (operating) {
                String msg = MessageFormat.format(
                        getString(R.string.update_msg_exit_disable), getStatusText());
                ToastUtils.showShort(msg);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.update_again_btn) {//再次更新
            retryUpdate();
        } else {
            // A row tap acts only while idle and only on the row of the current step: the network
            // row opens Wi-Fi settings and the other rows open help pages.
            Intent intent = null;
            if (view.getId() == R.id.load_status_internet_row) {
                if (operating || runFlag != RUN_FLAG_SPARE) {
                    return;
                }
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else if (view.getId() == R.id.load_status_downlad_row) {
                if (operating || runFlag != RUN_FLAG_START_DOWNLOAD) {
                    return;
                }
                intent = new Intent(this, UpdateHelpActivity.class);
                // The help index runs from 0 to 3 for the download, connect, upload and reboot
                // rows.
                intent.putExtra("extra_help_index", 0);
            } else if (view.getId() == R.id.load_status_conn_camera_row) {
                if (operating || runFlag != RUN_FLAG_BEGIN_CONNECT) {
                    return;
                }
                intent = new Intent(this, UpdateHelpActivity.class);
                intent.putExtra("extra_help_index", 1);
            } else if (view.getId() == R.id.load_status_upload_row) {
                if (operating || runFlag != RUN_FLAG_START_UPLOAD) {
                    return;
                }
                intent = new Intent(this, UpdateHelpActivity.class);
                intent.putExtra("extra_help_index", 2);
            } else if (view.getId() == R.id.load_status_wait_reboot_row) {
                if (operating || runFlag != RUN_FLAG_REBOOTING) {
                    return;
                }
                intent = new Intent(this, UpdateHelpActivity.class);
                intent.putExtra("extra_help_index", 3);
            } else {
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and animations and detaches the download listener before the handler
        // is destroyed.
        cancelRebootWait();
        updateAnimation(false, true);
        updateManager.downloadProgress = null;
        updateManager.deviceConnected = false;
        handler.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device modes call retryUpdate whenever the screen returns, for example from Wi-Fi
        // settings or help. On the first start onCreate has already begun a step and set
        // operating, so this call returns at once while that step runs.
        if (updateMode != UPDATE_MODE_APK) {
            retryUpdate();
        }
    }

}
