/*
 * Binds the playback overlay's buttons, seek bar and labels in a supplied root view to an
 * AbsMediaPlayer through the OsdController base. Clicks go to up to three optional listener
 * interfaces. scheduleRefresh copies the player's duration and position into the seek bar and time
 * labels unless a seek drag has set locked. Two overridden percent-offset hooks turn gesture
 * offsets into screen brightness and music volume, each flashing a hint label that onHideTimeout
 * hides. initViews runs in the constructor, and every other method relies on the views it looks
 * up.
 */
package com.bririrex.app.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.OsdController;
import com.bririrex.app.ui.widget.VVideoView;

public class PlayerControlView extends OsdController implements View.OnClickListener {
    private final static String TAG = "PlayerControlView";
    private Context context;
    /**
     * Position last shown by scheduleRefresh; registerHandler returns it.
     */
    private long lastPosition;

    /**底部控制条**/
    private ImageView lastVideoView;
    private ImageView pauseView;
    private ImageView nextView;
    private TextView currentTimeView;
    private TextView totalTimeView;

    private SeekBar seekBar;

    private ImageView downloadView;
    private ImageView backView;
    private TextView videoTimeView;

    private TextView lightVolumeValueView;
    private TextView rateView;

    private ImageView moreMenuView;
    private ImageView shareMenuView;

    private PlaybackListener playbackListener;
    private MenuListener menuListener;
    private DownloadListener downloadListener;

    public PlayerControlView(Context context, AbsMediaPlayer player, View rootView) {
        super(player, rootView);
        this.context = context;
        initViews(rootView);
    }

    /**
     * Shows only minutes and seconds, with minutes taken modulo 60; 3,725,000 ms is 3725 s, which
     * gives "02:05". Negative input is formatted as its absolute value.
     */
    private String formatTime(long milliseconds) {
        if (milliseconds < 0) milliseconds = -milliseconds;
        long seconds = milliseconds / 1000;
        int remainderMinutes = (int) ((seconds / 60) % 60);
        int remainderSeconds = (int) (seconds % 60);
        return String.format("%02d:%02d", remainderMinutes, remainderSeconds);
    }

    private void initViews(View rootView) {
        lastVideoView = (ImageView) rootView.findViewById(R.id.iv_last_video);
        pauseView = (ImageView) rootView.findViewById(R.id.iv_pause_video);
        nextView = (ImageView) rootView.findViewById(R.id.iv_next_video);
        currentTimeView = (TextView) rootView.findViewById(R.id.tv_current_video_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_video_time);
        seekBar = (SeekBar) rootView.findViewById(R.id.time_seek_bar);
        downloadView = (ImageView) rootView.findViewById(R.id.iv_download_playback);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        videoTimeView = (TextView) rootView.findViewById(R.id.tv_video_time);
        moreMenuView = (ImageView) rootView.findViewById(R.id.iv_more_menu);
        shareMenuView = (ImageView) rootView.findViewById(R.id.iv_share_menu);
        rateView = (TextView)rootView.findViewById(R.id.tv_rate);
        lightVolumeValueView = (TextView)rootView.findViewById(R.id.tv_light_volume_value);
        bindClickListeners();
    }

    private void showHint(String hint) {
        lightVolumeValueView.setVisibility(View.VISIBLE);
        lightVolumeValueView.setText(hint);
        handler.sendEmptyMessage(4);
    }

    private void bindClickListeners() {
        lastVideoView.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        backView.setOnClickListener(this);
        moreMenuView.setOnClickListener(this);
        shareMenuView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag while the overlay is showing resets the inherited refreshCount.
                if (fromUser) {
                    if (isShowing()) {
                        refreshCount = 0;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                // Setting locked makes scheduleRefresh return early, so periodic refreshes do not
                // move the thumb under the user's finger.
                locked = true;
                refreshCount = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                int progress = arg0.getProgress();
                // Calls the base scheduleRefresh directly because locked is still true here, and
                // this class's override would skip it.
                PlayerControlView.super.scheduleRefresh();
                // Progress is in milliseconds, since scheduleRefresh sets the bar's max to the
                // player's duration.
                player.seekTo((long) progress);
                locked = false;
            }
        });
    }

    @Override
    public void onProgressChanged2(int offset) {
        // The inherited totalTime field holds the brightness percentage here; 40 + 15 gives 55,
        // and 95 + 10 is clamped to 100.
        int curProgress = totalTime + offset;
        if (curProgress > 100) {
            curProgress = 100;
        }
        if (curProgress < 0) {
            curProgress = 0;
        }

        if (curProgress != totalTime) {
            totalTime = curProgress;
            // Maps 0–100 to the system 0–255 range, e.g. 55 becomes 140; writing Settings.System
            // needs the WRITE_SETTINGS permission.
            android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, curProgress * 255 / 100);
            //獲得當前窗口，并設置其屬性

            WindowManager.LayoutParams layoutParams = ((Activity)context).getWindow().getAttributes();
            float val = (float)curProgress/100;
            // A value of 0 is not applied to the window, which keeps its previous brightness.
            if(val > 0.0f && val <=1){
                layoutParams.screenBrightness = val;
            }
            ((Activity)context).getWindow().setAttributes(layoutParams);
        }
        // The hint is shown even when the clamped value did not change.
        showHint(context.getString(R.string.player_brightness)+curProgress);
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setVideoTime(String videoTime) {
        videoTimeView.setText(videoTime);
    }

    @Override
    public void onBufferChanged(int offset) {
        // The inherited currentTime field holds the volume percentage here, clamped to 0–100 like
        // brightness.
        int curProgress = currentTime + offset;
        if (curProgress > 100) {
            curProgress = 100;
        }
        if (curProgress < 0) {
            curProgress = 0;
        }
        if (curProgress != currentTime) {
            currentTime = curProgress;

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //这里是使用的是STREAM_MUSIC，如果要调整来电的音量请使用 STREAM_RING
            // Example: a stream maximum of 15 at 40 percent gives 15 × 40 / 100 = 6.
            int currentVolume = maxVolume * curProgress / 100;
            // Flags 0 change the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        showHint(context.getString(R.string.volume_hint)+curProgress);
    }

    public void setRate(String rate) {
        rateView.setText(rate);
    }

    public void setMenuVisibility(int visibility) {
        moreMenuView.setVisibility(visibility);
        shareMenuView.setVisibility(visibility);
    }

    public void setRateVisibility(int visibility) {
        rateView.setVisibility(visibility);
    }

    @Override
    public void scheduleRefresh() {
        // While the seek bar is being dragged, nothing is refreshed or rescheduled.
        if (locked)
            return;
        if (player == null)
            return;
        super.scheduleRefresh();
        // Keeps the bar's range in milliseconds so progress and seekTo values match.
        if (player.getDuration() != seekBar.getMax()) {
            seekBar.setMax((int) player.getDuration());
        }
        // 若已经播放完毕,将播放时间赋为最大和总时长一样
        long cur = player.getCurrentPosition();
        // Once the position reaches the duration, or the inherited prepared flag is set, the full
        // duration is shown, so a finished clip reads as complete.
        cur = cur >= player.getDuration() || prepared ?
                player.getDuration() : cur;
        lastPosition = cur;
        seekBar.setProgress((int) cur);
        currentTimeView.setText(formatTime(cur));
        totalTimeView.setText(formatTime(player.getDuration()));
    }

    public void setDownloadVisibility(int visibility) {
        downloadView.setVisibility(visibility);
    }

    @Override
    public void onHideTimeout() {
        lightVolumeValueView.setVisibility(View.GONE);
    }

    public void setPauseIcon(int resID) {
        pauseView.setImageResource(resID);
    }

    /**
     * Returns the last position shown, as recorded by scheduleRefresh.
     */
    public long registerHandler() {
        return lastPosition;
    }

    @Override
    public void onClick(View v) {
        // Each button is dispatched only when its listener is set, and the player argument is
        // always passed as null.
        if (v.getId() == R.id.iv_last_video && playbackListener != null) {
            playbackListener.onLastVideoClick(v, null);
        } else if (v.getId() == R.id.iv_pause_video && playbackListener != null) {
            playbackListener.onPauseClick(v, null);
        } else if (v.getId() == R.id.iv_next_video && playbackListener != null) {
            playbackListener.onNextVideoClick(v, null);
        } else if (v.getId() == R.id.iv_download_playback && downloadListener != null) {
            downloadListener.onDownloadClick();
        } else if (v.getId() == R.id.iv_back && playbackListener != null) {
            playbackListener.onBackClick(v, null);
        } else if (v.getId() == R.id.iv_more_menu && menuListener != null) {
            menuListener.onMoreMenuClick(v);
        } else if (v.getId() == R.id.iv_share_menu && menuListener != null) {
            menuListener.onShareMenuClick(v);
        }
    }

    public interface PlaybackListener {
        void onLastVideoClick(View v, VVideoView player);
        void onPauseClick(View v, VVideoView player);
        void onNextVideoClick(View v, VVideoView player);
        void onBackClick(View v, VVideoView player);
    }

    public interface MenuListener {
        void onMoreMenuClick(View v);
        void onShareMenuClick(View v);
    }

    public interface DownloadListener {
        void onDownloadClick();
    }


}
