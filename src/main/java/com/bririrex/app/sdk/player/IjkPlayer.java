/*
 * Wraps an IjkMediaPlayer behind the AbsMediaPlayer interface, tracking progress in the inherited
 * state field and reporting it through numbered EventHandler callbacks. getOption and play start a
 * VRunnable thread that calls the synchronized preparePlayback, which creates or resets the native
 * player, applies options, sets the data source and calls prepareAsync. Native callbacks then move
 * the state on: onPrepared and onVideoSizeChanged start playback only when preparation is done and
 * the size is known, so whichever fires second does the start. With a cache time set,
 * applyDisplayMode judges the buffered percent and the buffering listener pauses or resumes to
 * match. stop and release free the native player, after which only a new getOption builds another
 * one.
 */
package com.bririrex.app.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.util.PlayerUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import ddpai.tv.danmaku.ijk.media.player.IMediaPlayer;
import ddpai.tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.util.HashMap;

import org.videolan.libvlc.EventHandler;

public class IjkPlayer extends AbsMediaPlayer {
    /**
     * Null until initMediaPlayer and set back to null by releasePlayer, so almost every method
     * checks it before touching the native player.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * Kept so releasePlayer and stop can unregister surfaceCallback2 from the same holder the
     * display was attached to.
     */
    protected SurfaceHolder surfaceHolder;
    /**
     * Set by onVideoSizeChanged and cleared by refreshSurface, stop and releasePlayer; together
     * with PLAYER_PREPARED it gates the automatic start.
     */
    protected boolean videoSizeKnown = false;
    /**
     * setBufferSize sets it true for a positive size; while true, http sources wait in
     * applyPlayState and bufferingListener for enough buffer before running.
     */
    public boolean cacheEnabled = false;
    /**
     * Target buffer in milliseconds; zero or less makes applyDisplayMode always allow playback.
     */
    private int cacheTimeMillis = 0;
    /**
     * Told whether the video size was already known each time onPrepared fires.
     */
    private VCallBack callBack;
    /**
     * When set, internalCompletionListener stops the player and hands completion to it instead of
     * posting event 265.
     */
    private IMediaPlayer.OnCompletionListener completionListener;
    /**
     * When set, playerErrorListener stops the player and hands the error to it instead of posting
     * event 4097.
     */
    private IMediaPlayer.OnErrorListener errorListener;
    /**
     * Looping flag from setAutoPlay, applied to the native player in onPrepared because the player
     * may not exist when it is set.
     */
    private boolean looping2;
    /**
     * Set by pause(); when an automatic start point is reached while it is true, the player is
     * paused instead and the flag is cleared.
     */
    private boolean pauseRequested;
    /**
     * Passed as the max_cached_duration option only when positive.
     */
    private int bufferDuration;
    private boolean muted;
    /**
     * Wall-clock time of the last start; 0 disables the stall retry in onVideoSizeChanged.
     */
    private long lastStartTime;
    /**
     * A PLAYING state with the native player idle for longer than this after a start triggers one
     * retry.
     */
    private static long waitTooLongMillis = 100;// 100ms
    /**
     * Set once the playhead catches up with the buffered position, so applyDisplayMode keeps
     * holding playback until a full cache span is buffered again.
     */
    private boolean needMoreBuffer = false;

    /**
     * Empty until the first setDataSource in preparePlayback; compared with new paths and with the
     * player's data source to decide whether a reset is needed.
     */
    public String mediaPath = "";
    public boolean surfaceReady = false;
    /**
     * Seek target waiting for the player; -1 means none, and onPrepared applies it only when
     * positive.
     */
    public long pendingSeekPosition = -1;


    public IjkPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
    }
    /**
     * True in the states where the native duration may be queried; getDuration returns 0
     * otherwise.
     */
    private boolean isDurationAvailable() {
        if (mediaPlayer != null) {
            if (state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PLAYING ||
                    state == PlayerState.PLAYER_PAUSE || state == PlayerState.PLAYER_STOP||
                    state == PlayerState.PLAYER_PLAYBACK_END) {
                return true;
            }
        }
        return false;
    }
    private boolean isPositionAvailable() {
        if (mediaPlayer != null) {
            if(state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PLAYING ||
                    state == PlayerState.PLAYER_PAUSE || state == PlayerState.PLAYER_STOP||
                    state == PlayerState.PLAYER_PLAYBACK_END) {
                return true;
            }
        }
        return false;
    }
    /**
     * PLAYER_STOP is excluded because stop() releases the native player.
     */
    private boolean isStartable() {
        if (mediaPlayer != null) {
            if (state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PAUSE ||
                    state == PlayerState.PLAYER_PLAYING || state == PlayerState.PLAYER_PLAYBACK_END) {
                return true;
            }
        }
        return false;
    }
    private boolean isPlayingState() {
        if (mediaPlayer != null) {
            if (state == PlayerState.PLAYER_PLAYING) {
                return true;
            }
        }
        return false;
    }
    /**
     * True for any existing player not in IDLE, END or ERR; setAutoPlay uses it to decide whether
     * looping can be applied at once.
     */
    private boolean isActiveState() {
        if (mediaPlayer != null) {
            if (state != PlayerState.PLAYER_IDLE && state != PlayerState.PLAYER_END &&
                    state != PlayerState.PLAYER_ERR) {
                return true;
            }
        }
        return false;
    }
    /**
     * A holder still being created counts as not ready; surfaceCreated attaches the display later
     * in that case. It only ever sets surfaceReady to true, never false.
     */
    private boolean isSurfaceReady() {
        if (surfaceView != null && surfaceView.getHolder() != null) {
            // 判断surface是否处于创建状态，创建状态时不允许设置播放
            if (surfaceView.getHolder().isCreating()) {
                return false;
            }
            if (surfaceView.getHolder().getSurface().isValid()) {
                surfaceReady = true;
                return true;
            }
        }
        return false;
    }
    /**
     * Packs both values under cache_value and percent and posts event 259; infoListener passes -1
     * as percent when no percentage applies.
     */
    private void sendBufferingEvent(int cacheValue, int percent) {
        Bundle extras = new Bundle();
        extras.putInt("cache_value", cacheValue);
        extras.putInt("percent", percent);
        EventHandler.getInstance().callback(259, extras);
    }
    /**
     * Runs preparation on a separate VRunnable thread so getOption and play return without waiting
     * for the native setup.
     */
    private void startPlaybackAsync(final String path, final boolean sendEvents) {
        VRunnable doPlayerThead = new VRunnable("do playing") {
            @Override
            public void vrun() {
                try {
                    // The media counts as changed when the path differs from mediaPath, or when
                    // the path matches but the native player no longer holds mediaPath as its data
                    // source. A null path would throw here and be caught below.
                    boolean changeMedia = !path.equals(mediaPath);
                    if(!changeMedia) {
                        changeMedia = (mediaPlayer != null)&&!mediaPath.equals(mediaPlayer.getDataSource());
                    }
                    preparePlayback(path, sendEvents, changeMedia);
                }catch(Exception e) {
                    VLog.e("IjkMediaPlayerLib", e);
                }
            }
        };
        doPlayerThead.start();
    }
    /**
     * Synchronized so repeated play or getOption calls, each on its own thread, run their
     * preparation one after another on this player.
     */
    private synchronized void preparePlayback(String path, boolean sendEvents, boolean changeMedia) {
        try {
            boolean needSetSource = false;
            // A fresh player needs a source; an existing one is reset only for new media, and
            // refreshSurface then returns state to IDLE and reattaches the display.
            if (mediaPlayer == null) {
                needSetSource = true;
                initMediaPlayer();
            } else {
                if (changeMedia) {
                    needSetSource = true;
                    mediaPlayer.reset();
                }
                refreshSurface();
            }
            // Progress markers 5 and 10 in cache_value bracket the setup when events are wanted.
            if (sendEvents) {
                sendBufferingEvent(5, 0);
            }
            try{
                if(looping) {
                    // 1 enables mediacodec hardware decoding
                    mediaPlayer.setOption(4, "mediacodec-hevc", 1 );
                    mediaPlayer.setOption(4, "mediacodec", 1 );
                }
                // These options are set before setDataSource and prepareAsync below, which read
                // them during preparation.
                mediaPlayer.setOption(1, "dns_cache_clear", 1);
                // The cache limit and its two companion options are applied only when setMaxBuffer
                // gave a positive value.
                if(bufferDuration > 0) {
                    mediaPlayer.setOption(4, "max_cached_duration",
                            bufferDuration);
                    mediaPlayer.setOption(4, "infbuf", 0);
                    mediaPlayer.setOption(4, "packet-buffering", 1);
                }
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(100, 100);
                }
                // The source is set again for a new or reset player or when the path and current
                // data source disagree; otherwise the existing source is just prepared again.
                // State passes INITED, then PREPARING.
                if(needSetSource || !path.equals(mediaPath) || !mediaPath.equals(mediaPlayer.getDataSource())) {
                    VLog.v("IjkMediaPlayerLib", "ijkPlayer.setDataSource");
                    mediaPath = path;
                    mediaPlayer.setDataSource(mediaPath);
                    state = PlayerState.PLAYER_INITED;
                    EventHandler.getInstance().callback(276,
                            null);
                }
                mediaPlayer.prepareAsync();
                state = PlayerState.PLAYER_PREPARING;
            } catch(IllegalStateException e) {
                VLog.i("IjkMediaPlayerLib","reset when IllegalStateException");
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mediaPath);
                state = PlayerState.PLAYER_INITED;
                mediaPlayer.prepareAsync();
                state = PlayerState.PLAYER_PREPARING;
            }

            VLog.v("IjkMediaPlayerLib", "PLAYER_PREPARING,next  to start.");
            if (sendEvents) {
                sendBufferingEvent(10, 0);
            }
        } catch (Exception e) {
            VLog.e("IjkMediaPlayerLib", e);
            state = PlayerState.PLAYER_ERR;
            releasePlayer(true);
            PlayerConfig.errorCount = 0;
            EventHandler.getInstance().callback(4097,
                    null);
        }
    }
    @SuppressLint("NewApi")
    private synchronized void releasePlayer(boolean clearSurfaceState) {
        VLog.v("IjkMediaPlayerLib", "release:" + clearSurfaceState);
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback2);
            surfaceHolder = null;
        }
        if (mediaPlayer != null) {
            try {
                IjkMediaPlayer.native_profileEnd();
                mediaPlayer.release();
            } catch (Exception e) {
                VLog.e("IjkMediaPlayerLib", e);
            }
            mediaPlayer = null;
        }
        state = PlayerState.PLAYER_END;
        videoSizeKnown = false;
        pauseRequested = false;
        videoWidth = 0;
        videoHeight = 0;
    }
    /**
     * Example: cacheTimeMillis 5000 on a remote http source with duration 60000 pauses and waits
     * for bufferingListener; the same source with duration 2000 starts at once. seekTo true skips
     * all of this and always starts.
     */
    private void applyPlayState(boolean seekTo) {
        if (mediaPlayer == null) {
            return;
        }
        // With caching on and no seek, an http source starts paused and the buffering listener
        // starts it. Loopback with no cache time, or a known duration below 3000 ms, starts at once.
        if (cacheEnabled && !seekTo && mediaPath.startsWith("http")) {
            if((cacheTimeMillis <= 0 && mediaPath.startsWith("http://127.0.0.1")) ||
                    (mediaPlayer.getDuration() != 0 && mediaPlayer.getDuration() < 3000))  {
                VLog.v("IjkMediaPlayerLib", "playStart start");
                mediaPlayer.start();
            }else {
                VLog.v("IjkMediaPlayerLib", "playStart pause");
                //wait buffer
                mediaPlayer.pause();
            }
        } else {
            VLog.v("IjkMediaPlayerLib", "playStart start");
            mediaPlayer.start();
        }
    }
    /**
     * Decides from the buffered percent whether playback may run. The buffered position is percent
     * * duration / 100, computed in long. Example with duration 60000 and cache 5000: percent 5
     * gives 3000, below the cache, so false. Percent 20 gives 12000 and, with the playhead at 0,
     * true. Once the playhead reaches 12000 the flag is set and playback holds until the buffer
     * reaches 12000 + 5000, which first happens at percent 29 (17400).
     */
    private boolean applyDisplayMode(int curPercent) {
        if (cacheTimeMillis <= 0) {
            return true;
        }
        // A duration of 0 means it is not known yet, so playback stays held.
        if (mediaPlayer.getDuration() == 0) {// not prepare
            return false;
        }
        long duration = mediaPlayer.getDuration();
        if (duration < 3000) {
            VLog.v("IjkMediaPlayerLib", "isCanPlay duration < 3000,canPlay:" + duration);
            return true;
        }
        long currentPosition = mediaPlayer.getCurrentPosition();
        long tempPosition = (curPercent * duration) / 100;
        VLog.v("IjkMediaPlayerLib", "isCanPlay curPercent:" + curPercent + " currentPosition:" + currentPosition +
                " tempPosition:" + tempPosition + " duration:" + duration + " cacheTime:" + cacheTimeMillis);
        // Clips not much longer than the cache span are released early. Example: cache 5000 and
        // duration 5500 at percent 60 gives 3300, which is at least 3000, so play; duration 3500
        // at percent 50 gives 1750, at least 1500, so play.
        if (duration <= cacheTimeMillis + 1000) {// 如果视频时长小于缓冲 时长
            if (duration < 4000 && tempPosition >= 1500) {// 4秒一下视频，大于1.5秒后直接播放
                VLog.v("IjkMediaPlayerLib", "isCanPlay tempPosition >= 1500,tempPosition:" + tempPosition);
                needMoreBuffer = false;
                return true;
            } else if (tempPosition >= 3000) {// 大于3秒后直接播放，尽量把视频缓存完
                VLog.v("IjkMediaPlayerLib", "isCanPlay tempPosition >= 3000,tempPosition:" + tempPosition);
                needMoreBuffer = false;
                return true;
            }
        }
        // 没达到最小播放时长要求
        if (tempPosition < cacheTimeMillis) {
            needMoreBuffer = false;
            return false;
        }
        // 正常处理
        if (currentPosition > cacheTimeMillis && currentPosition >= tempPosition) {
            needMoreBuffer = true;
        }
        if (needMoreBuffer) {
            // Enough media remains for a full span: hold until the buffer is a span ahead of the
            // playhead or within 2000 ms of the end.
            if (cacheTimeMillis + currentPosition < duration) {
                if (tempPosition < currentPosition + cacheTimeMillis && tempPosition < duration -
                                                                                           2000) {
                    return false;
                }
            } else {
                // 剩余部分不足缓冲，当时当前没缓存完，缓存到比当前小2秒为完，达到快速填充一点缓存，可以马上播放
                if (cacheTimeMillis + currentPosition > duration && tempPosition < duration -
                                                                                   2000) {
                    return false;
                }
            }
            // 比较接近尾部的时候不管如何进度一直转到最后
            if (curPercent >= 97) {
                needMoreBuffer = false;
                return true;
            }
        }
        needMoreBuffer = false;
        return true;
    }
    /**
     * refreshSurface is called only after the player exists because it checks mediaPlayer before
     * attaching the display; the caller still has to set a data source and prepare.
     */
    private void initMediaPlayer() {
        VLog.v("IjkMediaPlayerLib", "init media player.");
        mediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.reset();
        refreshSurface();
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnErrorListener(playerErrorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnCompletionListener(internalCompletionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
    }
    /**
     * Marks ERR, then either stops and delegates to the external listener, or releases the player
     * and posts event 4097 after zeroing PlayerConfig.errorCount. Both paths free the native
     * player.
     */
    IMediaPlayer.OnErrorListener playerErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            VLog.e("IjkMediaPlayerLib", "player err:" + what + ",extra:" + extra);
            state = PlayerState.PLAYER_ERR;
            if (errorListener != null) {
                stop();
                errorListener.onError(mp, what, extra);
            } else {
                releasePlayer(true);
                VLog.e("IjkMediaPlayerLib", "player err:" + what + ",extra:" + extra);
                PlayerConfig.errorCount = 0;
                EventHandler.getInstance().callback(4097,
                        null);
            }
            return false;
        }
    };
    /**
     * Applies a pending positive seek once the player can seek; a pending value of 0 is not
     * applied and is left in place.
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            VLog.v("IjkMediaPlayerLib", "player onPrepared seekTo:" + pendingSeekPosition);
            state = PlayerState.PLAYER_PREPARED;
            if (pendingSeekPosition > 0) {
                VLog.v("IjkMediaPlayerLib", "play seekTo:" + pendingSeekPosition);
                mediaPlayer.seekTo(pendingSeekPosition);
                pendingSeekPosition = -1;
            }
            mediaPlayer.setLooping(looping2);
            VLog.v("IjkMediaPlayerLib", "isCanStart:" + isStartable() + ",isVideoSizeKnown:" + videoSizeKnown + ""
                    +
                    ",isPauseInitiative:" + pauseRequested);
            if (callBack != null) {
                callBack.callBack(videoSizeKnown);
            }
            // Starts only when the size is known too; otherwise onVideoSizeChanged performs the
            // start when the size arrives.
            if (isStartable() && videoSizeKnown) {
                if (pauseRequested) {// init好了要求暂停
                    VLog.v("IjkMediaPlayerLib", "player pause...");
                    mediaPlayer.pause();
                    state = PlayerState.PLAYER_PAUSE;
                    pauseRequested = false;
                    EventHandler.getInstance().callback(261,
                            null);
                } else {
                    VLog.v("IjkMediaPlayerLib", "player start...");
                    // http sources get an explicit start first, and applyPlayState may then pause
                    // them again while caching is required.
                    if (mediaPath.startsWith("http")) {
                        mediaPlayer.start();
                    }
                    applyPlayState(false);
                    state = PlayerState.PLAYER_PLAYING;
                    lastStartTime = System.currentTimeMillis();
                    EventHandler.getInstance().callback(260,
                            null);
                }
            }
        }
    };
    /**
     * When applyDisplayMode allows playback it reports 100 and resumes a stopped player, unless
     * the user paused. When it does not, a running player reports the percent and is paused if
     * caching is enabled.
     */
    IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer
            .OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (applyDisplayMode(percent)) {
                sendBufferingEvent(100, percent);
                if (cacheEnabled && !pauseRequested && state != PlayerState.PLAYER_PAUSE) {
                    if (mp != null && !mp.isPlaying()) {
                        mp.start();
                    }
                }
            } else {
                if (mp != null && mp.isPlaying()) {
                    sendBufferingEvent(percent, percent);
                    if (cacheEnabled) {
                        mp.pause();
                    }
                }
            }
            Log.v("IjkMediaPlayerLib", "onBufferingUpdate--curPercent:" + percent + " isplay:" + mp.isPlaying() +
                    " " +
                    cacheEnabled);
        }
    };
    /**
     * Zero dimensions are logged and leave the stored size unchanged, yet the size is still marked
     * known so playback is not held forever.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer
            .OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int
                sar_den) {
            if (width == 0 || height == 0) {
                VLog.e("IjkMediaPlayerLib", "player invalid video width(" + width + ") or height(" + height +
                        ")");
            } else {
                VLog.v("IjkMediaPlayerLib", "player vvideo width(" + width + ") or height(" + height +
                        ")");
                videoWidth = width;
                videoHeight = height;
                visibleWidth = width;
                visibleHeight = height;
            }
            videoSizeKnown = true;
            requestLayout();
            VLog.v("IjkMediaPlayerLib", "isCanStart:" + isStartable() + ",isVideoSizeKnown:" + videoSizeKnown
                    + ",isPauseInitiative" +
                    pauseRequested);
            if (isStartable()) {
                // Prepared but not started means onPrepared ran before the size was known, so this
                // listener performs the deferred start or pause.
                if (state == PlayerState.PLAYER_PREPARED) {// 已prepare好，等待大小可用
                    if (pauseRequested) {// init好了要求暂停
                        VLog.v("IjkMediaPlayerLib", "player pause...");
                        mediaPlayer.pause();
                        state = PlayerState.PLAYER_PAUSE;
                        pauseRequested = false;
                        EventHandler.getInstance().callback(261,
                                null);
                    } else {
                        applyPlayState(false);
                        lastStartTime = System.currentTimeMillis();
                        state = PlayerState.PLAYER_PLAYING;
                        EventHandler.getInstance().callback(260,
                                null);
                    }
                } //卡在prepare后无法正常播放，会进入这个逻辑
                else if (state == PlayerState.PLAYER_PLAYING && lastStartTime > 0 && !mediaPlayer
                        .isPlaying()) {
                    if (System.currentTimeMillis() - lastStartTime > waitTooLongMillis) {
                        lastStartTime = 0;
                        VLog.v("IjkMediaPlayerLib", "player start when wait too long");
                        applyPlayState(false);
                    }
                }
            }
        }
    };
    /**
     * Marks PLAYBACK_END. With an external listener it stops, releasing the player, and delegates.
     * Otherwise a looping player is restarted and event 265 is always posted with the file name.
     */
    private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            state = PlayerState.PLAYER_PLAYBACK_END;
            VLog.v("IjkMediaPlayerLib", "player --onCompletioned--");
            if (completionListener != null) {
                stop();
                completionListener.onCompletion(mp);
            } else {
                if(mediaPlayer.isLooping()) {
                    applyPlayState(true);
                    state = PlayerState.PLAYER_PLAYING;
                    lastStartTime = System.currentTimeMillis();
                }
                Bundle extras = new Bundle();
                String url = FileUtils.getFileName(mediaPath);
                extras.putString("url", url);
                VLog.v("IjkMediaPlayerLib", "the url is end ,switch next,cur is:" + url);
                EventHandler.getInstance().callback(265,
                        extras);
            }
        }
    };
    /**
     * 播放信息监听器
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        // Code 701 is handled as buffering start, 702 as buffering end and 3 as first video
        // output, matching the log text below.
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            VLog.v("IjkMediaPlayerLib", "onInfo:what:" + what + ",extra:" + extra);
            if (what == 701) {
                VLog.v("IjkMediaPlayerLib", "media buffering start.......");
                sendBufferingEvent(10, -1);
            } else if (what == 702) {
                VLog.i("IjkMediaPlayerLib", "media buffering end.......seekTo:" + pendingSeekPosition + " " +
                        "curStatus:" + state);
                // A pending seek that completes buffering after playback ended resumes the PLAYING
                // state and returns without the final 100 report.
                if (pendingSeekPosition >= 0 && state == PlayerState.PLAYER_PLAYBACK_END) {// 跳转后，且下载完代表可以播放
                    state = PlayerState.PLAYER_PLAYING;
                    EventHandler.getInstance().callback(260,
                            null);
                    return false;
                } else if (state == PlayerState.PLAYER_PLAYING && !mediaPlayer.isPlaying()) {
                    VLog.v("IjkMediaPlayerLib", "on buffering Complete do start");
                    applyPlayState(false);
                    lastStartTime = System.currentTimeMillis();
                }
                sendBufferingEvent(100, -1);
            } else if (what == 3) {
                VLog.i("IjkMediaPlayerLib", "media video out.......");
                EventHandler.getInstance().callback(274, null);
            }
            return false;
        }
    };
    /**
     * A seek can leave the native player idle while the state is PLAYING; applyPlayState(true)
     * restarts it regardless of caching.
     */
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            VLog.v("IjkMediaPlayerLib", "onSeekComplete");
            if(state == PlayerState.PLAYER_PLAYING && !mediaPlayer.isPlaying()) {
                VLog.v("IjkMediaPlayerLib", "onSeekComplete do start");
                applyPlayState(true);
                lastStartTime = System.currentTimeMillis();
            }
        }
    };
    /**
     * surfaceCreated attaches the display to an existing player. surfaceDestroyed calls stop,
     * which frees the whole player, so playback does not survive losing the surface.
     */
    protected final SurfaceHolder.Callback surfaceCallback2 = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VLog.v("IjkMediaPlayerLib", "--surfaceChanged--:width-" + width + ",height-" + height
                    + ",format:" + format);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            VLog.v("IjkMediaPlayerLib", "--surfaceCreated--,is hold valid:"
                    + holder.getSurface().isValid());
            surfaceReady = true;
            surfaceHolder = holder;
            if (null != mediaPlayer) {
                VLog.v("IjkMediaPlayerLib", "set display when surfaceCreated.");
                mediaPlayer.setDisplay(surfaceHolder);
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            VLog.v("IjkMediaPlayerLib", "--surfaceDestroyed--");
            surfaceReady = false;
            stop();
        }
    };
    @Override
    public synchronized int getOption(String mediaPath, int playType) {
        return this.getOption(mediaPath, playType, true);
    }
    /**
     * Returns -1 for a null or empty path or either of two fixed literal URLs. Returns 0 once the
     * background start is scheduled, which does not mean preparation succeeded. The mediaPath
     * parameter shadows the field.
     */
    @Override
    public synchronized int getOption(String mediaPath, int playType, boolean sendEvents) {
        VLog.v("IjkMediaPlayerLib", "setMediaPath:" + mediaPath);
        if (mediaPath == null || TextUtils.isEmpty(mediaPath) ||
                mediaPath.equalsIgnoreCase("http:///203.0.113.1") || mediaPath.equalsIgnoreCase("http://203.0.113.1/203.0.113.1")) {
            VLog.i("IjkMediaPlayerLib", "setMediaPath is invalid:" + mediaPath);
            return -1;
        }
        if (sendEvents) {
            sendBufferingEvent(0, 0);
        }
        startPlaybackAsync(mediaPath, sendEvents);
        return 0;
    }
    /**
     * Negative targets are ignored. A seekable player seeks at once, also recording the target
     * when sizeLocked is set; otherwise the target waits for onPrepared.
     */
    @Override
    public void seekTo(long timeMillis) {
        if (timeMillis < 0) {
            VLog.v("IjkMediaPlayerLib", "seek value invalid :" + timeMillis);
            return;
        }
        if (isSeekAllowed()) {
            VLog.v("IjkMediaPlayerLib", "set seekTo:" + timeMillis);
            if(sizeLocked) {
                pendingSeekPosition = timeMillis;
            }
            mediaPlayer.seekTo(timeMillis);
        } else {
            pendingSeekPosition = timeMillis;
            VLog.v("IjkMediaPlayerLib", "current is not allowed seekTo:" + pendingSeekPosition +" "+state);
        }
    }
    public void setCallBack(VCallBack callBack){
        this.callBack = callBack;
    }
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    /**
     * Seeks or queues the target, prepares synchronously on the calling thread if the player
     * cannot seek yet, then pause() sets pauseRequested. Example: from a stopped player with
     * seekTime 30000, onPrepared seeks to 30000 and pauses instead of starting, provided the size
     * is already known.
     */
    @Override
    public void setOption(String mediaPath, int playType, long seekTime) {
        VLog.v("IjkMediaPlayerLib", "seekToPause:url=" + mediaPath + ",playType=" + playType + ",seekTime=" + seekTime);
        seekTo(seekTime);
        if (!isSeekAllowed()) {
            preparePlayback(mediaPath, false, false);
        }
        pause();
    }
    @Override
    public boolean setDataSource(String path){
        VLog.d("IjkMediaPlayerLib", "Snapshot:" + path + ",surfaceview:" + surfaceView + ",VideoWidth:" +
                getVideoWidth
                        () + ",VideoHeight:" + getVideoHeight());
        if (surfaceView == null || getVideoWidth() <= 0 || getVideoHeight() <= 0) {
            return false;
        }
        Bitmap src = null;
        if (getRotation() == 2){
            src = getFrameByRetriever();
        }else {
            getRotation();
            src = getCurrentFrameBitmap();
        }

        if (src == null) {
            VLog.v("IjkMediaPlayerLib", "Snapshot get Bitmap faild!");
            return false;
        }
        VLog.d("IjkMediaPlayerLib", "Snapshot return");
        return PlayerUtil.saveBitmap(src, path);
    }
    /**
     * Allocates an ARGB_8888 bitmap at the video size and asks the native player to fill it. msg
     * records which step failed for the single log line, and null is returned on any failure.
     */
    private Bitmap getCurrentFrameBitmap(){
        String msg = "Snapshot getBitmapBySorf createBitmap faild!";
        boolean isOk = false;
        Bitmap bitmap = Bitmap.createBitmap(getVideoWidth(),
                getVideoHeight(), Bitmap.Config.ARGB_8888);
        if (null != bitmap) {
            msg = "Snapshot getBitmapBySorf getCurrentFrame Exception!";
            try {
                isOk = mediaPlayer.getCurrentFrame(bitmap);
            } catch (Exception e) {
                VLog.v("IjkMediaPlayerLib", msg);
                return null;
            }
            if (isOk) {
                VLog.v("IjkMediaPlayerLib", "Snapshot getBitmapBySorf ");
                return bitmap;
            }
            msg = "Snapshot getBitmapBySorf getCurrentFrame faild!";
        }
        VLog.v("IjkMediaPlayerLib", msg);
        return null;
    }
    /**
     * Decodes the frame separately from mediaPath at the current position with empty headers. Any
     * runtime failure gives null, and the retriever is released in every case.
     */
    private Bitmap getFrameByRetriever() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            retriever.setDataSource(mediaPath, headers);
            // frame time in microseconds
            Long frameTimeUs = mediaPlayer.getCurrentPosition() * 1000L;
            VLog.v("IjkMediaPlayerLib", "Snapshot getBitmapByHard " +
                    frameTimeUs + " " + this.mediaPath);
            return retriever.getFrameAtTime(frameTimeUs);
        } catch (IllegalArgumentException e) {
            VLog.v("IjkMediaPlayerLib", e.toString());
            return null;
        } catch (RuntimeException e) {
            VLog.v("IjkMediaPlayerLib", e.toString());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                VLog.v("IjkMediaPlayerLib", e.toString());
            }
        }
    }
    /**
     * Same states as isStartable; a PREPARING player cannot seek, so seekTo queues the target
     * instead.
     */
    private boolean isSeekAllowed() {
        if (mediaPlayer != null) {
            if (state == PlayerState.PLAYER_PREPARED || state == PlayerState.PLAYER_PLAYING ||
                    state == PlayerState.PLAYER_PAUSE || state == PlayerState.PLAYER_PLAYBACK_END) {// 暂停或播放状态可以跳转
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLooping(boolean looping) {
        super.setLooping(looping);
    }
    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        muted = keepScreenOn;
        if (mediaPlayer != null) {
            float volumeValue = keepScreenOn ? 0 : 100;
            mediaPlayer.setVolume(volumeValue, volumeValue);
        }
    }
    @Override
    public void setBufferSize(int timeSecond) {
        this.cacheTimeMillis = timeSecond * 1000;
        if (timeSecond > 0) {
            cacheEnabled = true;
        }
    }
    @Override
    public void setAutoPlay(boolean autoPlay){
        if(isActiveState()){
            mediaPlayer.setLooping(autoPlay);
        }
        this.looping2 = autoPlay;
    }
    @Override
    public void setMaxBuffer(int time) {
        this.bufferDuration = time;
    }
    @Override
    public void refreshSurface(){
        state = PlayerState.PLAYER_IDLE;
        videoSizeKnown = false;
        pauseRequested = false;
        if(mediaPlayer != null) {
            this.surfaceView.getHolder().addCallback(surfaceCallback2);
            if (null != mediaPlayer && isSurfaceReady()) {
                VLog.v("IjkMediaPlayerLib", "set display when init.");
                surfaceHolder = surfaceView.getHolder();
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

    }
    @Override
    public long getDuration() {
        if(isDurationAvailable()) {
            return mediaPlayer.getDuration();
        } else {
            VLog.v("IjkMediaPlayerLib", "can't get Duration curStatus:" + state);
            return 0;
        }
    }
    @Override
    public synchronized void play(){
        VLog.v("IjkMediaPlayerLib", "play");
        pauseRequested = false;
        if (mediaPath == null || TextUtils.isEmpty(mediaPath)) {
            VLog.v("IjkMediaPlayerLib", "videoPath is invalid when play");
            return;
        }
        if (mediaPlayer == null) {
            VLog.v("IjkMediaPlayerLib", "ijkPlayer == null when play");
            return;
        }
        if (isStartable()) {
            VLog.v("IjkMediaPlayerLib", "play start");
            applyPlayState(true);
            state = PlayerState.PLAYER_PLAYING;
            lastStartTime = System.currentTimeMillis();
            EventHandler.getInstance().callback(260,
                    null);
        } else {
            startPlaybackAsync(mediaPath, false);
        }
    }
    @Override
    public synchronized void pause() {
        pauseRequested = true;
        if (isPlayingState()) {
            VLog.v("IjkMediaPlayerLib", "pause");
            mediaPlayer.pause();
            state = PlayerState.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261,
                    null);
        }
    }
    @Override
    public synchronized void stop() {
        VLog.v("IjkMediaPlayerLib", "stop,cur status:" + state);
        state = PlayerState.PLAYER_STOP;
        videoSizeKnown = false;
        pauseRequested = false;
        videoHeight = 0;
        videoWidth = 0;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback2);
            surfaceHolder = null;
        }
        releasePlayer(true);
    }
    @Override
    public void release() {
        VLog.v("IjkMediaPlayerLib", "destory");
        releasePlayer(true);
    }
    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                VLog.v("IjkMediaPlayerLib", "isPlaying");
                state = PlayerState.PLAYER_PLAYING;
            }
        }
        return state == PlayerState.PLAYER_PLAYING;
    }
    @Override
    public boolean isPrepared() {
        return state == PlayerState.PLAYER_PAUSE;
    }
    @Override
    public long getCurrentPosition() {
        if(isPositionAvailable()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            VLog.v("IjkMediaPlayerLib", "can't get Position curStatus:" + state);
            return 0;
        }
    }
    @Override
    public int getRotation() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoDecoder();
        }
        return 0;
    }
    @Override
    public float getLeftVolume() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoOutputFramesPerSecond();
        }
        return 0;
    }
    @Override
    public float getRightVolume() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoDecodeFramesPerSecond();
        }
        return 0;
    }
    @Override
    public int getBufferPercent() {
        return cacheTimeMillis;
    }
}
