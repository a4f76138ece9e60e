/*
 * Plays local video files full screen, stepping through the path array passed in the intent, and
 * layers sport-data overlays, an H.265 hint and home-key handling on top. initMpLib builds the
 * player and hooks a callback that retries playback when no video is reported. initOsd builds the
 * PlayerMediaCtrl control layer and starts sport analysis, and onResume replays from the saved
 * position and refreshes the H.265 indicator. The player (mLib) and controller (mediaCtrl) are
 * shared with the base class, a background guide thread and the home-key receiver. A
 * video-processor message registered in onCreate, or a home press while interaction is locked,
 * finishes the activity.
 */
package com.bririrex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.IjkPlayer;
import com.bririrex.app.sdk.player.NativeMediaPlayer;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.PlayerMediaCtrl;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.guide.GuideBuilder;
import com.bririrex.app.ui.widget.guide.GuideDismissListener;

public class LocalPlayerActivity extends AbsPlayerActivity implements View.OnClickListener {
    /**
     * Playback position saved in onPause when the player was playing; -1 means nothing to restore,
     * so onResume skips the seek.
     */
    private long                    lastPosition      = -1;
    private ImageView h265WarnIcon;
    private String[]                videoPaths;
    /**
     * Index into videoPaths of the current file, seeded from the "position" extra and moved with
     * wraparound by nextVideoPath and prevVideoPath.
     */
    private int                     playIndex         = -1;
    private DeviceInfo              device;
    /**
     * 从其他页面进入。
     * */
    private boolean                 fromOtherPage     = false;
    private PopupWindow             h265Popup;

    /**
     * Consecutive reports of no video from the player, reset on success or after the third
     * failure.
     */
    private int                     retryCount;
    /**
     * Volatile because the guide thread polls it while the dismiss listener clears it on the UI
     * thread; it starts true so that thread keeps pausing until the guide is dismissed.
     */
    private volatile boolean        guideShowing      = true;
    private SportHandlerMgr         sportController;

    /**
     * Set by the home receiver only when it ended a locked session, then read and cleared in
     * onResume.
     */
    private boolean homeKeyPressed;

    /**
     * Example: two false reports post two retries 300 ms later each; the third resets the count to
     * 0 and gives up without retrying. A true report in between resets the count.
     */
    private VCallBack videoSizeCallback = new VCallBack() {

        @Override
        public Object callBack(Object obj) {
            boolean hasVideo = (boolean) obj;
            if (hasVideo) {
                VLog.v("LocalPlayerActivity", "videoSizeCallback obj = true");
                retryCount = 0;
            } else {
                retryCount++;
                VLog.v("LocalPlayerActivity", "videoSizeCallback obj = false retryTime = " + retryCount);
                if (retryCount >= 3) {
                    retryCount = 0;
                    return null;
                }

                uiHandler.postDelayed(retryPlayRunnable, 300);
            }
            return null;
        }
    };

    /**
     * Replays the current path through the controller; removed in onDestroy so it cannot run after
     * teardown.
     */
    private Runnable                retryPlayRunnable = new Runnable() {

                                                          @Override
                                                          public void run() {
                                                              if (mediaCtrl != null)
                                                                  mediaCtrl.playUrl(strVideoPath, 2);
                                                          }
                                                      };

    public int getVideoCount() {
        return videoPaths.length;
    }

    public String nextVideoPath() {
        if (++playIndex >= videoPaths.length) {
            playIndex = 0;
        }
        return "file://" + videoPaths[playIndex];
    }

    /**
     * Wraps backward: from index 0 with three paths the index becomes 2.
     */
    public String prevVideoPath() {
        if (--playIndex < 0) {
            playIndex = videoPaths.length - 1;
        }
        return "file://" + videoPaths[playIndex];
    }

    @Override
    protected void initMpLib() {

        // Expects both extras, with the position inside the array; a missing array or out-of-range
        // index throws here.
        videoPaths = getIntent().getStringArrayExtra("extra");
        playIndex = getIntent().getIntExtra("position", 0);
        
        if (getIntent().getStringExtra("schema") != null) {
            strVideoPath = videoPaths[playIndex];
        } else {
            strVideoPath = "file://" + videoPaths[playIndex];
        }
        // The player comes from the factory, so its concrete type varies; the retry callback is
        // attached only for NativeMediaPlayer and IjkPlayer.
        mLib = PlayerFactory.createPlayer(mSurfaceView, this, 4, false);
        mLib.refreshSurface();
        mLib.setLooping(true);
        /** 判断ijk是否错误播放，错误则重试 */
        if (mLib instanceof NativeMediaPlayer) {
            ((NativeMediaPlayer) mLib).setCallBack(videoSizeCallback);
        }

        if (mLib instanceof IjkPlayer) {
            ((IjkPlayer) mLib).setCallBack(videoSizeCallback);
        }
        mLib.setSurfaceOnBottom(true);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing from_page counts as AlbumThumbActivity; any other value marks the player as
        // opened from elsewhere, which initOsd passes to the controller's skip-delete setting.
        // getExtras is dereferenced, so the intent must carry extras.
        fromOtherPage = !getIntent().getExtras().getString("from_page", "AlbumThumbActivity").equals("AlbumThumbActivity");
        super.onCreate(savedInstanceState);
        // The receiver and the processor listener registered here are both removed in onDestroy.
        registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The same code is handled in msgArrival, which finishes the activity.
        SdkManager.getInstance().videoProcessor.registerListener(2162689, this);
        device = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
    }

    @Override
    protected void onStart() {
        // Disables the shake-hands service while this player is started; onPause turns it back on
        // only when the activity is finishing.
        if (ShakeHandsService.mailboxActive) {
            ShakeHandsService.setEnable(false);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Pending retries and the popup are cleared before the base teardown.
        uiHandler.removeCallbacks(retryPlayRunnable);
        dismissH265Popup();
        super.onDestroy();
        // Only these two player types are stopped and dropped here.
        if(null != mLib && (mLib instanceof NativeMediaPlayer || mLib instanceof IjkPlayer)) {
            mLib.stop();
            mLib = null;
        }
        if(null != sportController) {
            sportController.release();
        }

        unregisterReceiver(homeReceiver);
        SdkManager.getInstance().videoProcessor.unregisterListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only while playing, so a paused player keeps any earlier
        // lastPosition.
        if (mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_PLAYING) {
            lastPosition = mLib.getCurrentPosition();
            mLib.pause();
        }
        //如果处于退出状态
        if(this.isFinishing()){
            ShakeHandsService.setEnable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaCtrl != null) {
            // doBackground only sleeps 200 ms off the UI thread; doPost then replays the current
            // path and seeks back when a position was saved.
            new VTask<Object, Object>() {

                @Override
                protected Object doBackground(Object params) {
                    VThreadUtil.sleep(200);
                    return null;
                }

                @Override
                protected void doPost(Object result) {
                    mediaCtrl.playUrl(strVideoPath, 2);
                    if (-1 != lastPosition) {
                        mLib.seekTo(lastPosition);
                    }
                }
            };
        }

        //如果从后台回来
        if(((PlayerMediaCtrl)mediaCtrl).homeClicked && homeKeyPressed){
            // Reached only when the home receiver flagged a home press and also ended a locked
            // session; interaction is unlocked and the SR edit UI shown again.
            mediaCtrl.interactionLocked = false;
            ((PlayerMediaCtrl)mediaCtrl).showSrEditUi();
        }
        ((PlayerMediaCtrl)mediaCtrl).homeClicked = false;
        // Both home flags are cleared on every resume so a later resume does not repeat this.
        homeKeyPressed = false;

        // The sport overlay is made visible again only once analysis has enabled SR.
        if (((PlayerMediaCtrl) mediaCtrl).srEnabled && sportHandlerView != null) {
            sportHandlerView.setVisibility(View.VISIBLE);

        }
        
        // Re-evaluated on every resume against the current device state.
        checkH265();
    }

    @Override
    protected void initOsd() {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaCtrlView = (LinearLayout) findViewById(R.id.control_surface_view);
        mediaCtrlView.removeAllViews();
        View rootView = null;
        try {
            // After an OutOfMemoryError the inflate is retried once after requesting garbage
            // collection; other exceptions are logged and leave rootView null.
            rootView = inflater.inflate(R.layout.player_frag_local_osd, null);
        } catch (OutOfMemoryError e) {
            System.gc();
            rootView = inflater.inflate(R.layout.player_frag_local_osd, null);
        } catch (Exception e) {
            VLog.e("LocalPlayerActivity", e);
        }

        // Without a layout there is nothing to control, so the activity finishes.
        if (null == rootView) {
            finish();
            return;
        }

        mediaCtrlView.addView(rootView);
        // The controller is bound to the current mLib; unSupportLocalPlay rebinds it when the
        // player is replaced.
        PlayerMediaCtrl playerCtrl = new PlayerMediaCtrl(this, mLib, mediaCtrlView);
        mediaCtrl = playerCtrl;
        playerCtrl.setSkipDelete(fromOtherPage);
        mediaCtrl.showView();
        mediaCtrl.setFileName(strVideoPath);
        ((MediaCtrlLineLayouter) mediaCtrlView).setMediaCtrl(mediaCtrl);
        ((PlayerMediaCtrl) mediaCtrl).playStateIcon = ivPlayPause;
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setOnClickListener(this);

        initSportView((PlayerMediaCtrl) mediaCtrl);

        // The warning icon lives inside the controller's view, and onClick toggles the H.265 popup
        // from it.
        h265WarnIcon = (ImageView) ((PlayerMediaCtrl) mediaCtrl).view.findViewById(R.id.iv_h265_warn);
        h265WarnIcon.setOnClickListener(this);

    }

    /**
     * Inflates the two sport overlay stubs, sizes both to the real display size and starts
     * analysis of the current file. A ViewStub can be inflated only once, so this must run only
     * once per activity.
     */
    private void initSportView(final PlayerMediaCtrl mediaCtrl) {
        ViewStub sportViewStub = (ViewStub) findViewById(R.id.sport_view_lay_stub);
        sportViewStub.inflate();
        sportHandlerView = (SportHandlerView) findViewById(R.id.sport_view_lay);

        ViewStub sportViewWaterStub = (ViewStub) findViewById(R.id.sport_view_water_lay);
        sportViewWaterStub.inflate();
        sportHandlerWaterView = (SportHandlerView) findViewById(R.id.sport_view_water_lay_id);

        DisplayMetrics metric = ScreenUtils.getRealDisplayMetrics(getContext());
        sportHandlerWaterView.setViewWidthAndHight(metric.widthPixels, metric.heightPixels);
        sportHandlerWaterView.setFixationView(true);

        sportHandlerView.setViewWidthAndHight(metric.widthPixels, metric.heightPixels);
        sportHandlerView.setFixationView(true);
        mediaCtrl.bindSrViews(sportHandlerView, srAddBtn, overlayProgress, sportTipView, mediaCtrlView);
        sportController = new SportHandlerMgr(sportHandlerView, sportHandlerWaterView, mLib);
        sportController.startAnalyse(strVideoPath.replace("file://",""), null, 0, new VCallBack() {

            @Override
            public Object callBack(Object obj) {
                boolean success = (boolean) obj;
                if (success) {
                    mediaCtrl.setDdsController(sportController);
                    mediaCtrl.setSrEnabled(true);
                    srAddBtn.setVisibility(View.VISIBLE);
                    showSportGuide();
                }
                return mediaCtrl.srEnabled;
            }
        });

    }

    private void showSportGuide() {
        // The static flag is cleared before showing, so the guide is shown at most once while the
        // flag stays false.
        if(!SdkConfig.sportGuideNeeded) return;
        SdkConfig.sportGuideNeeded = false;
        // Started before the guide appears so playback is held while it is on screen.
        pauseMlibUntilGuideDone();

        // The navigation bar height is used as the guide's offset.
        int navHeight = ScreenUtils.getNavBarHeight(SdkManager.getInstance().context, true);
        GuideBuilder builder = new GuideBuilder(this, R.layout.guide_localplayer_sport);
        builder.addTargets(srAddBtn, R.id.indicator_add_btn, R.id.view_move).setDismissListener(new GuideDismissListener() {
            @Override
            public void onDismiss() {
                guideShowing = false;
            }
        }).showWithOffset(navHeight);
    }

    /**
     * The thread waits 800 ms first, then polls every 50 ms, pausing the player whenever it is
     * playing. Once the dismiss listener clears guideShowing, it resumes playback.
     */
    private void pauseMlibUntilGuideDone() {
        Thread thread = new Thread(new VRunnable("fistStopMlib") {

            @Override
            public void vrun() {
                long mills = 800;
                while (true) {
                    VThreadUtil.sleep(mills);
                    if(!guideShowing) {
                        break;
                    }
                    if(mLib != null && mLib.isPlaying()) {
                        mLib.pause();
                    }
                    mills = 50;
                }
                if(mLib != null) {
                    mLib.play();
                }
            }
        });
        thread.start();
    }

    /**
     * Replaces the current player with a fresh one from the factory and points the controller at
     * it before replaying; if mediaCtrl is null, mLib is left null.
     */
    @Override
    protected void unSupportLocalPlay() {
        if (mLib != null) {
            mLib.release();
            mLib = null;
        }
        VLog.v("LocalPlayerActivity", "native is not support , switch to custom play.");
        if (mediaCtrl != null) {
            if(SdkConfig.showUnsupportedHint){
                ToastUtils.showLong("此机器不支持回放硬解，需定位！！！");
            }
            mLib = PlayerFactory.createPlayer(mSurfaceView, this, 4, false);
            mLib.refreshSurface();
            mediaCtrl.setCallback(mLib);
            mediaCtrl.playUrl(strVideoPath, 2);
        }

    }

    /**
     * Any open popup is closed first, and nothing is shown while the user has dismissed it through
     * the icon.
     */
    public void showH265Popup() {
        dismissH265Popup();
        if(h265PopDismissed){
            return;
        }

        View root = View.inflate(this, R.layout.view_h265_warn_layout, null);
        root.setBackgroundResource(R.drawable.bg_h265_pop);
        root.findViewById(R.id.tv_h265_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissH265Popup();
                // The settings screen needs the connected device's uuid and bssid, so a missing or
                // disconnected device only gets a toast.
                if (device == null || !device.isConnected) {
                    ToastUtils.showShort(getString(R.string.device_con_connect_deviceWifi));
                    return;
                }
                Intent intent = new Intent(LocalPlayerActivity.this, DeviceSettingActivity.class);
                intent.putExtra("key_setting_h265", true);
                intent.putExtra("key_is_from_camera", true);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                startActivity(intent);
            }
        });
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) measures with unspecified size, giving the popup's natural width before it
        // is laid out.
        root.measure(0, 0);
        h265WarnIcon.measure(0, 0);
        h265Popup = new PopupWindow(root, root.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        h265Popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        h265Popup.update();
        h265Popup.setAnimationStyle(android.R.style.Animation_Dialog);
        int[] location = new int[2];
        h265WarnIcon.getLocationOnScreen(location);
        // Placed to the left of the icon at its top: with the icon at x=900 and a popup 600 wide,
        // the popup starts at x=300.
        h265Popup.showAtLocation(h265WarnIcon, Gravity.NO_GRAVITY,
                location[0] - h265Popup.getWidth(), location[1]);
    }

    /**
     * Set when the user closes the popup through the icon and cleared when they open it again.
     */
    private boolean h265PopDismissed = false;

    /**
     * The reference is cleared only when the popup was showing.
     */
    public void dismissH265Popup() {
        if (h265Popup != null && h265Popup.isShowing()) {
            h265Popup.dismiss();
            h265Popup = null;
        }
    }

    /**
     * Shows H.265 hints only for sport files when PhoneAbilityManager.decodeLevel equals
     * supportFlag. A connected device with codecMode other than 1 gets the h265 tag and no icon.
     * With codecMode 1, or no connected device, the controls and the warning icon are shown
     * instead. In every other case the icon and the popup are removed.
     */
    private void checkH265() {
        if (strVideoPath == null || StringUtils.isEmpty(strVideoPath)) {
            return;
        }
        boolean isSportVideo = SportUtils.isSportFile(strVideoPath);

        if (device != null && device.isConnected && device.params.codecMode != 1 && isSportVideo
                && PhoneAbilityManager.decodeLevel == PhoneAbilityManager.supportFlag) {
            VLog.v("LocalPlayerActivity", "device connect, show h265 tag");
            frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            h265WarnIcon.setVisibility(View.GONE);
        } else if (device != null && device.isConnected && device.params.codecMode == 1 && isSportVideo
                && PhoneAbilityManager.decodeLevel == PhoneAbilityManager.supportFlag) {
            VLog.v("LocalPlayerActivity", "device connect, show h265 pop");
            frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            mediaCtrl.show();
            h265WarnIcon.setVisibility(View.VISIBLE);
        } else if (isSportVideo && PhoneAbilityManager.decodeLevel == PhoneAbilityManager.supportFlag) {
            VLog.v("LocalPlayerActivity", "device disconnect, show h265 pop");
            mediaCtrl.show();
            h265WarnIcon.setVisibility(View.VISIBLE);
        } else {
            h265WarnIcon.setVisibility(View.GONE);
            dismissH265Popup();
        }
    }

    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey, and always marks the
     * controller's homeClicked. Only while interaction is locked does it set homeKeyPressed,
     * unlock, stop all video conversions, release the sport controller and finish.
     */
    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        final String reasonKey  = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);

                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        Log.v("LocalPlayerActivity", "homeReceiver on down ok");
                        ((PlayerMediaCtrl) mediaCtrl).homeClicked = true;

                        //do home key down process
                        if (SdkManager.getInstance().videoProcessor != null) {
                            if (mediaCtrl.interactionLocked) {
                                homeKeyPressed = true;
                                mediaCtrl.interactionLocked = false;
                                SdkManager.getInstance().videoProcessor.stopAllConvert();
                                if(null != sportController) {
                                    sportController.release();
                                }
                                finish();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Finishes on the code registered in onCreate; always returns false.
     */
    @Override
    public boolean msgArrival(int what, Object object) {
        super.msgArrival(what, object);
        switch (what) {
            case 2162689:
                finish();
                break;
        }
        return false;
    }

    /**
     * Volume keys return false so the system handles them. Back only re-enables auto rotation and
     * is consumed without finishing, and every other key is consumed too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;
            case KeyEvent.KEYCODE_BACK: {
                mediaCtrl.setAutoRotate(true);
                return true;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * The icon toggles the popup. The play/pause button goes to the controller, and afterwards the
     * overlay icon is shown only when the player ended up paused.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_h265_warn) {
            if (h265Popup != null && h265Popup.isShowing()) {
                h265PopDismissed = true;
                dismissH265Popup();
            } else {
                h265PopDismissed = false;
                showH265Popup();
            }
        } else if(v.getId() == R.id.play_pause){
            mediaCtrl.handleViewClick(v, null);
            if(mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_PLAYING){
                ivPlayPause.setVisibility(View.GONE);
            }
            else if(mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_PAUSE)
            {
                ivPlayPause.setVisibility(View.VISIBLE);
            }
            else
            {
                ivPlayPause.setVisibility(View.GONE);
            }
        }
    }
}
