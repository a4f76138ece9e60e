/*
 * Overlay controller for a video player: binds buttons, time labels, a seek bar and a brightness
 * or volume hint from a given layout and passes clicks to three optional listener interfaces, each
 * checked for null. scheduleRefresh copies the player's duration and position into the seek bar
 * and labels unless the inherited locked flag is set; the seek bar listener sets that flag while
 * the user drags and seeks on release. onProgressChanged2 and onBufferChanged step brightness and
 * volume percentages kept in the inherited totalTime and currentTime fields.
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

public class VideoControlBar extends OsdController implements View.OnClickListener {
    /**
     * When true, hide() does nothing; changed only through setKeepShowing.
     */
    private boolean keepShowing;
    private static final String TAG = "VideoControlBar";
    private Context context;
    private ImageView lastVideoButton;
    private ImageView pauseButton;
    private ImageView nextButton;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar timeSeekBar;
    private View downLayout;
    private View snapLayout;
    private View snapDownLayout;
    private ImageView backButton;
    private ImageView moreMenuButton;
    private ImageView shareMenuButton;
    private TextView lightVolumeValueView;
    private VideoActionListener videoActionListener;
    /**
     * Last position written to the seek bar by scheduleRefresh, returned by getCurrentProgress.
     */
    private long currentProgress;
    private ActionListener actionListener;
    private MenuListener menuListener;

    public interface VideoActionListener {
        void onLastVideoClick(View view, VVideoView vvideoView);

        void onPauseClick(View view, VVideoView vvideoView);

        void onNextClick(View view, VVideoView vvideoView);

        void onBackClick(View view, VVideoView vvideoView);
    }

    public interface ActionListener {
        void onDownloadClick();

        void onSnapClick();
    }

    public interface MenuListener {
        void onMoreMenuClick(View view);

        void onShareMenuClick(View view);
    }

    /**
     * The context is cast to Activity whenever brightness changes, so brightness gestures need an
     * Activity here.
     */
    public VideoControlBar(Context context, AbsMediaPlayer player, View osdView) {
        super(player, osdView);
        this.context = context;
        initViews(osdView);
    }

    /**
     * Minutes wrap at 60, so hours are dropped: 3,725,000 ms is 3725 s, 62 minutes mod 60, giving
     * "02:05". A negative value shows as its absolute value.
     */
    private String formatTime(long progress) {
        long totalSeconds = Math.abs(progress) / 1000;
        return String.format("%02d:%02d", (int) (totalSeconds / 60 % 60), (int) (totalSeconds % 60));
    }

    private void initViews(View controllerView) {
        this.lastVideoButton = (ImageView) controllerView.findViewById(R.id.iv_last_video);
        this.pauseButton = (ImageView) controllerView.findViewById(R.id.iv_pause_video);
        this.nextButton = (ImageView) controllerView.findViewById(R.id.iv_next_video);
        this.currentTimeView = (TextView) controllerView.findViewById(R.id.tv_current_video_time);
        this.totalTimeView = (TextView) controllerView.findViewById(R.id.tv_total_video_time);
        this.timeSeekBar = (SeekBar) controllerView.findViewById(R.id.time_seek_bar);
        this.downLayout = controllerView.findViewById(R.id.down_layout);
        this.snapLayout = controllerView.findViewById(R.id.snap_layout);
        this.snapDownLayout = controllerView.findViewById(R.id.snap_down_layout);
        this.backButton = (ImageView) controllerView.findViewById(R.id.iv_back);
        this.moreMenuButton = (ImageView) controllerView.findViewById(R.id.iv_more_menu);
        this.shareMenuButton = (ImageView) controllerView.findViewById(R.id.iv_share_menu);
        this.lightVolumeValueView = (TextView) controllerView.findViewById(R.id.tv_light_volume_value);
        // Listeners attach after every lookup; a view id absent from the layout leaves its field
        // null and the call on it throws.
        setClickListeners();
    }

    /**
     * Shows the hint and sends message 4 to the inherited handler; onHideTimeout hides the hint
     * again.
     */
    private void showOverlayText(String text) {
        this.lightVolumeValueView.setVisibility(View.VISIBLE);
        this.lightVolumeValueView.setText(text);
        this.handler.sendEmptyMessage(4);
    }

    private void setClickListeners() {
        this.lastVideoButton.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.downLayout.setOnClickListener(this);
        this.snapLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.moreMenuButton.setOnClickListener(this);
        this.shareMenuButton.setOnClickListener(this);
        this.timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Calls the base implementation directly, because this class's override would
                // return at once while locked is still true.
                VideoControlBar.super.scheduleRefresh();
                // The seek bar's max is set from getDuration, so its progress passes straight to
                // seekTo.
                VideoControlBar.this.player.seekTo((long) progress);
                VideoControlBar.this.locked = false;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps scheduleRefresh from overwriting the thumb while the user drags it.
                VideoControlBar.this.locked = true;
                VideoControlBar.this.refreshCount = 0;
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags while shown reset the inherited refreshCount; setProgress calls
                // from scheduleRefresh do not.
                if (fromUser && VideoControlBar.this.isShowing()) {
                    VideoControlBar.this.refreshCount = 0;
                }
            }
        });
    }

    // Adjusts the screen brightness (0-100) by the given delta and shows the new value.
    @Override
    public void onProgressChanged2(int delta) {
        // The step is clamped to 0 to 100: 40 with delta 70 gives 100.
        int newVal = this.totalTime + delta;
        if (newVal > 100) {
            newVal = 100;
        }
        if (newVal < 0) {
            newVal = 0;
        }
        if (newVal != this.totalTime) {
            this.totalTime = newVal;
            // The system setting uses 0 to 255, so 50 percent stores 12750 / 100 = 127.
            Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (this.totalTime * 255) / 100);
            WindowManager.LayoutParams layoutParams = ((Activity) this.context).getWindow().getAttributes();
            float brightness = ((float) this.totalTime) / 100.0f;
            // At 0 percent the check fails and the window keeps its previous brightness value.
            if (brightness > 0.0f && brightness <= 1.0f) {
                layoutParams.screenBrightness = brightness;
            }
            ((Activity) this.context).getWindow().setAttributes(layoutParams);
        }
        // The hint shows even when clamping left the value unchanged, such as further steps at
        // 100.
        showOverlayText(this.context.getString(R.string.player_brightness) + this.totalTime);
    }

    public void setVideoActionListener(VideoActionListener videoActionListener) {
        this.videoActionListener = videoActionListener;
    }

    // Adjusts the media volume (0-100) by the given delta and shows the new value.
    @Override
    public void onBufferChanged(int delta) {
        int newVolume = this.currentTime + delta;
        if (newVolume > 100) {
            newVolume = 100;
        }
        if (newVolume < 0) {
            newVolume = 0;
        }
        // The stream volume is written only when the percentage actually changes.
        if (newVolume != this.currentTime) {
            this.currentTime = newVolume;
            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            // Flag 0 suppresses the system volume UI. Integer division rounds down: max 15 at 50%
            // gives 7.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * newVolume) / 100, 0);
        }
        showOverlayText(this.context.getString(R.string.volume_hint) + newVolume);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setMenuVisibility(int visibility) {
        this.moreMenuButton.setVisibility(visibility);
        this.shareMenuButton.setVisibility(visibility);
    }

    public void setSnapLayoutVisibility(int visibility) {
        // Toggles the snapDownLayout container, not the snapLayout view that carries the click
        // listener.
        this.snapDownLayout.setVisibility(visibility);
    }

    @Override
    public void scheduleRefresh() {
        // Does nothing while the user drags or when there is no player.
        if (!this.locked && this.player != null) {
            super.scheduleRefresh();
            // The seek bar max follows the duration, truncated to int.
            if (this.player.getDuration() != ((long) this.timeSeekBar.getMax())) {
                this.timeSeekBar.setMax((int) this.player.getDuration());
            }
            long time = this.player.getCurrentPosition();
            // The position is pinned to the duration once playback reaches the end or when the
            // inherited prepared flag is true.
            if (time >= this.player.getDuration() || this.prepared) {
                time = this.player.getDuration();
            }
            this.currentProgress = time;
            this.timeSeekBar.setProgress((int) time);
            this.currentTimeView.setText(formatTime(time));
            this.totalTimeView.setText(formatTime(this.player.getDuration()));
        }
    }

    public void setPauseImage(int resId) {
        this.pauseButton.setImageResource(resId);
    }

    @Override
    public void onHideTimeout() {
        // Only the hint is hidden here.
        this.lightVolumeValueView.setVisibility(View.GONE);
    }

    public long getCurrentProgress() {
        return this.currentProgress;
    }

    @Override
    public void onClick(View v) {
        // Listeners receive null for the VVideoView argument.
        if (v.getId() == R.id.iv_last_video) {
            if (this.videoActionListener != null) {
                this.videoActionListener.onLastVideoClick(v, null);
            }
        } else if (v.getId() == R.id.iv_pause_video) {
            if (this.videoActionListener != null) {
                this.videoActionListener.onPauseClick(v, null);
            }
        } else if (v.getId() == R.id.iv_next_video) {
            if (this.videoActionListener != null) {
                this.videoActionListener.onNextClick(v, null);
            }
        } else if (v.getId() == R.id.down_layout) {
            if (this.actionListener != null) {
                this.actionListener.onDownloadClick();
            }
        } else if (v.getId() == R.id.iv_back) {
            if (this.videoActionListener != null) {
                this.videoActionListener.onBackClick(v, null);
            }
        } else if (v.getId() == R.id.iv_more_menu) {
            if (this.menuListener != null) {
                this.menuListener.onMoreMenuClick(v);
            }
        } else if (v.getId() == R.id.iv_share_menu) {
            if (this.menuListener != null) {
                this.menuListener.onShareMenuClick(v);
            }
        } else if (v.getId() == R.id.snap_layout && this.actionListener != null) {
            this.actionListener.onSnapClick();
        }
    }

    /** true时控制栏保持显示, 不自动隐藏(如暂停时) */
    public void setKeepShowing(boolean keepShowing) {
        this.keepShowing = keepShowing;
        // Passing false does not hide the bar; it only lets later hide() calls through.
        if (keepShowing) {
            show();
        }
    }

    @Override
    public void hide() {
        // While keepShowing is true, the base hide is skipped entirely.
        if (!keepShowing) {
            super.hide();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
