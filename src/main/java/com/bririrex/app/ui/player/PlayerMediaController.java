/*
 * Base controller for the on-screen player overlay, for a subclass to complete: it drives the
 * play/pause button, seek bar, title, battery and clock display, brightness and volume hints, and
 * the full-screen layout of the video. Player events and the controller's own timers all arrive as
 * Messages on one handler. Known codes update the player state and the views, and every message is
 * then passed on to the subclass's onMessage. onShow must run before the view-touching paths,
 * since it binds the views, attaches the seek listener and then calls initPlayer. A separate
 * heartbeat loop turns the player position into ticks and reports them through onHeartbeat until
 * it is stopped.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.AbsMediaPlayer.PlayerState;
import com.bririrex.app.sdk.player.PlayerException;
import com.bririrex.app.sdk.player.SegmentListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import org.videolan.libvlc.EventHandler;

/**
 * Subclasses supply initPlayer and onMessage and may override the empty hooks such as onHeartbeat,
 * onSnapshotClick and onStreamClosed.
 */
public abstract class PlayerMediaController extends PlayerPanel implements View.OnClickListener {
    protected ImageView playPauseButton;
    /**
     * One handler carries player events and internal codes: 2 updates the seek time text, 3 is the
     * OSD refresh loop, 5 and 4 show and then hide the hint, and 4370 is the heartbeat poll.
     */
    protected WeakHandler<PlayerMediaController> messageHandler;
    /**
     * Counts OSD refresh messages since the last user action; clicks, seeks and onShowStart reset
     * it to 0, and once it passes 10 the refresh loop hides the overlay.
     */
    protected int refreshCount = 0;
    protected View progressLayout;
    protected SeekBar seekBar;
    protected TextView titleText;
    protected ImageView recButton, snapshotButton;
    public ImageView fullScreenButton;

    private ImageView chargingIcon;
    private ImageView batteryIcon;
    private TextView batteryText;
    private TextView timeText;
    private View timeBatteryLayout;
    private View backButton;

    /**
     * A battery level strictly above one of these thresholds picks that icon, so 80 gives level 4
     * and exactly 95 also gives level 4.
     */
    public static final int LEVEL_5 = 95;
    public static final int LEVEL_4 = 70;
    public static final int LEVEL_3 = 50;
    public static final int LEVEL_2 = 25;
    public static final int LEVEL_1 = 5;
    /**
     * Video width divided by height, taken when playback starts; setFullScreen falls back to 16:9
     * when it is unusable.
     */
    private float aspectRatio;

    /**
     * Brightness and volume are percentages from 0 to 100 once first adjusted; they start at -1,
     * so a first adjustVolume(10) gives 9.
     */
    private int brightness = -1;
    private int volume = -1;
    protected boolean trackingTouch = false;
    protected BottomDialog popupWindow;
    protected TextView seekTimeText;
    private TextView hintText;
    protected PlayerFrameLayout frameLayout;
    protected String fileName = "";
    /**
     * Set when togglePlayPause pauses and cleared when it resumes or restarts playback.
     */
    public boolean userPaused = false;
    private long seekPosition = 0;
    public String currentUrl;
    public int playType = -1;
    /**
     * Delay in milliseconds between OSD refresh messages.
     */
    protected int refreshDelay = 500;

    public SportHandlerMgr ddsController;
    /**
     * While set, canInteract returns false and handleViewClick ignores the play/pause view.
     */
    public boolean interactionLocked;

    /**
     * Heartbeat seconds: the starting value plus one for each full second of reported ticks, or
     * Integer.MAX_VALUE once the heartbeat is stopped.
     */
    private long elapsedSeconds = 0;
    /**
     * Subtracted from the player position before the position is converted to ticks.
     */
    private long startOffset;
    /**
     * Ticks reported since the last whole second was added to elapsedSeconds.
     */
    private int tickCount;

    protected long baseSeconds;
    /**
     * Fixed starting second of the current heartbeat run, used as the base of every reported tick
     * time.
     */
    private long baseSecondsTemp;
    protected int playMode = Constants.DEFAULT_DECODE_MODE;
    protected ResultCallback callback2;

    protected TimeCropSeekBar cropSeekBar;
    public boolean cropEnabled = false;

    /**
     * Holds the index of the last reported tick, not a second count.
     */
    private int lastSecond = 0;
    private int ticksPerSecond = 1;
    /**
     * Milliseconds between heartbeat polls, chosen in startHeartbeatTimer.
     */
    private int heartbeatDelay = 30;

    public PlayerMediaController(AbsActionbarActivity activity, AbsMediaPlayer player, View root) {
        super(activity, player, root);
        messageHandler = new WeakHandler<PlayerMediaController>(this) {
            @Override
            public void handleMessage(Message msg) {
                PlayerMediaController owner = PlayerMediaController.this;
                if (owner.messageHandler == null)
                    return;

                // Handled cases break out of the switch to the onMessage call after it, and the
                // default case calls onMessage and returns, so the subclass sees each message
                // once.
                switch (msg.what) {
                    case 0:
                        // Code 0 only re-syncs the button with the player's current state.
                        onPlayerStateChanged(owner.callback.getState());
                        break;
                    case 268:
                        onStreamClosed();
                        break;
                    case 260:
                        // playing
                        owner.callback.setState(PlayerState.PLAYER_PLAYING);
                        playPauseButton.setImageResource(getPauseIcon());
                        // Starts the OSD refresh loop unless the seek bar is being dragged.
                        scheduleRefresh(true);
                        playPauseButton.setEnabled(true);
                        // In crop mode, starting playback swaps the crop seek bar for the normal
                        // progress bar.
                        if (cropEnabled) {
                            if (cropSeekBar != null && progressLayout != null) {
                                cropSeekBar.setVisibility(View.INVISIBLE);
                                progressLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The full-screen button appears only after phone abilities have been
                        // checked, and the saved preference decides which mode is restored.
                        if (PhoneAbilityManager.abilityChecked && fullScreenButton != null) {
                            // A height of 0 makes this ratio NaN (0/0) or infinite. setFullScreen
                            // replaces NaN, infinite, zero or negative values with 16:9.
                            aspectRatio = (float) (owner.callback.getVideoWidth()) / (float) (owner.callback.getVideoHeight());

                            fullScreenButton.setVisibility(View.VISIBLE);
                            boolean isFull = (boolean) PreferenceHelper.getValue("app_is_flow_control_first_tagboolean", false);
                            fullScreenButton.setImageResource(isFull ? R.drawable.full_screen_close : R.drawable.full_screen_open);
                            setFullScreen(isFull);
                        }
                        break;
                    case 266:
                        // encountered error
                        owner.callback.setState(PlayerState.PLAYER_ERR);
                        playPauseButton.setImageResource(getPlayIcon());
                        playPauseButton.setEnabled(true);
                        // A segment-based callback is told the segment is done on error, the same
                        // way as at the end of the media.
                        if(owner.callback instanceof SegmentListener){
                            VLog.e("VMediaController", "EventHandler.MediaPlayerEncounteredError: singleFilePlayEnd");
                            ((SegmentListener) owner.callback).onDone();
                        }
                        break;
                    case 261:
                        // paused
                        owner.callback.setState(PlayerState.PLAYER_PAUSE);
                        playPauseButton.setImageResource(getPlayIcon());
                        playPauseButton.setEnabled(true);
                        break;
                    case 262:
                        // stopped
                        owner.callback.setState(PlayerState.PLAYER_STOP);
                        playPauseButton.setImageResource(getPlayIcon());
                        playPauseButton.setEnabled(true);
                        break;
                    case 265:
                        // end reached
                        if (owner.callback instanceof SegmentListener) {
                            ((SegmentListener) owner.callback).onDone();
                        }else {
                            VLog.v("VMediaController", "EventHandler.MediaPlayerEndReached mpLib.setStatus(PLAYER_STATUS.PLAYER_END);");
                            owner.callback.setState(PlayerState.PLAYER_END);
                            playPauseButton.setImageResource(getPlayIcon());
                            VLog.v("VMediaController", "play ended ,stop it again.");
                            owner.callback.stop();
                            playPauseButton.setEnabled(true);
                            ((AbsPlayerActivity)activity).playEnd(0,null);
                        }
                        break;
                    case 4097:
                        // unsupported media
                        VLog.v("VMediaController", "case EventHandler.MediaPlayUnsupport:");
                        // Unsupported media is acted on only when the player has already ended and
                        // the callback is segment-based.
                        if(owner.callback!=null){
                            VLog.v("VMediaController", "mpLib.getStatus()" + owner.callback.getState());
                            if(owner.callback.getState()==PlayerState.PLAYER_END){
                                if (owner.callback instanceof SegmentListener) {
                                    ((SegmentListener) owner.callback).onDone();
                                }
                            }
                        }

                        break;
                    case 3:
                        // periodic OSD refresh
                        this.removeMessages(3);
                        refreshCount++;
                        // When the panel is not showing nothing is reposted, so the loop stops
                        // until onShowStart or a play event restarts it.
                        if (isShowing()) {
                            onPlayerStateChanged(owner.callback.getState());

                            // With the 500 ms delay, the 11th refresh after a reset arrives about
                            // 5.5 seconds later and hides the OSD, unless an overlay is open.
                            if (canShow() && refreshCount > 10 && !isOverlayActive()) {
                                VLog.v("VMediaController", "mRefreshCount hide OSD.");
                                PlayerMediaController.this.hide(false);
                                refreshCount = 0;
                            }

                            // Both branches repost after refreshDelay, but scheduleRefresh skips
                            // while the seek bar is dragged and the else branch does not.
                            if (owner.callback.getState() == PlayerState.PLAYER_PLAYING) {
                                scheduleRefresh(true);
                            }else {
                                this.sendEmptyMessageDelayed(3, refreshDelay);
                            }
                        }
                        break;
                    case 4:
                        // hide the hint text
                        if (hintText != null)
                            hintText.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        // hint shown, hide it later
                        this.removeMessages(4);
                        // Each new hint restarts the 3-second timer, so hints shown in quick
                        // succession stay visible until 3 seconds after the last one.
                        this.sendEmptyMessageDelayed(4, 3000L);
                        break;
                    case 2:
                        // seek bar dragged, show the target time
                        if (seekTimeText != null) {
                            // arg1 holds the seek bar progress read as milliseconds, so 65000
                            // shows "01:05"; arg2 is never set by the senders here.
                            setTimeText(seekTimeText, msg.arg1, msg.arg2);
                        }
                        break;
                    case 4370:
                        // heartbeat tick
                        onPlayTimeChange();
                        // The heartbeat reposts itself every heartbeatDelay ms until
                        // stopHeartbeatTimer removes code 4370.
                        sendEmptyMessageDelayed(4370,
                                heartbeatDelay);
                        break;
                    default:
                        onMessage(msg);
                        return;
                }
                onMessage(msg);
            }
        };
    }

    public void switchDevice(){
        VLog.v("VMediaController", "switchDev");
    }

    /** 设备录像状态变化, 子类更新录像按钮 */
    public void onPlayingChanged(boolean playing) {
    }

    /** 控制条能否操作: 锁定时不能 */
    public boolean canInteract() {
        return !interactionLocked;
    }

    public void onPlayStarted(){

    }

    public void addVisibilityListener(ResultCallback cb){
        // Stores the callback, replacing any earlier one; this class does not call it.
        callback2 = cb;
    }

    /**
     * elapsed is in seconds and offset is in player position units; a value of Integer.MAX_VALUE
     * or more stops the heartbeat instead of starting it.
     */
    public void setHeartbeat(long elapsed, long offset) {
        elapsedSeconds = elapsed;
        baseSecondsTemp = elapsed;
        if (elapsed >= Integer.MAX_VALUE) {
            stopHeartbeatTimer();
        } else {
            startHeartbeatTimer(elapsed, offset);
        }
    }

    private void startHeartbeatTimer(long elapsed, long offset) {
        // Resets the tick state so that the first reading of the new run is always taken as the
        // start.
        lastSecond = 0;
        elapsedSeconds = elapsed;
        baseSecondsTemp = elapsed;
        startOffset = offset;
        tickCount = 0;
        VLog.v("VMediaController", "startHeartbeatTimer " + elapsedSeconds + " "
                + TimeUtils.formatFull(elapsedSeconds * 1000, false));

        DeviceInfo dev = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
        // This local count shadows the OSD refreshCount field; it is the larger of the device's
        // two tick rates, and 0 becomes 1.
        int refreshCount = Math.max(dev.getTopOnlineDevice().tickRateA, dev.getTopOnlineDevice().tickRateB);
        if (refreshCount == 0) {
            refreshCount = 1;
        }

        int modeType =  DeviceFeatures.getModelType(dev.model2);
        // For model type 1 the method returns after the state reset, so no start report and no
        // poll is made, and ticksPerSecond and heartbeatDelay keep their previous values.
        if(modeType == 1){
            VLog.v("VMediaController", "startHeartbeatTimer is sr data,ruturn");
            return;
        }

        ticksPerSecond = refreshCount;
        // One tick per second is polled every 300 ms; higher rates are polled every 30 ms, so at
        // 10 ticks per second each 100 ms tick is seen by about three polls.
        heartbeatDelay = refreshCount == 1 ? 300 : 30;
        VLog.v("VMediaController", "refreshCount:" + ticksPerSecond);

        // Type 0 reports the start, with the time in milliseconds.
        onHeartbeat(0, elapsedSeconds * 1000);

        if (messageHandler != null) {
            messageHandler.sendEmptyMessageDelayed(4370,
                    heartbeatDelay);
        }
    }

    // Advances the heartbeat by whole ticks of the current playback position.
    private void onPlayTimeChange() {
        if (callback == null) {
            return;
        }
        // Example: at 10 ticks per second, position 12345 and offset 10000 give elapsed 2345,
        // tickMillis 100 and tick 23, so after tick 22 it reports base*1000 + 2300.
        long elapsed = callback.getCurrentPosition() - startOffset;
        long tickMillis = 1000 / ticksPerSecond;
        long ticks = elapsed / tickMillis;
        int tick = (int) ticks;
        // Once ticking has begun, a forward jump of more than 5 ticks is dropped, and lastSecond
        // moves to the new tick.
        if (lastSecond != 0 && tick - lastSecond > 5) {
            lastSecond = tick;
            return;
        }
        // A tick at or below lastSecond, for example after a backward seek, reports nothing until
        // the position passes the old tick again.
        if (tick > lastSecond) {
            VLog.v("VMediaController", "onPlayTimeChange:" + tick + " " + lastSecond + " " + startOffset + " " + elapsed);
            lastSecond = tick;
            tickCount++;
            onHeartbeat(1, baseSecondsTemp * 1000L + ticks * tickMillis);
            // Every ticksPerSecond reported ticks add one second; skipped jumps never add to the
            // count.
            if (tickCount == ticksPerSecond) {
                elapsedSeconds += 1;
                tickCount = 0;
            }
        }
    }


    /**
     * Always true here, which makes getDuration return Integer.MAX_VALUE.
     */
    public boolean isLive() {
        return true;
    }

    protected int getPauseIcon() {
        return R.drawable.player_sel_pause;
    }

    protected int getPlayIcon() {
        return R.drawable.player_sel_play;
    }

    private void setSeekListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user while the panel is shown update the time text.
                if (!fromUser
                        || !isShowing()) {
                    return;
                }
                // Dragging resets the auto-hide count and pauses ddsController.
                refreshCount = 0;
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = progress;
                messageHandler.sendMessage(msg);
                if (ddsController != null) {
                    ddsController.pause();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackingTouch = true;
                refreshCount = 0;
                // Drops a pending time-text update before posting the current progress.
                messageHandler.removeMessages(2);
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = PlayerMediaController.this.seekBar.getProgress();
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                int progress = seek.getProgress();
                // Restarts the refresh loop at once with a single message.
                messageHandler.removeMessages(3);
                messageHandler.sendEmptyMessage(3);
                // The seek bar progress is passed directly as the player position; trackingTouch
                // is cleared only after the seek, so scheduleRefresh stays off while dragging.
                callback.seekTo(progress);
                seekPosition = progress;
                trackingTouch = false;
                if (ddsController != null) {
                    ddsController.resetProgress();
                }
            }
        });
    }

    protected abstract void initPlayer();

    public void onHeartbeat(int type, long t) {

    }

    public int getPlayMode() {
        // Play mode used when togglePlayPause restarts playback.
        return 2;
    }

    public long getDuration() {
        return isLive() ? Integer.MAX_VALUE : elapsedSeconds;
    }

    @Override
    public void onShowStart() {
        refreshCount = 0;
        if (callback.getState() == PlayerState.PLAYER_PLAYING) {
            scheduleRefresh(true);
        }
        refreshBattery();
    }

    @Override
    public void hide(boolean checkTouchHid) {
        // Ends the refresh loop before the panel hides.
        if(messageHandler!=null){
            messageHandler.removeMessages(3);
        }
        super.hide(checkTouchHid);
    }

    /**
     * Only in crop mode does an open surface menu or popup count as active; clamping the count to
     * 11 keeps it just past the threshold, so the OSD hides on the first refresh after the overlay
     * closes.
     */
    protected boolean isOverlayActive() {
        if (!cropEnabled) {
            return false;
        }
        if ( frameLayout != null
                && frameLayout.surfaceView != null
                && frameLayout.surfaceView.isMenuShowing()) {
            if (refreshCount > 10) refreshCount = 11;
            return true;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            if (refreshCount > 10) refreshCount = 11;
            return true;
        }
        return false;
    }

    @Override
    public void onHide(boolean checkFlag) {


    }

    @Override
    public void release() {
        super.release();
        // Clears the handler, then stops the heartbeat, which still reports type 2 through
        // onHeartbeat.
        messageHandler.clear();
        stopHeartbeatTimer();
    }

    private void stopHeartbeatTimer() {
        if (messageHandler != null) {
            messageHandler.removeMessages(4370);
        }
        // Integer.MAX_VALUE seconds times 1000 is 2147483647000, which fits in the long passed to
        // onHeartbeat.
        elapsedSeconds = Integer.MAX_VALUE;

        onHeartbeat(2, elapsedSeconds * 1000);
    }

    protected abstract void onMessage(Message msg);

    @Override
    protected void onShow(View contentView) {
        // titleText is looked up before setFileName runs, since setFileName writes to it.
        hintText = (TextView) view.findViewById(R.id.control_hint);
        titleText = (TextView) view.findViewById(R.id.player_video_title);
        String url = activity.getIntent().getDataString();
        // The intent's data URL, when present, supplies the title.
        if (!StringUtils.isEmpty(url)) {
            setFileName(url);
        }

        backButton = view.findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        snapshotButton = (ImageView) view.findViewById(R.id.menu_snapshot);
        snapshotButton.setOnClickListener(this);

        seekBar = (SeekBar) view.findViewById(R.id.timeseek_bar);

        playPauseButton = (ImageView) view.findViewById(R.id.pause);
        playPauseButton.setOnClickListener(this);

        recButton = (ImageView) view.findViewById(R.id.player_menu_rec);
        recButton.setOnClickListener(this);
        // The rec button starts with a false tag.
        recButton.setTag(false);

        timeBatteryLayout = view.findViewById(R.id.time_battery_layout);
        chargingIcon = (ImageView) view.findViewById(R.id.battery_charging_image);
        batteryIcon =(ImageView) view.findViewById(R.id.battery_level_image);
        batteryText = (TextView) view.findViewById(R.id.battery_level_text);
        timeText = (TextView) view.findViewById(R.id.time_text);
        // The seek listener is attached after seekBar is found, and initPlayer runs last, after
        // every view is bound.
        setSeekListener();
        initPlayer();
    }

    public void setFrameLayout(PlayerFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * Passes false and the requested flag to the activity's enableAutoGrivate.
     */
    public void setAutoRotate(boolean auto) {
        ((AbsPlayerActivity) activity).enableAutoGrivate(false, auto);
    }

    /**
     * Reads the phone's battery percent and charging state and also refreshes the clock text. For
     * example, 80 % shows level 4; while charging, 4 % shows charging 0, 20 % shows charging 1,
     * and 60 % keeps the level 3 icon.
     */
    public void refreshBattery() {
        PhoneAbilityManager controllManager = SdkManager.getInstance().phoneAbilityManager;
        int level = controllManager.abilityReporter.getBatteryStatus().getPercent();
        int batId = R.drawable.battery_level_5;
        if (level > LEVEL_5) {
            batId = R.drawable.battery_level_5;
        } else if (level > LEVEL_4) {
            batId = R.drawable.battery_level_4;
        } else if (level > LEVEL_3) {
            batId = R.drawable.battery_level_3;
        } else if (level > LEVEL_2) {
            batId = R.drawable.battery_level_2;
        } else if (level > LEVEL_1) {
            batId = R.drawable.battery_level_1;
        } else {
            batId = R.drawable.battery_level_0;
        }
        if (controllManager.abilityReporter.getBatteryStatus().isCharging()) {
            chargingIcon.setVisibility(View.VISIBLE);
            if (level <= LEVEL_1) {
                batId = R.drawable.battery_charging_0;
            } else if (level <= LEVEL_2) {
                batId = R.drawable.battery_charging_1;
            }
        } else {
            chargingIcon.setVisibility(View.GONE);
        }
        batteryIcon.setImageResource(batId);
        batteryText.setText(level + "%");
        timeText.setText(TimeUtils.formatTimeShort(System.currentTimeMillis(), true));
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void finishWithResult() {
        // The activity finishes with result 102 either at once, when hideWithCallback returns
        // true, or later, when its callback receives true and hides the panel first.
        boolean result = hideWithCallback(true, new ResultCallback() {

            @Override
            public Object onResult(Object obj) {
                boolean result = (boolean) obj;
                if (result) {
                    hide(true);
                    activity.setResult(102);
                    activity.finish();
                }
                return null;
            }
        });
        if (result) {
            activity.setResult(102);
            activity.finish();
        }
    }

    public void onFinish() {

    }

    public void onPause() {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any click resets the auto-hide count.
        refreshCount = 0;
        if (v.getId() == R.id.pause) {
            togglePlayPause();
        } else if (v.getId() == R.id.full_srceen_adater_img) {
            // The full-screen toggle flips the shared preference that playback start also reads,
            // then applies the new mode.
            boolean isFull = (boolean)PreferenceHelper.getValue("app_is_flow_control_first_tagboolean", false);
            PreferenceHelper.putValue("app_is_flow_control_first_tagboolean", !isFull);
            setFullScreen(!isFull);
        }
        else if (v.getId() == R.id.title_back || v.getId() == R.id.back_img_btn) {
            // Back only turns auto-rotation off here.
            setAutoRotate(false);
        } else if (v.getId() == R.id.menu_snapshot || v.getId() == R.id.menu_snapshot_mode_layout) {
            onSnapshotClick();
        }
    }

    public void onSnapshotClick() {

    }

    public void onMenuClick() {

    }

    protected boolean isPlayable() {
        return true;
    }

    protected void onStreamClosed() {
    }

    public void handleViewClick(View v, final ResultCallback callBack) {
        // Snapshot goes through performClick so that onClick handles it; play/pause honours
        // interactionLocked.
        if (v.getId() == R.id.menu_snapshot || v.getId() == R.id.sanpshot_img_btn) {
            snapshotButton.performClick();
        }else if (v.getId() == R.id.play_pause) {
            if (!interactionLocked) {
                togglePlayPause();
            }
        }
    }

    /**
     * Not playable shows a buffering toast. Playing pauses and paused resumes; any other state
     * (idle, stopped, ended, error) restarts currentUrl with playMode as the decode mode.
     */
    public void togglePlayPause() {
        if (!isPlayable()) {
            ToastUtils.showShortRes(R.string.play_buffering);
            return;
        }

        // The button stays disabled until a player state event, onPlayerStateChanged or a failed
        // restart enables it again.
        playPauseButton.setEnabled(false);
        if (callback.getState() == PlayerState.PLAYER_PLAYING) {
            callback.pause();
            userPaused = true;
        } else {
            if (callback.getState() == PlayerState.PLAYER_PAUSE) {
                callback.play();

            } else {
                try {
                    callback.setDecodeMode(playMode);
                    callback.getOption(currentUrl,getPlayMode());
                } catch (PlayerException e1) {
                    VLog.e("VMediaController", e1);
                    playPauseButton.setEnabled(true);
                }
            }
            userPaused = false;
        }
    }

    public void onMediaItemChanged(FrameInfo i, boolean sameType) {

    }

    public void setFileName(String url) {
        // Keeps the text after the last '/', so "a/b/clip.mp4" becomes "clip.mp4"; without a slash
        // the whole string is kept, and null becomes an empty title.
        if (url == null) {
            url = "";
        } else {
            int index = url.lastIndexOf('/');
            if (index != -1) {
                url = url.substring(index + 1);
            }
        }
        fileName = url;
        titleText.setText(fileName);
    }

    protected void onPlayerStateChanged(PlayerState newState) {
        Log.v("VMediaController", "playerStatus:" + newState);
        // States not listed, such as stopped, leave the button as it is.
        if (newState == PlayerState.PLAYER_IDLE) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPlayIcon());
        } else if (newState == PlayerState.PLAYER_PREPARED
                || newState == PlayerState.PLAYER_PLAYING) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPauseIcon());
        } else if (newState == PlayerState.PLAYER_PAUSE
                || newState == PlayerState.PLAYER_END
                || newState == PlayerState.PLAYER_ERR) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPlayIcon());
        }
    }

    public void playUrl(String url, int playMode) {
        if (callback == null) return;
        // currentUrl is set before the attempt, so togglePlayPause restarts this URL even if
        // starting fails.
        currentUrl = url;
        try {
            callback.getOption(url, playMode);
            playType = playMode;
        } catch (PlayerException e1) {
            VLog.e("VMediaController", e1);
            try {
                callback.refreshSurface();
                callback.getOption(url, playMode);
                playType = playMode;
            } catch (PlayerException e) {
                VLog.e("VMediaController", e);
            }
        }
    }

    public void playUrlRange(String url, int playMode,int startTime) {
        if (callback == null) return;
        // Same flow as playUrl, with a start time passed through.
        currentUrl = url;
        try {
        callback.getOption(url, playMode, startTime);
        playType = playMode;
        }catch (PlayerException e1) {
            VLog.e("VMediaController", e1);
            try {
                callback.refreshSurface();
                callback.getOption(url, playMode, startTime);
                playType = playMode;
            } catch (PlayerException e) {
                VLog.e("VMediaController", e);
            }
        }
    }

    public void removeEventHandler(EventHandler em) {
        // Unregisters this controller's handler from the player's event source.
        em.removeHandler(messageHandler);
    }

    protected void scheduleRefresh(boolean immed) {
        // No-op while the seek bar is dragged or when immed is false.
        if(trackingTouch){
            return;
        }else if (immed) {
            messageHandler.sendEmptyMessageDelayed(3, refreshDelay);
        }
    }

    protected void setTimeText(TextView textView, long time, int dir) {
        // Negative times are shown as positive. Example: 3725000 ms is 3725 s, giving seconds 5
        // and minutes 2, shown as "02:05"; the text holds only minutes and seconds within the
        // hour.
        long millis = Math.abs(time);
        millis /= 1000;

        int seconds = (int) (millis % 60);
        millis /= 60;
        int minutes = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;
        textView.setText(String.format("%02d:%02d", minutes, seconds));
    }

    public void adjustBrightness(int delta) {
        // Clamped to 0..100; an unchanged value only shows the hint again.
        int newBrightness = brightness + delta;
        if (newBrightness > 100) {
            newBrightness = 100;
        }
        if (newBrightness < 0) {
            newBrightness = 0;
        }
        if (newBrightness == brightness) {
            if (SdkConfig.isCarVersion()) {
                showHintCar("" + newBrightness, activity.getString(R.string.player_brightness_car));
            } else {
                showHint(activity.getString(R.string.player_brightness) + newBrightness);
            }
            return;
        }

        brightness = newBrightness;

        // The system setting uses 0..255, so 40 % is stored as 102.
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                (255 * brightness) / 100);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float bkl = (float) (brightness) / 100.0f;
        // At 0 % the window brightness is left at its previous value while the system setting
        // becomes 0.
        if (bkl > 0 && bkl <= 1.0f) {
            lp.screenBrightness = bkl;
        }
        activity.getWindow().setAttributes(lp);

        if (SdkConfig.isCarVersion()) {
            showHintCar("" + brightness, activity.getString(R.string.player_brightness_car));
        } else {
            showHint(activity.getString(R.string.player_brightness) + brightness);
        }

    }

    public void adjustVolume(int delta) {
        // Clamped to 0..100; an unchanged value only shows the hint again.
        int newVolume = volume + delta;
        if (newVolume > 100) {
            newVolume = 100;
        }
        if (newVolume < 0) {
            newVolume = 0;
        }
        if (newVolume == volume) {
            if (SdkConfig.isCarVersion()) {
                showHintCar("" + newVolume, activity.getString(R.string.volume_hint_car));
            } else {
                showHint(activity.getString(R.string.volume_hint) + newVolume);
            }
            return;
        }

        volume = newVolume;
        AudioManager audMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Maps the percent onto the music stream's range, so 40 % of a maximum of 15 is 6.
        int reqVolume = maxVolume * volume / 100;
        audMgr.setStreamVolume(AudioManager.STREAM_MUSIC, reqVolume, 0);
        if (SdkConfig.isCarVersion()) {
            showHintCar("" + volume, activity.getString(R.string.volume_hint_car));
        } else {
            showHint(activity.getString(R.string.volume_hint) + volume);
        }

    }

    protected void showHint(String message) {
        hintText.setText(message);
        hintText.setVisibility(View.VISIBLE);
        // Code 5 schedules the hint to hide after 3 seconds.
        messageHandler.sendEmptyMessage(5);
    }

    protected void showHintCar(String vaule, String message) {
        // Displays the value text alone.
        hintText.setText(vaule);
        hintText.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessage(5);
    }

    public void addEventHandler(EventHandler em) {
        // Registers this controller's handler so that player events arrive as messages.
        em.addHandler(messageHandler);
    }

    protected void setFullScreen(boolean isFull) {
        if (frameLayout == null) {
            VLog.i("VMediaController", "setFullScreenAdater playerFrameLayout==null");
            return;
        }

        // Example, not full screen: a 2400x1080 screen with a 100 px navigation bar and 16:9 video
        // gives a width of 1920 and side margins of 190 each.
        int navigationBarHeight = ScreenUtils.getNavBarHeight((Context) activity, true);
        DisplayMetrics displayMetrics = ScreenUtils.getRealDisplayMetrics(activity);
        if (!(aspectRatio > 0.0f) || Float.isInfinite(aspectRatio)) {
            aspectRatio = 1.777777778f;
        }

        VLog.v("VMediaController", "setFullScreenAdater isfull:" + isFull + " " + aspectRatio + " " + callback.getVideoWidth() + " " + callback.getVideoHeight());
        // Full screen removes the margins, fills the screen width and turns surface gestures on.
        if (isFull) {
            fullScreenButton.setImageResource(R.drawable.full_screen_close);
            frameLayout.surfaceView.gesturesEnabled = true;
            callback.setMargins(0, 0, 0, 0);
            callback.setParentWidth(displayMetrics.widthPixels);
        } else {
            fullScreenButton.setImageResource(R.drawable.full_screen_open);
            frameLayout.surfaceView.gesturesEnabled = false;
            float defaultWidth = (displayMetrics.widthPixels - navigationBarHeight) - (displayMetrics.heightPixels * aspectRatio);
            callback.setMargins((int) (defaultWidth / 2f), 0, (int) (defaultWidth / 2f), 0);
            callback.setParentWidth( (int)(displayMetrics.heightPixels * aspectRatio));
        }
        // Both modes use the full screen height and request a new layout.
        callback.setParentHeight(displayMetrics.heightPixels);
        callback.requestLayout();
    }

}
