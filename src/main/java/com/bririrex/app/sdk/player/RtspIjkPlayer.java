/*
 * Plays an RTSP stream through an IjkMediaPlayer drawn on a SurfaceView, and reports progress to
 * EventHandler as numeric callback codes. A call to getOption starts a worker that checks whether
 * the data source changed. doPrepare then creates or resets the player, applies low-latency
 * options, sets the source and calls prepareAsync. Playback starts from whichever of onPrepared or
 * onVideoSizeChanged finds the player prepared with a known video size, unless pause() asked for a
 * pause first. Errors with no external listener, and the end of the stream, both go through
 * refresh, which releases the player and prepares the same path again.
 */
package com.bririrex.app.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import ddpai.tv.danmaku.ijk.media.player.IMediaPlayer;
import ddpai.tv.danmaku.ijk.media.player.IjkMediaPlayer;

import org.videolan.libvlc.EventHandler;

public class RtspIjkPlayer extends AbsMediaPlayer implements IDecoderListener{

	private static final String TAG = "RtspIjkPlayerLib";

	/**
	 * When true, a buffering update below the threshold pauses a playing player and one at or
	 * above it restarts a stopped one; when false, updates only report progress.
	 */
	public static boolean bufferPauseEnabled = false;
	/**
	 * Wall-clock time of the last start() call; onVideoSizeChanged sets it to zero after its late
	 * restart, so that retry happens at most once per start.
	 */
	private long lastStartTime;
	/**
	 * onVideoSizeChanged calls start again when the state says playing but the player is not
	 * playing more than this many milliseconds after the last start.
	 */
	private static long maxWaitMillis=100;//100ms，开始超过这个时间还没播就马上再开始播放
	protected SurfaceHolder surfaceHolder;
	private IjkMediaPlayer mediaPlayer;
	private IMediaPlayer.OnErrorListener externalErrorListener;
	/**
	 * Set by any size callback, even an invalid one; onPrepared starts or pauses only once this is
	 * true. Cleared by stop, release and refreshSurface.
	 */
	protected boolean videoSizeKnown = false;
	/**
	 * Set by pause() so that a preparation finishing later ends paused instead of playing; reset
	 * once that pause is applied, and cleared by play, stop, refresh, release and refreshSurface.
	 */
	private boolean pauseRequested;
	/**
	 * Percentages at or above this count as a full buffer: with 2, an update of 1 is low and 2 is
	 * ready.
	 */
	private int bufferingThreshold = 2;
	private boolean firstFrameReceived = false;
	/**
	 * Path last passed to setDataSource; compared with new paths and with the player's own data
	 * source to decide whether a reset is needed.
	 */
	public String mediaPath="";
	public boolean surfaceReady=false;
	/**
	 * Applied by onPrepared only when greater than zero, then set back to -1 so it is used once.
	 */
	public long seekPosition2 = -1;
	
	public RtspIjkPlayer(SurfaceView surfaceView, Context context) {
		super(surfaceView, context);
	}

	/**
	 * Preparation runs on a VRunnable thread, so getOption returns before the player is set up;
	 * exceptions there are only logged.
	 */
	private void startPlaying(final String path, final boolean isFirst) {
		VRunnable thread = new VRunnable("do playing") {
			@Override
			public void vrun() {
				try {
					// A reset is needed when the path differs from mediaPath, or when the existing
					// player's data source no longer matches mediaPath.
					boolean initFlag = !path.equals(mediaPath);
					if (!initFlag) {
						if (mediaPlayer != null && !mediaPath.equals(mediaPlayer.getDataSource())) {
							initFlag = true;
						}
					}
					doPrepare(path, isFirst, initFlag);
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
			}
        };
        thread.start();
	}


	private synchronized void doPrepare(String videoPath, boolean isFirst,
			boolean initFlag) {
		try {
			boolean isInitMediaplayer = false;
			// Three cases: with no player, one is created; with a changed source, the existing
			// player is reset; otherwise only the surface and state are refreshed.
			// isInitMediaplayer forces setDataSource below after creation or reset.
			if (mediaPlayer == null) {
				initMediaPlayer();
				isInitMediaplayer = true;
			} else if (initFlag) {
				mediaPlayer.reset();
				isInitMediaplayer = true;
				refreshSurface();
			} else {
				refreshSurface();
			}
			// Only when isFirst is set are the display-mode values 5 (before preparing) and 10
			// (after) sent.
			if (isFirst) {
				applyDisplayMode(5);
			}
			try {
				VLog.v(TAG, "set ijk setOption:");
					IjkMediaPlayer ijkPlayer = mediaPlayer;
					// The two mediacodec options are set only while looping is on.
					if (looping) {
						ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
						ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
					}
					// Short stream probing, no packet buffering, frame dropping and TCP transport
					// for RTSP; the volume is muted as well.
					ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
					ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"analyzemaxduration", 100L);
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"analyzeduration", 1L);
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"probesize", 10240L);
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"flush_packets", 1L);
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"packet-buffering", 0L);
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"framedrop", 1L);
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"rtsp_transport", "tcp");
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"reconnect", 5L);
			        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"dns_cache_clear", 1L);
			        ijkPlayer.setVolume(0, 0);
				// The source is set only after creation or reset, or when the path or the player's
				// source differs from mediaPath; otherwise the existing source is prepared again.
				if (isInitMediaplayer || !videoPath.equals(mediaPath) || !mediaPath.equals(mediaPlayer.getDataSource())) {
					VLog.v(TAG, "ijkPlayer.setDataSource");
					mediaPath = videoPath;
					mediaPlayer.setDataSource(videoPath);
					state = PlayerState.PLAYER_INITED;
				}
				
				mediaPlayer.prepareAsync();
				state = PlayerState.PLAYER_PREPARING;
			}catch (IllegalStateException e) {
				VLog.i(TAG, "reset when IllegalStateException:" + e.toString());
				mediaPlayer.reset();
				mediaPlayer.setDataSource(mediaPath);
				state = PlayerState.PLAYER_INITED;
				mediaPlayer.prepareAsync();
				state = PlayerState.PLAYER_PREPARING;
			}
			VLog.v(TAG, "PLAYER_PREPARING,next  to start.");
			if (isFirst) {
				applyDisplayMode(10);
			}
		} catch (Exception e) {
			VLog.e(TAG, "doPrepare:" + e.toString());
			// Any other failure sets the error state, releases the player, zeroes
			// PlayerConfig.errorCount and sends callback 4097.
			state = PlayerState.PLAYER_ERR;
				release(true);
				PlayerConfig.errorCount = 0;
				EventHandler.getInstance().callback(4097, null);
		}
	}

	/**
	 * Detaches the surface callback, ends the native profiling begun in initMediaPlayer, frees the
	 * player and resets size and state to PLAYER_END. The inner flag is only logged.
	 */
	@SuppressLint("NewApi") private synchronized void release(boolean inner) {
		VLog.v(TAG, "release:" + inner);
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(surfaceCallback4);
			surfaceHolder = null;
		}
		if (mediaPlayer != null) {
			try {
				IjkMediaPlayer.native_profileEnd();
				mediaPlayer.release();
			} catch (Exception e) {
				VLog.e(TAG, e);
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
	 * surfaceCreated attaches a new surface to an existing player. surfaceDestroyed calls stop,
	 * which also releases the player, so playback resumes only through a new getOption.
	 */
	protected final SurfaceHolder.Callback surfaceCallback4 = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			VLog.v(TAG, "--surfaceChanged--:width-" + width + ",height-" + height + ",format:"
							+ format);
		}

		@Override
		public void surfaceCreated(SurfaceHolder surfaceholder) {
			VLog.v(TAG, "--surfaceCreated--,is hold valid:"
							+ surfaceholder.getSurface().isValid());
			surfaceReady = true;
			surfaceHolder = surfaceholder;
			if (mediaPlayer != null) {
				VLog.v(TAG, "set display when surfaceCreated.");
				mediaPlayer.setDisplay(surfaceHolder);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			VLog.v(TAG, "--surfaceDestroyed--");
			surfaceReady = false;
			stop();
		}
	};

	private void applyDisplayMode(int value) {
		Bundle bundle = new Bundle();
		bundle.putInt("cache_value", value);
		EventHandler.getInstance().callback(259, bundle);
	}

	/**
	 * refreshSurface must run after the field is assigned, because it attaches the display only
	 * when mediaPlayer is non-null. Exceptions here are only logged.
	 */
	private void initMediaPlayer() {
		VLog.v(TAG, "init media player.");
		try {
			mediaPlayer = new IjkMediaPlayer();
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
			
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.reset();
			refreshSurface();
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
		} catch (Exception e) {
			VLog.e(TAG, "initMediaplayer:" + e.toString());
		}
	}
	

	/**
	 * With an external listener, the player is stopped and released before the error is passed on;
	 * without one, refresh prepares mediaPath again from the start.
	 */
	IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			VLog.e("RtspIjkPlayerLib", "player err:" + what + ",extra:" + extra);
			state = PlayerState.PLAYER_ERR;
			if (externalErrorListener != null) {
				RtspIjkPlayer.this.stop();
				externalErrorListener.onError(mp, what, extra);
			} else {
					refresh(mediaPath,0);
			}
			return false;
		}
	};

	/**
	 * Any pending seek is applied first. Playback starts or pauses here only if the video size is
	 * already known; otherwise onVideoSizeChanged does it when the size arrives.
	 */
	IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp) {
			VLog.v(TAG, "player onPrepared seekTo:" + seekPosition2);
			state = PlayerState.PLAYER_PREPARED;
			if (seekPosition2 > 0) {
				VLog.v(TAG, "play seekTo:" + seekPosition2);
				mediaPlayer.seekTo(seekPosition2);
				seekPosition2 = -1;
			}
			VLog.v(TAG, "isCanStart:" + isCanStart() + ",isVideoSizeKnown:" + videoSizeKnown
					+ ",isPauseInitiative:" + pauseRequested);
			if (isCanStart() & videoSizeKnown) {
				if (pauseRequested) {
					VLog.v(TAG, "player pause...");
					mediaPlayer.pause();
					state = PlayerState.PLAYER_PAUSE;
					pauseRequested = false;
					EventHandler.getInstance().callback(261, null);
				} else {
					VLog.v(TAG, "player start...");
					mediaPlayer.start();
					state = PlayerState.PLAYER_PLAYING;
					lastStartTime= System.currentTimeMillis();
					EventHandler.getInstance().callback(260, null);
				}
			}
		}
	};

	/**
	 * With the threshold at 2, an update of 1 while playing sends display mode 1 and pauses if
	 * bufferPauseEnabled. An update of 2 or more sends 100 and, if enabled, restarts a stopped
	 * player.
	 */
	IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
			if (percent >= bufferingThreshold) {
				applyDisplayMode(100);
				if (bufferPauseEnabled && mp != null && !mp.isPlaying()) {
					mp.start();
				}
			} else if (mp != null && mp.isPlaying()) {
				applyDisplayMode(percent);
				if (bufferPauseEnabled) {
					mp.pause();
				}
			}
			VLog.v(TAG, "player --onBufferingUpdate--" + percent + " isplay:" + mp.isPlaying()
					+" "+bufferPauseEnabled);
		}
	};

	IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
			// A zero width or height keeps the old size, but the size is still marked known so
			// playback is not held back.
			if (width == 0 || height == 0) {
				VLog.e(TAG, "player invalid video width(" + width + ") or height(" + height + ")");
			} else {
				VLog.v(TAG, "player vvideo width(" + width + ") or height(" + height + ")");
				videoWidth = width;
				videoHeight = height;
				visibleWidth = videoWidth;
				visibleHeight = videoHeight;
			}
			//解析到宽高后直接播放
			videoSizeKnown = true;
            requestLayout();
			VLog.v(TAG, "isCanStart:" + isCanStart() + ",isVideoSizeKnown:" + videoSizeKnown + ",isPauseInitiative"
						+ pauseRequested);
			// In the prepared state this starts or pauses the player as onPrepared would. In the
			// playing state it retries start once if the player has stalled too long.
			if (isCanStart()) {
				if (state == PlayerState.PLAYER_PREPARED) {
					if (pauseRequested) {
						VLog.v(TAG, "player pause...");
						mediaPlayer.pause();
						state = PlayerState.PLAYER_PAUSE;
						pauseRequested = false;
						EventHandler.getInstance().callback(261, null);
					} else {
						VLog.v(TAG, "player start...");
						mediaPlayer.start();
						lastStartTime= System.currentTimeMillis();
						state = PlayerState.PLAYER_PLAYING;
						EventHandler.getInstance().callback(260, null);
					}
				} else if(state == PlayerState.PLAYER_PLAYING){
					// Example: lastStartTime 1000 and now 1150 gives 150 > 100, so start is called
					// and lastStartTime becomes 0. Later size events then skip this branch until
					// the next start.
					if(lastStartTime>0 && !mediaPlayer.isPlaying()
							&&System.currentTimeMillis()-lastStartTime>maxWaitMillis) {
						lastStartTime=0;
						VLog.v(TAG, "player start when wait too long");
						mediaPlayer.start();
					}
				}
			}
		}
	};
	
	
	/**
	 * Marks the end of playback, then refresh prepares the same path again from 0, so a finished
	 * stream starts over.
	 */
	private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			state = PlayerState.PLAYER_PLAYBACK_END;
			VLog.v(TAG, "player --onCompletioned--");
			refresh(mediaPath, 0);
		}
	};
	
	private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			VLog.i(TAG, "onInfo:what:" + what + ",extra:" + extra);
			// At buffering end, a player whose state says playing but which is not playing is
			// started again; rendering start reports callback 274.
			if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
				VLog.i(TAG, "media buffering start.......");
			} else if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
				applyDisplayMode(100);
				VLog.i(TAG, "media buffering end.......");
				if(state == PlayerState.PLAYER_PLAYING && !mediaPlayer.isPlaying()) {	
					VLog.v(TAG, "on buffering Complete do start");
					mediaPlayer.start();
					lastStartTime= System.currentTimeMillis();
				}
			} else if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
				VLog.i(TAG, "media video out.......");
				EventHandler.getInstance().callback(274, null);
			}
			
			return false;
		}
	};
	
	private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(IMediaPlayer mp) {
			VLog.v(TAG, "onSeekComplete");
			try {
				VLog.v(TAG, "player --onCompletioned--loop:" + mediaPlayer.isLooping());
				// After each completed seek, getOption prepares mediaPath again with needStart
				// true.
				getOption(mediaPath, 0);
			} catch (PlayerException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public synchronized int getOption(String path, int startMillis) {
		return getOption(path, startMillis, true);
	}


	/**
	 * start() is attempted only in the prepared, paused, playing or playback-end states, and never
	 * without a player.
	 */
	private boolean isCanStart() {
		if (mediaPlayer == null) {
			return false;
		}

		if(state == PlayerState.PLAYER_PREPARED
				|| state == PlayerState.PLAYER_PAUSE
				|| state == PlayerState.PLAYER_PLAYING
		||state == PlayerState.PLAYER_PLAYBACK_END) {
			return true;
		} 
		return false;
	}

	private boolean isPlayingState() {
		if (mediaPlayer == null) {
			return false;
		} else if (state == PlayerState.PLAYER_PLAYING) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The surface counts as usable only when the holder exists, is not mid-creation and has a
	 * valid surface; that last case also sets surfaceReady.
	 */
	private boolean isSurfaceAvailable() {
		
		if(surfaceView == null || surfaceView.getHolder() == null) {
			return false;
		}
		if(surfaceView.getHolder().isCreating()) {
			return false;
		}
		if(surfaceView.getHolder().getSurface().isValid()) {
			surfaceReady = true;
			return true;
		}
		
		return false;
	}

	@Override
	public synchronized int getOption(String path, int startMillis, boolean needStart) {
		VLog.v(TAG, "setMediaPath:" + path);
		// A null or empty path returns -1. Otherwise 0 is returned at once, before the worker
		// thread has prepared anything. needStart also sends display mode 0 and becomes isFirst.
		if (path == null || TextUtils.isEmpty(path)) {
			VLog.i(TAG, "setMediaPath is valid:" + path);
			return -1;
		}

		if (needStart) {
			applyDisplayMode(0);
		}

		startPlaying(path, needStart);
		return 0;
	}
	
	

	@Override
	public void seekTo(long msec) {
	
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public synchronized void play() {
		VLog.v(TAG, "play");
		pauseRequested = false;
		// With no path nothing happens; with no player, for example after stop, play returns, and
		// a new getOption is needed. A startable player starts directly; otherwise mediaPath is
		// prepared again without the display-mode steps.
		if (mediaPath == null || TextUtils.isEmpty(mediaPath)) {
			VLog.v(TAG, "videoPath is invalid when play");
		} else if (mediaPlayer == null) {
			VLog.v(TAG, "ijkPlayer == null when play");
			return;
		} else if (isCanStart()) {
			VLog.v(TAG, "play start");
			mediaPlayer.start();
			state = PlayerState.PLAYER_PLAYING;
			lastStartTime= System.currentTimeMillis();
			EventHandler.getInstance().callback(260, null);
		} else {
			startPlaying(mediaPath, false);
		}
	}

	@Override
	public synchronized void pause() {
		// Set even when not playing, so a preparation still running lands paused instead of
		// started.
		pauseRequested = true;
		if (isPlayingState()) {
			VLog.v(TAG, "pause");
			mediaPlayer.pause();
			state = PlayerState.PLAYER_PAUSE;
			EventHandler.getInstance().callback(261, null);
		}
	}

	@Override
	public synchronized void stop() {
		VLog.v(TAG, "stop,cur status:" + state);
		// Stop is followed by release, so the player object is dropped and play() has no effect
		// until getOption runs again.
		state = PlayerState.PLAYER_STOP;
		videoSizeKnown = false;
		pauseRequested = false;
		videoWidth = 0;
		videoHeight = 0;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(surfaceCallback4);
			surfaceHolder = null;
		}
		this.release(true);
	}
	

	public synchronized void refresh(String path, int startTime) {
		VLog.v(TAG, "refresh;" + path);
		pauseRequested = false;
		// Releasing first leaves mediaPlayer null, so the getOption that follows builds a fresh
		// player.
		release(true);
		try {
			getOption(path, startTime);
		} catch (PlayerException e) {
			VLog.e(TAG, e);
		}
	}

	@Override
	public void release() {
		VLog.v(TAG, "destory");
		this.release(true);
	}

	@Override
	public boolean isPlaying() {
		// The native player reporting playing moves the state to PLAYER_PLAYING; this method never
		// moves the state away from it.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				VLog.v(TAG, "isPlaying");
				state = PlayerState.PLAYER_PLAYING;
			} 
		}
		if (state == PlayerState.PLAYER_PLAYING) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isPrepared() {
		// Only the paused state counts as prepared here.
		if (state == PlayerState.PLAYER_PAUSE) {
			return true;
		}

		return false;
	}

	@Override
	public void onDecodeFristFrame(CacheBitmap bitmap) {
		// firstFrameReceived is never cleared in this class, so callback 0 is sent once per
		// instance, not once per restart.
		if (!firstFrameReceived) {
			firstFrameReceived = true;
			state = PlayerState.PLAYER_PLAYING;
			VLog.v(TAG, "the tcp first frame is come.");
			EventHandler.getInstance().callback(0, null);
		}
	}

	@Override
	public void decodeEnd(int result) {
		// Any non-zero result sends callback 266 with the isOutFromRtspIJK flag.
		if(result!=0){//解码错误了
			Bundle bundle = new Bundle();
			bundle.putBoolean("isOutFromRtspIJK", true);
			EventHandler.getInstance().callback(266, bundle);
		}
	}

	@Override
	public void formatChanged(VMediaVideoFormater format) {
		// Visible size keeps the exact values, while the video size is rounded up to a multiple of
		// 16: width 1080 has remainder 8 and becomes 1088, and 1920 stays 1920. The aspect ratio
		// is set to 1:1.
		visibleHeight=format.height;
		visibleWidth=format.width;
		//高和宽对齐到16
		videoWidth = format.width + (format.width%16==0?0:16-(format.width%16));
		videoHeight = format.height + (format.height%16==0?0:16-(format.height%16));
		aspectNumerator = 1;
		aspectDenominator = 1;
		requestLayout();
	}

	@Override
	public void refreshSurface() {
		// Resets to IDLE and clears the size and pause flags. If the surface is already valid, it
		// is attached now; otherwise surfaceCreated attaches it later.
		state = PlayerState.PLAYER_IDLE;
		videoSizeKnown = false;
		pauseRequested = false;
		if (mediaPlayer != null) {
			surfaceView.getHolder().addCallback(surfaceCallback4);
			if(isSurfaceAvailable()) {
				VLog.v(TAG, "set display when init.");
				surfaceHolder= surfaceView.getHolder();
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}

	//当前没支持快照
	@Override
	public boolean setDataSource(String path) {
		VLog.d(TAG, "Snapshot:" + path + ",surfaceview:" + surfaceView + ",VideoWidth:"
				+ getVideoWidth() + ",VideoHeight:" + getVideoHeight());
		return false;
	}

	@Override
	public long getCurrentPosition() {
		return 0;
	}

	@Override
	public int getRotation() {
		if(mediaPlayer != null){
			return mediaPlayer.getVideoDecoder();
		}
		return 0;
	}

	@Override
	public void setLooping(boolean looping) {
		super.setLooping(looping);
	}

	@Override
	public float getLeftVolume() {
		return mediaPlayer != null ? mediaPlayer.getVideoOutputFramesPerSecond() : 0;
	}

	@Override
	public float getRightVolume() {
		return mediaPlayer != null ? mediaPlayer.getVideoDecodeFramesPerSecond() : 0;
	}
}
