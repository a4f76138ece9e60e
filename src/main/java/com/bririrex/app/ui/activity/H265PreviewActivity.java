/*
 * Plays a local H265 sample clip in a 16:9 surface, with a seek bar and elapsed and total time
 * labels, and offers a button that finishes the screen with a result flag. onCreate sizes the
 * views, starts playback and registers playerHandler with the shared EventHandler. It then calls
 * updateProgress, which re-posts message 2 every second to move the bar and the labels. Dragging
 * the seek bar pauses that loop through the seeking flag, and a stop/resume cycle restarts the
 * clip from lastPlayTime.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;
import com.bririrex.app.ui.util.statusbar.StatusBarHelper;
import com.bririrex.app.ui.widget.PlaySurfaceView;

import org.videolan.libvlc.EventHandler;

/**
 * Previews the sample H265 video and lets the user turn H265 on.
 */
public class H265PreviewActivity extends AbsActionbarActivity {
    private static final String TAG = "H265PreviewActivity";
    private PlaySurfaceView playSurfaceView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private boolean seeking;
    private long duration;
    private long lastPlayTime;
    private boolean mediaReady;
    private boolean stoppedPlaying;
    private EventHandler eventHandler;
    private String mediaPath;
    /**
     * Message 2 runs one progress tick. Message 265 sets mediaReady, cancels pending ticks and
     * fills the bar to the stored duration, so the play click listener can restart the loop later.
     */
    private WeakHandler<H265PreviewActivity> playerHandler = new WeakHandler<H265PreviewActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                updateProgress();
                break;
            case 265:
                mediaReady = true;
                playerHandler.removeMessages(2);
                seekBar.setProgress((int) duration);
                totalTimeView.setText(formatTime(duration));
                break;
            default:
                break;
            }
        }
    };

    /**
     * Drops the sign and formats whole seconds as mm:ss. Minutes wrap at 60, so 125000 ms gives
     * "02:05", and 3725000 ms also gives "02:05".
     */
    private String formatTime(long millis) {
        long sec = Math.abs(millis) / 1000;
        int seconds = (int) (sec % 60);
        int minutes = (int) ((sec / 60) % 60);
        return String.format("%02d:%02d", minutes, seconds);
    }

    private void initViews() {
        playSurfaceView = (PlaySurfaceView) findViewById(R.id.play_surface_view);
        currentTimeView = (TextView) findViewById(R.id.tv_h265_current_time);
        totalTimeView = (TextView) findViewById(R.id.tv_h265_total_time);
        seekBar = (SeekBar) findViewById(R.id.time_seek_bar);
        RelativeLayout rlSurfaceLayout = (RelativeLayout) findViewById(R.id.rl_surface_layout);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width is the shorter screen side, so the size is the same in either orientation, and
        // height keeps 16:9. For example, 1080 x 2340 gives 1080 x 607 after integer division.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams surfaceViewParams = (RelativeLayout.LayoutParams) playSurfaceView.getLayoutParams();
        // The cast requires the container's parent in the layout to be a LinearLayout; otherwise
        // it throws.
        LinearLayout.LayoutParams rlSurfaceLayoutParams = (LinearLayout.LayoutParams) rlSurfaceLayout.getLayoutParams();
        surfaceViewParams.height = height;
        surfaceViewParams.width = width;
        rlSurfaceLayoutParams.height = height;
        playSurfaceView.setLayoutParams(surfaceViewParams);
        rlSurfaceLayout.setLayoutParams(rlSurfaceLayoutParams);
        playSurfaceView.setSurfaceViewSize(width, height);
    }

    private void setupPlayer() {
        playSurfaceView.setHwDecodeMode(true);
        playSurfaceView.setSupportPause(true);
        playSurfaceView.setPlayLoop(false);
        // Starts at position 0 with hardware decoding, pausing allowed and no looping.
        // updateProgress dereferences getMediaPlayer() without a null check, so this must run
        // before it.
        playSurfaceView.play(mediaPath, 0, null);
    }

    private void bindListeners() {
        playSurfaceView.setOnPlayClickListener(playClickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        eventHandler = EventHandler.getInstance();
        // Lets the shared EventHandler deliver player messages such as 265 to playerHandler;
        // releasePlayer removes it again.
        eventHandler.addHandler(playerHandler);
        findViewById(R.id.btn_open_h265).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToSettings();
            }
        });
    }

    /**
     * Called from onStop when finishing and again from onDestroy. eventHandler is nulled, so
     * removeHandler runs only once, while destroy on the handler and on the surface runs on each
     * call.
     */
    private void releasePlayer() {
        if (eventHandler != null) {
            eventHandler.removeHandler(playerHandler);
            eventHandler = null;
        }
        if (playerHandler != null) {
            playerHandler.destroy();
        }
        if (playSurfaceView != null) {
            playSurfaceView.destroy();
        }
    }

    /**
     * Return to open H265 handling activity
     */
    private void returnToSettings() {
        // The extra key_open_h265 is set to true but the result code is RESULT_CANCELED, so a
        // caller must read the extra rather than the code.
        Intent data = new Intent(this, SettingDeviceAdvancedFragment.class);
        data.putExtra("key_open_h265", true);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    private void updateProgress() {
        // Clears any queued tick first, so each call leaves at most one pending message 2 and the
        // loop never doubles.
        playerHandler.removeMessages(2);
        AbsMediaPlayer player = playSurfaceView.getMediaPlayer();
        // Duration is fetched lazily until the player reports a positive value; the bar's max and
        // the total label are set from it.
        if (duration <= 0) {
            duration = player.getDuration();
            seekBar.setMax((int) duration);
            totalTimeView.setText(formatTime(duration));
        }
        long currentTime = player.getCurrentPosition();
        // A position at or past the stored duration is replaced with the player's own duration
        // before it is shown.
        if (currentTime >= duration)
            currentTime = player.getDuration();
        // onResume restarts playback from this value after the activity was stopped.
        lastPlayTime = currentTime;
        seekBar.setProgress((int) currentTime);
        currentTimeView.setText(formatTime(currentTime));
        // While the user drags the thumb no tick is scheduled, so the loop does not move the bar
        // under the finger; onStopTrackingTouch restarts it.
        if (!seeking)
            playerHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /** Restarts the progress updates when playback is started again after the media ended. */
    private PlaySurfaceView.OnPlayClickListener playClickListener = new PlaySurfaceView.OnPlayClickListener() {
        @Override
        public void onPauseClick(View v, PlaySurfaceView playSurfaceView) {
        }

        @Override
        public void onPlayClick(View v, PlaySurfaceView playSurfaceView) {
            // mediaReady is set only by message 265, which also cancels ticks. The first play
            // click after that clears the flag and restarts the tick loop.
            if (mediaReady) {
                mediaReady = false;
                updateProgress();
            }
        }

        @Override
        public void onSurfaceClick(View v, PlaySurfaceView playSurfaceView) {
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            VLog.v(TAG, "onProgressChanged");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            VLog.v(TAG, "onStartTrackingTouch");
            // Stops the next updateProgress call from scheduling another tick.
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            VLog.v(TAG, "onStopTrackingTouch");
            seeking = false;
            AbsMediaPlayer player = playSurfaceView.getMediaPlayer();
            if (player != null) {
                // Seeks to the thumb's value, which is in milliseconds because the bar's max is
                // the duration. It resumes playback if paused, and updateProgress then redraws and
                // restarts the ticks.
                player.seekTo(seekBar.getProgress());
                if (!player.isPlaying())
                    player.play();
            }
            updateProgress();
        }
    };

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h265_preview);
        getSupportActionBar().setTitle(R.string.h265_preview_title);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.black));
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(android.R.color.black));

        // The clip is looked up under a fixed name in the default video directory.
        mediaPath = StoragePaths.videoDefaultDir + "h265.mp4";

        // Order matters: the views must exist before the player is configured, and playback must
        // be started before updateProgress reads the duration and position.
        initViews();
        setupPlayer();
        bindListeners();
        updateProgress();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // stoppedPlaying is true only after onStop, so the first onResume after onCreate skips
        // this. Later resumes reopen the current URL at lastPlayTime and post one message 2 to
        // restart the ticks.
        if (stoppedPlaying) {
            VLog.v(TAG, "on Resume current play time = " + lastPlayTime);
            stoppedPlaying = false;
            String mediaUrl = playSurfaceView.getPlayingUrl();
            AbsMediaPlayer player = playSurfaceView.getMediaPlayer();
            if (player != null && !StringUtils.isEmpty(mediaUrl))
                player.setOption(mediaUrl, 2, lastPlayTime);
            playSurfaceView.play(mediaUrl, lastPlayTime, null);
            playerHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Flags that playback must be restored on the next onResume. The player is released here
        // only when the activity is finishing.
        stoppedPlaying = true;
        VLog.v(TAG, "on Stop save current play time = " + lastPlayTime);
        if (isFinishing()) {
            releasePlayer();
        }
    }
}
