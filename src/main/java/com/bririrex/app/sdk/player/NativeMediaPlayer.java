/*
 * Plays media through Android's MediaPlayer on the SurfaceView given to the constructor, and
 * reports progress and state changes as numeric EventHandler events. getOption is the entry point:
 * it screens local paths through PlayerConfig.nativeStatus, creates or resets the player, and
 * starts asynchronous preparation. Playback begins once both the prepared callback and the
 * video-size callback have fired, and the second of them to arrive calls start. The state,
 * targetState, readiness flags and surface holder are shared between the listener callbacks and
 * the synchronized public methods, and release(true) tears all of it down after errors, stop,
 * surface destruction and release().
 */
package com.bririrex.app.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.util.PlayerUtil;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;

import org.videolan.libvlc.EventHandler;

public class NativeMediaPlayer extends AbsMediaPlayer {
    private static final String TAG = "NativeMediaPlayerLib";
    /**
     * Set by the size callback even when the reported dimensions are zero, and cleared on
     * completion and in release.
     */
    protected boolean videoSizeKnown = false;
    private boolean readyToPlay = false;
    protected SurfaceHolder holder;
    /**
     * Records the state callers asked for, next to the actual state kept in state; play, pause,
     * stop and getOption write it.
     */
    private PlayerState targetState = PlayerState.PLAYER_IDLE;
    public String mediaPath = "";
    public boolean surfaceReady = false;
    private MediaPlayer mediaPlayer;
    private VCallBack callBack;
    /**
     * Stored by seekTo when seeking is not yet allowed, then applied and reset in onPrepared; 0
     * means no pending seek, so a deferred seek to 0 is never applied.
     */
    public int pendingSeekPosition = 0;
    /**
     * When set, the completion and error handlers stop the player and forward to these listeners
     * instead of broadcasting through EventHandler.
     */
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public NativeMediaPlayer(SurfaceView sv, Context c) {
        super(sv, c);
    }

    @SuppressLint("DefaultLocale")
    private boolean isHttpUrl(String filePath) {
        if (filePath.toLowerCase().startsWith("http://")
                || filePath.toLowerCase().startsWith("https://")) {
            return true;
        }
        return false;
    }

    OnErrorListener errorHandler = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            VLog.e(TAG, "player err:" + what + ",extra:" + extra);
            state = PlayerState.PLAYER_ERR;
            targetState = PlayerState.PLAYER_ERR;
            // With a listener, stop() releases the player before forwarding; without one,
            // nativeStatus 0 makes later local paths fail fast in getOption with event 4097.
            if (null != errorListener) {
                stop();
                errorListener.onError(mp, what, extra);
            } else {
                release(true);
                VLog.e(TAG, "player err:" + what + ",extra:" + extra);
                PlayerConfig.nativeStatus = 0;
                EventHandler.getInstance().callback(4097,
                        null);
            }
            return false;
        }
    };

    OnPreparedListener preparedHandler = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            VLog.v(TAG, "player onPrepared:");
            readyToPlay = true;
            state = PlayerState.PLAYER_PREPARED;
            // The deferred seek runs before start, so playback begins at the requested position.
            if (pendingSeekPosition != 0) {
                VLog.v(TAG, "seek to:" + pendingSeekPosition);
                mediaPlayer.seekTo(pendingSeekPosition);
                pendingSeekPosition = 0;
            }
            VLog.v(TAG, "onPrepared && isVideoSizeKnown = " + videoSizeKnown);
            if (callBack != null) {
                callBack.callBack(videoSizeKnown);
            }
            // readyToPlay was just set, so this starts only if the size is already known;
            // otherwise videoSizeHandler starts playback when the size arrives.
            if (readyToPlay && videoSizeKnown) {
                VLog.v(TAG, "player start...");
                mediaPlayer.start();
                state = PlayerState.PLAYER_PLAYING;
                EventHandler.getInstance().callback(260,
                        null);
            }
        }
    };
    /**
     * Handle缓冲事件的回调.
     */
    OnBufferingUpdateListener bufferingHandler = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // At 2 percent or more buffered, 100 is reported and a stopped player resumes; below
            // 2, a playing player reports the real percent and pauses. Example: percent 1 while
            // playing reports 1 and pauses, then percent 2 reports 100 and starts again.
            if (readyToPlay && videoSizeKnown) {
                if (percent >= 2) {
                    applyDisplayMode(100);
                    if (mp != null) {

                        if (!mp.isPlaying()) {
                            mp.start();
                        }
                    }
                } else {
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            applyDisplayMode(percent);
                            mp.pause();
                        }
                    }
                }
            }
            VLog.v(TAG, "player --onBufferingUpdate--" + percent
                    + " mIsVideoReadyToBePlayed=" + readyToPlay);
        }

    };

    /**
     * Handle解码出来后的视频对象的回调.
     */
    OnVideoSizeChangedListener videoSizeHandler = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // A zero dimension is only logged; the size still counts as known, so the previous
            // videoWidth and videoHeight stay in use.
            if (width == 0 || height == 0) {
                Log.e(TAG, "player invalid video width(" + width + ") or height("
                        + height + ")");
            } else {
                Log.v(TAG, "player vvideo width(" + width + ") or height(" + height
                        + ")");
                videoWidth = width;
                videoHeight = height;
                visibleWidth = width;
                visibleHeight = height;
            }
            videoSizeKnown = true;
            requestLayout();
            // Starting only from the prepared state keeps a later size change from calling start
            // again.
            if (readyToPlay && videoSizeKnown && state == PlayerState.PLAYER_PREPARED) {
                mediaPlayer.start();
                VLog.v(TAG, "player start...");
                state = PlayerState.PLAYER_PLAYING;
                EventHandler.getInstance().callback(260,
                        null);
            }
        }
    };

    OnCompletionListener completionHandler = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clearing both flags means play() cannot start again from PLAYER_END until a new
            // source is prepared, even though canStart accepts that state.
            state = PlayerState.PLAYER_END;
            targetState = PlayerState.PLAYER_END;
            VLog.v(TAG, "player --onCompletioned--");
            videoSizeKnown = false;
            readyToPlay = false;
            if (null != completionListener) {
                stop();
                completionListener.onCompletion(mp);
            } else {
                EventHandler.getInstance().callback(
                        265, null);
            }
        }
    };

    OnInfoListener infoHandler = new OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            VLog.i(TAG, "onInfo:what:" + what + ",extra:" + extra);
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    VLog.i(TAG, "media buffering start.......");
                    return false;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Buffering end reports 100 through event 259; every branch returns false,
                    // leaving the info unhandled.
                    applyDisplayMode(100);
                    VLog.i(TAG, "media buffering end.......");
                    return false;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * SurfacView状态变化的回调.
     */
    protected final Callback surfaceCallback3 = new Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            VLog.v(TAG, "--surfaceCreated--,is hold valid:"
                    + holder.getSurface().isValid());
            // Attaches a surface created after initPlayer to the existing player, so video shows
            // even when the player was built before the surface.
            surfaceReady = true;
            NativeMediaPlayer.this.holder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(NativeMediaPlayer.this.holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            VLog.v(TAG, "--surfaceChanged--:width-" + width + ",height-"
                    + height + ",format:"+format);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            VLog.v(TAG, "--surfaceDestroyed--");
            surfaceReady = false;
            // MediaPlayer cannot render without the surface, so the whole player is released;
            // release also removes this callback, which refreshSurface adds back.
            release(true);
        }
    };

    @SuppressLint("NewApi")
    private synchronized void release(boolean cleartargetstate) {
        VLog.v(TAG, "release:" + cleartargetstate);
        if (holder != null) {
            holder.removeCallback(surfaceCallback3);
            holder = null;
        }

        if (null != mediaPlayer) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            mediaPlayer = null;
        }
        state = PlayerState.PLAYER_IDLE;
        if (cleartargetstate) {
            targetState = PlayerState.PLAYER_IDLE;
        }
        videoSizeKnown = false;
        readyToPlay = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    private void applyDisplayMode(int progress) {
        // Sends event 259 with the value under "cache_value"; getOption reports 0, 5 and 10, and
        // buffering reports the percent or 100.
        Bundle data = new Bundle();
        data.putInt("cache_value", progress);
        EventHandler.getInstance().callback(
                259, data);
    }

    @Override
    public synchronized int getOption(String path, int type) {
        return getOption(path, type, true);
    }

    @Override
    public synchronized int getOption(String path, int type, boolean callback) {
        mediaPath = path;
        if (callback)
            applyDisplayMode(0);
        if (!isHttpUrl(mediaPath)) {
            // nativeStatus -1 means untested: the first local path is probed once and the result
            // stored. Example: a failed probe sets 0, after which every local path is rejected
            // without probing until something sets the status again.
            if (PlayerConfig.nativeStatus == -1) {
                if (!PlayerUtil.canCreateThumbnail(mediaPath)) {
                    VLog.e(TAG,"extract thumbnail failed, not support native play.");
                    PlayerConfig.nativeStatus = 0;
                    EventHandler.getInstance().callback(4097, null);
                    return -1;
                } else {
                    PlayerConfig.nativeStatus = 1;
                }
            } else if (PlayerConfig.nativeStatus == 0) {
                EventHandler.getInstance().callback(4097, null);
                return -1;
            }
        }
        VLog.v(TAG, "setMediaPath:" + path + ",type:" + type);
        if (mediaPlayer == null) {
            initPlayer();
        } else{
            // reset returns a reused player to its idle state, where setDataSource is allowed.
            mediaPlayer.reset();
        }

        if (callback) {
            applyDisplayMode(5);
        }
        // Cleared so a prepared flag left from the previous source cannot trigger start before the
        // new one is prepared.
        readyToPlay = false;

        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            state = PlayerState.PLAYER_PREPARING;
            targetState = PlayerState.PLAYER_PLAYING;
            VLog.v(TAG, "PLAYER_PREPARING,next  to start.");

            // Event 276 fires once preparation has been requested, not when it completes.
            EventHandler.getInstance().callback(276,
                    null);
            if (callback) {
                applyDisplayMode(10);
            }

        } catch (Exception ex) {
            VLog.e(TAG, ex);
            state = PlayerState.PLAYER_ERR;
            targetState = PlayerState.PLAYER_ERR;
            release(true);
            PlayerConfig.nativeStatus = 0;
            EventHandler.getInstance().callback(4097,
                    null);
        }
        return 0;
    }

    private void initPlayer() {
        VLog.v(TAG, "init media player.");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        SurfaceHolder tmpHolder = surfaceView.getHolder();
        // The callback is registered before the surface check, so a surface created later is still
        // attached in surfaceCreated.
        tmpHolder.addCallback(surfaceCallback3);
        if (checkSurface()) {
            VLog.v(TAG, "set display.");
            holder = surfaceView.getHolder();
            mediaPlayer.setDisplay(holder);
        }

        mediaPlayer.setOnVideoSizeChangedListener(videoSizeHandler);
        mediaPlayer.setOnErrorListener(errorHandler);
        mediaPlayer.setOnPreparedListener(preparedHandler);
        mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
        mediaPlayer.setOnCompletionListener(completionHandler);
        mediaPlayer.setOnInfoListener(infoHandler);

        state = PlayerState.PLAYER_IDLE;
        targetState = PlayerState.PLAYER_IDLE;
    }

    /**
     * States in which duration and position may be read; idle, preparing and error are excluded.
     */
    private boolean hasMedia() {
        if (mediaPlayer != null
                && (state == PlayerState.PLAYER_END
                || state == PlayerState.PLAYER_STOP
                || state == PlayerState.PLAYER_PAUSE
                || state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PLAYING))
            return true;
        return false;
    }

    /**
     * PLAYING is excluded so play() does not restart a running player, and STOP because stop
     * releases the player.
     */
    private boolean canStart() {
        if (mediaPlayer != null
                && (state == PlayerState.PLAYER_END
                || state == PlayerState.PLAYER_PAUSE || state == PlayerState.PLAYER_PREPARED))
            return true;
        return false;
    }

    private boolean canSeek() {
        if (mediaPlayer != null
                && (state == PlayerState.PLAYER_STOP
                || state == PlayerState.PLAYER_END
                || state == PlayerState.PLAYER_PAUSE
                || state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PLAYING))
            return true;
        return false;
    }

    @Override
    public void seekTo(long msec) {
        // The long is cast to int, so values above Integer.MAX_VALUE wrap. A deferred seek is
        // applied only at the next onPrepared.
        if (canSeek()) {
            VLog.v(TAG, "seekTo:" + msec);
            mediaPlayer.seekTo((int) msec);
        } else {
            pendingSeekPosition = (int) msec;
            VLog.v(TAG, "current is not allowed seek:" + state);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    private boolean checkSurface() {
        if (surfaceView == null || surfaceView.getHolder() == null) {
            return false;
        }
        // A holder still in the middle of creation counts as not ready; a valid surface also sets
        // surfaceReady as a side effect.
        if (surfaceView.getHolder().isCreating()) {
            return false;
        }
        if (surfaceView.getHolder().getSurface().isValid()) {
            surfaceReady = true;
            return true;
        }
        return false;
    }

    public void setCallBack(VCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean setDataSource(String path) {
        VLog.d(TAG, "Snapshot:" + path + ",surfaceview:" + surfaceView);
        if (surfaceView != null && getVideoWidth() > 0 && getVideoHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getVideoWidth(), getVideoHeight(),
                    Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // 将该view的显示内容绘制到给定的Canvas中
            surfaceView.draw(canvas);
            if (bitmap != null) {
                VLog.d(TAG, "Snapshot return");
                return PlayerUtil.saveBitmap(bitmap, path);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void refreshSurface() {
        // Adds back the surface callback that release removes and resets both states, so a new
        // surface can be attached before the next getOption.
        state = PlayerState.PLAYER_IDLE;
        targetState = PlayerState.PLAYER_IDLE;
        surfaceView.getHolder().addCallback(surfaceCallback3);
    }

    @Override
    public long getDuration() {
        // A player duration of 0 is reported as 9000 ms; 0 is returned only when no media is
        // loaded.
        int duration = 0;
        if (hasMedia()) {
            duration = mediaPlayer.getDuration();
            if (duration == 0) {
                duration = 9 * 1000;
            }
        }
        return duration;
    }

    @Override
    public synchronized void play() {
        targetState = PlayerState.PLAYER_PLAYING;
        // When any condition fails, only targetState is recorded; the prepared and size handlers
        // start playback on their own without checking it.
        if (canStart() && readyToPlay && videoSizeKnown) {
            mediaPlayer.start();
            state = PlayerState.PLAYER_PLAYING;
            EventHandler.getInstance().callback(
                    260, null);
        } else {
            VLog.v(TAG, "current is not allowed start:" + state);
        }

    }

    @Override
    public synchronized void pause() {
        targetState = PlayerState.PLAYER_PAUSE;
        // Pausing only happens when the player is actually playing, and event 261 is sent only
        // then.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = PlayerState.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261,
                    null);
        }
    }

    @Override
    public synchronized void stop() {
        VLog.v(TAG, "stop,cur status:" + state);
        targetState = PlayerState.PLAYER_STOP;
        // When a player exists, release immediately sets state back to PLAYER_IDLE, so PLAYER_STOP
        // only remains when there was no player.
        state = PlayerState.PLAYER_STOP;
        if (mediaPlayer != null) {
            release(true);
        }
    }

    @Override
    public void release() {
        VLog.v(TAG, "destory");
        if (mediaPlayer != null) {
            release(true);
        }
    }

    @Override
    public boolean isPlaying() {
        // Brings state back in line when the player reports playing, for example after
        // bufferingHandler restarted it.
        boolean playing = null != mediaPlayer && mediaPlayer.isPlaying();
        if (playing){
            VLog.v(TAG, "null != nativePlayer?:" + (mediaPlayer != null)
                    + "|nativePlayer.isPlaying()"
                    + (mediaPlayer != null ? mediaPlayer.isPlaying() : "xxxx"));
            state = PlayerState.PLAYER_PLAYING;
        }
        return playing;
    }

    @Override
    public boolean isPrepared() {
        // Reports true only in the paused state.
        return PlayerState.PLAYER_PAUSE == state;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while no media is loaded, such as during preparation or after release.
        long c = 0;
        if (hasMedia()) {
            c = mediaPlayer.getCurrentPosition();
        }
        return c;
    }
}
