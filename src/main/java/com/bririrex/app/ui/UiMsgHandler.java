/*
 * Listens for numeric SDK messages and turns them into toasts and dialogs on the current activity.
 * The constructor takes managers from the SdkManager singleton and registers this object with
 * them. msgArrival then switches on the message ID. It either builds a toast text or posts dialog
 * work to the main thread. Incoming call requests are queued under pendingLock, and one answer
 * dialog serves the whole queue: its buttons reply to every request queued at click time, and
 * finishCallReply re-shows the dialog for whatever arrived after the click.
 */
package com.bririrex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.manager.JacAlarmManager;
import com.bririrex.app.sdk.bz.alarm.model.Alarm;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.event.handler2.FeatureChecker;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.live.playback.LiveVideoService;
import com.bririrex.app.sdk.bz.location.service.TrackService;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.CallRequestMsg;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.ShareStopDialog;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;

public class UiMsgHandler implements MsgArrivalListener {
    private Context context;
    private PhoneAbilityManager deviceMsgRegistry;
    private MediaCacheManager networkService;
    private DeviceConnectManager deviceManager;
    private LiveVideoService mediaService;
    private JacAlarmManager storageService;
    private TrackService pushService;
    private TwoButtonDialog settingDialog;
    /**
     * Created lazily on the first call-request show and then reused for every later request. Its
     * dismiss override also empties pendingCallRequests.
     */
    private BaseDialog liveBroadcastDialog;
    /**
     * Passed to showWithTimeout on every show of the call dialog, so each dialog closes itself
     * after 15 seconds, and that close clears the queue like any other dismiss.
     */
    private int autoDismissSeconds = 15;
    /**
     * These views are rebuilt on every showCallRequestDialog call, so showLiveBroadcastDialog must
     * be called after it to pick up the new answerView.
     */
    private View answerView;
    private CircleNetworkImageView requesterHeadImg;
    private TextView requesterNicknameView;
    private ImageView agreeView;
    private ImageView rejectView;
    /**
     * Every access shown here, including the click handlers, finishCallReply and the dialog's
     * dismiss, holds pendingLock, because they can run on different threads from msgArrival.
     */
    private List<CallRequestMsg> pendingCallRequests = new ArrayList<>();
    private Object pendingLock = new Object();

    public UiMsgHandler(Context context) {
        this.context = context;
        deviceMsgRegistry = SdkManager.getInstance().phoneAbilityManager;
        mediaService = SdkManager.getInstance().liveVideoService;
        networkService = SdkManager.getInstance().mediaCacheManager;
        deviceManager = SdkManager.getInstance().deviceConnectManager;
        storageService = SdkManager.getInstance().alarmManager;
        pushService = SdkManager.getInstance().trackService;
        // Registration runs in the constructor, so messages can arrive as soon as the object
        // exists. The managers read above must be non-null, or registerMessages throws.
        registerMessages();
    }

    private void showLiveBroadcastDialog(final View dialogContentView) {
        // Dialog work is pushed to the current activity's UI thread because this method is reached
        // from msgArrival and from AsyncTask callbacks.
        VApplication.getInstance().currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                liveBroadcastDialog = liveBroadcastDialog == null ? new LiveBroadcastDialog(context,
                        "live_broadcast_dialog") : liveBroadcastDialog;
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The width is 80% of the shorter screen side, so it is the same in both
                // orientations: 1080x1920 and 1920x1080 both give 1080 * 0.8 = 864 px.
                int width = dm.widthPixels > dm.heightPixels ? (int) (dm.heightPixels * 0.8) : (int) (dm.widthPixels * 0.8);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams
                        .WRAP_CONTENT);
                liveBroadcastDialog.setContentView(dialogContentView, layoutParams);
                liveBroadcastDialog.showWithTimeout(autoDismissSeconds);
            }
        });
    }

    private void showSharePrompt(final DeviceInfo deviceInfo) {
        SystemUtils.asyncTaskExec(new AsyncTask() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                // The share lookup runs off the main thread, and the prompt is shown only when it
                // returns 0. onPostExecute runs on the UI thread, so the dialog can be built
                // there.
                int ret = SdkManager.getInstance().vodService.queryShareInfo(deviceInfo.vodDevice);
                return ret == 0 ? true : false;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (Boolean.TRUE.equals(result)) {
                    new ShareStopDialog(context, deviceInfo).show();
                }
            }
        });
    }

    /**
     * The dialog displays only the given request's nickname and avatar, but both buttons answer
     * every request queued at click time.
     */
    private void showCallRequestDialog(final CallRequestMsg request) {
        answerView = View.inflate(context, R.layout.vod_answer_dialog_layout, null);
        requesterHeadImg = (CircleNetworkImageView) answerView.findViewById(R.id.requester_head_img);
        requesterNicknameView = (TextView) answerView.findViewById(R.id.requester_nickname_tv);
        agreeView = (ImageView) answerView.findViewById(R.id.yes_iv);
        rejectView = (ImageView) answerView.findViewById(R.id.no_iv);
        // The avatar is looked up in the background. On an exception the task returns null and the
        // avatar is simply not set.
        SystemUtils.asyncTaskExec(new AsyncTask() {
            @Override
            protected User doInBackground(Object[] senders) {
                User user = new User();
                user.id = request.userid;
                try {
                    user = SdkManager.getInstance().accountService.queryUserInfo(user);
                    return user;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object obj) {
                User result = (User) obj;
                if(result != null) {
                    requesterHeadImg.setImageUrl(RemoteUtils.getImgDownUrls(result.coverPath));
                }
            }
        });
        // The nickname comes from the request itself, so it is shown at once without waiting for
        // the user lookup.
        requesterNicknameView.setText(request.nick);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VLog.v("UiMsgHandler", "onClick agreeView");
                synchronized (pendingLock) {
                    // The queue is copied under the lock so the background replies iterate a fixed
                    // list while new requests may still be added to the live one.
                    final List<CallRequestMsg> answered = new ArrayList<>(pendingCallRequests);
                    SystemUtils.asyncTaskExec(new AsyncTask() {
                        @Override
                        protected Integer doInBackground(Object[] senders) {
                            // The result is 0 if any single reply succeeds. For example, replies
                            // of -1, 0 and -1 give 0 and no failure toast. An empty snapshot keeps
                            // -1, so it shows the toast.
                            int ret = -1;
                            for (CallRequestMsg msg : answered) {
                                int tmpRet = SdkManager.getInstance().vodService.replyCall(msg, true);
                                if (tmpRet == 0) {
                                    ret = 0;
                                }
                            }
                            return ret;
                        }

                        @Override
                        protected void onPostExecute(Object obj) {
                            Integer ret = (Integer) obj;
                            if (ret != 0) {
                                ToastUtils.showLongRes(R.string.comm_msg_set_failed);
                            }
                            // Requests queued after the click stay queued and get a new dialog, so
                            // each queued request is answered once.
                            finishCallReply(answered);
                        }
                    });
                }
            }
        });
        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VLog.v("UiMsgHandler", "onClick rejectView");
                synchronized (pendingLock) {
                    // Same flow as the agree button, but each queued request is declined with
                    // replyCall(msg, false).
                    final List<CallRequestMsg> answered = new ArrayList<>(pendingCallRequests);
                    SystemUtils.asyncTaskExec(new AsyncTask() {
                        @Override
                        protected Integer doInBackground(Object[] senders) {
                            int ret = -1;
                            for (CallRequestMsg msg : answered) {
                                int tmpRet = SdkManager.getInstance().vodService.replyCall(msg, false);
                                if (tmpRet == 0) {
                                    ret = 0;
                                }
                            }
                            return ret;
                        }

                        @Override
                        protected void onPostExecute(Object obj) {
                            Integer ret = (Integer) obj;
                            if (ret != 0) {
                                ToastUtils.showLongRes(R.string.comm_msg_set_failed);
                            }
                            // The requests removed here are exactly the snapshot that was
                            // answered, even if the dialog was re-shown meanwhile.
                            finishCallReply(answered);
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes the answered requests and snapshots the remainder before dismissing. The dismiss
     * override clears the whole queue, so the remainder must be copied first and added back
     * afterwards. The lock is reentrant, so the nested synchronized in dismiss does not block. If
     * three were queued and two answered, the third is restored and gets a new dialog showing its
     * own nickname.
     */
    private void finishCallReply(List<CallRequestMsg> answered) {
        synchronized (pendingLock) {
            pendingCallRequests.removeAll(answered);
            List<CallRequestMsg> rest = new ArrayList<>(pendingCallRequests);
            liveBroadcastDialog.dismiss();
            pendingCallRequests.addAll(rest);
            if (!rest.isEmpty()) {
                showCallRequestDialog(rest.get(0));
                showLiveBroadcastDialog(answerView);
            }
        }
    }

    /**
     * A dialog whose dismissal, from the timeout, a button or the 1114122 message, discards every
     * pending call request.
     */
    class LiveBroadcastDialog extends BaseDialog {
        public LiveBroadcastDialog(Context context, String tag) {
            super(context, tag);
        }

        @Override
        public void showWithTimeout(int autoDismissSeconds) {
            super.showWithTimeout(autoDismissSeconds);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            synchronized (pendingLock) {
                // Clearing runs after super.dismiss() under the same lock that guards every other
                // queue access.
                pendingCallRequests.clear();
            }
        }
    }

    /**
     * A message that StringUtils.isEmpty rejects produces no dialog at all.
     */
    private void showSingleButtonDialog(final String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        VApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run () {
                // Other open dialogs are closed first, so this notice replaces whatever was on
                // screen.
                BaseDialog.dismissAll();
                final BaseDialog dialog = new BaseDialog(VApplication.getInstance().currentActivity,
                        "general_single_button_dlg");
                dialog.setViewType(BaseDialog.ViewType.ONE_BUTTON_VIEW);
                dialog.setMessage(message);
                dialog.cancelable = true;
                dialog.setOneButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /** 注册关注的消息 */
    private void registerMessages() {
        //device
        deviceMsgRegistry.registerListener(132097, this);
        deviceMsgRegistry.registerListener(132353, this);
        
        deviceManager.registerListener(263170, this);
        deviceManager.registerListener(263171, this);
        deviceManager.registerListener(1114114, this);
        deviceManager.registerListener(262146, this);
        
        //suggest collect data
        deviceManager.registerListener(17825811, this);
        deviceManager.registerListener(17825813, this);
        
        
        //storage
        storageService.registerListener(328193, this);
        
        pushService.registerListener(720897, this);
        deviceManager.registerListener(917511, this);

        // The call-request and call-dismiss IDs are registered only when vodService exists.
        // Without it, cases 1114121 and 1114122 in msgArrival are never reached through this
        // registration.
        if(SdkManager.getInstance().vodService != null) {
            VLog.v("UiMsgHandler", "AppLib.getInstance().vodService.register(GlobalMsgID.VOD_CALL_REQUEST, this);");
            SdkManager.getInstance().vodService.registerListener(1114121, this);
            SdkManager.getInstance().vodService.registerListener(1114122, this);
        }
        
    }
    
    public String getStringById(int resId) {
        return context.getString(resId);
    }

    /**
     * Formats the localized template with the Wi-Fi name and shows it in a custom layout sized
     * like the call dialog (80% of the shorter side). It closes other dialogs first and only
     * closes when its button is tapped.
     */
    private void showWifiStateChangeDialog(final String wifiName) {
        VApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDialog.dismissAll();
                final BaseDialog dialog = new BaseDialog(VApplication.getInstance().currentActivity,
                        "general_single_button_dlg");
                View view = View.inflate(context, R.layout.dialog_wifi_state_change, null);
                TextView msgView = ((TextView) view.findViewById(R.id.tv_dlg_iov));
                msgView.setText(String.format(IOVWifiUtils.ToDBC(getStringById(R.string.wifi_sta_change)), wifiName));
                view.findViewById(R.id.btn_dialog_wifi_sta_change).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int width = dm.widthPixels > dm.heightPixels ? (int) (dm.heightPixels * 0.8) : (int) (dm.widthPixels * 0.8);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams
                        .WRAP_CONTENT);
                dialog.setContentView(view, layoutParams);
                dialog.show();

            }
        });
    }
    
    /**
     * Must run on the main thread; msgArrival posts it there. Only the confirm button enables
     * collection; cancelling just closes the dialog.
     */
    private void showCollectDataPrompt() {
        final TwoButtonDialog dialog = DialogFactory.createMessageDialog(VApplication.getInstance().currentActivity,
                getStringById(R.string.track_data_allow_collect_tip));
        dialog.cancelable = true;
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SdkManager.getInstance().collectService.setAllowCollect(true);
            }
        });
        // The device is flagged before the dialog shows, so the 17825811 branch will not prompt
        // again for this device even if the user cancels.
        deviceManager.getCurConnectDev().collectTipShown = true;
        dialog.show();
    }

    /**
     * Returns without showing anything when there is no current activity or a previous roaming
     * dialog is still open, so repeated messages give a single dialog.
     */
    public void showRoamingSettingDialog() {
        String msg = context.getResources().getString(R.string.device_con_wifi_useless);
        Activity currentActivity = VApplication.getInstance().currentActivity;
        if (null == currentActivity) {
            return;
        }
        if (settingDialog != null && settingDialog.isShowing()) {
            return;
        }
        settingDialog = DialogFactory.createMessageDialog(currentActivity, msg);
        settingDialog.setConfirmText(getStringById(R.string.comm_btn_setting));
        settingDialog.setCancelText(getStringById(R.string.comm_btn_cancel));
        settingDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();

                // The activity is read again at click time because the one captured when the
                // dialog opened may no longer be current.
                Activity currentActivity = VApplication.getInstance().currentActivity;
                if (null == currentActivity) {
                    return;
                }

                currentActivity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        });
        settingDialog.show();
    }
    
    /**
     * Returns false on every path, since ret is never reassigned. Branches that need a toast set
     * showMsg, and one toast is shown at the end. Branches that open dialogs leave showMsg empty
     * or post their own work.
     */
    @Override
    public boolean msgArrival(int method, Object obj) {
        boolean ret = false;
        String showMsg = "";
        switch (method) {
            case 132097:
                showMsg = String.format(getStringById(R.string.wifi_connetected), obj);
                // A formatted text ending in "_ddp_rear" is blanked, so no toast appears for that
                // name.
                if (showMsg.endsWith("_ddp_rear")) {
                    showMsg = "";
                }
                break;
            case 132353:
                VApplication.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRoamingSettingDialog();
                    }
                });
                break;
            case 263171:
                int resId = R.string.storage_msg_dev_sdcard_format_and_reset_ok;
                // One specific model name gets a different success text. Otherwise, or with no
                // connected device, the default resource is kept.
                if(deviceManager.getCurConnectDev() != null && DeviceFeatures.getModelName(deviceManager.getCurConnectDev()).equals("DDPai Mini3")){
                    resId = R.string.storage_msg_dev_sdcard_format_and_reset_ok_emmc;
                }
                showSingleButtonDialog(getStringById(resId));
                break;
            case 263170:
                showSingleButtonDialog(getStringById(R.string.storage_msg_dev_sdcard_format_fail));
                break;
            case 262146:
                // The payload must be a Boolean, because it is unboxed directly.
                boolean isCallSuccess = (Boolean)obj;
                showMsg = isCallSuccess ? getStringById(R.string.setting_msg_camera_match_pair_success) :
                    getStringById(R.string.setting_msg_camera_match_pair_fail);
                break;
            case 328193:
                Alarm alarm = (Alarm)obj;
                // Only an alarm with state 1 produces a toast; other states are ignored.
                if (alarm.state == 1) {
                    showMsg = getStringById(R.string.storage_msg_arrive_doorsill_hint);
                }
                break;
            case 917507:
                VLog.d("UiMsgHandler", "PUSH_MSG_NEW_CAMERA_ALARM");
                break;
            case 917509:
                final User user = SdkManager.getInstance().accountService.getCurrentUser();
                // The authorized-device refresh runs on a pool thread and only for a logged-on
                // user.
                if (null != user && user.isLogon) {
                    VThreadPool.start(new VRunnable("PUSH_MSG_DEVICE_AUTHORITY_CHANGE") {
                        @Override
                        public void vrun() {
                            SdkManager.getInstance().vodService.updateAuthorizedDevs(user);
                        }
                    });
                }
                break;
            case 917511:
                VLog.d("UiMsgHandler", "GlobalMsgID.PARKING_LOCAL_ALARM_SHOW_DLG");
                break;
            case 1114114:
                DeviceInfo deviceInfo = (DeviceInfo) obj;
                // The prompt is considered only for devices that are not already sharing, and it
                // still appears only if queryShareInfo returns 0.
                if (!deviceInfo.vodDevice.isSharing()) {
                   showSharePrompt(deviceInfo);
                }
                break;
            // incoming VOD call request
            case 1114121:
                // Every request is queued, but a new dialog opens only when none is showing. For
                // example, if A opens the dialog and B then arrives, B just waits in the queue,
                // and a tap on agree replies to both A and B.
                synchronized (pendingLock) {
                    pendingCallRequests.add((CallRequestMsg) obj);
                    VLog.v("UiMsgHandler", "GlobalMsgID.VOD_CALL_REQUEST");
                    if (liveBroadcastDialog == null || !liveBroadcastDialog.isShowing()) {
                        showCallRequestDialog((CallRequestMsg) obj);
                        showLiveBroadcastDialog(answerView);
                    }
                }
                break;
            case 1114122:
                // Closing the dialog here also empties the queue through the dismiss override.
                if (liveBroadcastDialog != null && liveBroadcastDialog.isShowing()) {
                    liveBroadcastDialog.dismiss();
                }
                break;
            case 17825813:
                String wifiName = (String)obj;
                showWifiStateChangeDialog(wifiName);
                break;

            case 17825811:
                // Each gate breaks out early. The prompt is posted only when the connected device
                // has tracking collection on, recording is active, collection is not yet allowed,
                // the tip has not been shown for this device, and SdkConfig enables the tip.
                if(!deviceManager.getCurConnectDev().trackCollectEnabled) break;
                if (!FeatureChecker.isRecording(null)) break;
                if (SdkManager.getInstance().collectService.isAllowCollect()) break;
                if (!deviceManager.getCurConnectDev().collectTipShown && SdkConfig.isCollectTipEnabled()) {
                    VApplication.getInstance().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showCollectDataPrompt();
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Only the branches that set showMsg reach a toast. An empty showMsg, including one
        // blanked earlier, shows nothing.
        if (!StringUtils.isEmpty(showMsg)) {
            ToastUtils.showShort(showMsg);
        }
        return ret;
    }
    
}
