/*
 * Drives the player controls for a device stream that switches between live view and time-based
 * playback. Seek-bar drags post time messages to the inherited handler; on release, seekToPosition
 * asks the PlaySwitcherProxy either to go back to live (bar at its maximum) or to switch to
 * playback at the time the bar maps to, and onSwitchDone then updates the title, buttons and
 * download state. playMode2 is the shared mode flag that most methods read, and the listeners
 * registered in setDevice and initPlayer feed mode, position and stop events back in. setDevice
 * must run before initPlayer, because initPlayer and most handlers dereference device. While the
 * controls show, a timer samples received bytes, and popups beside the seek bar hint at the other
 * mode.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.live.playback.ThumbCache;
import com.bririrex.app.sdk.live.playback.LiveVideoService;
import com.bririrex.app.sdk.live.playback.PlayEventListener;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.bz.location.service.TrackService;
import com.bririrex.app.sdk.download.DeviceDownloadManager;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VFolder;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.widget.PopupAnchorHelper;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.dialog.DownloadDialog;

import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

public abstract class LivePlaybackController extends PlayerMediaController{
    
    /**
     * Set through setDevice; it is dereferenced without a null check in initPlayer,
     * scheduleRefresh, the click handlers and updateControlBarVisibility, so those must only run
     * once a device is set.
     */
    public DeviceInfo device;
    public boolean     hasPlayed = false;
    /**
     * Starts at -1 (unknown); scheduleRefresh replaces -1 with the device's current live mode, and
     * isLive treats any value other than 2 as live.
     */
    public int playMode2 = -1; // 1:live, 2:playback
    
    protected ImageView micButton;
    protected ImageView devResButton;
    private TextView devResNumText;
    private ImageView settingView;
    protected RelativeLayout titleBar;
    protected RelativeLayout timeCurrentLayout;
    protected RelativeLayout playbackBar;
    protected LinearLayout controlBarRight;
    protected View controlBarLeft;
    
    private TextView rxText;
    private VTimer rxTimer;
    
    /**
     * Session looked up for the top online device in initPlayer.
     */
    protected ThumbCache downloadTask;
    
    protected DeviceParamInfo deviceConfig;
    
    /**
     * Player position in ms at the last whole-second step of the playback bar; 0 means no base
     * yet, and setSeekProgress resets it to 0 after every jump.
     */
    private long lastTickTime = 0;
    
    private PopupWindow imagePopup;
    private PopupWindow previewPopup;
    /**
     * Navigation bar height from onMediaItemChanged, used to keep the seek popups clear of it.
     */
    private int bottomOffset;
    protected boolean isVertical;
    
    /**
     * Bar progress of the current play position; Integer.MAX_VALUE marks live after a successful
     * switch back, and resumeAt replays this value.
     */
    protected int seekPosition3 = 0;
    /**
     * Byte count and time of the previous traffic sample; onHide zeroes them, so the first sample
     * after a restart only sets a new base.
     */
    private long lastRxBytes = 0;
    private long lastRxTime = 0;
    /**
     * Written by the rx timer task and shown only from onPlayerStateChanged.
     */
    private String speedText = "0KB/S";
    
    protected LiveVideoService taskManager;
    protected DeviceConnectManager downloadManager;
    /**
     * Inflated once, on first use in stopHeartbeatTimer, and reused for every later popup.
     */
    private View infoView;
    private View imageView;
    protected PopupWindow resolutionPopup;
    
    /**
     * Built in setDevice around the current callback and device; performs the live/playback
     * switches in seekToPosition.
     */
    protected PlaySwitcherProxy playbackSource;
    public TrackService trackService;
    public long seekTime = 0;
    protected abstract void onDeviceSwitched(DeviceInfo device);
    /**
     * Makes the first onShowEnd defer the seek popups by one second instead of showing them at
     * once.
     */
    private boolean firstLoad = true;
    
    /**
     * Takes both service references from the SdkManager singleton once, at construction.
     */
    public LivePlaybackController(AbsActionbarActivity activity, AbsMediaPlayer player, View rootView) {
        super(activity, player, rootView);
        taskManager = SdkManager.getInstance().liveVideoService;
        downloadManager = SdkManager.getInstance().deviceConnectManager;
    }
    
    /**
     * Binds the seek bar, popups, buttons and listeners; device must already be set and seekBar
     * must be a TimeSeekbar, since it is cast without a check.
     */
    @Override
    protected void initPlayer() {
        DeviceInfo temp;
        // With no parent above the top online device the controller works with its own device,
        // otherwise with the top online device; the same choice recurs in loadDeviceTag,
        // handleViewClick, onClick and scheduleRefresh.
        if (device.getTopOnlineDevice().getParentDevice() == null) {
            temp = device;
        }else{
            temp = device.getTopOnlineDevice();
        }
        deviceConfig = temp.params;
        trackService = SdkManager.getInstance().trackService;
        cropEnabled = true;
        // Registered here and removed in release; a reconnect stops the callback through
        // onPlayTimeChange.
        SdkManager.getInstance().phoneAbilityManager.netChecker.addListener(deviceListener);
        // Starts the bar at its maximum, which the code treats as the live position.
        seekBar.setProgress(seekBar.getMax());
        seekBar.setPadding(0,0,0,0); 
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                onSeekStop(seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
                onSeekStart(seekbar);
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (fromUser && isShowing()) {
                    refreshCount = 0;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 2;
                    // The bar's maximum becomes Integer.MAX_VALUE, the live marker that
                    // setTimeText shows as the live label.
                    if (progress >= seekBar.getMax()) {
                        msg.arg1 = Integer.MAX_VALUE;
                    }else{
                        int seekTimeS = (int) ((TimeSeekbar)seekBar).progressToTime(progress);
                        // A progress that maps to time 0 is replaced by the current epoch second,
                        // so the time label never receives 0 (setTimeText returns early on 0).
                        msg.arg1 = seekTimeS == 0 ? (int) (System.currentTimeMillis()/1000) : seekTimeS;
                    }
                    msg.arg2 = 1;
                    messageHandler.sendMessage(msg);
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the SeekBar still handle the touch; on release this only
                // swaps the progress layout for the crop bar and closes popups.
                if (cropEnabled && cropSeekBar != null && (event.getAction() == MotionEvent.ACTION_UP)) {
                    cropSeekBar.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.INVISIBLE);
                    dismissPreviews();
                }
                return false;
            }
        });
        
        rxText = (TextView) view.findViewById(R.id.rx_text);
        if (SdkConfig.showRxSpeed) {
            rxText.setVisibility(View.VISIBLE);
        }else{
            rxText.setVisibility(View.GONE);
        }
        seekTimeText = (TextView) view.findViewById(R.id.time_current);
        timeCurrentLayout = (RelativeLayout) view.findViewById(R.id.time_current_layout);
        // Session for the top online device, kept for subclasses.
        downloadTask = SdkManager.getInstance().liveVideoService.getSession(device.getTopOnlineDevice());
        devResButton = (ImageView)view.findViewById(R.id.menu_dev_res);
        // Clears the old background before setting the new-UI selector.
        if(SdkConfig.isNewUiEnabled()){devResButton.setBackgroundResource(0);devResButton.setBackgroundResource(R.drawable.player_sel_dev_res_2new);}
        devResNumText = (TextView)view.findViewById(R.id.dev_res_num_text);
        devResButton.setOnClickListener(this);
        controlBarRight = (LinearLayout)view.findViewById(R.id.control_bar_2k_playback_right);
        controlBarLeft = view.findViewById(R.id.controlbar_left);
        settingView = (ImageView)view.findViewById(R.id.menu_player_setting);
        // In the simplified UI the setting icon gets no click listener, so onClick never sees
        // menu_player_setting from it.
        if(!SdkConfig.isSimplifiedUi()){settingView.setOnClickListener(this);}
        micButton = (ImageView)view.findViewById(R.id.menu_player_mic);
        micButton.setOnClickListener(this);
        titleBar = (RelativeLayout)view.findViewById(R.id.title_bar);
        // Fills the album button's tag in the background so a later click can open the album.
        loadDeviceTag();
    }
    
    /**
     * 设备的相册: 相册id和其中的图片、视频数
     */
    protected static VFolder getDeviceFolder(DeviceInfo dev) {
        MediaCacheManager cache = SdkManager.getInstance().mediaCacheManager;
        VFolder folder = new VFolder();
        folder.albumId = VAlbum.getAlbumIdByFile(dev);
        // Photo count plus video count of the album gives the file number stored on the folder.
        folder.fileNum = cache.photoDao.countByAlbumVisible(folder.albumId) + cache.videoDao.countByAlbumActive(folder.albumId);
        return folder;
    }

    /**
     * doBackground builds the folder for the resolved device and doPost stores it as the tag that
     * onClick reads for menu_dev_res.
     */
    private void loadDeviceTag(){
        new VTask() {
            @Override
            protected Object doBackground(Object param) {
                DeviceInfo temp;
                if (device.getTopOnlineDevice().getParentDevice() == null) {
                    temp = device;
                }else{
                    temp = device.getTopOnlineDevice();
                }
                return getDeviceFolder(temp);
            }
            @Override
            protected void doPost(Object result) {
                devResButton.setTag(result);
            }
        };
    }
    
    /**
     * For menu_dev_res the folder is rebuilt synchronously, so the counts are current, and
     * performClick sends it on to onClick, which opens the album.
     */
    @Override
    public void handleViewClick(View v, ResultCallback callback){
        super.handleViewClick(v, callback);
        if (v.getId() == R.id.menu_dev_res) {
            VFolder folder = getDeviceFolder(device.getTopOnlineDevice().getParentDevice() == null?device:device.getTopOnlineDevice());
            devResButton.setTag(folder);
            devResButton.performClick();
        }else if (v.getId() == R.id.media_switch_btn) {
            device.getTopOnlineDevice().resolveActiveDevice();
        }
    }
    
    /**
     * Removes pending messages 3 and 2 so queued work does not act on the bar while the finger is
     * down, then posts the grabbed position's time as message 2, the same way onProgressChanged
     * does.
     */
    public void onSeekStart(SeekBar bar){
        int pos = seekBar.getProgress();
        // Set until onSwitchDone runs; while true, updateProgress and scheduleRefresh leave the
        // bar alone.
        this.trackingTouch = true;
        refreshCount = 0;
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(2);
        final Message msg = messageHandler.obtainMessage();
        msg.what = 2;
        int seekTimeS = (int) ((TimeSeekbar)seekBar).progressToTime(pos);
        msg.arg1 = seekTimeS == 0 ? (int) (System.currentTimeMillis()/1000) : seekTimeS;
        msg.arg2 = 1;
        messageHandler.sendMessage(msg);
       
        dismissPreviews();
    }
    
    /**
     * Release starts the switch through seekAndRefresh with no explicit time (-1), so the target
     * comes from the bar position alone.
     */
    public void onSeekStop(SeekBar seekBar){
        int position = seekBar.getProgress();
        seekAndRefresh(position, -1, true);
        if (cropEnabled && cropSeekBar != null) {
            cropSeekBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            dismissPreviews();
        }
        VLog.v("LiveMediaCtrller", "onStopTrackingTouchExt");
        // Shows the seek-bar hint popups for the new position.
        stopHeartbeatTimer();
    }
    
    /**
     * seekTime -1 means use the time the progress maps to; any other value overrides it, as
     * resumeAt does with a time in seconds.
     */
    public void seekToPosition(final int seekProgress, long seekTime){
        final long switchBackTime = seekTime;
        VLog.v("LiveMediaCtrller", "play back or live switch.");
        new VTask() {
            int maxProgress;
            long switchTime;
            @Override
            protected void doPre() {
                // The bar stays disabled until onSwitchDone, so a second drag cannot start another
                // switch meanwhile.
                seekBar.setEnabled(false);
                maxProgress = seekBar.getMax();
                // Read before the background step so runSwitch compares against the bar's maximum
                // as it was when the switch began.
                switchTime = ((TimeSeekbar)seekBar).progressToTime(seekProgress);
            }
            
            protected Boolean runSwitch(Object param) {
                // At or past the maximum the stream goes back to live through revertToDefault with
                // the current URL; for example setSeekListener passes the maximum and
                // onPlayModeChanged passes Integer.MAX_VALUE, and both reach this branch.
                if (seekProgress >= maxProgress) {
                    boolean succ = playbackSource.revertToDefault(currentUrl);
                    if(succ){
                        seekPosition3 = Integer.MAX_VALUE;
                        setHeartbeat(Integer.MAX_VALUE,0);
                        LivePlaybackController.this.playMode2 = 1;
                    }
                    return succ;
                }else{
                    long playTime = switchTime;
                    // This local shadows the switchTime field; it holds the explicit time, and
                    // only when it is not -1 does it replace the time taken from the progress.
                    long switchTime = switchBackTime;
                    if (-1 != switchTime) {
                        playTime = switchTime;
                    }
                    dismissPreviews();
                    VLog.v("LiveMediaCtrller", "switch playback ----seekProgress----:"
                            +seekProgress+",switch to data:"+playTime);
                    // Passes the mode held before the switch; a null point means failure and
                    // leaves playMode2 and seekPosition3 unchanged.
                    PlaySwitcherProxy.PlaySwitchPoint point = playbackSource.switchPlayback(playMode2,playTime);
                    if(point != null){
                        seekPosition3 = seekProgress;
                        // The heartbeat gets the requested time plus the offset the switch point
                        // returned.
                        setHeartbeat(playTime,point.offset);
                        LivePlaybackController.this.playMode2 = 2;
                    }
                    return point != null;
                }
            }
            
            @Override
            protected Object doBackground(Object param) {
                return runSwitch(param);
            }
            @Override
            protected void doPost(Object result) {
                // The Boolean from runSwitch is what this cast expects.
                LivePlaybackController.this.onSwitchDone((Boolean)result);
            }
        };
    }
    
    /**
     * Re-posts messages 3 and 1 after removing earlier copies, so at most one of each is pending;
     * the switch itself only happens for a touch while the controls show.
     */
    protected void seekAndRefresh(final int progressTime, long seekTime, boolean fromTouch) {
        messageHandler.removeMessages(3);
        messageHandler.sendEmptyMessage(3);
        if (isShowing() && fromTouch) {
            seekToPosition(progressTime, seekTime);
        }
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessage(1);
    }
    
    /**
     * Runs after every switch attempt, success or not, so the bar is re-enabled and trackingTouch
     * cleared in both cases.
     */
    private void onSwitchDone(Boolean succ){
        seekBar.setEnabled(true);
        if (!succ) {
            VLog.e("LiveMediaCtrller", "playSeekBar playbackLiveSwitch falied.");
        }
        else {
            setFileName(fileName);
            // Announces the new mode to the live video service as message 851970; a failed switch
            // sends nothing.
            taskManager.sendMessage(851970, playMode2==2?PlayEventListener.PlayMode.playback:PlayEventListener.PlayMode.live);
        }
        trackingTouch = false;
        LivePlaybackController.this.onFinish();
        updateControlBarVisibility();
        // Called with no callback and enable false, so only the model-specific setup runs and the
        // downloads already running keep going.
        handleMiniOneDownload(null, false);
    }
    
    /**
     * The right control bar shows only in playback on a device that supports both 2K and the small
     * stream; the extra playback bar also needs the config flag.
     */
    private void updateControlBarVisibility() {
        boolean is2k = device.getTopOnlineDevice().isSupport2k();
        DeviceInfo dev = device.getTopOnlineDevice();
        if (is2k && dev.isSmallStreamSupported() && (playMode2 == 2))
        {
            controlBarRight.setVisibility(View.VISIBLE);
            if (playbackBar == null) return;
            playbackBar.setVisibility(SdkConfig.isExtraControlsEnabled() ? View.VISIBLE : View.GONE);
        }else{
            controlBarRight.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * The bar is moved only when the mode actually changes, so repeated events for the same mode
     * keep the user's position.
     */
    public void onPlayModeChanged(PlayEventListener.PlayMode mode,boolean refresh){
        switch (mode) {
            case live:
                if (playMode2 != 1) {
                    seekBar.setProgress(seekBar.getMax());
                }
                playMode2 = 1;
                break;
            case playback:
                if (playMode2 != 2) {
                    // Playback events carry a position that timeToProgress turns into bar
                    // progress.
                    seekBar.setProgress(((TimeSeekbar)seekBar).timeToProgress(mode.playbackPosition));
                }
                playMode2 = 2;
                break;

            default:
                break;
        }
        setFileName("");
        updateControlBarVisibility();
        // A refresh request in live mode re-runs the switch to live with Integer.MAX_VALUE, which
        // is always at or past the maximum.
        if(refresh && playMode2==1){
            seekToPosition(Integer.MAX_VALUE, -1);
        }
        LivePlaybackController.this.onFinish();
    }

    /**
     * Registered per device id in setDevice; event 1 jumps the bar to a file's start time, events
     * 0, 3 and 2 become handler messages 15, 16 and 17 carrying the payload, and any other event
     * is dropped.
     */
    private PlayEventListener eventListener = new PlayEventListener() {
        
        @Override
        public void onEvent(int event, Object playMode) {
            VLog.v("LiveMediaCtrller", "eventType:" + event + ",obj:" + playMode);
            if (event == 1) {
                // The payload is cast to PlaybackFileInfo without a check, so event 1 must always
                // carry one.
                setSeekProgress(((PlaybackFileInfo) playMode).startTime);
            } else {
                Message msg;
                if (event == 0) {
                    msg = Message.obtain();
                    msg.what = 15;
                } else if (event == 3) {
                    msg = Message.obtain();
                    msg.what = 16;
                } else if (event == 2) {
                    msg = Message.obtain();
                    msg.what = 17;
                }else {
                    return;
                }
                msg.obj = playMode;
                messageHandler.sendMessage(msg);
            }
            
            
        }
    };

    private ConnectListener deviceListener = new ConnectListener() {

        @Override
        public void onDeviceInfo(DeviceInfo deviceInfo) {
            
        }

        @Override
        public void onConnectInfo(NetworkInfo2 connectInfo) {
        }

        // Only a reconnect acts: it stops a prepared or playing callback.
        @Override
        public void onStateChanged(boolean connect) {
            if (connect) {
                onPlayTimeChange();
            }
        }
    };
    
    
    /**
     * The old device's listener is removed before switching, so one listener stays registered per
     * controller; a null device returns after the removal and leaves playbackSource as it was.
     */
    public void setDevice(DeviceInfo device){
        if(this.device != null){
            SdkManager.getInstance().liveVideoService.removeListener(this.device.deviceId);
        }
        this.device = device;
        if(device == null){
            return;
        }
        this.playbackSource = new PlaySwitcherProxy(callback, device);
        SdkManager.getInstance().liveVideoService.putListener(device.deviceId, eventListener);
    }
    
    @Override
    public void onMediaItemChanged(FrameInfo currentMediaInfo, boolean isVertical){
        super.onMediaItemChanged(currentMediaInfo, isVertical);
        // Nav bar height depends on orientation, so it is recomputed with each media change.
        bottomOffset = ScreenUtils.getNavBarHeight((Context) activity, isVertical);
        this.isVertical = isVertical;
    }
    
    
    /**
     * The callback is stopped only when prepared or playing. Its state is then set to STOP as well.
     */
    public void onPlayTimeChange() {
        // The repeated null check is redundant but harmless.
        if (callback != null) {
            if (callback != null && 
                    (callback.isPrepared() || callback.isPlaying())) {
                callback.stop();
                callback.setState(AbsMediaPlayer.PlayerState.PLAYER_STOP);
            }
        }
    }
    
    /**
     * Only in playback does this start a switch back to live and report true; in live or unknown
     * mode it does nothing and returns false.
     */
    public boolean setSeekListener(){
        if (playMode2 == 2) {
            seekToPosition(seekBar.getMax(), -1);
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean isPlayable() {
        return true;
    }

    @Override
    protected void setTimeText(TextView textView,long second,int count) {
        VLog.v("LiveMediaCtrller", "updateTextViewWithTimeFormat totalSecond :" + second);
        // Zero is skipped, which is why the seek handlers never post time 0.
        if(second == 0){
            return;
        }
        timeCurrentLayout.setVisibility(View.VISIBLE);
        // A value equal to Integer.MAX_VALUE or to the bar's maximum counts as live: the label
        // shows the live string and the bar is pinned to its maximum; any other value is formatted
        // as ms from its absolute seconds.
        if (second != Integer.MAX_VALUE && second != seekBar.getMax()) {
            String time = TimeUtils.formatFull(Math.abs(second) * 1000,false);
            textView.setText(time);
        }else{
            textView.setText(activity.getResources().getString(R.string.play_mode_live));
            seekBar.setProgress(seekBar.getMax());
        }
    }
    
    @Override
    public void onShowStart() {
        super.onShowStart();
        if (SdkConfig.showRxSpeed) {
            // Takes the base sample before the timer starts, so the first tick 500 ms later
            // already yields a speed.
            lastRxBytes = TrafficStats.getTotalRxBytes();
            lastRxTime = System.currentTimeMillis();
            rxTimer = new VTimer("rx_timer");
            TimerTask rxTask = new TimerTask() {
                
                @Override
                public void run() {
                    long currentBytes = TrafficStats.getTotalRxBytes();
                    long currentTime = System.currentTimeMillis();
                    if(0 != lastRxBytes){
                        long deltaTime = currentTime - lastRxTime;
                        // A non-positive interval would divide by zero or go negative, so 2000 ms,
                        // the timer period, is used instead.
                        if(deltaTime <= 0){deltaTime = 2*1000;}
                        // Bytes per second: for example 400000 bytes over 2000 ms give
                        // 1000*400000/2000 = 200000.
                        long speed = 1000*(currentBytes-lastRxBytes)/deltaTime;
                        speedText = FileUtils.showFileSize(speed)+"/S";
                    }
                    lastRxBytes = currentBytes;
                    lastRxTime = currentTime;
                    // The task cancels its own timer once the controls are hidden, in case onHide
                    // did not.
                    if (!isShowing()) {
                        if (null != rxTimer) {
                            rxTimer.cancel();
                            rxTimer = null;
                        }
                    }
                }
            };
            rxTimer.schedule(rxTask, 500, 2 * 1000);
        }
        setFileName("");
    }
    
    @Override
    public void onShowEnd() {
        super.onShowEnd();
        // The first time the controls finish showing, the popups are deferred one second through
        // message 69633; after that they show at once.
        if (!firstLoad) {
            stopHeartbeatTimer();
        }else{
            firstLoad = false;
            messageHandler.removeMessages(69633);
            messageHandler.sendEmptyMessageDelayed(69633, 1000);
        }
    }

    @Override
    public void onHide(boolean off) {
        super.onHide(off);
        // Resetting the byte and time base makes the next timer's first tick only record a new
        // base.
        if (null != rxTimer) {
            rxTimer.cancel();
            rxTimer = null;
            lastRxBytes = 0;
            lastRxTime = 0;
        }
        if(resolutionPopup != null){
            resolutionPopup.dismiss();
            resolutionPopup = null;
        }
        if (cropEnabled && cropSeekBar != null) {
            // Before hiding the crop bar, a live stream gets its crop range and bar reset to the
            // maximum.
            refreshLiveMax();
            cropSeekBar.setVisibility(View.INVISIBLE);
            if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
            dismissPreviews();
        }
    }
	
    @Override
    public void release() {
        super.release();
        // Stops the callback before the listeners are removed.
        onPlayTimeChange();
        if (device != null) {
            SdkManager.getInstance().liveVideoService.removeListener(device.deviceId);
        }
        SdkManager.getInstance().phoneAbilityManager.netChecker.removeListener(deviceListener);
    }
    
    @Override
    public void setFileName(String file) {
        super.setFileName(file);
        String suff;
        if (SdkConfig.isSimplifiedUi()) {
            // The suffix comes from the mode: playback when playMode2 is 2, live for every other
            // value, including -1.
            suff = playMode2 == 2 ? activity.getResources()
                    .getString(R.string.playback) : activity.getResources()
                    .getString(R.string.player_live);
        }else{
            suff = playMode2 == 2 ? activity.getResources()
                    .getString(R.string.play_live_video_play_backing) : activity.getResources()
                    .getString(R.string.play_live_video_play_live);
        }
        // Uses the field set by super.setFileName, so callers passing an empty string get a title
        // of just a space and the suffix.
        titleText.setText(fileName + " " + suff);
        if(frameLayout != null && frameLayout.verticalShowView != null){
            frameLayout.verticalShowView.setTitle(fileName + " " + suff);
        }
        // Pause/play only makes sense in playback, so live hides it.
        playPauseButton.setVisibility(playMode2 == 2 ? View.VISIBLE:View.GONE);
    }
    
    @Override
    public boolean isLive() {
        return playMode2 != 2;
    }
    
    @Override
    public void onSnapshotClick() {
        
    }
    
    @Override
    public void removeEventHandler(EventHandler handler){
        super.removeEventHandler(handler);
        // Drops the proxy's URL along with the event handler, so the next switch does not reuse
        // it.
        if (playbackSource != null) {
            playbackSource.clearCurrentUrl();
        }
    }
    
    @Override
    public void onMenuClick() {
        
    }
    
    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
        // Capture progress is shown only while the activity is visible and not finishing; the
        // payload must be a Result.
        case 8194:
            if(activity.isActivityShow() && !activity.isFinishing()){
                showCaptureProgress((Result) msg.obj);
            }
            break;
        case 69633:
        {
            stopHeartbeatTimer();
            break;
        }
        case 69634:   
        {
            // Message 69634 assumes cropSeekBar exists; it is used without a null check.
            cropSeekBar.setVisibility(View.VISIBLE);
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * rxText is only written here, so the shown speed changes on callback state changes; the timer
     * only updates speedText.
     */
    @Override
    protected void onPlayerStateChanged(AbsMediaPlayer.PlayerState state) {
        super.onPlayerStateChanged(state);
        rxText.setText(speedText);
    }
    
    private void showCaptureProgress(Result result){
        showCaptureDialog(result);
        
    }
    
    /**
     * The dialog is sized from the shorter screen side: on 1080x1920 that is 1080, the width 70%
     * of it is 756 and the height half of that, 378.
     */
    protected void showCaptureDialog(Result result){
        String value = activity.getString(R.string.down_capture_progress_ing);
        DownloadDialog dialog = new DownloadDialog(activity, 100, value);
        DisplayMetrics metrics = ScreenUtils.getRealDisplayMetrics(activity);
        int finalWidth = metrics.heightPixels>metrics.widthPixels? metrics.widthPixels: metrics.heightPixels;
        int promptWidth =  (int) (finalWidth * 0.7);
        int promptHeight = promptWidth / 2;
        dialog.setDialogSize(promptWidth, promptHeight);
        dialog.setMaxProgress(100);
        dialog.autoClose = true;
        // A saved capture thumbnail is shown only if the activity is still visible by then.
        dialog.callback= new DownloadDialog.FileCallback() {
            @Override
            public void onFileSaved(String filePath) {
                if(activity.isActivityShow() && !activity.isFinishing())
                    ((AbsPlayerActivity) activity).showCaptureThumb(filePath);
            }
        };
        if(((AbsPlayerActivity) activity).isActivityShow() && !activity.isFinishing()){
            // The action callback on the RemotePlayCall singleton is optional, so it is tested for
            // null first.
            if (RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack != null) {
                RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack.actionEventCallBack(128, null);
            }
            // The save path is the device's camera directory followed by the file name from the
            // result's source path.
            String cameraDir = StoragePaths.buildCameraTypedDir((DeviceInfo)result.device, 0);
            String fileName = FileUtils.getFileName(result.dataStr);
            String saveFile = cameraDir+fileName;
            dialog.download(result.dataStr, saveFile,false,(DeviceInfo)result.device);
        }
    }
    
    /**
     * Acts only in playback on two specific device models, and returns true only when a download
     * manager exists for the top online device.
     */
    private boolean handleMiniOneDownload(DeviceDownloadManager.DownloadCallback downloadCallback, boolean enable){
        if(device != null && null != device.getRootOnlineDevice()){
            if ((playMode2 == 2) && ("DDPai miniONE".equals(DeviceFeatures.getModelName(device)) || "DDPai mix3".equals(DeviceFeatures.getModelName(device)))) {
                VLog.v("LiveMediaCtrller", "device is miniOne and now playback, stop other resource download without thumb");
                // Enables the root device's super download on its own runnable.
                new VRunnable("setSuperDownloadEnable") {
                    @Override
                    public void vrun() {
                        SdkManager.getInstance().deviceConnectManager.setSuperDownload(device.getRootOnlineDevice(), true);
                    }
                }.start();
                // With enable, the root device's thumbnail download is stopped, and so is the
                // related device's when a parent is online.
                if(enable){
                    ThumbCache session = SdkManager.getInstance().liveVideoService.getSession(device.getRootOnlineDevice());
                    if(session != null){
                        session.stopDownload();
                    }
                    if(device.isParentOnline()){
                        DeviceInfo topOnlineDevice = device.getTopOnlineDevice();
                        if(topOnlineDevice.getParentDevice() == null){
                            session = SdkManager.getInstance().liveVideoService.getSession(device);
                        }else{
                            session = SdkManager.getInstance().liveVideoService.getSession(device.getFirstChildDevice());
                        }
                        if(session != null){
                            session.stopDownload();
                        }
                    }
                }
                // Without a related device, all notifier downloads are paused, since null is
                // passed instead of a device.
                if(!device.hasRelatedDevice()){
                    SdkManager.getInstance().mediaCacheManager.mediaNotifier.pauseDevice(null);
                }
                DeviceDownloadManager deviceMgr = SdkManager.getInstance().mediaCacheManager.mediaNotifier.getDeviceMgr(device.getTopOnlineDevice());
                if (deviceMgr != null) {
                    // The given callback goes to the top online device's manager while the related
                    // device's manager has its callback cleared, so only one manager reports.
                    deviceMgr.setCallback(downloadCallback);
                    if(device.isParentOnline()){
                        DeviceInfo topOnlineDevice = device.getTopOnlineDevice();
                        if(topOnlineDevice.getParentDevice() == null){
                            deviceMgr = SdkManager.getInstance().mediaCacheManager.mediaNotifier.getDeviceMgr(device);
                        }else{
                            deviceMgr = SdkManager.getInstance().mediaCacheManager.mediaNotifier.getDeviceMgr(device.getFirstChildDevice());
                        }
                        if(deviceMgr != null){
                            deviceMgr.setCallback((DeviceDownloadManager.DownloadCallback) null);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Only in live mode with cropping on is the crop range reset and the bar pinned to the
     * maximum.
     */
    public void refreshLiveMax(){
        if(playMode2 == 1 && cropEnabled){
            cropSeekBar.setProgressMax(isVertical);
            seekBar.setProgress(seekBar.getMax());
        }
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        if (view.getId() == R.id.menu_pic_on_video) {
        }else if (view.getId() == R.id.menu_player_setting) {
            onDeviceSwitched(device.getTopOnlineDevice().getParentDevice() == null ? device:device.getTopOnlineDevice());
        }else if (view.getId() == R.id.menu_dev_res) {
            Object object = view.getTag();
            // Acts only if a VFolder tag was stored by loadDeviceTag or handleViewClick; a click
            // before either leaves nothing to open.
            if(object != null && object instanceof VFolder){
                openAlbumThumb((VFolder) object);
            }
        }
    }
    
    protected void openAlbumThumb(VFolder folder){
        // findById is dereferenced directly, so the folder's album id must exist.
        String title = VAlbum.findById(folder.albumId).name;
        Intent intent = new Intent();
        intent.putExtra("file_list_key", folder.albumId);
        intent.putExtra("title_key", title);
        Class<?> albumClass = AlbumThumbActivity2New.class;
        if(SdkConfig.isNewUiEnabled()){
            intent.putExtra("is_from_camerasfragment", true);
            albumClass = AlbumThumbActivity2New.class;
        }
        intent.setClass(activity, albumClass);
        activity.startActivity(intent);
    }
    
    /**
     * The controls are shown only in vertical layout; otherwise show does nothing.
     */
    @Override
    public void show() {
        if(isVertical){
            super.show();
        }
    }
    
    /**
     * Shows two popups near the seek bar's thumb: an image and a hint text that names the mode a
     * release would switch to; the config flag turns this off.
     */
    protected void stopHeartbeatTimer(){
        if (!SdkConfig.hideSeekPopup){
            
            if (infoView == null) {
                infoView = View.inflate(activity, R.layout.video_seekbar_popuview_info_right_layout, null);
                imageView = View.inflate(activity, R.layout.video_seekbar_popuview_img, null);
            }
            
            // Old popups close before the early return, so they also go away when the controls are
            // hidden.
            dismissPreviews();
            
            if (!isShowing()) return;
            
            int [] imgLocation = new int[2];
            int [] infoLocation = new int[2];
            
            DisplayMetrics metrics = ScreenUtils.getRealDisplayMetrics(activity);
            int infoViewHeight = (int) activity.getResources().getDimension(R.dimen.player_live_seekbar_popupview_info_height);
            int liveSeekBarHeight = (int) activity.getResources().getDimension(R.dimen.player_live_seekbar_height);
            int liveVerticalGpsHeight = (int) activity.getResources().getDimension(R.dimen.player_live_vertical_gps_layout_height);
            // Width starts as the longer screen side and height as the shorter, whatever the
            // current rotation.
            int width = Math.max(metrics.widthPixels, metrics.heightPixels);//屏幕宽度
            int height = Math.min(metrics.widthPixels, metrics.heightPixels);//屏幕高度
            if (isVertical) {
                // 竖屏时交换宽高
                int sum = width + height;
                height = sum - height;
                width = sum - height;
            }
            // Below, height serves as the bar's horizontal span: progress 50 of 100 with height
            // 1920 puts the thumb at 960.
            int seekWidth = (int) ((float)seekBar.getProgress() / seekBar.getMax() * (height));
            // Uses the image's measured height; until it has been laid out, measured sizes can be
            // 0.
            int y = width - liveSeekBarHeight - imageView.getMeasuredHeight();
            if(!isVertical){
                y = width / 2 - liveVerticalGpsHeight -liveSeekBarHeight;
            }
            
            imgLocation[0] = seekWidth - imageView.getMeasuredWidth()/2;
            infoLocation[0] = seekWidth - infoView.getMeasuredWidth()/2;
            
            // In playback the span shrinks by the bar height and the popups shift right by the
            // same amount, to match the playback bar's offset.
            if(playMode2 == 2){
                int seekBarWidth = height - liveSeekBarHeight;
                int progressWidth = (int) ((float)seekBar.getProgress() / seekBar.getMax() * seekBarWidth);
                imgLocation[0] = progressWidth - imageView.getMeasuredWidth()/2 + liveSeekBarHeight;
                infoLocation[0] = progressWidth - infoView.getMeasuredWidth()/2 + liveSeekBarHeight;
            }
            
            // Near the left edge each popup snaps to 0: the image when it would start within its
            // own width, the hint within half its width.
            if(imgLocation[0] < imageView.getMeasuredWidth()){
                imgLocation[0] = 0;
            }
            
            if(infoLocation[0] < infoView.getMeasuredWidth()/2){
                infoLocation[0] = 0;
            }
    
            if (isVertical) {
                // On the right edge the vertical layout also keeps the popups clear of the
                // navigation bar with a 10-pixel margin.
                if(imgLocation[0]+imageView.getMeasuredWidth() > height-bottomOffset){
                    imgLocation[0] = (height-imageView.getMeasuredWidth()-bottomOffset-10);
                }
                
                if(infoLocation[0]+infoView.getMeasuredWidth() > height-bottomOffset){
                    infoLocation[0] = (height-infoView.getMeasuredWidth()-bottomOffset-10);
                }
                
            } else {
                if(imgLocation[0]+imageView.getMeasuredWidth() > height){
                    imgLocation[0] = height - imageView.getMeasuredWidth();
                }
                
                if(infoLocation[0]+infoView.getMeasuredWidth() > height){
                    infoLocation[0] = height- infoView.getMeasuredWidth();
                }
            }
            
            imgLocation[1] = y;
            if (!isVertical) {
                imgLocation[1] = imgLocation[1] - bottomOffset/2;
            }
            // The hint text sits directly above the image, one info-view height higher.
            infoLocation[1] = imgLocation[1] - infoViewHeight;
            VLog.v("LiveMediaCtrller", "locationImg="+infoViewHeight+" "+infoLocation[0]+" "+infoLocation[1]);
            
            TextView infoTextView = (TextView) infoView.findViewById(R.id.text_info);
            // Showing can throw, for example when the anchor is not attached; the error is only
            // logged and the hint text is still set.
            try {
                PopupAnchorHelper ah2;
                ah2 = new PopupAnchorHelper();
                imagePopup = ah2.showAtOffset(activity, seekBar, imageView, imgLocation);
                ah2 = new PopupAnchorHelper();
                previewPopup = ah2.showAtOffset(activity, seekBar, infoView, infoLocation);
            } catch (Exception e) {
                VLog.e("LiveMediaCtrller", e);
            }
            // In playback the hint points to live, and in live it points to playback.
            infoTextView.setText(playMode2 == 2?R.string.play_live_seekbar_live_play_hint:R.string.play_live_seekbar_back_play_hint);
        }
    }
    /**
     * Does nothing when the popups were never created or are already hidden.
     */
    public void dismissPreviews() {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        }
    }
    /**
     * Shows the popups 500 ms later, replacing any pending request so only the latest one runs.
     */
    public void scheduleHide() {
        messageHandler.removeMessages(69633);
        messageHandler.sendEmptyMessageDelayed(69633,500);
    }
    @Override
    protected void scheduleRefresh(boolean now) {
        // While the user drags, only the next refresh is scheduled and the bar is left alone.
        if (!trackingTouch) {
            DeviceInfo topOnlineDevice = device.getTopOnlineDevice();
            DeviceInfo deviceInfo;
            if (topOnlineDevice.getParentDevice() == null) {
                deviceInfo = device;
            }else{
                deviceInfo = device.getTopOnlineDevice();
            }
            // The device's current live mode resolves the unknown mode (-1) only once; after that
            // playMode2 changes only through switches and mode events.
            if (deviceInfo != null && -1 == playMode2) {
                playMode2 = deviceInfo.capacity.curLiveMode;
            }
            if (playMode2 == 1) {
                seekBar.setProgress(seekBar.getMax());
            }
            LivePlaybackController.this.onFinish();
        }
        // Re-posts message 3 after refreshDelay on every call, even while dragging.
        messageHandler.sendEmptyMessageDelayed(3, refreshDelay);
    }
    /**
     * Playback moves the bar by whole seconds of callback time. Example: lastTickTime 10000 ms and
     * position 12500 ms give elapsed 2500 and seconds 2, so progress grows by 2 and lastTickTime
     * becomes 12500, which drops the leftover 500 ms. A first tick, a backward jump or a gap over
     * 30000 ms only resets the base and leaves the bar where it is.
     */
    protected void updateProgress() {
        // A drag owns the bar, so player time does not move it meanwhile.
        if (trackingTouch) {
            return;
        }
        long position = callback.getCurrentPosition();
        // 回放时按播放器时间每过一秒推进一格进度，间隔异常时重新计时
        if (playMode2 == 2) {
            long elapsed;
            if (lastTickTime == 0 || (elapsed = position - lastTickTime) < 0 || elapsed > 30000) {
                lastTickTime = position;
                elapsed = 0;
            }
            long seconds = elapsed / 1000;
            if (seconds > 0) {
                lastTickTime = position;
                int progress = (int) (seekBar.getProgress() + seconds);
                seekBar.setProgress(progress);
                seekPosition3 = progress;
            }
        }
    }
    /**
     * Replays the stored bar position with an explicit time, so the switch uses currentSecond
     * rather than the time the progress maps to; nothing happens while the activity is not shown.
     */
    public void resumeAt(long currentSecond) {
        if (activity.isActivityShow()) {
            seekToPosition(seekPosition3,currentSecond);
        }
        
    }
    public void setSeekProgress(long startTime) {
        int progress = ((TimeSeekbar)seekBar).timeToProgress(startTime);
        // Clearing the base makes the next updateProgress tick only start counting from the new
        // position instead of adding the time across the jump.
        lastTickTime = 0;
        seekBar.setProgress(progress);
    }
}
