// Stand-in for the ijkplayer sample's media controller (not served): Android's MediaController plus a title bar with back and extends buttons, and the outside pause button.
package tv.danmaku.ijk.media.player2.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import tv.danmaku.ijk.media.player2.ui.MediaControllerUI;

public class AndroidMediaController extends MediaController {
	private final LinearLayout mTitleBar;
	private final ImageView mBackView;
	private final TextView mTitleView;
	private final ImageView mExtendsView;
	private MediaControllerUI mControllerUI = new MediaControllerUI();
	private ImageButton mOutsidePauseButton;

	public AndroidMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
		mTitleBar = new LinearLayout(context);
		mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
		mTitleBar.setBackgroundColor(0x80000000);
		mBackView = new ImageView(context);
		mTitleBar.addView(mBackView);
		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.WHITE);
		mTitleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mExtendsView = new ImageView(context);
		mExtendsView.setImageResource(android.R.drawable.stat_sys_download);
		mExtendsView.setVisibility(View.GONE);
		mTitleBar.addView(mExtendsView);
		mTitleBar.setVisibility(View.GONE);
	}

	public void setMediaControllerUI(MediaControllerUI controllerUI) {
		mControllerUI = controllerUI;
		if (controllerUI.getControllerBgColor() != 0) {
			mTitleBar.setBackgroundColor(controllerUI.getControllerBgColor());
		}
		mTitleView.setTextColor(controllerUI.getTimeTextColor());
	}

	/**
	 * backRes 0 keeps the current back icon; only the title changes.
	 */
	public void setTitleBarEnable(int backRes, String title) {
		if (backRes != 0) {
			mBackView.setImageResource(backRes);
		}
		mTitleView.setText(title);
	}

	public void setTitleBarBackEnable(View.OnClickListener listener) {
		mBackView.setOnClickListener(listener);
	}

	public void setExtendsListener(View.OnClickListener listener) {
		mExtendsView.setOnClickListener(listener);
		mExtendsView.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	public void setOutsideMediaPauseButton(ImageButton button) {
		mOutsidePauseButton = button;
	}

	/**
	 * Called by IjkVideoView: the outside pause button is shown while the video is paused.
	 */
	void onPausedChanged(boolean paused) {
		if (mOutsidePauseButton != null) {
			mOutsidePauseButton.setVisibility(paused ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		if (mTitleBar.getParent() != null) {
			((ViewGroup) mTitleBar.getParent()).removeView(mTitleBar);
		}
		if (view instanceof ViewGroup) {
			((ViewGroup) view).addView(mTitleBar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
	}

	@Override
	public void show(int timeout) {
		// A controller that must not hide stays up until hide() is called.
		if (!mControllerUI.isNeedHideController()) {
			timeout = 0;
		}
		if (mControllerUI.isBottomBarEnable()) {
			super.show(timeout);
		} else if (timeout > 0) {
			removeCallbacks(mHideTitleBar);
			postDelayed(mHideTitleBar, timeout);
		}
		if (mControllerUI.getTitleVisibility()) {
			mTitleBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hide() {
		super.hide();
		mTitleBar.setVisibility(View.GONE);
	}

	private final Runnable mHideTitleBar = new Runnable() {
		@Override
		public void run() {
			mTitleBar.setVisibility(View.GONE);
		}
	};
}
