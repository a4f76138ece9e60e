/*
 * Drives the overlay control bar of the remote live player. The constructor hides the root view,
 * takes the VOD service from SdkManager, binds the buttons to onClick and collapses the bar, and
 * onClick then dispatches each button. The mic toggle, snapshot, stop-share and share-icon refresh
 * make their device calls inside AsyncTasks and update widgets in onPostExecute. setVodInfo has to
 * run before any click that touches device or vodInfo, setFrameView before the mic toggle, and
 * setListener supplies the callback for snapshot downloads. show and hide switch the root view's
 * visibility, and a delayed handler message 1 performs the automatic hide.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayListener;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.RemoteLiveQiniuPlayerActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.ShareCameraDialog;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all six buttons bound in initListeners, telling them apart by view id.
 */
public class RemoteMediaController implements View.OnClickListener {
    private String logTag = "VyRemoteMediaCtrller";
    private ImageView micButton;
    private ImageView shareButton;
    private ImageView stopShareButton;
    private ImageView snapshotButton;
    private ImageView devResButton;
    private Context context;
    /**
     * Mirrors the mic icon state; it only changes through setMicMute, which the mic toggle calls
     * after the device accepts the command.
     */
    private boolean isMute = false;
    /**
     * Set by show and cleared by hide; isShowing returns it.
     */
    private boolean isVisible = false;
    public LinearLayout controlBar;
    private ImageView backButton;
    private VodDevice device;
    private DeviceInfo vodInfo;
    /**
     * Wall-clock millis of the last accepted snapshot click; it starts at 0, so the first click
     * always passes the one-second throttle.
     */
    private long lastSnapshotTime;
    /**
     * Kept so that a dialog still showing can be dismissed before a new one is opened.
     */
    private ShareCameraDialog shareDialog;

    // 用于视频mic静音的对外更新
    private RemoteFrameVerticalShowView frameView;

    /**
     * 延时隐藏控制条
     */
    private WeakHandler<RemoteMediaController> handler = new WeakHandler<RemoteMediaController>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is only ever posted by show with a non-zero timeout.
            if (msg.what == 1) {
                hide(false);
            }
        }
    };

    private VodService vodService;
    private View rootView;
    /**
     * 截图下载的回调
     */
    private TransferCallback listener;

    @Override
    public void onClick(final View v) {
        // 返回缩小的按钮
        if (v.getId() == R.id.title_back) {
            if (context instanceof RemoteLiveQiniuPlayerActivity) {
                ((RemoteLiveQiniuPlayerActivity) context).enableAutoGrivate(false, false);
            }
        }
        // 静音和非静音的切换按钮
        else if (v.getId() == R.id.menu_player_mic) {
            AsyncTask asyncTask = new AsyncTask<String, Integer, Integer>() {
                @Override
                protected Integer doInBackground(String... params) {
                    int ret;
                    // 向设备发送mic开关消息
                    ret = vodService.sendTopvdnMsg(device, isMute?"micOpen":"micClose");
                    return ret;
                }

                @Override
                protected void onPostExecute(Integer ret) {
                    // A return of 0 counts as success; only then are the frame view and this
                    // button flipped to the opposite state, so frameView must already be set.
                    if(ret == 0) {
                        // 调用主界面方法，显示对应状态按钮图片
                        frameView.setMicMuted(!isMute);
                        // 切换设置按钮
                        setMicMute(!isMute);
                    } else {
                        ToastUtils.showLongRes(R.string.comm_msg_set_failed);
                    }
                }
            };
            SystemUtils.asyncTaskExec(asyncTask);
        }
        // 分享按钮
        else if (v.getId() == R.id.menu_share) {
            showShareDialog(vodInfo);
        }
        // 截图按钮
        else if (v.getId() == R.id.menu_snapshot) {
            VLog.v(logTag, "R.id.menu_snapshot");
            // Rejected clicks leave the stamp alone. Example: after an accepted click at 10000, a
            // click at 10800 gives 800 ≤ 1000 and is ignored, while one at 11001 gives 1001 and is
            // accepted, moving the stamp to 11001.
            if (System.currentTimeMillis() - lastSnapshotTime <= 1000) {
                VLog.v(logTag, "capture too frequence, return.");
                return;
            }
            lastSnapshotTime = System.currentTimeMillis();
            // 统计截图动作。
            StatisticCountInfo countInfo = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_TAKE_PICTURE);
            // The attempt is counted before any reply arrives; success is recorded separately,
            // only on the covurl path.
            SdkManager.getInstance().statisticService.record(countInfo);

            AsyncTask asyncTask = new AsyncTask<String, Integer, Integer>() {
                @Override
                protected Integer doInBackground(String... params) {
                    int ret;
                    // 向设备发送截图请求
                    ret = vodService.captureImage(device, new RemotePlayListener() {

                        @Override
                        public void onResponse(final String msg) {
                            VLog.v(logTag, "startRemoteCapture onResponse msg = " + msg);
                            ((AbsActionbarActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(msg);
                                        String url = jsonObject.optString("url");
                                        String covUrl = jsonObject.optString("covurl");
                                        //使用url请求截图
                                        if(!StringUtils.isEmpty(url)) {
                                            uploadSnapshot(url);
                                        } else if(!StringUtils.isEmpty(covUrl)) {
                                            showMessage(covUrl);
                                            //统计截图成功
                                            StatisticCountInfo statisticCountInfo = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_TAKE_PICTURE_SUCCESS);
                                            SdkManager.getInstance().statisticService.record(statisticCountInfo);
                                        } else {
                                            VLog.v(logTag, "StringUtils.isEmpty(url)");
                                        }
                                    } catch (JSONException e){
                                        VLog.e(logTag, e.toString());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onTimeOut() {
                            //返回超时
                            ToastUtils.showLongRes(R.string.snapshot_failed);
                            VLog.i(logTag, "startRemoteCapture onTimeOut");
                        }

                        @Override
                        public void onError() {
                            //返回失败
                            ToastUtils.showLongRes(R.string.snapshot_failed);
                            VLog.i(logTag, "startRemoteCapture onError");
                        }
                    }, 20 * 1000L);
                    return ret;
                }

                @Override
                protected void onPostExecute(Integer ret) {
                    // A non-zero ret means the capture request itself failed, so no listener reply
                    // is expected to report the error.
                    if (ret != 0) {
                        ToastUtils.showLongRes(R.string.snapshot_failed);
                    }
                }
            };
            SystemUtils.asyncTaskExec(asyncTask);
        }
        else if (v.getId() == R.id.menu_dev_res) {
            // 设备文件按钮目前不可用
        }
        else if (v.getId() == R.id.stop_share_btn) {
            // Stopping is only offered while the device reports sharing, and even then only after
            // the user confirms.
            if(device.isSharing()) {
                confirmStopShare();
            } else {
                ToastUtils.showLongRes(R.string.vod_not_shared_text);
            }
        }
    }

    public RemoteMediaController(Context context, View rootview){
        this.context = context;
        this.rootView = rootview;
        // Order matters: the buttons are looked up before onConfigChange uses them inside
        // initViews, and before initListeners binds them.
        rootview.setVisibility(View.GONE);
        initService();
        initViews();
        initListeners();
    }

    private void showMessage(String newurl) {
        // The captured image is dropped unless the host activity is the live player, currently
        // shown and not finishing.
        if(context instanceof RemoteLiveQiniuPlayerActivity) {
            if (((RemoteLiveQiniuPlayerActivity) context).isActivityShow()) {
                if(!((RemoteLiveQiniuPlayerActivity) context).isFinishing()) {
                    ((RemoteLiveQiniuPlayerActivity) context).showCaptureImage(newurl);
                }
            }
        }
    }

    private void showShareDialog(DeviceInfo vodInfo) {
        // Any dialog still open is dismissed first, so only one share dialog is on screen at a
        // time.
        if(null!=shareDialog && shareDialog.isShowing()){
            shareDialog.dismiss();
            shareDialog = null;
        }
        shareDialog = new ShareCameraDialog(context, vodInfo);
        shareDialog.show();
    }

    private void uploadSnapshot(String url) {
        // The file name is the camera's typed directory plus "A_", a 14-digit yyyyMMddHHmmss local
        // timestamp and ".jpg".
        String path = StoragePaths.buildCameraTypedDir(vodInfo, 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        path = path + "A_" + dateFormat.format(new Date()) + ".jpg";
        String finalPath = path;
        String finalUrl = url;
        // The download runs on the thread pool, and its progress and result go to the
        // TransferCallback passed to setListener.
        VThreadPool.start(new VRunnable("live_map_init_thread") {
            @Override
            public void vrun() {
                vodService.sendRequest(finalUrl, finalPath, listener);
            }
        });
    }

    private void initService() {
        vodService = SdkManager.getInstance().vodService;
    }

    private void initViews() {
        micButton = (ImageView) rootView.findViewById(R.id.menu_player_mic);
        shareButton = (ImageView) rootView.findViewById(R.id.menu_share);
        snapshotButton = (ImageView) rootView.findViewById(R.id.menu_snapshot);
        devResButton = (ImageView) rootView.findViewById(R.id.menu_dev_res);
        stopShareButton = (ImageView) rootView.findViewById(R.id.stop_share_btn);
        backButton = (ImageView) rootView.findViewById(R.id.title_back);
        controlBar = (LinearLayout)rootView.findViewById(R.id.control_bar_lay);
        // The view starts in the non-fullscreen layout, with the control bar hidden and its
        // container at zero height.
        onConfigChange(false);
    }

    private void initListeners() {
        micButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        devResButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stopShareButton.setOnClickListener(this);
    }

    private void confirmStopShare() {
        // stopShare runs only from the confirm button, and the dialog is dismissed before the
        // request starts.
        final TwoButtonDialog dialog = DialogFactory.createMessageDialog(context, context.getString(R.string.vod_stop_shared_confirm_text));
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                stopShare();
            }
        });
        dialog.confirmMode = true;
        dialog.show();
    }

    private void stopShare() {
        AsyncTask asyncTask = new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                int ret;
                // stopShare calls startLive with true for the device; a return of 0 shows the
                // stop-share success toast and anything else shows the failure toast.
                ret = vodService.startLive(device, true);
                return ret;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if(ret == 0) {
                    ToastUtils.showLongRes(R.string.vod_stop_shared_succeed_text);
                } else {
                    ToastUtils.showLongRes(R.string.vod_stop_shared_failed_text);
                }
            }
        };
        SystemUtils.asyncTaskExec(asyncTask);
    }

    public void refreshShareIcon() {
        AsyncTask asyncTask = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                int ret;
                // The query goes through the SDK's vodService and is expected to refresh the
                // device's share flags, which onPostExecute then reads.
                ret = SdkManager.getInstance().vodService.queryShareInfo(device);
                return ret == 0;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The icon is picked from the device flags with public taking precedence over
                // shared, and neither flag gives the normal icon.
                if (device.isPublic) {
                    shareButton.setImageResource(R.drawable.player_sel_share_stranger);
                } else if (device.isShared) {
                    shareButton.setImageResource(R.drawable.player_sel_share_friends);
                } else {
                    shareButton.setImageResource(R.drawable.player_sel_share_nor);
                }
            }
        };
        SystemUtils.asyncTaskExec(asyncTask);
    }

    /**
     * 显示控制条，timeout不为0时在timeout毫秒后自动隐藏
     */
    public void show(int timeout) {
        // The onShown hook runs before the view turns visible, and onAfterShow runs after the hide
        // timer is set.
        onShown();
        isVisible = true;
        rootView.setVisibility(View.VISIBLE);
        // A timeout of 0 keeps the bar up until hide is called. Otherwise any pending hide is
        // removed first, so calling showTemporarily twice 3 s apart hides the bar 5 s after the
        // second call, not the first.
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
        }
        onAfterShow();
    }

    public int showStub;

    /**
     * 通过按钮id执行对应按钮的点击
     * @param view
     */
    public void performClickById(View view, Object param) {
        // The id is mapped to this controller's own button, and performClick routes back into
        // onClick; unknown ids do nothing.
        ImageView imageView = null;
        if (view.getId() == R.id.menu_player_mic){
            imageView = micButton;
        } else if (view.getId() == R.id.menu_share){
            imageView = shareButton;
        } else if (view.getId() == R.id.menu_snapshot){
            imageView = snapshotButton;
        } else if (view.getId() == R.id.menu_dev_res){
            imageView = devResButton;
        } else if (view.getId() == R.id.stop_share_btn){
            imageView = stopShareButton;
        } else {
            return;
        }
        imageView.performClick();
    }

    public void setVodInfo(DeviceInfo info){
        vodInfo = info;
        // device is always the vodDevice of the given info, so the two fields stay consistent.
        device = info.vodDevice;
    }

    /**
     * 设置监听接口
     */
    public void setListener(TransferCallback callback){
        listener = callback;
    }

    /**
     * 设置画面视图
     * @param frameView
     */
    public void setFrameView(RemoteFrameVerticalShowView frameView){
        this.frameView = frameView;
    }

    public void onConfigChange(boolean fullscreen) {
        VLog.d(logTag, "onConfigChange isLandscape:"+fullscreen);
        // The root view's parent must be a LinearLayout. Fullscreen stretches it to MATCH_PARENT
        // and shows the control bar, while the other mode collapses it to height 0; the stop-share
        // button is hidden in both.
        LinearLayout button = (LinearLayout)rootView.getParent();
        ViewGroup.LayoutParams liParams = button.getLayoutParams();
        if (fullscreen) {
            controlBar.setVisibility(View.VISIBLE);
            stopShareButton.setVisibility(View.GONE);
            liParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        else {
            controlBar.setVisibility(View.GONE);
            stopShareButton.setVisibility(View.GONE);
            context.getResources().getDisplayMetrics();
            liParams.height = 0;
        }
        button.setLayoutParams(liParams);
    }

    public void showTemporarily() {
        // Shows the bar and schedules an automatic hide after 5000 ms.
        show(5000);
    }

    /**
     * 隐藏控制条
     */
    public void hide(boolean isFinished) {
        // onHidden receives the isFinished flag before the view is hidden; the handler's timed
        // hide passes false.
        onHidden(isFinished);
        rootView.setVisibility(View.GONE);
        isVisible = false;
    }

    /**
     * Empty hooks that subclasses may override around show and hide.
     */
    public void onShown() {
    }

    public void onHidden(boolean isFinished) {
    }

    public void onAfterShow() {
    }

    public void setMicMute(boolean isMicMute) {
        VLog.v(logTag, "isMute = " + isMute + ", isMicMute = " + isMicMute);
        // A call with the current value does nothing, so the icon is only reset on a real change.
        if(isMute != isMicMute) {
            isMute = isMicMute;
            if(isMicMute) {
                micButton.setImageResource(R.drawable.player_sel_mic_off);
            } else {
                micButton.setImageResource(R.drawable.player_sel_mic_on);
            }
        }
    }

    public boolean isShowing() {
        return isVisible;
    }

    public boolean isControllable() {
        // Always reports that the controls can be used.
        return true;
    }
}
