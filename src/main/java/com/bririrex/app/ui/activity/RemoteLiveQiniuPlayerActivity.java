/*
 * Plays a remote device's live video stream in a PLVideoView and wraps it with snapshot, mic,
 * camera-switch, watcher-list and viewing-time controls. onCreate resolves the device from the
 * intent and builds the views. onResume then calls resumePlayback, which either replays a stored
 * URL or runs vodService.startLive in the background; on success, PlayUrlQueryTask fetches the
 * stream URL and continuePlaying hands it to the player. Player listeners switch the loading,
 * cover and retry views, while uiHandler carries snapshot progress, the one automatic retry and a
 * 5-second tick that adds to a static viewing-time counter in VodService, leaving the screen once
 * it reaches the cap. vodService and currentDevice are static fields, so the static
 * PlayUrlQueryTask can read them. msgArrival receives the service messages registered in
 * initDevice and, after a retry tap, starts the live again.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayListener;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.RemoteFrameHorizontalShowView;
import com.bririrex.app.ui.player.RemoteFrameVerticalShowView;
import com.bririrex.app.ui.player.RemoteMediaController;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.weaktool.WeakToolAsyncTask;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.LinearLayoutForListView.BaseListAdapter2;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingCancelDialog;
import com.bririrex.app.ui.widget.progresswheel.SimpleDownProgress;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class RemoteLiveQiniuPlayerActivity extends AbsActionbarActivity implements View.OnClickListener {
    /**
     * Intent extra key under which onBackPressed returns startTime to the caller, only once a
     * frame has been rendered.
     */
    public static String REMOTE_LIVE_TIME_KEY = "remote_live_time";
    /**
     * Set by initDevice; static so that the static PlayUrlQueryTask can read deviceId without
     * holding the activity.
     */
    private static DeviceInfo currentDevice;
    /**
     * Handled by uiHandler by calling continuePlaying; errorListener sends it 2000 ms after the
     * first error from its first code group.
     */
    private final int retryPlayMsg = 11;
    private RemoteMediaController mediaController;
    private RemoteFrameVerticalShowView verticalShowView;
    private RemoteFrameHorizontalShowView horizontalShowView;
    /**
     * Assigned in initDevice from SdkManager and used by both the activity and PlayUrlQueryTask.
     */
    private static VodService vodService;
    private PLVideoView videoView;
    /**
     * Empty until PlayUrlQueryTask delivers a URL; startVideoPlayback replays it when set,
     * otherwise it goes back through startLive.
     */
    private String videoUrl;
    private LinearLayout controlSurfaceLayout;
    private DeviceConnectManager deviceManager;
    private DisplayMetrics screenMetrics;
    private TextView vodTimeText, networkFlowText, trafficConsumptionText;// 车随行流量、流量tip
    private RelativeLayout retryLayout, switchButtonLayout;
    private TextView watcherCountText;
    private TextView waitingText;
    private LinearLayoutForListView watcherListView;
    private RelativeLayout videoPlayerLayout, mapLayout;
    private LinearLayout timeFlowLayout;// 流量时间布局
    /**
     * Allows exactly one automatic retry: cleared on the first rendered frame or on the first
     * error from the first code group, whichever comes first.
     */
    private boolean isFirstPlay = true;
    /**
     * Taken at the end of onCreate and handed back through REMOTE_LIVE_TIME_KEY.
     */
    private long startTime;
    private BaseListAdapter2<User> watcherAdapter;
    private SimpleDownProgress downProgress;
    private ImageView downCoverImage, micImage, mediaSwitchButton, locationModeButton, gpsStatusImage, fullScreenButton;
    private VNetworkImageView captureImage;
    /**
     * Holds the value last delivered by mapCallback.onProgress (sent as timeMsg); progressMsg
     * values are divided by it to get a percentage.
     */
    private long totalDuration;
    /**
     * Throttles captureRemoteImage: a new capture is sent only when more than 1000 ms have passed
     * since this time.
     */
    private long lastCaptureTime; // 最后一次截图指令的时间
    /**
     * One-second timer that adds to the local viewing duration; replaced by startShareTimer and
     * cleared by cancelShareTimer.
     */
    private VTimer shareTimer;// 计时器
    /**
     * Cancelled and cleared by cancelCaptureTimer when the screen stops.
     */
    private VTimer pendingTimer;
    private TransferCallback mapCallback;
    private boolean isLandscape;
    /**
     * hideCaptureMsg clears the snapshot preview; snapshotFailedMsg does the same and also shows a
     * failure toast.
     */
    private final int hideCaptureMsg = 6;
    private final int snapshotFailedMsg = 7;
    public final int defaultDelay = 1000;
    private View loadingView, coverView;
    private ImageView centerLineImage;
    private PLMediaPlayer mediaPlayer;
    private WaitingCancelDialog loadingDialog;
    private int playCount = 0;
    /**
     * Message codes for uiHandler: progressMsg and timeMsg come from mapCallback's onTotal and
     * onProgress, shareStateMsg from onError, and urlMsg from onMessage.
     */
    public final int progressMsg = 1;
    public final int timeMsg = 2;
    public final int shareStateMsg = 4;
    public final int urlMsg = 5;
    /**
     * Set by the finish override so that a late PlayUrlQueryTask result is dropped once the screen
     * is closing.
     */
    protected boolean finished = false;

    private VodDevice vodDevice;
    /**
     * Delay before the keep-or-leave prompt appears, counted from onPrepared and again from each
     * "keep" tap.
     */
    private int timeShowDlgDelay = VodService.syncIntervalMs;
    /**
     * Seconds left on the prompt's countdown, reset to 5 on "keep"; it shows 5, then 4, 3, 2, 1
     * one second apart, and at 0 the screen is left.
     */
    private int timeShutDownDlg = 5; // 流量不足提示框5秒关闭
    /**
     * Set in onStop, which cancels the share timer, so the next resumePlayback starts it again.
     */
    private boolean needsRestart = false;// 启动标志
    private boolean isMute = false;
    /**
     * Set by the retry tap and consumed by the next 2162690 or 2162692 message in msgArrival,
     * which then restarts the live.
     */
    private boolean isRetry = false;
    /**
     * Once a manual retry has happened, rendered frames no longer increment
     * VodService.queryTimeoutMs.
     */
    private boolean isManualRetry = false;
    /**
     * True after the first rendered frame; gates the result that onBackPressed returns.
     */
    private boolean hasPlayStarted = false;


    private TwoButtonDialog keepOrLeaveDialog;
    /**
     * Builds a new prompt on each run. "Keep" resets the countdown and schedules this task again,
     * so the prompt comes back every timeShowDlgDelay for as long as the user keeps watching; the
     * cancel result, like the countdown reaching 0, leaves the screen.
     */
    private Runnable showFlowDlgTask = new Runnable() {
        public void run() {
            String str = MessageFormat.format(getString(R.string.sim_card_flow_used_dlg_tip), vodDevice.shareInfo.getFlowUsedStr());
            keepOrLeaveDialog = DialogFactory.createMessageDialog(RemoteLiveQiniuPlayerActivity.this, "长时间预览易导致整车亏电，是否继续观看？");
            keepOrLeaveDialog.setConfirmText(getString(R.string.sim_card_flow_dlg_keep_txt));
            keepOrLeaveDialog.setCancelText(MessageFormat.format(getString(R.string.sim_card_flow_dlg_leave_txt), timeShutDownDlg));
            keepOrLeaveDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both callbacks are removed before posting again, so only one prompt and one
                    // countdown are ever pending.
                    uiHandler.removeCallbacks(showFlowDlgTask);
                    uiHandler.removeCallbacks(countdownTask);
                    timeShutDownDlg = 5;
                    VLog.v("RemoteLiveQiniuPlayerActivity", "timeShutDownDlg = " + timeShutDownDlg + ", timeShowDlgDelay = " + timeShowDlgDelay);
                    uiHandler.postDelayed(showFlowDlgTask, timeShowDlgDelay);
                    keepOrLeaveDialog.dismiss();
                }
            });
            // The result callback runs on the leave choice; it stops both tasks before leaving so
            // that neither fires on a finished screen.
            keepOrLeaveDialog.setResultCallback(new ResultCallback() {
                @Override
                public Object onResult(Object obj) {
                    uiHandler.removeCallbacks(showFlowDlgTask);
                    uiHandler.removeCallbacks(countdownTask);
                    onBackPressed();
                    return null;
                }
            });
            // Not cancelable, so the user must choose keep or leave, or let the countdown run out.
            keepOrLeaveDialog.cancelable = false;
            // While the player is in an error state, no prompt or countdown starts, and the task
            // is not posted again until the next onPrepared.
            if (!hasError) {
                keepOrLeaveDialog.show();
                uiHandler.postDelayed(countdownTask, 1000);
            }

        }
    };
    /**
     * Ticks once a second while the prompt is up, updating the leave button's number and posting
     * itself again until the count reaches 0.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            timeShutDownDlg -= 1;
            VLog.v("RemoteLiveQiniuPlayerActivity", "timeShutDownDlg = " + timeShutDownDlg);
            VLog.v("RemoteLiveQiniuPlayerActivity", ((keepOrLeaveDialog == null) ? "dlgKeepOrOut == null"
                    : "dlgKeepOrOut.isShowing() = " + keepOrLeaveDialog.isShowing()));
            if (keepOrLeaveDialog != null && keepOrLeaveDialog.isShowing()) {
                keepOrLeaveDialog.setCancelText(MessageFormat.format(getString(R.string.sim_card_flow_dlg_leave_txt),
                        timeShutDownDlg));
            }

            // At zero both tasks are removed before leaving, so neither runs again after finish.
            if (timeShutDownDlg <= 0) {
                uiHandler.removeCallbacks(showFlowDlgTask);
                uiHandler.removeCallbacks(countdownTask);
                onBackPressed();
            } else {
                uiHandler.postDelayed(countdownTask, 1000);
            }
        }
    };
    public boolean isBusy = false;
    /**
     * Handles the UI work posted from timers, callbacks and player listeners; onDestroy removes
     * the prompt tasks and then destroys it.
     */
    protected WeakHandler<RemoteLiveQiniuPlayerActivity> uiHandler = new WeakHandler<RemoteLiveQiniuPlayerActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case progressMsg:
                    // Guards the division below: with no total yet the bar stays at 0. Otherwise,
                    // for example, 300 * 100 / 1200 gives 25 percent; the long multiply keeps
                    // large byte counts from overflowing int.
                    if (totalDuration <= 0) {
                        downProgress.setProgress(0);
                        return;
                    }
                    downProgress.setProgress((int) (((long) msg.obj * 100) / totalDuration));
                    break;

                case timeMsg:
                    totalDuration = (long) msg.obj;

                    break;

                case shareStateMsg:
                    showSnapshotFailed();
                    break;

                // Hides the preview, progress bar and cover. showSnapshot schedules it 5 s after
                // the file is saved, and a preview tap sends it at once.
                case hideCaptureMsg:
                    if (captureImage != null) {
                        captureImage.setImageBitmap(null);
                        captureImage.setVisibility(View.GONE);
                        downProgress.setVisibility(View.GONE);
                        downCoverImage.setVisibility(View.GONE);
                    }
                    break;

                // Posted 20 s after showCaptureImage; showSnapshot removes it when the download
                // finishes, so it fires only if the file never arrives.
                case snapshotFailedMsg:
                    if (captureImage != null) {
                        captureImage.setImageBitmap(null);
                        captureImage.setVisibility(View.GONE);
                        downProgress.setVisibility(View.GONE);
                        downCoverImage.setVisibility(View.GONE);
                        ToastUtils.showLongRes(R.string.snapshot_failed);
                    }
                    break;

                // The string comes from mapCallback.onMessage and is treated by showSnapshot as
                // the local path of the saved snapshot.
                case urlMsg:
                    String url = (String) msg.obj;
                    showSnapshot(url);
                    break;

                case retryPlayMsg:
                    VLog.v("RemoteLiveQiniuPlayerActivity", "playe error,continutePlaying");
                    continuePlaying();
                    break;
                // 5-second tick started in onCreate. While the player reports playing, it adds
                // 5000 to VodService.reconnectIntervalMs; for example, three playing ticks raise
                // it by 15000. Ticks that are not playing just post the next tick.
                case 10009:
                    if (isPlaying()) {
                        VodService.reconnectIntervalMs += 5 * 1000;
                        // When the shared counter reaches VodService.cacheTimeoutMs, the screen is
                        // left with the limit toast and the tick is not posted again.
                        if (VodService.reconnectIntervalMs >= VodService.cacheTimeoutMs) {
                            onBackPressed();
                            ToastUtils.showLong("您今天的远程预览时长已达上限（40分钟），长时间预览易导致整车亏电，请明天再试。");
                            return;
                        }
                    }
                    uiHandler.sendEmptyMessageDelayed(10009, 5 * 1000);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Drives the UI from player info codes; every path returns false.
     */
    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {

            // The player reports the MediaPlayer info codes.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // The first rendered frame clears the retry layout, the cover and the loading
                // view.
                if (retryLayout.getVisibility() == View.VISIBLE) {
                    setRetryVisible(false);
                }
                coverView.setVisibility(View.GONE);
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    setWaitingState(false, "");
                }

                hasPlayStarted = true; // 视频播放已开始函数回调
                SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_PREVIEW_SUCCESS));
                // VodService.queryTimeoutMs counts rendered starts until the user first taps
                // retry; onDestroy writes it to preferences.
                if (!isManualRetry) {
                    VodService.queryTimeoutMs += 1;
                }
                // Keeping the player lets isPlaying query it; until this point the 10009 tick
                // never counts viewing time.
                mediaPlayer = plMediaPlayer;
                hasError = false;
                isFirstPlay = false;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Records the wall-clock time of this successful start in preferences.
                PreferenceHelper.putValue("remote_last_time_taglong", System.currentTimeMillis());
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // At buffering start the loading view is detached as the buffering indicator, and
                // it is attached again when buffering ends.
                videoView.setBufferingIndicator(null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                videoView.setBufferingIndicator(loadingView);
            } else {
                return false;
            }
            return false;
        }
    };

    /**
     * Each prepare starts both share timers and replaces any pending keep-or-leave prompt with a
     * new one due after timeShowDlgDelay.
     */
    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            // The keep-or-leave prompt is scheduled timeShowDlgDelay after the stream is
            // prepared, replacing one still pending from an earlier prepare.
            startShareTimer();
            horizontalShowView.startShareTimer();
            uiHandler.removeCallbacks(showFlowDlgTask);
            uiHandler.postDelayed(showFlowDlgTask, timeShowDlgDelay);
            VLog.d("RemoteLiveQiniuPlayerActivity", "----------onPrepared--------:" + System.currentTimeMillis());
        }
    };
    /**
     * Marks the error state, which stops the keep-or-leave prompt until a rendered frame clears
     * it, and returns true for every code.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            VLog.d("RemoteLiveQiniuPlayerActivity", "mOnErrorListener errorCode:" + errorCode);
            hasError = true;
            switch (errorCode) {
                case -110:
                case -2001:
                case -2002:
                case -2003:
                case -11:
                case -5:
                    // For the first group, the very first error gets one retry 2 s later through
                    // retryPlayMsg. Any later one shows the retry layout and stops the live on a
                    // background thread.
                    if (isFirstPlay) {
                        isFirstPlay = false;
                        uiHandler.sendEmptyMessageDelayed(retryPlayMsg, 2000);  // 2s钟重试一次
                    } else {
                        setRetryVisible(true);
                        stopRemoteVideo();
                    }
                    break;
                case -111:
                case -2:
                case -1:
                case -825242872:
                case -875574520:
                case -541478725:
                    // The second group only shows the failure toast; the retry layout is not shown
                    // for these codes.
                    showPlayFailed();
                    break;
                default:
                    break;
            }

            return true;
        }
    };
    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {

            //not used
        }
    };
    private PLMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
            //not used
        }
    };

    private boolean hasError;

    /**
     * Empty here; called from the confirm button of showFlowUpTip.
     */
    public void onDeviceChanged(DeviceInfo dev) {
    }

    /**
     * 60-second watchdog on the loading view that replaces any earlier one. If loading is still
     * visible when it fires, it shows a busy toast, hides loading and offers retry. The check runs
     * on the timer thread, so the UI work is posted to uiHandler.
     */
    private void startWaitTimer() {
        stopWaitTimer();
        waitTimer = new VTimer("wait_show_timer");
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            ToastUtils.showShortRes(R.string.device_update_network_busy);
                            setWaitingState(false, "");
                            setRetryVisible(true);
                        }
                    }
                });
            }
        }, 60 * 1000);
    }

    private VTimer waitTimer;
    private String waitingMessage;

    /**
     * With neither a mobile nor any other network connected, all open dialogs are dismissed and a
     * single one-button notice is shown; otherwise the remote preview starts.
     */
    private void checkNetworkThenStart() {
        if (!netMgr.isMobileNetworkConnected() && !netMgr.isNetworkConnected()) {
            BaseDialog.dismissAll();
            final BaseDialog dialog = new BaseDialog(VApplication.getInstance().currentActivity, "general_single_button_dlg");
            dialog.setViewType(BaseDialog.ViewType.ONE_BUTTON_VIEW, false);
            dialog.setMessage("移动网络连接失败，请稍后再试!");
            dialog.cancelable = true;
            dialog.setButtonText("我知道了");
            dialog.setOneButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            startRemotePreview();
        }
    }

    /**
     * Refuses to start once the shared viewing-time counter has reached its cap. Otherwise it
     * clears the cancel flag and runs doRemoteLive in the background. A result of -100 or -1
     * closes the loading dialog and sends 2162691, carrying -100 or null. Any other result keeps
     * the dialog open and attaches dismiss and cancel handlers.
     */
    private void startRemotePreview() {
        if (VodService.reconnectIntervalMs >= VodService.cacheTimeoutMs) {
            ToastUtils.showLong("您今天的远程预览时长已达上限（40分钟），长时间预览易导致整车亏电，请明天再试。");
            return;
        }
        // Reset before each attempt so that a cancel from an earlier attempt does not make
        // msgArrival drop this one.
        vodService.cancelled = false;
        AsyncTask<Object, Object, Integer> asyncTask = new AsyncTask<Object, Object, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                return SdkManager.getInstance().vodService.doRemoteLive();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The waiting dialog is created once and reused, with only its message refreshed
                // on later retries.
                if (loadingDialog == null) {
                    loadingDialog = new WaitingCancelDialog(RemoteLiveQiniuPlayerActivity.this,
                            getString(R.string.remote_camera_link_tip));
                } else
                    loadingDialog.setMessage(getString(R.string.remote_camera_link_tip));
                loadingDialog.setCancelEnabled(true);
                loadingDialog.dismissWithCode(180);

            }

            @Override
            protected void onPostExecute(final Integer result) {
                VLog.v("RemoteLiveQiniuPlayerActivity", "remotePriview:" + result);
                super.onPostExecute(result);
                if (result == -100) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    SdkManager.getInstance().vodService.sendMessage(2162691, -100);
                } else if (result == -1) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    SdkManager.getInstance().vodService.sendMessage(2162691, null);
                } else {
                    if (loadingDialog != null) {
                        // If the dialog closes without a user cancel while MQTT is still
                        // disconnected, 2162691 is sent.
                        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (vodService.cancelled == false && !SdkManager.getInstance().vodService.isMqttConnected()) {
                                    SdkManager.getInstance().vodService.sendMessage(2162691, null);
                                }
                            }
                        });
                        // A user cancel marks the attempt cancelled, which makes msgArrival stop
                        // the live instead of restarting it, and stops the live here if MQTT is
                        // up.
                        loadingDialog.setCallback(new ResultCallback() {

                            @Override
                            public Object onResult(Object obj) {
                                vodService.cancelled = true;
                                if (vodService.isMqttConnected()) {
                                    vodService.stopLive(vodDevice);
                                }
                                return null;
                            }
                        });
                    }
                }
            }

        };
        SystemUtils.asyncTaskExec(asyncTask);
    }

    /**
     * Only stops the remote status query that startDeviceStream started; onStop calls it.
     */
    private void connectVodDevice(final VodDevice vodDevice) {
        vodService.stopQueryRemoteDevStatus(vodDevice);

    }

    /**
     * 打开心跳
     */
    private void startDeviceStream(DeviceInfo device) {
        // Starts the remote status query for the device with argument 1; resumePlayback and the
        // retry path in msgArrival call it.
        vodService.startQueryRemoteDevStatus(device, 1);
    }

    /**
     * Runs when the snapshot download reports its local path. It adds the file to the media cache,
     * tags the preview with the path so that a tap opens it, cancels the 20 s failure message and
     * hides the preview 5 s later.
     */
    private void showSnapshot(final String url) {
        SdkManager.getInstance().mediaCacheManager.addFile(new File(url), false, currentDevice);
        captureImage.setTag(url);
        downProgress.setVisibility(View.GONE);
        downCoverImage.setVisibility(View.GONE);
        uiHandler.removeMessages(snapshotFailedMsg);
        uiHandler.sendEmptyMessageDelayed(hideCaptureMsg, 5000);
    }

    private void showSnapshotFailed() {
        captureImage.setImageBitmap(null);
        captureImage.setVisibility(View.GONE);
        downProgress.setVisibility(View.GONE);
        downCoverImage.setVisibility(View.GONE);
        ToastUtils.showLongRes(R.string.snapshot_failed);

    }

    /**
     * Downloads the snapshot URL on a pool thread into the device's camera directory as "A_" plus
     * a 14-digit local timestamp plus ".jpg". mapCallback reports progress, errors and the final
     * path back to uiHandler.
     */
    private void saveCaptureToFile(final String url) {
        String nowTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        final String path = StoragePaths.buildCameraTypedDir(currentDevice, 0) + "A_" + nowTimeStamp + ".jpg";
        VThreadPool.start(new VRunnable("live_map_init_thread") {
            @Override
            public void vrun() {
                vodService.sendRequest(url, path, mapCallback);
            }
        });
    }

    private void applyOrientationHint(boolean isLandscape) {

    }

    /**
     * Measures the layout and returns its measured height; the retry and switch layouts use it to
     * offset their top margin by half their height.
     */
    public int measureHeight(RelativeLayout mView) {
        mView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return mView.getMeasuredHeight();
    }

    /**
     * Clears CENTER_IN_PARENT first, because rules persist on the params object. Landscape centres
     * the layout again; portrait sets a top margin of a quarter of the long screen side minus half
     * the layout's height, so with a 1920 long side and a 200 px layout the margin is 480 - 100 =
     * 380.
     */
    private void updateRetryLayout(boolean isLandscape) {
        RelativeLayout.LayoutParams rarmsParams = (RelativeLayout.LayoutParams) retryLayout.getLayoutParams();
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        rarmsParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        if (isLandscape) {
            rarmsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            rarmsParams.topMargin =
                    (Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels) / 4
                            - measureHeight(retryLayout) / 2);
        }
        retryLayout.setLayoutParams(rarmsParams);
    }

    /**
     * Same approach as updateRetryLayout, but using CENTER_VERTICAL for the camera-switch layout.
     */
    private void updateSwitchLayout(boolean isLandscape) {
        RelativeLayout.LayoutParams rarmsParams = (RelativeLayout.LayoutParams) switchButtonLayout
                .getLayoutParams();
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        rarmsParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        if (isLandscape) {
            rarmsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            rarmsParams.topMargin =
                    (Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels) / 4
                            - measureHeight(switchButtonLayout) / 2);
        }
        switchButtonLayout.setLayoutParams(rarmsParams);
    }

    /**
     * Landscape: the video view fills its parent, and the surface is sized to the long side by
     * 9/16 of it. If that is taller than the short side, the surface is shifted up by the excess;
     * on 2340x1080, 2340 * 9 / 16 = 1316, so the top margin is -(1316 - 1080) = -236. Portrait:
     * view and surface are both width by width * 9 / 16, so 1080 gives 607.
     */
    private void updateVideoSize(boolean isLandscape) {
        if (isLandscape) {

            //以xxx:yyy = 16:9为例，
            int tmpWidth = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels);
            // Integer arithmetic truncates, so 2340 * 9 / 16 = 1316.25 becomes 1316.
            int tmpHeight = tmpWidth * 9/16;
            int tmpScreenHeight = Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels);


            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(videoLayoutParams);
            View surfaceView = videoView.getSurfaceView();
            if (surfaceView != null) {
                FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(tmpWidth, tmpHeight);
                //屏幕要显示完整的视频，设置上下边距。
                if (tmpHeight > tmpScreenHeight)
                    surfaceViewLayoutParams.topMargin = -(tmpHeight - tmpScreenHeight);
                else
                    surfaceViewLayoutParams.topMargin = 0;
                VLog.v("RemoteLiveQiniuPlayerActivity", "surfaceViewLayoutParams.topMargin = " + surfaceViewLayoutParams.topMargin +
                ", tmpHeight = " + tmpHeight + ", tmpScreenHeight = " + tmpScreenHeight);
                surfaceView.setLayoutParams(surfaceViewLayoutParams);
            }
        } else {
            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(screenMetrics.widthPixels, screenMetrics.widthPixels * 9/16);
            videoView.setLayoutParams(videoLayoutParams);
            View surfaceView = videoView.getSurfaceView();
            if (surfaceView != null) {
                FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(videoLayoutParams.width, videoLayoutParams.height);
                surfaceView.setLayoutParams(surfaceViewLayoutParams);
            }
        }
    }

    /**
     * The vertical divider is shown only in portrait.
     */
    private void updateCenterLine() {
        centerLineImage.setVisibility(isLandscape ? View.GONE : View.VISIBLE);

        applyOrientationHint(isLandscape);
    }

    /**
     * Lays the whole screen out again for the current isLandscape: controller, player area, video
     * size, overlay positions and divider. Landscape also hides the action bar and goes full
     * screen, and portrait restores both. onResume and every configuration change call it.
     */
    private void updateOrientation() {
        VLog.v("RemoteLiveQiniuPlayerActivity", "updateOrientationChange isLandscape = "+isLandscape);
        mediaController.onConfigChange(isLandscape);
        applyLayoutMode(isLandscape ? LayoutMode.full : LayoutMode.half_top);
        fullScreenButton.setVisibility(isLandscape?View.GONE:View.VISIBLE);
        updateVideoSize(isLandscape);
        updateRetryLayout(isLandscape);
        updateSwitchLayout(isLandscape);
        updateCenterLine();
        findViewById(R.id.ll_this_time_device_traffic_consumption).setVisibility(isLandscape?View.GONE:View.VISIBLE);

        if (isLandscape) {
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getSupportActionBar().show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        horizontalShowView.setPanelShown(isLandscape);
        verticalShowView.setMenuShown(isLandscape);
    }

    /**
     * Takes the orientation from the new configuration and always lays the screen out again, even
     * when the orientation is unchanged.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = false;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }
        if (this.isLandscape != isLandscape) {
            this.isLandscape = isLandscape;

        }
        updateOrientation();
    }

    /**
     * Any running timer is cancelled first, so only one counts. Every 1000 ms, starting at once,
     * it adds 1000 ms to the local duration on the timer thread and posts the text refresh to the
     * main handler.
     */
    private void startShareTimer() {
        cancelShareTimer();
        shareTimer = new VTimer("share_time_counter");
        shareTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                vodDevice.shareInfo.localDurationAdd(1000);
                VApplication.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        vodTimeText.setText(vodDevice.shareInfo.getLocalScanTimeDura());
                    }
                });
            }
        }, 0, 1000);
    }

    private void cancelShareTimer() {
        if (shareTimer != null) {
            shareTimer.cancel();
            shareTimer = null;
        }
    }

    private void cancelCaptureTimer() {
        if (pendingTimer != null) {
            pendingTimer.cancel();
            pendingTimer = null;
        }
    }

    /**
     * Inflates a new row for each position without reuse; the avatar shows the default image until
     * the cover URL loads, and the row shows the login name.
     */
    private static class WatcherListAdapter extends BaseListAdapter2<User> {
        public WatcherListAdapter(Context context, List<User> mlist) {
            super(context, mlist);
        }

        @Override
        public View getView(int position) {
            View convertView = getLayoutInflater2().inflate(R.layout.item_watcher_layout, null);

            CircleNetworkImageView watcherIcon = (CircleNetworkImageView) convertView
                    .findViewById(R.id.img_watcher_item);
            TextView watcherName = (TextView) convertView.findViewById(R.id.txt_watcher_item);
            User user = (User) getItem(position);
            watcherIcon.setDefaultImageResId(R.drawable.user_img_unknown_user);
            watcherIcon.setImageUrl(RemoteUtils.getImgDownUrls(user.coverPath));
            watcherName.setText(user.loginName);
            return convertView;
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * 初始化设备参数
     */
    private void initDevice() {
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        VLog.v("RemoteLiveQiniuPlayerActivity", "device uuid : " + uuid + ",bssid:" + bssid);

        // 初始化设备
        currentDevice = SdkManager.getInstance().deviceConnectManager
                .getDeviceByUuidAndBssid(uuid, bssid);
        if (currentDevice == null) {
            VLog.i("RemoteLiveQiniuPlayerActivity", "initP faild device uuid : " + uuid + ",bssid:" + bssid);
            finish();
            return;
        }
        VLog.v("RemoteLiveQiniuPlayerActivity", "dev = " + currentDevice.toString());
        vodDevice = currentDevice.vodDevice;
        if (vodDevice == null) {
            VLog.v("RemoteLiveQiniuPlayerActivity", "vodDevice == null finish");
            finish();
            return;
        }
        vodDevice.resetRearStateAndRemoteOptCam();

        VLog.v("RemoteLiveQiniuPlayerActivity", "vodDevice = " + vodDevice.toString());

        screenMetrics = ScreenUtils.getRealDisplayMetrics(RemoteLiveQiniuPlayerActivity.this);
        vodService = SdkManager.getInstance().vodService;
        deviceManager = SdkManager.getInstance().deviceConnectManager;


        vodService.registerListener(1114120, this);
        vodService.registerListener(17825808, this);
        vodService.registerListener(1114118, this);
        vodService.registerListener(1114117, this);

        SdkManager.getInstance().vodService.registerListener(2162692, this);
        SdkManager.getInstance().vodService.registerListener(2162690, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(1114115, this);
    }

    private void initDeviceCallback() {
        // Translates download events into uiHandler messages. onProgress goes to timeMsg, onTotal
        // to progressMsg, errors to shareStateMsg and the final string to urlMsg. isCancelled
        // always returns false, so a download is never cancelled through this callback. The same
        // callback is given to the media controller.
        mapCallback = new TransferCallback() {

            @Override
            public void onProgress(long progress) {
                Message msg = Message.obtain();
                msg.what = timeMsg;
                msg.obj = progress;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onError(DownloadError downloadError) {
                uiHandler.sendEmptyMessage(shareStateMsg);
            }

            @Override
            public void onMessage(String msg) {
                Message message = Message.obtain();
                message.what = urlMsg;
                message.obj = msg;
                uiHandler.sendMessage(message);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onTotal(long total) {
                Message msg = Message.obtain();
                msg.what = progressMsg;
                msg.obj = total;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onFileName(String fileName) {

            }
        };
        mediaController.setListener(mapCallback);
    }

    /**
     * 初始化界面并相关任务
     */
    private void initViews() {
        videoView = (PLVideoView) findViewById(R.id.video_player_view);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        loadingView = findViewById(R.id.video_loading);
        videoView.setBufferingIndicator(loadingView);
        coverView = findViewById(R.id.cover);

        videoView.setDisplayAspectRatio(2);
        loadingView.setVisibility(View.VISIBLE);
        waitingText = (TextView) findViewById(R.id.waitting_text);
        locationModeButton = (ImageView) this.findViewById(R.id.remote_location_mode_btn);
        locationModeButton.setOnClickListener(this);
        gpsStatusImage = (ImageView) findViewById(R.id.remote_gps_status_iv);
        watcherListView = (LinearLayoutForListView) findViewById(R.id.list_watcher);
        watcherCountText = (TextView) this.findViewById(R.id.remote_watcher_tv);

        vodTimeText = (TextView) this.findViewById(R.id.vod_time);
        networkFlowText = (TextView) this.findViewById(R.id.vod_networkflow);
        trafficConsumptionText = (TextView) this.findViewById(R.id.tv_this_time_device_traffic_consumption);
        timeFlowLayout = (LinearLayout) this.findViewById(R.id.player_time_flow_show);
        centerLineImage = (ImageView) this.findViewById(R.id.center_vertical_line);
        videoPlayerLayout = (RelativeLayout) this.findViewById(R.id.video_player_ly);
        mapLayout = (RelativeLayout) this.findViewById(R.id.map_ly);
        verticalShowView = (RemoteFrameVerticalShowView) this.findViewById(R.id.vertical_show_view);
        verticalShowView.setDevice(currentDevice);
        verticalShowView.updateShareIcon();
        horizontalShowView = (RemoteFrameHorizontalShowView) this.findViewById(R.id.horizontal_show_view);
        horizontalShowView.setDevice(currentDevice);
        captureImage = (VNetworkImageView) this.findViewById(R.id.capture_img_id);
        captureImage.setOnClickListener(this);
        downProgress = (SimpleDownProgress) this.findViewById(R.id.down_progress);
        downCoverImage = (ImageView) this.findViewById(R.id.down_img_cover);
        retryLayout = (RelativeLayout) this.findViewById(R.id.retry_ly);
        retryLayout.setOnClickListener(this);
        switchButtonLayout = (RelativeLayout) findViewById(R.id.ly_switch_btn);
        mediaSwitchButton = (ImageView) findViewById(R.id.media_switch_btn);
        mediaSwitchButton.setOnClickListener(this);
        micImage = (ImageView) this.findViewById(R.id.iv_qiniu_remote_live_menu_player_mic);
        micImage.setOnClickListener(this);
        this.findViewById(R.id.tack_pictrue).setOnClickListener(this);
        setTitleCenter(getSupportActionBar(), "远程预览");

        initControlOverlay();
        initDeviceCallback();

        fullScreenButton = (ImageView) findViewById(R.id.full_screen_img_btn);
        // The full-screen button hides the action bar and then calls enableAutoGrivate(false,
        // true).
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportActionBar().hide();
                enableAutoGrivate(false, true);
            }
        });
    }

    private void showPlayFailed() {
        ToastUtils.showLongRes(R.string.g4_dev_qiniu_remote_livevideo_failed);
    }


    /**
     * Reports false until the first rendered frame stores mediaPlayer; after that it asks the
     * player directly.
     */
    private boolean isPlaying() {
        if (mediaPlayer == null)
            return false;
        VLog.v("RemoteLiveQiniuPlayerActivity", "getPlayerState:" + (mediaPlayer.isPlaying()));
        return (mediaPlayer.isPlaying());
    }

    /**
     * 初始化控制面板：{@link RemoteMediaController}
     */
    private void initControlOverlay() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        controlSurfaceLayout = (LinearLayout) this.findViewById(R.id.control_surface_view);
        controlSurfaceLayout.removeAllViews();
        View controlOverlay = null;
        try {
            controlOverlay = inflater.inflate(R.layout.remote_4g_player_osd, null);
        } catch (OutOfMemoryError e) {
            Runtime.getRuntime().gc();
            controlOverlay = inflater.inflate(R.layout.remote_4g_player_osd, null);
        } catch (Exception e) {
            VLog.e("RemoteLiveQiniuPlayerActivity", e);
        }
        if (null == controlOverlay) {
            finish();
            return;
        }

        controlSurfaceLayout.addView(controlOverlay);
        // 远程控制面板器
        mediaController = new RemoteMediaController(this, controlOverlay);
        controlOverlay.setVisibility(View.GONE);
        mediaController.setVodInfo(currentDevice);
        mediaController.refreshShareIcon();
        verticalShowView.setVyRemoteMediaCtrller(mediaController);
        horizontalShowView.setVyRemoteMediaCtrller(mediaController);
        mediaController.setFrameView(verticalShowView);
        ((MediaCtrlLineLayouter)controlSurfaceLayout).setRemtoteMediaCtr(mediaController);

        controlSurfaceLayout.setVisibility(View.VISIBLE);
    }


    /**
     * onResume path: starts or replays playback and the status query, and after an onStop it also
     * starts the share timer again.
     */
    private void resumePlayback() {
        startVideoPlayback();
        startDeviceStream(currentDevice);
        if (needsRestart) {
            needsRestart = false;
            startShareTimer();
        }
    }

    /**
     * 更新流量及流量数值显示
     */
    private void refreshFlowText() {
        networkFlowText.setText(vodDevice.shareInfo.getFlowUsedStr());
        trafficConsumptionText.setText(vodDevice.shareInfo.getFlowUsedStr());
    }

    /**
     * Rebuilds the adapter from the current share list each time; the count reads against a fixed
     * 10, so three watchers show "3/10".
     */
    private void initWatcherList() {
        watcherAdapter = new WatcherListAdapter(RemoteLiveQiniuPlayerActivity.this, vodDevice.shareInfo.getShareUserList());
        watcherListView.setAdapter(watcherAdapter);
        watcherCountText.setText(vodDevice.shareInfo.getShareUserList().size() + "/10");
    }

    private void initEmptyHook() {
    }

    /**
     * Starts PlayUrlQueryTask with this activity; its onResult gets the activity back through
     * getTool and checks it before use.
     */
    private void loadPlayUrl() {
        PlayUrlQueryTask playUrlQueryTask = new PlayUrlQueryTask(this);
        SystemUtils.asyncTaskExec(playUrlQueryTask);
    }

    static class PlayUrlQueryTask extends WeakToolAsyncTask<RemoteLiveQiniuPlayerActivity> {

        public PlayUrlQueryTask(RemoteLiveQiniuPlayerActivity tool) {
            super(tool);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return queryPlayUrl(params);
        }

        /**
         * First polls vodService.cloudMessage every 500 ms, up to 10 times (about 5 s). Then it
         * calls getPlayUrl up to 3 times, 2000 ms apart. A found URL is returned after an extra
         * 2000 ms sleep. Any exception, including an interrupted sleep, is logged and gives "",
         * which onResult treats as failure.
         */
        protected String queryPlayUrl(Object[] params) {
            try {

                String cloudUrl = "";

                int numMQTTRtmpUrl = 0;
                // The count only grows after a miss, so a URL found on the third poll logs
                // numMQTTRtmpUrl:2.
                while (true) {
                    cloudUrl = vodService.cloudMessage;
                    if (!StringUtils.isEmpty(cloudUrl)) {
                        // The same mqttClient.publish call is made whether the URL arrived or the first
                        // phase ran out of tries; a failed publish (MQTT disconnected) is only logged.
                        try {
                            vodService.mqttClient.publish("device/zhibo/playUrl/" +currentDevice.deviceId, new MqttMessage());
                        } catch (MqttException e) {
                            VLog.e("RemoteLiveQiniuPlayerActivity", e.getMessage());
                        }
                        Thread.sleep(2000);
                        VLog.v("RemoteLiveQiniuPlayerActivity", "numMQTTRtmpUrl:" + numMQTTRtmpUrl);
                        return cloudUrl;
                    }
                    Thread.sleep(500);
                    numMQTTRtmpUrl++;
                    if (numMQTTRtmpUrl >= 10) {
                        try {
                            vodService.mqttClient.publish("device/zhibo/playUrl/" +currentDevice.deviceId, new MqttMessage());
                        } catch (MqttException e) {
                            VLog.e("RemoteLiveQiniuPlayerActivity", e.getMessage());
                        }
                        break;
                    }
                }
                // 读取不到MQTT的rtmpUrl,改用getPlayUrl命令来获取
                int num = 0;
                // Each attempt is a blocking call, so the worst case for this stage is three calls
                // plus 6 s of sleep.
                while (true) {
                    cloudUrl = vodService.getPlayUrl(String.valueOf(currentDevice.deviceId));
                    if (!StringUtils.isEmpty(cloudUrl)) {  //返回的不是空
                        Thread.sleep(2000);
                        VLog.v("RemoteLiveQiniuPlayerActivity", "num:" + num);
                        return cloudUrl;
                    }
                    Thread.sleep(2000);
                    num++;
                    if (num >= 3) {
                        break;
                    }
                }
            } catch (Exception e) {
                VLog.e("RemoteLiveQiniuPlayerActivity", e.getMessage());
            }
            return "";
        }

        @Override
        protected void onResult(Object result) {
            String rtmpUrl = (String) result;
            VLog.d("RemoteLiveQiniuPlayerActivity", "QueryPlayUrlToPlayTask rtmpUrl:" + rtmpUrl);
            RemoteLiveQiniuPlayerActivity activity = getTool();
            if (activity == null || activity.finished || activity.isFinishing()) {
                VLog.v("RemoteLiveQiniuPlayerActivity", "activity == null || activity.isFinish || activity.isFinishing() return");
                return;
            }
            if (!StringUtils.isEmpty(rtmpUrl)) {
                activity.videoUrl = rtmpUrl;
                activity.continuePlaying();
            } else {
                activity.showPlayFailed();
                activity.setRetryVisible(true);
            }
        }
    }

    /**
     * Attaches all five player listeners and the stream options; it runs before the first
     * startLive, when no URL is stored yet.
     */
    private void configurePlayer() {
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        AVOptions options = new AVOptions();
        // 一般来说，当成功连接到视频服务器的时候 PLMediaPlayer.OnPreparedListener 会被调用，如果超过一定时间仍然无法连接到服务器的话 SDK 会认为出错，这里设置了超时时间为 30 秒。
        options.setInteger("timeout", 30 * 1000);
        options.setInteger("get-av-frame-timeout", 30 * 1000);
        // Probe size is 128 * 1024 = 131072 bytes.
        options.setInteger("probesize", 128 * 1024);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger("live-streaming", 1);

        // 关闭播放准备后立即开始播放
        options.setInteger("delay-optimization", 1);
        options.setInteger("start-on-prepared", 0);

        videoView.setAVOptions(options);
    }

    /**
     * Only when the SIM is in the half-deactivated state: offers a purchase button, whose click
     * calls the empty onDeviceChanged and closes the dialog, and a plain confirm.
     */
    private void showFlowUpTip() {
        if (currentDevice.simCardInfo.isHalfDeactivatedState()) {
            final TwoButtonDialog dialog = DialogFactory.createMessageDialog(
                    RemoteLiveQiniuPlayerActivity.this, getString(R.string.sim_flow_use_up_tip));
            dialog.cancelable = true;
            dialog.setConfirmText(getString(R.string.sim_flow_pruchase_btn_txt));
            dialog.setCancelText(getString(R.string.comm_btn_confirm1));
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeviceChanged(currentDevice);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Plays videoUrl again in the same view; both retryPlayMsg and a fresh URL from
     * PlayUrlQueryTask arrive here. The null check covers messages or task results that arrive
     * after onDestroy has cleared videoView.
     */
    private void continuePlaying() {
        if (videoView != null) {
            videoView.setVideoPath(videoUrl);
            videoView.start();
        } else {
            VLog.v("RemoteLiveQiniuPlayerActivity", "continutePlaying plVideoView = null");
        }
    }

    /**
     * Calls stopLive on a separate VRunnable thread, keeping the service call off the UI thread;
     * the second stream error and onDestroy use it.
     */
    private void stopRemoteVideo() {
        new VRunnable("stop_remote_video") {
            @Override
            public void vrun() {
                vodService.stopLive(vodDevice);
            }

            protected void onEnd() {
            }
        }.start();
    }

    // 设置等待视频流时候的样式
    private void setWaitingState(boolean isShow, String message) {
        if (isShow) {
            startWaitTimer();
            waitingText.setText(message);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            waitingText.setText(message);
            loadingView.setVisibility(View.GONE);
            stopWaitTimer();
        }
    }

    // 获取播放视频的url
    protected void startVideoPlayback() {
        VLog.v("RemoteLiveQiniuPlayerActivity", "initVideoPlayer---:" + System.currentTimeMillis());
        if (!StringUtils.isEmpty(videoUrl)) {
            videoView.setVideoPath(videoUrl);
            videoView.start();
        } else {
            configurePlayer();
            checkDeviceOnline(false);
        }
    }

    /**
     * Runs startLive in the background and then fetches the URL on success (state 0); any other
     * state shows the failure and the retry layout. With delay true, as on the retry path, it
     * sleeps 1 s before and 2 s after startLive.
     */
    private void checkDeviceOnline(boolean delay) {
        AsyncTask<Object, Object, Integer> task = new AsyncTask<Object, Object, Integer>() {
            @Override
            protected Integer doInBackground(Object[] params) {
                if (delay) SystemClock.sleep(1000);
                VLog.v("RemoteLiveQiniuPlayerActivity", "doInBackground vodDevice.isOnline："+vodDevice.isOnline);
                int startLive = vodService.startLive(vodDevice, false);
                if (delay) SystemClock.sleep(2000);
                return startLive;
            }

            @Override
            protected void onPostExecute(Integer state) {
                if (state == 0) {
                    loadPlayUrl();
                } else {
                    showPlayFailed();
                    setRetryVisible(true);
                }
            }
        };
        SystemUtils.asyncTaskExec(task);
    }


    public enum LayoutMode {
        full, half_top
    }

    /**
     * Resets the top margin and both anchor rules, then sizes the player area. Full fills the
     * parent. Half_top is the screen width by width * 9 / 16 plus 20 dp in pixels, so a 1080 px
     * width gives 607 plus those pixels.
     */
    private void applyLayoutMode(RemoteLiveQiniuPlayerActivity.LayoutMode layoutMode) {
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) videoPlayerLayout.getLayoutParams();
        playerParams.topMargin = 0;
        playerParams.addRule(RelativeLayout.BELOW, -1);
        playerParams.addRule(RelativeLayout.ABOVE, -1);
        if (layoutMode == LayoutMode.full) {
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (layoutMode == LayoutMode.half_top) {
            DisplayMetrics screenMetrics = this.getResources().getDisplayMetrics();
            playerParams.width = screenMetrics.widthPixels;
            playerParams.height = playerParams.width * 9 / 16 + ScreenUtils.dpToPx(this, 20.0F);
        }
        videoPlayerLayout.setLayoutParams(playerParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_remote_live_qiniu_player);

        initDevice();
        // initDevice finishes the screen when the device or its live record is not found.
        if (vodDevice == null) {
            return;
        }
        initViews();
        initEmptyHook();
        initWatcherList();
        showFlowUpTip();

        uiHandler.sendEmptyMessageDelayed(10009, 5 * 1000);

        // For a half-deactivated SIM, the device's last login time is stored as now and saved
        // through the device DAO.
        if (currentDevice.simCardInfo.isHalfDeactivatedState()) {
            currentDevice.lastLoginTime = System.currentTimeMillis();
            deviceManager.deviceDao.update(currentDevice);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        VLog.d("RemoteLiveQiniuPlayerActivity", "----- onResume()------System.currentTimeMillis():" + System.currentTimeMillis());
        super.onResume();
        updateOrientation();
        resumePlayback();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * Flags the activity before finishing so that PlayUrlQueryTask.onResult can tell it is
     * closing.
     */
    public void finish() {
        finished = true;
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelShareTimer();
        horizontalShowView.stopShareTimer();
        cancelCaptureTimer();

        connectVodDevice(vodDevice);
        needsRestart = true;
    }

    @Override
    public void onBackPressed() {
        if (hasPlayStarted) {
            Intent intent = this.getIntent();
            intent.putExtra(REMOTE_LIVE_TIME_KEY, startTime);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The vodDevice check skips teardown when onCreate finished early. Otherwise it resets the
     * local duration, unregisters from the services, stops and releases the view, removes the
     * prompt tasks before destroying the handler, stops the live and saves both static counters to
     * preferences.
     */
    public void onDestroy() {
        super.onDestroy();
        // Finished in onCreate (initDevice found no device): nothing was set up.
        if (vodDevice == null) {
            return;
        }
        vodDevice.shareInfo.LocalScanTimeDura = 0;
        vodService.unregisterListener(this);
        SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
        SdkManager.getInstance().vodService.unregisterListener(this);


        videoView.stopPlayback();
        videoView = null;
        uiHandler.removeCallbacks(showFlowDlgTask);
        uiHandler.removeCallbacks(countdownTask);

        uiHandler.destroy();

        stopRemoteVideo();

        PreferenceHelper.putValue("remote_last_time_tagint", VodService.reconnectIntervalMs);
        PreferenceHelper.putValue("remote_last_num_tagint", VodService.queryTimeoutMs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retry_ly) {
            VLog.v("RemoteLiveQiniuPlayerActivity", "onClick retryView");
            waitingMessage = getString(R.string.play_buffering);
            isRetry = true;
            isManualRetry = true; // 点击按钮重新播放
            vodService.reconnectMqtt();
            checkNetworkThenStart();
        } else if (view.getId() == R.id.media_switch_btn) {
            // Shows loading, which also arms the 60 s watchdog, and asks the device to switch
            // cameras with a 3000 timeout. Each outcome hides loading through runOnUi because the
            // listener may call back off the UI thread, and only a response flips remoteOptCam.
            waitingMessage = getString(R.string.play_buffering);
            setWaitingState(true, waitingMessage);
            vodService.switchRemoteCam(vodDevice, new RemotePlayListener() {
                        @Override
                        public void onResponse(String arg0) {
                            VLog.v("RemoteLiveQiniuPlayerActivity", "onResponse resp = " + arg0);
                            vodDevice.remoteOptCam = vodDevice.switchRemoteOptCam();
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    setWaitingState(false, "");
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            VLog.v("RemoteLiveQiniuPlayerActivity", "onError startSwitchRemoteCam");
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    setWaitingState(false, "");
                                    ToastUtils.showLongRes(R.string.remote_switch_cam_fail);
                                }
                            });
                        }

                        @Override
                        public void onTimeOut() {
                            VLog.v("RemoteLiveQiniuPlayerActivity", "onTimeOut startSwitchRemoteCam");
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    setWaitingState(false, "");
                                    ToastUtils.showLongRes(R.string.remote_switch_cam_fail);
                                }
                            });
                        }
                    }, 3000
            );

        } else if (view.getId() == R.id.capture_img_id) {
            // Taps are ignored while the cover is visible, because the download is still running.
            // Otherwise the tagged path opens in the image pager and the preview is hidden.
            if (downCoverImage.getVisibility() == View.VISIBLE) {
                return;
            }
            String[] fileNames = new String[1];
            fileNames[0] = (String) view.getTag();
            Intent intent = new Intent(this, com.bririrex.app.ui.activity.ImagePagerActivity.class);
            intent.putExtra("imgs_extr", fileNames);
            intent.putExtra("img_pos", 0);
            startActivity(intent);
            uiHandler.sendEmptyMessage(hideCaptureMsg);
        } else if (view.getId() == R.id.remote_location_mode_btn) {
            // 无操作
        } else if (view.getId() == R.id.iv_qiniu_remote_live_menu_player_mic) {
            // 远程命令。
            AsyncTask<Object, Object, Integer> task = new AsyncTask<Object, Object, Integer>() {
                @Override
                protected Integer doInBackground(Object[] params) {
                    return vodService.sendTopvdnMsg(vodDevice, isMute ? "micOpen" : "micClose");
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (result == 0) {
                        setMicMuted(!isMute);
                    } else {
                        ToastUtils.showLongRes(R.string.comm_msg_set_failed);
                    }
                }
            };
            SystemUtils.asyncTaskExec(task);
        } else if (view.getId() == R.id.tack_pictrue) {
            captureRemoteImage();
        }
    }

    /**
     * Showing retry also hides the cover so that the retry layout is visible; hiding retry leaves
     * the cover as it is.
     */
    public void setRetryVisible(boolean isShow) {
        if (isShow) {
            retryLayout.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
        } else {
            retryLayout.setVisibility(View.GONE);
        }
    }

    public void stopWaitTimer() {
        VLog.v("RemoteLiveQiniuPlayerActivity", "stop wait Timer.");
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }


    /**
     * Changes the stored state and the icon only when the requested state differs, so repeated
     * identical updates do nothing.
     */
    public void setMicMuted(boolean isMicMute) {
        VLog.v("RemoteLiveQiniuPlayerActivity", "isMute = " + isMute + ", isMicMute = " + isMicMute);
        if (isMute != isMicMute) {
            isMute = isMicMute;
            if (isMicMute) {
                micImage.setImageResource(R.drawable.player_sel_mic_off);
            } else {
                micImage.setImageResource(R.drawable.player_sel_mic_on);
            }
        }
    }


    /**
     * Sends at most one capture request per 1000 ms: taps at 0 and 800 ms send one request, and a
     * third tap at 1200 ms sends another. The device replies with JSON. A non-empty url is
     * previewed and downloaded; an empty one is only logged. A non-zero return from the send
     * itself shows the failure toast.
     */
    public void captureRemoteImage() {
        VLog.v("RemoteLiveQiniuPlayerActivity", "remoteCaptrue");
        if (System.currentTimeMillis() - lastCaptureTime > 1000) {
            lastCaptureTime = System.currentTimeMillis();
            AsyncTask<Object, Object, Integer> asyncTask = new AsyncTask<Object, Object, Integer>() {
                @Override
                protected Integer doInBackground(Object[] params) {
                    return vodService.captureImage(vodDevice, new RemotePlayListener() {
                                @Override
                                public void onTimeOut() {
                                    ToastUtils.showLongRes(R.string.snapshot_failed);
                                    VLog.i("RemoteLiveQiniuPlayerActivity", "startRemoteCapture onTimeOut");
                                }

                                @Override
                                public void onResponse(final String msg) {
                                    VLog.v("RemoteLiveQiniuPlayerActivity", "startRemoteCapture onResponse msg = " + msg);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Parsing runs on the UI thread because it leads
                                                // straight into view updates; a malformed reply is
                                                // logged and the preview stays hidden.
                                                JSONObject jsonObject = new JSONObject(msg);
                                                String url = jsonObject.optString("url");
                                                String covurl = jsonObject.optString("covurl");
                                                if (!StringUtils.isEmpty(url)) {
                                                    // 展示截图
                                                    showCaptureImage(url);
                                                    // 远程下载照片
                                                    saveCaptureToFile(url);
                                                } else {
                                                    VLog.v("RemoteLiveQiniuPlayerActivity", "StringUtils.isEmpty(url)");
                                                }
                                            } catch (JSONException e) {
                                                VLog.e("RemoteLiveQiniuPlayerActivity", e.toString());
                                            }
                                        }

                                    });
                                }

                                @Override
                                public void onError() {
                                    ToastUtils.showLongRes(R.string.snapshot_failed);
                                    VLog.i("RemoteLiveQiniuPlayerActivity", "startRemoteCapture onError");
                                }
                            }, 20000
                    );
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (result != 0) {
                        ToastUtils.showLongRes(R.string.snapshot_failed);
                    }
                }
            };
            SystemUtils.asyncTaskExec(asyncTask);
        } else {
            VLog.v("RemoteLiveQiniuPlayerActivity", "capture too frequence, return.");
        }
    }

    /**
     * Shows the preview with its progress bar and cover, then arms the 20 s failure message that
     * showSnapshot cancels when the download completes.
     */
    public void showCaptureImage(String url) {
        captureImage.setVisibility(View.VISIBLE);
        downProgress.setVisibility(View.VISIBLE);
        downCoverImage.setVisibility(View.VISIBLE);
        captureImage.setTag(url);
        captureImage.setImageUrl(url);
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(snapshotFailedMsg, 20 * 1000);
        }
    }

    @Override
    public boolean msgArrival(int msgId, Object data) {
        super.msgArrival(msgId, data);
        Runnable updateTask;
        switch (msgId) {
            case 1114117:
                VLog.d("RemoteLiveQiniuPlayerActivity","GlobalMsgID.APP_SHARE_STATE_CHANGE:");
                updateTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!vodService.isMqttConnected()) {
                            ToastUtils.showLongRes(R.string.vod_connect_failed_text);
                        } else {
                            mediaController.refreshShareIcon();
                            verticalShowView.updateShareIcon();
                        }
                    }
                };
                runOnUiThread(updateTask);
                break;
            // data is the DeviceInfo whose micEnabled flag sets the mute state, and the inverse is
            // pushed to the frame view, the controller and this screen.
            case 17825808:
                updateTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!vodService.isMqttConnected()) {
                            ToastUtils.showLongRes(R.string.vod_connect_failed_text);
                        } else {
                            verticalShowView.setMicMuted(!((DeviceInfo) data).params.micEnabled);
                            mediaController.setMicMute(!((DeviceInfo) data).params.micEnabled);
                            setMicMuted(!((DeviceInfo) data).params.micEnabled);
                        }
                    }
                };
                runOnUiThread(updateTask);
                break;
            case 1114118:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!vodService.isMqttConnected()) {
                            ToastUtils.showLongRes(R.string.vod_connect_failed_text);
                        } else {
                            initWatcherList();
                        }
                    }
                });
                break;
            // Acts only once per retry tap: a cancelled attempt stops the live if connected.
            // Otherwise it starts the status query if no heartbeat is running and reruns startLive
            // with the 1 s and 2 s delays.
            case 2162690:
            case 2162692:
                VLog.v("RemoteLiveQiniuPlayerActivity", "isRetry:" + isRetry);
                if (isRetry) {
                    isRetry = false;
                    if (vodService.cancelled) {
                        if (vodService.isMqttConnected()) {
                            vodService.stopLive(vodDevice);
                        }
                        return false;
                    }
                    if (!vodService.isHeartRuning) {
                        startDeviceStream(currentDevice);
                    }
                    checkDeviceOnline(true);
                }
                break;
            // Refreshes the traffic figures in both the portrait texts and the landscape panel.
            case 1114115:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!vodService.isMqttConnected()) {
                            ToastUtils.showLongRes(R.string.vod_connect_failed_text);
                        } else {
                            refreshFlowText();
                            horizontalShowView.updateFlow();
                        }
                    }
                });
                break;
        }
        return false;
    }

    @Override
    public void onMsg(int msgId, Object data) {
    }
}
