// Stand-in for the ijkplayer sample's video view (not served): plays a path or URL through IjkMediaPlayer (Android's MediaPlayer) on a SurfaceView.
package tv.danmaku.ijk.media.player2.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import tv.danmaku.ijk.media.player2.IMediaPlayer;
import tv.danmaku.ijk.media.player2.IjkMediaPlayer;
import tv.danmaku.ijk.media.player2.ui.MediaControllerUI;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private Uri mUri;
	private IjkMediaPlayer mMediaPlayer;
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	private int mSeekWhenPrepared;
	private int mBufferPercentage;
	private SurfaceHolder mSurfaceHolder;
	private AndroidMediaController mMediaController;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private final LinearLayout mLoadingView;
	private final ProgressBar mLoadingBar;
	private final TextView mLoadingText;

	public IjkVideoView(Context context) {
		this(context, null);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceView surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(null);
				}
			}
		});
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

		mLoadingView = new LinearLayout(context);
		mLoadingView.setOrientation(LinearLayout.VERTICAL);
		mLoadingView.setGravity(Gravity.CENTER);
		mLoadingBar = new ProgressBar(context);
		mLoadingView.addView(mLoadingBar);
		mLoadingText = new TextView(context);
		mLoadingView.addView(mLoadingText);
		mLoadingView.setVisibility(GONE);
		addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setMediaControllerUI(new MediaControllerUI());
	}

	public void setMediaControllerUI(MediaControllerUI controllerUI) {
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, controllerUI.getPbSize(), getResources().getDisplayMetrics());
		mLoadingBar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		mLoadingText.setText(controllerUI.getProgressText());
		mLoadingText.setTextColor(controllerUI.getTimeTextColor());
	}

	public void setMediaController(AndroidMediaController controller) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
			controller.setAnchorView(this);
			controller.setEnabled(isInPlaybackState());
		}
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setVideoPath(String path) {
		mUri = Uri.parse(path);
		mSeekWhenPrepared = 0;
		openVideo();
	}

	private void openVideo() {
		if (mUri == null) {
			return;
		}
		release(false);
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
		mMediaPlayer.setOnCompletionListener(mp -> {
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState = STATE_PLAYBACK_COMPLETED;
			updatePauseState();
		});
		mMediaPlayer.setOnErrorListener((mp, what, extra) -> onError(what, extra));
		mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
		mBufferPercentage = 0;
		try {
			mMediaPlayer.setDataSource(getContext(), mUri);
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
			mLoadingView.setVisibility(VISIBLE);
		} catch (IOException | RuntimeException e) {
			onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void onPrepared() {
		mCurrentState = STATE_PREPARED;
		mLoadingView.setVisibility(GONE);
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(mMediaPlayer);
		}
		if (mMediaController != null) {
			mMediaController.setEnabled(true);
		}
		if (mSeekWhenPrepared != 0) {
			seekTo(mSeekWhenPrepared);
		}
		if (mTargetState == STATE_PLAYING) {
			start();
			if (mMediaController != null) {
				mMediaController.show();
			}
		}
	}

	private boolean onError(int what, int extra) {
		mCurrentState = STATE_ERROR;
		mTargetState = STATE_ERROR;
		mLoadingView.setVisibility(GONE);
		if (mMediaController != null) {
			mMediaController.hide();
		}
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(mMediaPlayer, what, extra);
		}
		return true;
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	private void updatePauseState() {
		if (mMediaController != null) {
			mMediaController.onPausedChanged(mTargetState != STATE_PLAYING);
		}
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
		mTargetState = STATE_PLAYING;
		updatePauseState();
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
		mTargetState = STATE_PAUSED;
		updatePauseState();
	}

	/**
	 * Carries on where playback stopped; after release the video is opened again.
	 */
	public void resume() {
		if (mMediaPlayer == null) {
			openVideo();
		}
		start();
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			if (isInPlaybackState()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			mTargetState = STATE_IDLE;
		}
	}

	public void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			if (clearTargetState) {
				mTargetState = STATE_IDLE;
			}
		}
	}

	/**
	 * There is no background player service here, so playback always ends with the screen.
	 */
	public boolean isBackgroundPlayEnabled() {
		return false;
	}

	public void enterBackground() {
	}

	public void stopBackgroundPlay() {
	}

	@Override
	public int getDuration() {
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
	}
}
