// Stand-in for the PLDroid player SDK (not served): a video view that plays a local file or URL and reports through the app's listeners.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * start() opens the path with a {@link PLMediaPlayer}: prepared is reported, then playback starts unless the option
 * "start-on-prepared" is 0, and rendering start (info 3) follows. The buffering view shows while preparing.
 */
public class PLVideoView extends FrameLayout {
	private final SurfaceView surfaceView;
	private PLMediaPlayer mediaPlayer;
	private String videoPath;
	private AVOptions options = new AVOptions();
	private View bufferingIndicator;
	private PLMediaPlayer.OnPreparedListener preparedListener;
	private PLMediaPlayer.OnInfoListener infoListener;
	private PLMediaPlayer.OnCompletionListener completionListener;
	private PLMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
	private PLMediaPlayer.OnErrorListener errorListener;

	public PLVideoView(Context context) {
		this(context, null);
	}

	public PLVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(null);
				}
			}
		});
	}

	public View getSurfaceView() {
		return surfaceView;
	}

	public void setAVOptions(AVOptions options) {
		this.options = options;
	}

	public void setBufferingIndicator(View view) {
		bufferingIndicator = view;
	}

	/** Aspect handling is left to the layout; the SDK's modes need its renderer. */
	public void setDisplayAspectRatio(int ratio) {
	}

	public void setVideoPath(String path) {
		stopPlayback();
		videoPath = path;
	}

	public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
		videoSizeChangedListener = listener;
	}

	public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void start() {
		if (mediaPlayer == null) {
			if (videoPath != null) {
				open();
			}
		} else if (mediaPlayer.isPrepared()) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		showBuffering(false);
	}

	private void open() {
		final PLMediaPlayer mp = new PLMediaPlayer(getContext(), options);
		mediaPlayer = mp;
		mp.setOnPreparedListener(player -> {
			showBuffering(false);
			if (preparedListener != null) {
				preparedListener.onPrepared(player);
			}
			if (options.getInteger("start-on-prepared", 1) != 0) {
				player.start();
				if (infoListener != null) {
					infoListener.onInfo(player, PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
				}
			}
		});
		mp.setOnInfoListener((player, what, extra) -> infoListener != null && infoListener.onInfo(player, what, extra));
		mp.setOnCompletionListener(player -> {
			if (completionListener != null) {
				completionListener.onCompletion(player);
			}
		});
		mp.setOnVideoSizeChangedListener((player, width, height) -> {
			if (videoSizeChangedListener != null) {
				videoSizeChangedListener.onVideoSizeChanged(player, width, height);
			}
		});
		mp.setOnErrorListener((player, code) -> {
			showBuffering(false);
			return errorListener != null && errorListener.onError(player, code);
		});
		try {
			mp.setDataSource(videoPath);
			if (surfaceView.getHolder().getSurface().isValid()) {
				mp.setDisplay(surfaceView.getHolder());
			}
			showBuffering(true);
			mp.prepareAsync();
		} catch (Exception e) {
			showBuffering(false);
			if (errorListener != null) {
				errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN);
			}
		}
	}

	private void showBuffering(boolean show) {
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(show ? VISIBLE : GONE);
		}
	}
}
