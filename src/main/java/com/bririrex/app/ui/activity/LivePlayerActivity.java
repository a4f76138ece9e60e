/*
 * Plays a connected camera's live stream and lets the attached controller switch to playback of
 * recorded video. initMpLib resolves the device from the uuid and bssid intent extras, picks TCP
 * or RTSP from the top online device, and builds the player; initOsd builds the controller
 * overlay. onCreate and onResume use mLib and dev right after super returns, so both must be set
 * by then. SDK events arrive on background threads in msgArrival and onMsg and are re-posted to
 * uiHandler. Live restarts go through PlayDeviceTask or ResumePlayTask, and the isPreparePlaying
 * flag under resumePlayingLock lets only one of them run at a time. A wait-page timeout, a
 * share-duration timer, H.265 dialogs and indicators, and GPS overlay state are driven from the
 * lifecycle callbacks.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DevParamsRequest;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.event.handler2.FeatureChecker;
import com.bririrex.app.sdk.download.DeviceDownloadManager;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.bz.gps.GpsLiveCache;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.location.service.TrackService;
import com.bririrex.app.sdk.live.playback.ThumbCache;
import com.bririrex.app.sdk.live.playback.PlayEventListener.PlayMode;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.model.Device;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.player.TcpAndIjkPlayer;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;
import com.bririrex.app.ui.player.LiveMediaController;
import com.bririrex.app.ui.player.LivePlaybackController;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.OverlayState;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.weaktool.WeakTaskRunner;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.guide.GuideBuilder;
import com.bririrex.app.ui.widget.guide.GuideDismissListener;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Player screen for one device, held in dev. It registers itself as listener on several SdkManager
 * services, and release() and onDestroy() unregister it.
 */
public class LivePlayerActivity extends AbsPlayerActivity {
    private static final String TAG = "LivePlayerActivity";
    /**
     * Milliseconds startWaitTimmer waits before WaitTimeoutTask runs. If the wait view is still
     * visible after 40 s, the activity shows a network-busy toast and finishes.
     */
    private static final long   PLAYBACK_BUFFER_WAIT_TIME = 40000;
    //0时区offset，用于处理回放变直播，时间需要减去一个时区offset
    public static final long    TIMEZONE_OFFSET           = TimeZone.getDefault().getRawOffset();
    /**
     * Intent extra that showH265Dialog requires to be true; without it the H.265 suggestion dialog
     * is never shown.
     */
    public static final String  IS_FROM_DEVICE_SEARCH     = "is_from_device_search";
    /**
     * Pending ResumePlayTask started from onResume; it holds the activity only weakly.
     */
    private ResumePlayTask onResumePlayVTask;
    /**
     * Derived from isEncrypted() of the top online device. When true, strVideoPath is the raw
     * ipAddrStr; otherwise it is the device's RTSP URL.
     */
    boolean isUseTcp = false;
    private UpdateCheckHandler mUpdateCheckHandler;
    private TwoButtonDialog mH265SettingDialog;
    /**
     * Derived from isOwnerBound() of the top online device. The device-switch callback compares
     * its old and new values to decide whether the player must be rebuilt.
     */
    boolean isSupportMp4;
    //land模式下的裁剪功能提示图
    private ImageView cropView;
    /**
     * Looked up by uuid and bssid in initMpLib; almost every other method dereferences it without
     * a null check.
     */
    public DeviceInfo dev;
    public TrackService trackMgr = SdkManager.getInstance().trackService;
    private GpsTrack playTrack;
    /**
     * True while a PlayDeviceTask or ResumePlayTask is preparing live play. It is read and set
     * under resumePlayingLock so a second restart request is dropped, and cleared in the task's
     * onPlayPrepared.
     */
    private boolean isPreparePlaying = false;
    private Object resumePlayingLock = new Object();
    private PlayDeviceTask playerVTask;
    private EventListener2 devStateListener;
    /**
     * Set by the controller's switch callback so playDevice restarts even when the player is not
     * idle or ended; playDevice consumes and resets it.
     */
    private boolean isSwitchDevice = false;
    private ConnectListener swihListener;
    private boolean isGuideViewShow=false;
    /**
     * Same bypass as isSwitchDevice for resolution changes; public so other classes can set it
     * before calling playDeviceByMediaCtrller.
     */
    public boolean isSwitchResolution = false;
    /**
     * Cached GPS state for playback. updateGpsStatus compares its gpsState before redrawing, so
     * the frame view is only refreshed when the state changes.
     */
    private FrameInfo playSpanGpsStatus = new FrameInfo(3);
    /**
     * Single pending wait-page timeout; startWaitTimmer cancels the previous one before creating a
     * new timer.
     */
    private VTimer waitTimer;
    /**
     * Repeating timer that adds SHARE_TIME_PERIOD to the share duration while sharing is active.
     */
    private VTimer shareTimeCountTimer;

    /**
     * Used both as the share timer period in milliseconds and as the amount added to the share
     * duration on each tick, so the counter advances in real time.
     */
    public final int SHARE_TIME_PERIOD=1000;
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Each flag lets statisticOperation record one preview or one playback event; onPause resets
     * both through resetStatisticFlag.
     */
    private boolean isNeed2StatisticPreview=true;
    private boolean isNeed2StatisticPlayback=true;

    /**
     * Assigned in onCreate. onResume shows it in portrait and hides it in landscape.
     */
    public ActionBar actionBar=null;

    /**
     * Handles messages from the base class. Everything is ignored once isFinish is set, so late
     * player messages cannot touch views after finish().
     */
    @Override
    /**异步消息体*/
    protected void asynMsgExt(Message msg) {
        if (isFinish) {
            return;
        }
        switch (msg.what) {
            // Codes 0, 260 and 274 only feed the one-shot usage statistics.
            case 0:
                statisticOperation();
                break;
            case 274:
            case 260:
                VLog.v(TAG, "start___player:  " + msg.what);
                statisticOperation();
                break;
            case 10:
                showWaitPage(false, "");
                break;
            // Buffering feedback applies only in playback mode (playMode2 == 2). With cache_value
            // 60, any pending 515 is removed and the buffering page is shown. A later 100
            // schedules 515 after 1500 ms, which hides the page, unless a new sub-100 value
            // cancels it first.
            case 259:
                // 回放模式下的缓冲进度
                if (((LivePlaybackController)mediaCtrl).playMode2 == 2) {
                    if (msg.obj != null) {
                        int percent = ((Bundle) msg.obj).getInt("cache_value");
                        if (percent >= 100) {
                            if (playerWaitView.getVisibility() == View.VISIBLE) {
                                uiHandler.sendEmptyMessageDelayed(515, 1500);
                            }
                        }else{
                            uiHandler.removeMessages(515);
                            if (playerWaitView.getVisibility() != View.VISIBLE) {
                                showWaitPage(true, getString(R.string.play_buffering));
                            }
                        }
                    }else{
                        showWaitPage(true, getString(R.string.play_buffering));
                    }
                    isBuffering = true;
                }
                break;
            // Delayed end of buffering, posted from case 259; it hides the wait page and clears
            // isBuffering.
            case 515:
                if (playerWaitView.getVisibility() == View.VISIBLE) {
                    showWaitPage(false, "");
                }
                isBuffering = false;
                break;
            default:
                break;
        }
    }

    /**
     * Setting isFinish before release() makes msg handlers, background tasks and timers that check
     * the flag bail out during teardown.
     */
    @Override
    public void finish() {
        isFinish = true;
        release();
        super.finish();
    }

    @Override

    protected void initMpLib() {
        // The device is identified by the same extras that onOptionsItemSelected passes to
        // DeviceSettingActivity.
        String uuid = this.getIntent().getStringExtra("extra_uuid");
        String bssid = this.getIntent().getStringExtra("extra_bssid");
        VLog.v(TAG, "device uuid : " + uuid+",bssid:"+bssid);
        dev = SdkManager.getInstance().deviceConnectManager.getDeviceByUuidAndBssid(uuid, bssid);
        // A missing or disconnected device ends the activity at once; the else branch calls
        // finish().
        if (dev != null && dev.isConnected) {
            // Becomes the current connected device only when none is set, so an existing selection
            // is not replaced.
            if (SdkManager.getInstance().deviceConnectManager.getCurConnectDev()==null){
                SdkManager.getInstance().deviceConnectManager.setCurConnectDev(dev);
            }
            //生成的父子设备切直播时，冲刷一下画面
            upDateChildMediaPlayDev(false);
            // Frame mode 2 is used while the device is recording and 1 otherwise; msgArrival case
            // 720897 applies the same rule on GPS changes.
            if (FeatureChecker.isRecording(dev)) {
                playerFrameLay.setFrameMode(2);
            }else{
                playerFrameLay.setFrameMode(1);
            }
            if(dev.apiType == 1){
                frameSurfaceView.gesturesEnabled = false;
            }
            // Transport choice: an encrypted top online device is played over TCP from its IP
            // string; otherwise its RTSP URL is used.
            isUseTcp = dev.getTopOnlineDevice().isEncrypted();
            isSupportMp4 = dev.getTopOnlineDevice().isOwnerBound();
            VLog.v(TAG, "---device version :" + dev.version + ",dev api type:" + dev.apiType +"isUseTcp:" +isUseTcp+",support mp4:"+isSupportMp4);
            if (isUseTcp) {
                strVideoPath = dev.getTopOnlineDevice().ipAddrStr;
            }else{
                strVideoPath = dev.getTopOnlineDevice().getRtspUrl();
            }
            // The factory may return null; TcpAndIjkPlayer is then built directly with the same
            // surface and flag.
            mLib = PlayerFactory.createPlayer(this.mSurfaceView, this, 7, true);
            if (mLib == null) {
                mLib = new TcpAndIjkPlayer(this.mSurfaceView, this, true);
            }
            mLib.setSurfaceOnBottom(true);
            // Only has an effect for the single model matched by isMini3; other models keep the
            // player's default buffering.
            setPercent2Start(10);
            mLib.refreshSurface();
            mLib.setDecodeMode(dev.getTopOnlineDevice().backupPort);
            mLib.setLooping(true);
        } else {
            VLog.i(TAG, "initMpLib faild device uuid : " + uuid+",bssid:"+bssid+" "+dev);
            finish();
        }
    }

    @Override
    protected void initOsd() {
        // Rebuilds the overlay from scratch; removeAllViews keeps repeated calls from stacking
        // controllers.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaCtrlView = (LinearLayout) findViewById(R.id.control_surface_view);
        mediaCtrlView.removeAllViews();
        DeviceInfo device = dev;
        if (device != null && !isFinish) {
            // Only apiType 0 inflates the live OSD and creates a LiveMediaController; the crop
            // view used by the landscape guide comes from that layout.
            if(device.apiType == 0){
                mediaCtrlView.addView(inflater.inflate(R.layout.player_live_osd_vy, null));
                cropView = (ImageView) mediaCtrlView.findViewById(R.id.menu_player_crop_btn);
                LiveMediaController liveMediaCtrl = new LiveMediaController(this, mLib, mediaCtrlView);
                mediaCtrl = liveMediaCtrl;
                liveMediaCtrl.setFrameVerShow(frameVerShow);
            }
            ((LivePlaybackController)mediaCtrl).setDevice(dev);
            mediaCtrl.showView();
            ((MediaCtrlLineLayouter)mediaCtrlView).setMediaCtrl(mediaCtrl);
            ((MediaCtrlLineLayouter)mediaCtrlView).setmFrameSurfaceView(frameSurfaceView,frameVerShow,frameHorShow);
            // The wait view starts visible and is hidden once the player reports progress through
            // asynMsgExt.
            playerWaitView.setVisibility(View.VISIBLE);
            //设置按钮切换设备回调
            mediaCtrl.addVisibilityListener(new ResultCallback() {
                @Override
                public Object onResult(Object result) {
                    if(dev == null){
                        return null;
                    }
                    VLog.d(TAG, "setBtnSwitchDevCallback:dev:"+dev.model2);
                    boolean changeUrl = false;
                    int position = (Integer)result;
                    isSwitchDevice = true;
                    // Old flags are kept so a change in encryption or owner binding can be
                    // detected; only then is the player destroyed and recreated (factory type 6).
                    boolean isUseTcpTmp = isUseTcp;
                    boolean isSupportMp4Tmp = isSupportMp4;
                    isUseTcp = dev.getTopOnlineDevice().isEncrypted();
                    isSupportMp4 = dev.getTopOnlineDevice().isOwnerBound();
                    if (isUseTcpTmp != isUseTcp || isSupportMp4Tmp != isSupportMp4) {
                        changeUrl = true;
                    }
                    if (isUseTcp) {
                        strVideoPath = dev.getTopOnlineDevice().ipAddrStr;
                    }else{
                        strVideoPath = dev.getTopOnlineDevice().getRtspUrl();
                    }
                    if (position==1) {
                        upDateChildMediaPlayDev(false);
                    }else{
                        upDateChildMediaPlayDev(true);
                    }
                    if (changeUrl) {
                        if (mLib != null) {
                            mLib.stop();
                            mLib.release();
                        }
                        mLib = PlayerFactory.createPlayer(mSurfaceView, LivePlayerActivity.this, 6, true);
                        mLib.refreshSurface();
                        mLib.setDecodeMode(dev.getTopOnlineDevice().backupPort);
                        setPercent2Start(10);
                        mLib.setLooping(true);
                    }
                    // isSwitchDevice was set above, so playDevice restarts even though the player
                    // is not idle.
                    playDevice(dev.getTopOnlineDevice());
                    return null;
                }
            });

        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Only devType 1 devices ask the base class to restore their AP Wi-Fi; a null dev returns
        // false.
        return dev == null ? false : dev.devType == 1;
    }

    /**
     * Every code registered here is delivered to msgArrival; release() and onDestroy() undo the
     * registrations.
     */
    private void onInit() {
        reInitPreviewMapTrack();
        SdkManager.getInstance().deviceConnectManager.registerListener(262145, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(262148, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(264449, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(264452, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(265221, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(1114114, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(1114115, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(262152, this);
        SdkManager.getInstance().vodService.registerListener(1114118, this);
        SdkManager.getInstance().vodService.registerListener(1114117, this);
        SdkManager.getInstance().mediaCacheManager.registerListener(198145, this);
        SdkManager.getInstance().liveVideoService.registerListener(327936, this);
        SdkManager.getInstance().liveVideoService.registerListener(851970, this);
        SdkManager.getInstance().liveVideoService.registerListener(851971, this);
        SdkManager.getInstance().liveVideoService.registerListener(53252, this);
        trackMgr.registerListener(721153, this);
        trackMgr.registerListener(721154, this);
        trackMgr.registerListener(721155, this);
        trackMgr.registerListener(720898, this);
        trackMgr.registerListener(720897, this);
        trackMgr.registerListener(721157, this);
        if (mediaCtrl != null) {
            mediaCtrl.show();
        }
        // Battery and TF-card indicators are drawn once here and refreshed later by events 327936
        // and 262152.
        frameSurfaceView.updateBatteryStatus(dev);
        frameSurfaceView.updateTfCardStatus(dev);
    }

    /**主线程消息，一些界面操作*/
    @Override
    public boolean msgArrival(final int what, final Object msg) {
        uiHandler.post(new Runnable(){

            @Override
            public void run() {
                switch (what) {
            // Stores the codec value the device reports; updateH265Warn and isShowH265Tag read it
            // later.
            case 53252:
                VLog.v(TAG, "receive notify h265 setting = " + String.valueOf(msg));
                dev.params.videoCodec = (Integer) msg;
                break;
            case 198145:
                showCaptureThumb((String) msg);
                break;
            // A child device disconnecting only shows the toast; any other device falls through to
            // the 262148 case and finishes.
            case 262145:
                ToastUtils.showLong(MessageFormat.format(getString(R.string.device_msg_disconncet),
                        ((DeviceInfo)msg).getName()));
                if(((DeviceInfo)msg).isChildOfParent()){
                    VLog.v(TAG, "PostCamDev don't finish");
                    return;
                }
                // fall through
            case 262148:
                finish();
                break;
            case 262152:
                if(frameSurfaceView!=null){
                    frameSurfaceView.updateTfCardStatus(dev);
                }
                break;
            // The record icon shows only for a special-mode device whose payload is Boolean true;
            // a null payload counts as false.
            case 264449:
                setRecordStatusEnable(FeatureChecker.isSpecialMode(dev) && msg != null && (Boolean) msg);
                break;
            case 264452:
                mStatusView.setWarnInfo(true, getString(R.string.dev_battery_exhausted));
                break;
            case 265221:
                mediaCtrl.switchDevice();
                break;
            case 327936:
                if(frameSurfaceView!=null){
                    frameSurfaceView.updateBatteryStatus(dev);
                }
                break;
            // GPS state changes are drawn only in live mode, using the same recording-based frame
            // mode as initMpLib.
            case 720897:
                if (mediaCtrl != null && mediaCtrl.isLive()) {
                    if (FeatureChecker.isRecording(dev)) {
                        playerFrameLay.setFrameMode(2);
                    } else {
                        playerFrameLay.setFrameMode(1);
                    }
                    VLog.v(TAG, "GlobalMsgID.GPS_STATE_CHANGE updateFrameView ");
                    playerFrameLay.updateFrameView(msg == null ? null : (FrameInfo) msg);
                }
                break;
            // Live GPS points go to the map, the horizontal panel and the surface, but only in
            // live mode and only if the map view exists.
            case 720898:
                /**
                 * 播放实时的地图
                 */
                    if( mediaCtrl != null) {
                        if (msg != null && mediaCtrl.isLive() ) {
                            if(frameMapView == null){
                                return;
                            }
                            if(frameMapView != null) {
                                frameMapView.onPlayerEvent((GpsRmcInfo) msg);
                            }
                            frameHorShow.onDriveData((GpsRmcInfo) msg);
                            frameSurfaceView.updateGpsInfo((GpsRmcInfo) msg);
                        }
                    }
                break;
            // With a track already playing, only an update for that same track refreshes the
            // views; with no track, live mode rebuilds the preview track.
            case 721153: {
                if (frameMapView == null) {
                    return;
                }
                if (playTrack != null) {
                    if (playTrack.equals(msg)) {
                        frameHorShow.onRouteData(playTrack);
                        frameMapView.setStateListener(playTrack);
                        frameSurfaceView.updatePlayInfo(playTrack);
                    }
                }else {
                    if (mediaCtrl.isLive()) {
                        reInitPreviewMapTrack();
                    }
                }
                break;
            }
            case 721154: {
                if (frameMapView == null) {
                    return;
                }
                GpsLiveCache liveCache = (GpsLiveCache) msg;
                break;
            }
            case 721155: {
                updateOverlayLiveCache();
                break;
            }
            case 721157:
                break;
            // Mode change: playback clears the child binding and live rebinds it, then both H.265
            // indicators are recomputed for the new mode.
            case 851970:
            case 851971:
                PlayMode playMode = (PlayMode) msg;
                upDateChildMediaPlayDev(playMode == PlayMode.playback ? true : false);
                updateH265Warn();
                updatePlaybackH265();
                break;
            // The share list and counter are shown only when the device is sharing, supports it
            // and a map view exists; otherwise the list is hidden and the counter stopped.
            case 1114114:
                if (dev.vodDevice.isSharing() && dev.supportShare && frameMapView != null) {
                    frameMapView.setShareUserListVisibility(true);
                    frameMapView.refreshShareUsers();
                    startShareTimeCounter();
                }else{
                    if(frameMapView!=null){
                        frameMapView.setShareUserListVisibility(false);
                        stopShaTimeCountTimer();
                    }
                }
                ((LiveMediaController)mediaCtrl).loadDeviceTag();
                break;
            // Share user list refresh; ignored when there is no map view.
            case 1114118:
                if (frameMapView == null) {
                    return;
                }
                frameMapView.refreshShareUsers();
                break;
            default:
                break;
        }
            }});
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        frameVerShow.updateRotation(dev.getTopOnlineDevice().params.rotation);
        ((LiveMediaController) mediaCtrl).setRotation(dev.getTopOnlineDevice().params.rotation);
        // Writes the current config back unchanged, which re-applies it after the configuration
        // change.
        SdkManager.getInstance().configMgr.setConfig(SdkManager.getInstance().configMgr.getConfig());
        int orientation = newConfig.orientation;
        updateH265Warn();
        updatePlaybackH265();
        // In full-screen mode onCreate already hid the status bar, so it is toggled by orientation
        // only outside that mode.
        if(!SdkConfig.isFullScreenMode()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideStatusBar();
            } else {
                showStatusBar();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.jac_player_title_live));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.hide();
        setTitleCenter(actionBar,getString(R.string.jac_player_title_live));
        // isFinish is already set if finish() ran during super.onCreate, for example from
        // initMpLib when the device is gone.
        if (isFinish)
            return;
        if(SdkConfig.isFullScreenMode()){
            hideStatusBar();
        }
        mLib.setView(playerWaitView);
        mLib.setDisplayMode(2);
        onInit();
        // Closes the screen when a device with the same uuid (case-insensitive) reports a new
        // connection, unless the connect manager has relationChecked set.
        devStateListener = new EventListener2() {
            @Override
            public void onConnected(DeviceInfo device) {
                if(isFinish){
                    return;
                }
                if (SdkManager.getInstance().deviceConnectManager.relationChecked) {
                    return;
                }
                if (dev!=null&&device.devUuid.equalsIgnoreCase(dev.devUuid)) {
                    if (mLib!=null) {
                        mLib.stop();
                        ToastUtils.showLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
                       LivePlayerActivity.this.finish();
                    }
                }
            }

            @Override
            public void onDisconnected(DeviceInfo device) {
            }

        };
        SdkManager.getInstance().deviceConnectManager.addDeviceListener(devStateListener);

        // The record icon is enabled only for a special-mode device whose top online device
        // reports recording on.
        if (dev.getTopOnlineDevice() != null && dev.getTopOnlineDevice().isConnected) {
            if (!FeatureChecker.isSpecialMode(dev)||!dev.getTopOnlineDevice().recordState.recordOn) {
                setRecordStatusEnable(false);
            }else{
                setRecordStatusEnable(true);
            }

            // Network-change listener added in onResume and removed in onPause and onDestroy. New
            // device info restarts play and rebinds the child; a state change clears the child
            // binding.
            swihListener = new ConnectListener() {
                @Override
                public void onDeviceInfo(DeviceInfo device) {
                    playDevice(device.getTopOnlineDevice());
                    upDateChildMediaPlayDev(false);
                }

                @Override
                public void onConnectInfo(NetworkInfo2 info) {
                }

                @Override
                public void onStateChanged(boolean isConnected) {
                    upDateChildMediaPlayDev(true);
                }
            };
        } else {
            finish();
        }
    }

    /**
     * Shown at most once per activity instance: the non-null check stops later calls after the
     * dialog has been created.
     */
    private void showSettingH265Dialog() {
        if (mH265SettingDialog != null)
            return;
        new VTask() {

            @Override
            protected void doPre() {
                //避免activity销毁时候内存泄漏
                if(mUpdateCheckHandler == null){
                    // Built with the application context and not the activity.
                    mUpdateCheckHandler = new UpdateCheckHandler(VApplication.getAppContext(), null);
                }
            }

            // Background poll every 500 ms while an update dialog is showing and the wait view is
            // not GONE, so the H.265 dialog never stacks on the update dialog.
            protected Boolean waitForUpdateDialog(Void param) {
                //等待升级对话框关闭
                while (mUpdateCheckHandler.updateDialog != null && mUpdateCheckHandler.updateDialog.isShowing() && playerWaitView.getVisibility() != View.GONE) {
                    VThreadUtil.sleep(500);
                }
                return true;
            }

            // Skipped if the activity is hidden, if hardware decoding is not enabled, if the codec
            // is already 0 or 1, if an update was requested, or if the screen was not opened from
            // device search.
            protected void showH265Dialog(Boolean res) {
                if (!isActivityShow() ||
                        PhoneAbilityManager.decodeLevel != PhoneAbilityManager.LEVEL_ENABLED || dev.params.videoCodec == 0
                        || dev.params.videoCodec == 1 || mUpdateCheckHandler.updateRequested
                        || !getIntent().getBooleanExtra(IS_FROM_DEVICE_SEARCH, false)) {
                    return;
                }
                mH265SettingDialog = new TwoButtonDialog(LivePlayerActivity.this, getString(R.string.h265_dialog_content), 2);
                mH265SettingDialog.setCancelText(getString(R.string.h265_dialog_cancel_text));
                mH265SettingDialog.setConfirmText(getString(R.string.h265_dialog_confirm_text));
                mH265SettingDialog.setCallback(new TwoButtonDialog.DismissListener() {
                    @Override
                    public void onDismissed() {
                        mH265SettingDialog.dismiss();
                    }
                });
                mH265SettingDialog.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mH265SettingDialog.dismiss();
                        // Switching is rate-limited by DeviceFeatures; when it is refused, a toast
                        // is shown and the command is not sent.
                        if (!DeviceFeatures.isAllowSwitchH265Now(dev)) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongRes(R.string.not_switch_frequency);
                                }
                            });
                            return;
                        }
                        // For unknown devices the switch time is recorded here so the rate-limit
                        // check has a reference.
                        if (DeviceFeatures.isUnknownDevice(dev)) {
                            DeviceFeatures.setLastH265SwitchTime(System.currentTimeMillis());
                        }
                        openH265();
                    }
                });
                mH265SettingDialog.show();
            }

            @Override
            protected Object doBackground(Object param) {
                return waitForUpdateDialog((Void) param);
            }

            @Override
            protected void doPost(Object result) {
                showH265Dialog((Boolean) result);
            }
        };
    }

    /**
     * 学习提示
     */
    private void showGuideLivePlayerPortActivity() {
    }


    /**
     * 发送打开H265的指令
     */
    private void openH265() {
        //发送打开H265的指令
        new VTask() {
            // Runs in the background; the device's faultNo is returned, with 0 meaning success.
            protected Integer setVideoCodec(Void parma) {
                DevParamsRequest request = new DevParamsRequest();
                request.stringParams.put("video_codec", "h265");
                return SdkManager.getInstance().deviceConnectManager.saveGeneralParams(dev, request).faultNo;
            }

            // On success the local codec is set to 1, the value isShowH265Warn checks, so the
            // warning appears without waiting for a device event.
            protected void onSetResult(Integer result) {
                if (result.intValue() == 0) {
                    dev.params.videoCodec = 1;
                    updateH265Warn();
                } else {
                    ToastUtils.showShort(getString(R.string.comm_msg_set_failed));
                }
            }

            @Override
            protected Object doBackground(Object param) {
                return setVideoCodec((Void) param);
            }

            @Override
            protected void doPost(Object result) {
                onSetResult((Integer) result);
            }
        };
    }

    /**
     * Background live-start task for an explicit device. It holds the activity through
     * WeakTaskRunner's ownerRef so a pending task does not keep the activity alive.
     */
    static class PlayDeviceTask extends WeakTaskRunner {
        private DeviceInfo device;

        public PlayDeviceTask(LivePlayerActivity owner, DeviceInfo dev) {
            super(owner);
            device = dev;
        }

        @Override
        protected Boolean runInBackground(Object param) {
            LivePlayerActivity activity = (LivePlayerActivity) ownerRef.get();
            if(activity == null || activity.isFinish){
                return false;
            }
            boolean res = false;
            // apiType 1 devices negotiate capabilities first and get a single switch attempt;
            // others get one retry after 500 ms.
            if (activity.dev.apiType == 1) {
                SdkManager.getInstance().deviceConnectManager.negotiateCapability(device);
                return SdkManager.getInstance().liveVideoService.switchPlaybackType(device, 1, "");
            }else{
                res = SdkManager.getInstance().liveVideoService.switchPlaybackType(device.getTopOnlineDevice(), 1, "");
                if (!res) {
                    TimeUtils.sleep(500);
                    res = SdkManager.getInstance().liveVideoService.switchPlaybackType(device.getTopOnlineDevice(), 1, "");
                }
            }
            return res;
        }

        @Override
        protected void onComplete(Object res) {
            onPlayPrepared((Boolean) res);
        }

        /**
         * Success replays strVideoPath from position 0 and tells the controller it is live;
         * failure shows a toast and finishes. Both paths clear isPreparePlaying.
         */
        protected void onPlayPrepared(Boolean res){
            LivePlayerActivity activity = (LivePlayerActivity) ownerRef.get();
            if(activity == null || activity.isFinish || activity.isFinishing() || activity.isDestroy()){
                return;
            }
            if (res) {
                if (activity.mediaCtrl!=null) {
                    activity.mLib.refreshSurface();
                    activity.mLib.setDecodeMode(device.getTopOnlineDevice().backupPort);
                    activity.mediaCtrl.playUrl(activity.strVideoPath, 0);
                    ((LivePlaybackController) activity.mediaCtrl).onPlayModeChanged(PlayMode.live, false);
                }
            }else{
                ToastUtils.showShortRes(R.string.player_playing_err);
                activity.finish();
            }
            activity.isPreparePlaying = false;
        }
    }

    /**
     * Restarts live play only if the player is idle or ended or a switch flag is set. A request
     * made while another prepare is running is dropped under resumePlayingLock.
     */
    private void playDevice(DeviceInfo device) {
        if(isFinish){
            return;
        }
        synchronized (resumePlayingLock) {
            if (isPreparePlaying) {
                VLog.v(TAG, "isResumePlaying:" + isPreparePlaying);
                return;
            }
            if (mLib == null) {
                VLog.v(TAG, "mLib == null");
                return;
            }
            if(mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_IDLE || mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_END || isSwitchDevice || isSwitchResolution){
                VLog.v(TAG, "network resume play to live.");
                isSwitchDevice = false;
                isSwitchResolution = false;
                // In live mode (playMode2 == 1) a PlayDeviceTask renegotiates the stream;
                // otherwise the controller resumes playback with -1L.
                if (((LivePlaybackController)mediaCtrl).playMode2 == 1) {
                    isPreparePlaying = true;
                    playerVTask = new PlayDeviceTask(LivePlayerActivity.this,device);
                    playerVTask.execute();
                }else{
                    ((LivePlaybackController)mediaCtrl).resumeAt(-1L);
                }
            }

        }
    }

    /**
     * Timer-thread task posted to the UI thread; it finishes the activity only if the wait view is
     * still visible when it fires.
     */
    static class WaitTimeoutTask extends TimerTask {
        private WeakReference<Context> activityRef;

        public WaitTimeoutTask(Context activity){
            activityRef = new WeakReference<Context>(activity);
        }
        @Override
        public void run() {
            final LivePlayerActivity activity =(LivePlayerActivity) activityRef.get();
            if(activity != null) {
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.playerWaitView.getVisibility() == View.VISIBLE) {
                            ToastUtils.showShortRes(R.string.device_update_network_busy);
                            activity.finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void playEnd(int status, Bundle resultInfo) {
        if (dev != null && dev.apiType == 0) {
            if (dev.hasRelatedDevice()) {
                String playingUrl = "";
                int playingPort = 0;
                if (resultInfo != null) {
                    playingUrl = resultInfo.getString("playingurl", "");
                    playingPort = resultInfo.getInt("playingport", 0);
                }
                VLog.v(TAG, "playingIp=" + playingUrl + ",playingPort=" + playingPort);
                if (!playingUrl.equals(dev.ipAddrStr) || playingPort != dev.backupPort) {
                    // resolveActiveDevice runs only when the top online device is not dev itself.
                    if (!dev.getTopOnlineDevice().equals(dev)) {
                        dev.resolveActiveDevice();
                    }
                    return;
                }
            }
            super.playEnd(status, resultInfo);
            finish();
        } else {
            if (status != 0) {
                super.playEnd(status, resultInfo);
                finish();
            }
        }
    }

    @Override
    public void release() {
        super.release();
        stopWaitViewTimer();
        upDateChildMediaPlayDev(true);
        SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
        SdkManager.getInstance().deviceConnectManager.removeDeviceListener(devStateListener);
        SdkManager.getInstance().mediaCacheManager.unregisterListener(198145, this);
        SdkManager.getInstance().trackService.unregisterListener(this);
        SdkManager.getInstance().liveVideoService.unregisterListener(this);
    }

    /**
     * The status icon and the controller's playing state are kept in step.
     */
    public void setRecordStatusEnable(boolean isEnable) {
        mStatusView.setRecordIconVisible(isEnable);
        mediaCtrl.onPlayingChanged(isEnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!isFinish){
            mLib.stop();
            stopWaitViewTimer();
            playerWaitText.setText(getString(R.string.comm_loading));
            playerWaitView.setVisibility(View.VISIBLE);
        }
        netMgr.removeListener(swihListener);
        // Resetting the flags lets the next resume record preview or playback statistics again.
        resetStatisticFlag();
    }

    @Override
    public void onResume() {
        if (!isFinish) {
            netMgr.addListener(swihListener);
        }
        super.onResume();
        if (!isFinish && dev.isConnected) {
            boolean isConnectedByBSSID = netMgr.isCameraWifiConnected(dev);
            VLog.v(TAG, "dev.bssid:" + dev.bssid+",isConnectedByBSSID(dev.bssid):"+isConnectedByBSSID+",play status:"+(mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_IDLE||mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_END));
            // A restart happens only when the phone is on the camera's Wi-Fi (matched by BSSID)
            // and the player is idle or ended. A paused player is simply resumed.
            if(isConnectedByBSSID && (mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_IDLE||mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_END)){
                synchronized (resumePlayingLock) {
                    if (isPreparePlaying) {
                        VLog.v(TAG, "isResumePlaying:" + isPreparePlaying);
                        // Returning here leaves the rest of onResume undone for this call.
                        return;
                    }
                    isPreparePlaying = true;
                    onResumePlayVTask = new ResumePlayTask(LivePlayerActivity.this);
                    onResumePlayVTask.execute();
                }
            }else if(mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_PAUSE){
                mLib.play();
            }
            netMgr.addListener(swihListener);
            if (dev.vodDevice.isSharing() && dev.supportShare && frameMapView != null) {
                frameMapView.setShareUserListVisibility(true);
                startShareTimeCounter();
            }else{
                if(frameMapView!=null){
                    frameMapView.setShareUserListVisibility(false);
                    stopShaTimeCountTimer();
                }
            }
            // onPause made the wait view visible, so the 40 s timeout restarts on each resume.
            if (playerWaitView.getVisibility() == View.VISIBLE) {
                startWaitTimmer();
            }
            if (frameMapView != null) {
                frameMapView.setmActivity(this);
            }
            // The service is stopped and started again so it comes back with setEnable(true) when
            // its mailbox is inactive.
            if(!ShakeHandsService.mailboxActive){
                VLog.i(TAG, "the mailbox is not alive,restart it.");
                Intent intent = new Intent(this, ShakeHandsService.class);
                ShakeHandsService.setEnable(true);
                stopService(intent);
                startService(intent);
            }
            if(!frameSurfaceView.isLandscape) {
                showGuideLivePlayerPortActivity();
                actionBar.show();
            }else{
                actionBar.hide();
            }
            if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
                hideStatusBar();
            }
            SdkManager.getInstance().deviceConnectManager.sendMessage(17825811, this);
            showSettingH265Dialog();
            ((LiveMediaController) mediaCtrl).playMode2 = 1;
            updateH265Warn();
            updatePlaybackH265();
        } else {
            VLog.v(TAG, "onResume dev.isConnected:" + dev.isConnected);
        }

    }

    /**
     * With isClear the surface drops any child. Otherwise, if dev is the top online device its
     * first child is bound; if dev is not the top device, dev itself is bound. A device with no
     * related device, or a disconnected one, binds null.
     */
    public void upDateChildMediaPlayDev(boolean isClear) {
        if (isClear) {
            frameSurfaceView.bindChildDevice(null);
            return;
        }
        if(dev == null) {
            return;
        }
        if ((dev.isConnected && dev.hasRelatedDevice())
                 && dev.hasRelatedDevice() ) {
            DeviceInfo devTmp = dev;
            if (dev.getTopOnlineDevice().equals(devTmp)) {
                devTmp = dev.getFirstChildDevice();
            }
            frameSurfaceView.bindChildDevice(devTmp);
        }else {
            frameSurfaceView.bindChildDevice(null);
        }
    }
    /**
     * Same negotiation as PlayDeviceTask but always for activity.dev's top online device.
     */
    static class ResumePlayTask extends WeakTaskRunner {
        public ResumePlayTask(LivePlayerActivity activity) {
            super(activity);
        }

        @Override
        protected Boolean runInBackground(Object param) {
            LivePlayerActivity activity = (LivePlayerActivity) ownerRef.get();
            if(activity == null || activity.isFinish){
                return false;
            }
            DeviceInfo deviceInfo = activity.dev;
            boolean res = false;
            if (deviceInfo.getTopOnlineDevice().apiType == 1) {
                SdkManager.getInstance().deviceConnectManager.negotiateCapability(deviceInfo.getTopOnlineDevice());
                return SdkManager.getInstance().liveVideoService.switchPlaybackType(deviceInfo.getTopOnlineDevice(), 1, "");
            }else {
                res = SdkManager.getInstance().liveVideoService.switchPlaybackType(deviceInfo.getTopOnlineDevice(), 1, "");
                if (!res) {
                    TimeUtils.sleep(500);
                    res = SdkManager.getInstance().liveVideoService.switchPlaybackType(deviceInfo.getTopOnlineDevice(), 1, "");
                }
            }
            return res;
        }

        @Override
        protected void onComplete(Object res) {
            onPlayPrepared((Boolean) res);
        }

        /**
         * Recomputes transport and path before playing, since the top online device may have
         * changed while paused. isPreparePlaying is cleared and the child rebound even when the
         * activity is finishing.
         */
        protected void onPlayPrepared(Boolean res){
            LivePlayerActivity activity = (LivePlayerActivity) ownerRef.get();
            if(activity == null){
                return;
            }
            if (!activity.isFinish && !activity.isFinishing() && !activity.isDestroy()) {
                if (res) {
                    if (activity.mediaCtrl!=null && activity.mLib!=null) {
                        activity.isUseTcp = activity.dev.getTopOnlineDevice().isEncrypted();
                        if (activity.isUseTcp) {
                            activity.strVideoPath = activity.dev.getTopOnlineDevice().ipAddrStr;
                        }else{
                            activity.strVideoPath = activity.dev.getTopOnlineDevice().getRtspUrl();
                        }
                        activity.mLib.refreshSurface();
                        activity.mLib.setDecodeMode(activity.dev.getTopOnlineDevice().backupPort);
                        activity.mediaCtrl.playUrl(activity.strVideoPath, 0);
                        ((LivePlaybackController) activity.mediaCtrl).onPlayModeChanged(PlayMode.live, false);
                    }
                }else{
                    ToastUtils.showShortRes(R.string.player_playing_err);
                    activity.finish();
                }
            }
            activity.isPreparePlaying = false;
            activity.upDateChildMediaPlayDev(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopShaTimeCountTimer();
        SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
        SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
        SdkManager.getInstance().trackService.unregisterListener(this);
        SdkManager.getInstance().deviceConnectManager.removeDeviceListener(devStateListener);
        netMgr.removeListener(swihListener);
        SdkManager.getInstance().liveVideoService.unregisterListener(this);
        SdkManager.getInstance().vodService.unregisterListener(this);
        closeH265SettingDialog();
        restoreOtherResourceDownloading();
    }

    @Override
    public void onMsg(int what, Object obj) {
        if (what == android.R.attr.label) {
            long time = (Long) obj;
            // 回放时间需减去时区偏移
            if (time / 1000L < 2147483647L) {
                time -= TIMEZONE_OFFSET;
            }
            if (playTrack != null) {
                long startTime = playTrack.start;
                // The current track is reused while time lies within [start, start + duration];
                // outside that range the track covering the time is looked up again.
                if (time < startTime || startTime + playTrack.duration < time) {
                    playTrack = trackMgr.findTrackByTime(time);
                    updateOverlay(playTrack);
                }
            } else {
                playTrack = trackMgr.findTrackByTime(time);
                updateOverlay(playTrack);
            }
            final GpsRmcInfo rmcInfo = trackMgr.findRoutePointByTime(time);
            VLog.v(TAG, "GpsRmcInfo " + time + " " + TimeUtils.formatFull(time, true) + rmcInfo);
            final boolean isLive = time / 1000L >= 2147483647L;
            // Live frames carry no useful position, so the wall clock is used instead.
            final long playTime = isLive ? System.currentTimeMillis() : time;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGpsStatus(isLive, playTrack);
                    // A matching route point updates all GPS views and ends the Runnable; only
                    // without one does playback fall back to setting the play time.
                    if (rmcInfo != null && frameMapView != null) {
                        frameHorShow.onDriveData(rmcInfo);
                        if (frameMapView != null) {
                            frameMapView.onPlayerEvent(rmcInfo);
                        }
                        frameSurfaceView.updateGpsInfo(rmcInfo);
                        return;
                    }
                    if (!isLive && frameMapView != null) {
                        frameHorShow.setPlayTime(playTime);
                        if (frameMapView != null) {
                            frameMapView.setPlayTime(playTime);
                        }
                        frameSurfaceView.setPlayTime(playTime);
                    }
                }
            });
        }
    }

    /**
     * Needs a map view. Integer.MAX_VALUE seconds in milliseconds is the same live marker onMsg
     * uses, so this selects the live track.
     */
    private void reInitPreviewMapTrack() {
        if(frameMapView == null){
            return;
        }
        playerFrameLay.updateFrameViewDelayed(trackMgr.trackBuffer, true);
        playTrack = trackMgr.findTrackByTime(2147483647000L);
        frameMapView.setStateListener(trackMgr.getCurrentRoute());
        frameMapView.setStateListener(playTrack);
        frameSurfaceView.updatePlayInfo(playTrack);
        // Overlay updates run on a named background thread, not the UI thread.
        new VRunnable("live_map_init_thread") {
            @Override
            public void vrun() {
                updateOverlayLiveCache();
                updateOverlay(playTrack);
            }
        }.start();
    }

    /**
     * Compares the model name with one fixed string; setPercent2Start uses the result.
     */
    private boolean isMini3(){
        return DeviceFeatures.getModelName(dev).equals("DDPai Mini3");
    }

    private void setPercent2Start(int percent){
        if(isMini3()){
            mLib.setBufferSize(percent);
        }
    }

    /**
     * Showing the page arms the 40 s timeout and hiding it cancels the timeout, so the timeout
     * only runs while the page is visible.
     */
    private void showWaitPage(boolean show, String text) {
        if (show) {
            startWaitTimmer();
            playerWaitText.setText(text);
            playerWaitView.setVisibility(View.VISIBLE);
        } else {
            playerWaitText.setText(text);
            playerWaitView.setVisibility(View.GONE);
            stopWaitViewTimer();
        }
    }

    /**
     * Cancels any previous timer first, so at most one timeout is pending and each call restarts
     * the full 40 s.
     */
    private void startWaitTimmer(){
        stopWaitViewTimer();
        waitTimer = new VTimer("wait_show_timer");
        waitTimer.schedule(new WaitTimeoutTask(this), PLAYBACK_BUFFER_WAIT_TIME);
    }

    public void stopWaitViewTimer(){
        VLog.v(TAG,"stop wait Timer.");
        if(waitTimer != null){
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    /**
     * Runs once per install: the preference flag is set before the guide is shown. Auto-rotation
     * is disabled and OverlayState.enabled set while it is open, and both are restored on dismiss
     * or on any Throwable.
     */
    private void doShowGuideLivePlayerLand() {
        if (cropView != null && !(Boolean) PreferenceHelper.getValue("land_liveplayeractivity_tagboolean", Boolean.FALSE)) {
            try {
                PreferenceHelper.putValue("land_liveplayeractivity_tagboolean", Boolean.TRUE);
                getMediaCtrl().show();
                OverlayState.enabled = true;
                enableAutoGrivate(false,true);
                new GuideBuilder(LivePlayerActivity.this, R.layout.guide_liveplayer_crop_layout)
                        .addTargets(cropView,R.id.iv_guide_icons_cut, R.id.llyt_cut)
                        .setDismissListener(new GuideDismissListener() {
                            @Override
                            public void onDismiss() {
                                enableAutoGrivate(true,false);
                                OverlayState.enabled = false;

                            }
                        })
                        .show();
            } catch (Throwable e) {
                enableAutoGrivate(true,false);
                OverlayState.enabled = false;
            }
        }
    }


    /**
     * Fires at once and then every 1000 ms. Each tick adds 1000 ms to the share duration of the
     * current connected device, not dev, then refreshes both panels on the main thread.
     */
    private void startShareTimeCounter(){
        stopShaTimeCountTimer();
        shareTimeCountTimer = new VTimer("share_time_counter");
        shareTimeCountTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SdkManager.getInstance().deviceConnectManager.getCurConnectDev().vodDevice.shareInfo.shareDurationAdd(SHARE_TIME_PERIOD);
                VApplication.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        frameHorShow.updateShareDuration();
                        frameSurfaceView.updateShareDuration();
                    }
                });
            }
        },0,SHARE_TIME_PERIOD);
    }

    private void stopShaTimeCountTimer(){
        if(shareTimeCountTimer != null){
            shareTimeCountTimer.cancel();
            shareTimeCountTimer = null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.setting_menu){
            Intent intent = new Intent(this.getContext(), DeviceSettingActivity.class);
            intent.putExtra("extra_uuid", this.dev.devUuid);
            intent.putExtra("extra_bssid", this.dev.bssid);
            this.startActivity(intent);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }


    private void resetStatisticFlag(){
        isNeed2StatisticPreview=true;
        isNeed2StatisticPlayback=true;
    }

    /**
     * Records at most one preview and one playback event between resets. Two 260 messages in live
     * mode give one record; after onPause resets the flags, the next message records again.
     */
    private void statisticOperation(){
        if(mediaCtrl != null){
            if(mediaCtrl.isLive()){
                if(isNeed2StatisticPreview==false)
                    return;
                else{
                    isNeed2StatisticPreview=false;
                    SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW));
                }
            }
            else{
                if(isNeed2StatisticPlayback==false)
                    return;
                else{
                    isNeed2StatisticPlayback=false;
                    SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK));
                }
            }
        }
    }

    /**
     * The playback H.265 tag lives in the panel of the current orientation; only that panel is
     * updated.
     */
    private void updatePlaybackH265(){
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if(isShowH265Tag()){
                frameVerShow.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            }else{
                frameVerShow.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            }
        }else{
            if(isShowH265Tag()){
                frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.VISIBLE);
            }else{
                frameHorShow.findViewById(R.id.tv_playback_h265).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Portrait shows or hides the whole portrait panel, then also reaches the last two lines,
     * which hide the landscape icon. Landscape with a warning shows the controller and icon and
     * posts the popup, which is shown only if the activity is visible.
     */
    private void updateH265Warn(){
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if(isShowH265Warn()){
                frameVerShow.show();
            }else{
                frameVerShow.hide();
            }
        }else if(isShowH265Warn()){
            mediaCtrl.show();
            mediaCtrl.view.findViewById(R.id.iv_h265_warn).setVisibility(View.VISIBLE);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityShow()) {
                        ((LiveMediaController)mediaCtrl).showH265Warning();
                    }
                }
            });
            return;
        }
        mediaCtrl.view.findViewById(R.id.iv_h265_warn).setVisibility(View.GONE);
        ((LiveMediaController)mediaCtrl).dismissH265Warning();
    }

    /**
     * True only in playback mode with a valid playback URL, a codec other than 1, and phone decode
     * level equal to supportFlag.
     */
    private boolean isShowH265Tag(){
        VLog.v(TAG, "tag dev.param.video_codec = " + dev.params.videoCodec + ", supportHardDecode = " + PhoneAbilityManager.decodeLevel);
        return ((LiveMediaController)mediaCtrl).playMode2 == 2
                && (dev.params.videoCodec != 1 && PhoneAbilityManager.decodeLevel == PhoneAbilityManager.supportFlag && ((LiveMediaController) mediaCtrl).isPlaybackUrlValid());
    }

    /**
     * Codec 1 with full phone decode support; in playback mode a valid playback URL is also
     * required.
     */
    private boolean isShowH265Warn(){
        VLog.v(TAG, "dev.param.video_codec = " + dev.params.videoCodec + ", supportHardDecode = " + PhoneAbilityManager.decodeLevel);
        if(((LiveMediaController)mediaCtrl).playMode2 == 2){
            return dev.params.videoCodec == 1 && PhoneAbilityManager.decodeLevel == PhoneAbilityManager.supportFlag && ((LiveMediaController) mediaCtrl).isPlaybackUrlValid();
        }else{
            return dev.params.videoCodec == 1 && PhoneAbilityManager.decodeLevel == PhoneAbilityManager.supportFlag;
        }
    }

    /**
     * The reference is cleared only when the dialog is showing.
     */
    private void closeH265SettingDialog() {
        if (mH265SettingDialog != null && mH265SettingDialog.isShowing()) {
            mH265SettingDialog.dismiss();
            mH265SettingDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaCtrl.setHeartbeat(Integer.MAX_VALUE,0);
        if (mUpdateCheckHandler != null) {
            mUpdateCheckHandler.updateRequested=false;
        }
    }

    /**
     * False only while a non-active recorded track is playing back, so live track refreshes do not
     * overwrite it.
     */
    private boolean isTrackLiveShow() {
        //播放轨迹时候屏蔽直播轨迹刷新
        if (playTrack != null && mediaCtrl!= null && !mediaCtrl.isLive() && !playTrack.isActive()) {
            return false;
        }else{
            return true;
        }
    }

    private void updateOverlayLiveCache() {
    }

    private void updateOverlay(GpsTrack track) {
    }

    /**
     * Live mode pushes the live track buffer. In playback the track file name decides the state.
     * For GPS_ + 14 digits + _12_4_2.txt, group 5 is 2, so the state is 2. Without the optional
     * suffix, group 5 is empty and the state is 1. A non-matching name sets 3 without a redraw. No
     * track, or alreadyTime <= 0, gives 0.
     */
    private void updateGpsStatus(boolean isLive,GpsTrack playTrack) {
        if (isLive) {
            playerFrameLay.updateFrameViewDelayed(trackMgr.trackBuffer, true);
        }else{
            //防止频繁刷新UI
            if (playTrack != null
                    && playTrack.alreadyTime > 0) {
                Pattern p = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");
                Matcher m = p.matcher(playTrack.trackFileName);
                if (!m.matches()) {
                    playSpanGpsStatus.gpsState = 3;
                    return;
                }else{
                    String tmpStr= m.group(5);
                    if (!StringUtils.isEmpty(tmpStr) && Integer.parseInt(tmpStr) >= 2) {
                        if (playSpanGpsStatus.gpsState != 2) {
                            playSpanGpsStatus.gpsState = 2;
                            playerFrameLay.updateFrameViewDelayed(playSpanGpsStatus, true);
                        }
                    }else{
                        if(playSpanGpsStatus.gpsState == 1){
                            return;
                        }
                        playSpanGpsStatus.gpsState = 1;
                        playerFrameLay.updateFrameViewDelayed(playSpanGpsStatus, true);
                    }
                }
            }else{
                if(playSpanGpsStatus.gpsState == 0){
                    return;
                }
                playSpanGpsStatus.gpsState = 0;
                playerFrameLay.updateFrameViewDelayed(playSpanGpsStatus, true);
            }
        }
    }

    /**
     * Applies only to two model names and a connected device. It turns super download off on a
     * background thread and drops download callbacks. When skipDelete is set, it resets download
     * managers. Finally it restarts thumbnail downloads for the top device and, if present, its
     * related device.
     */
    private void restoreOtherResourceDownloading() {
        if (dev != null && dev.getTopOnlineDevice() != null) {
            if ("DDPai miniONE".equals(DeviceFeatures.getModelName(dev)) || "DDPai mix3".equals(DeviceFeatures.getModelName(dev))) {
                if (!dev.isConnected) {
                    VLog.v(TAG, "!dev.isConnected return.");
                    return;
                }
                VLog.v(TAG, "device is miniOne, restore other resource download");
                new VRunnable("setSuperDownloadEnable") {
                    @Override
                    public void vrun() {
                        SdkManager.getInstance().deviceConnectManager.setSuperDownload(dev.getTopOnlineDevice(),false);
                    }
                }.start();
                DeviceDownloadManager deviceDownloadMgr = SdkManager.getInstance().mediaCacheManager.mediaNotifier.getDeviceMgr(dev.getTopOnlineDevice());
                if (deviceDownloadMgr != null) {
                    deviceDownloadMgr.clearCallback();
                }
                if (dev.getTopOnlineDevice().skipDelete && deviceDownloadMgr != null) {
                    deviceDownloadMgr.resetAll();
                    if (dev.hasRelatedDevice()) {
                        // The related device is dev when the top online device is a child, and
                        // otherwise the first child.
                        DeviceDownloadManager deviceDownloadMgr1 = dev.getTopOnlineDevice().isChildOfParent() ? SdkManager.getInstance().mediaCacheManager.mediaNotifier.getDeviceMgr(dev) :  SdkManager.getInstance().mediaCacheManager.mediaNotifier.getDeviceMgr(dev.getFirstChildDevice());
                        if (deviceDownloadMgr1 != null) {
                            deviceDownloadMgr1.resetAll();
                        }
                    }else {
                        VLog.i(TAG, "deviceDownloadMgr==null restart all");
                        try {
                            SdkManager.getInstance().mediaCacheManager.mediaNotifier.hasActiveTasks((DeviceInfo) null);
                        }catch (Exception  e){
                            VLog.e(TAG, e);
                        }
                    }

                }
                //根据父子设备开始缩略图下载
                ThumbCache thumbCache = SdkManager.getInstance().liveVideoService.getSession(dev.getTopOnlineDevice());
                if (thumbCache!=null) {
                    thumbCache.startDownload(dev.getTopOnlineDevice());
                }
                // Thumbnails for the related device use the same child-or-dev choice as the
                // download reset above.
                if (dev.hasRelatedDevice()){
                    ThumbCache thumbCache2 = dev.getTopOnlineDevice().isChildOfParent() ? SdkManager.getInstance().liveVideoService.getSession(dev) : SdkManager.getInstance().liveVideoService.getSession(dev.getFirstChildDevice());
                    if(thumbCache2 != null){
                        thumbCache2.startDownload(dev.getTopOnlineDevice().isChildOfParent() ? dev : dev.getFirstChildDevice());
                    }
                }

            }
        }
    }

    /**
     * Public entry for the controller; it goes through the same lock, idle-state and switch-flag
     * checks as playDevice.
     */
    public void playDeviceByMediaCtrller(DeviceInfo device){
        playDevice(device);
    }
}
