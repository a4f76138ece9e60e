/*
 * Plays a video full screen from a path and title passed in the launching Intent. onCreate reads
 * the extras, falls back to a default MediaControllerUI, builds the controller, loads the native
 * libraries and starts playback. onResume and onPause then resume and pause the IjkVideoView. On
 * destroy the view either keeps playing in the background or is stopped and released, depending on
 * whether Back was pressed.
 */
package tv.danmaku.ijk.media.player2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import tv.danmaku.ijk.media.player2.IMediaPlayer;
import tv.danmaku.ijk.media.player2.IjkMediaPlayer;
import tv.danmaku.ijk.media.player2.R;
import tv.danmaku.ijk.media.player2.widget.AndroidMediaController;
import tv.danmaku.ijk.media.player2.widget.IjkVideoView;

public class IjkSampleActivity extends AppCompatActivity implements
		IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
	/**
	 * Stores the extras under the keys onCreate reads back. A null controller UI is allowed and is
	 * replaced by defaults there.
	 */
	public static Intent newIntent(Context context, String videoPath, String videoTitle, @Nullable MediaControllerUI mediaControllerUI) {
		Intent intent = new Intent(context, IjkSampleActivity.class);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("videoTitle", videoTitle);
		intent.putExtra("mediaControllerUI", mediaControllerUI);
		return intent;
	}

	public static void startTo(Context context, String videoPath, String videoTitle, @Nullable MediaControllerUI mediaControllerUI) {
		context.startActivity(newIntent(context, videoPath, videoTitle, mediaControllerUI));
	}

	protected FrameLayout root;
	protected String mVideoPath;
	protected IjkVideoView mVideoView;
	protected AndroidMediaController mMediaController;
	/**
	 * Set only by onBackPressed; onDestroy uses it to choose between background play and a full
	 * release.
	 */
	private boolean mBackPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ijk_sample);

		// The click handler checks mVideoView because that field is only assigned further down in
		// onCreate.
		final ImageButton mMediaPauseIbt = findViewById(R.id.media_pause_ibt);
		mMediaPauseIbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaPauseIbt.setVisibility(View.GONE);
				if (mVideoView != null) {
					mVideoView.start();
				}
			}
		});

		root = findViewById(R.id.actVideoPlayRoot);
		mVideoPath = getIntent().getStringExtra("videoPath");
		String videoTitle = getIntent().getStringExtra("videoTitle");

		MediaControllerUI controllerUI = ((MediaControllerUI) getIntent()
				.getSerializableExtra("mediaControllerUI"));
		// An Intent without this extra, or one built with a null UI, gets every default style.
		if (controllerUI == null) {
			controllerUI = new MediaControllerUI();
		}
		root.setBackgroundColor(controllerUI.getRootResBgColor());
		mMediaController = new AndroidMediaController(this, controllerUI.isUseFastForward());
		if (controllerUI.isEnableOutsidePauseButton()) {
			mMediaController.setOutsideMediaPauseButton(mMediaPauseIbt);
		}
		mMediaController.setTitleBarEnable(controllerUI.getActBackDrawableRes(), videoTitle);
		mMediaController.setTitleBarBackEnable(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 这里我们直接加载库和日志操作。
		// init player
		IjkMediaPlayer.loadLibrariesOnce(null);
		// Native methods only work once their library is loaded, so loadLibrariesOnce runs first.
		// native_profileEnd in onDestroy closes this profiling session.
		IjkMediaPlayer.native_profileBegin("libijkplayer2.so");

		mVideoView = (IjkVideoView)findViewById(R.id.ijk_video_view);
		// 重绘MediaControllerUI
		mVideoView.setMediaControllerUI(controllerUI);
		// Subclasses may override setupMediaController; it runs before the controller is attached
		// to the view.
		setupMediaController(controllerUI);
		mVideoView.setMediaController(mMediaController);

		mVideoView.setOnErrorListener(this);
		// A missing or empty path shows a toast and closes the activity without starting playback.
		if (!TextUtils.isEmpty(mVideoPath)) {
			mVideoView.setVideoPath(mVideoPath);
			mVideoView.start();
		} else {
			Toast.makeText(this, "The playUrl is Empty", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	protected void setMediaControllerTitle(String title) {
		if (mMediaController != null) {
			// Passes 0 as the drawable, unlike onCreate, which passes the UI's back icon.
			mMediaController.setTitleBarEnable(0, title);
		}
	}

	protected void setupMediaController(MediaControllerUI controllerUI) {
		if (mMediaController != null) mMediaController.setMediaControllerUI(controllerUI);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMediaController != null) {
			mMediaController.show();
		}
		// Shows the controller on any touch but returns false, so the event is not reported as
		// consumed.
		return false;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onBackPressed() {
		mBackPressed = true;
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideoView != null) {
			mVideoView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Leaving with Back always releases the player. Any other exit keeps it playing only when
		// the view has background play enabled.
		if (!mBackPressed && mVideoView.isBackgroundPlayEnabled()) {
			// 后台模式
			mVideoView.enterBackground();
		} else {
			mVideoView.stopPlayback();
			mVideoView.release(true);
			mVideoView.stopBackgroundPlay();
		}
		// 释放对库和日志调用
		IjkMediaPlayer.native_profileEnd();

		super.onDestroy();
	}
}
