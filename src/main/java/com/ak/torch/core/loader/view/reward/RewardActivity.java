/*
 * Shows a rewarded video ad inside a host activity reached through ActivityProxy. onCreate parses
 * the "content" intent extra as JSON, picks the orientation from its w and h, and builds a
 * full-screen RelativeLayout holding a cover image, ad card, close and skip buttons, an ad label
 * and the video view. It then reports "ad_show" and starts playback. From there the player drives
 * the screen through the PlayerListener callbacks: position updates set the countdown text, and
 * completion or stop post a CloseButtonTask. The small listener and task classes receive this
 * activity and act on its package-visible fields.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext2;
import com.ak.base.image.ImageLoader;
import com.ak.task.Task2;
import com.ak.torch.base.video.VideoController;
import com.ak.torch.core.loader.view.splash.CardGestureListener;
import com.ak.torch.player.PlayerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频 Activity
 * {@link ActivityProxy}
 */
public final class RewardActivity extends ActivityProxy implements PlayerListener {

	private Intent intent;
	private Display display;
	private JSONObject adData = null;
	private int orientation;
	private boolean isCompleted = false;
	/**
	 * Set to true by onStopped; closeAd reads it.
	 */
	boolean hasPlayed = false;
	private AdCardView cardView;
	CloseButton closeButton;
	CountdownView countdownView;
	SkipButton skipButton;
	private AdLabel adLabel;
	VideoController videoAd;
	GestureDetector gestureDetector;
	RelativeLayout contentLayout;
	ImageView coverImage;
	/**
	 * Last playback position in milliseconds, as reported to onPositionChanged.
	 */
	private int currentPosition;

	Point screenSize;
	Point maxSize;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.intent = this.getActivity().getIntent();
		this.display = this.getActivity().getWindowManager().getDefaultDisplay();

		try {
			String content = this.intent.getStringExtra("content");
			adData = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//宽大于高时横屏, 否则竖屏
		if (adData.optInt("w") > adData.optInt("h")) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
		}
		this.getActivity().setRequestedOrientation(this.orientation);

		// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so the status bar is hidden while
		// the ad shows.
		this.getActivity().getWindow().setFlags(1024, 1024);
		this.contentLayout = new RelativeLayout(this.getActivity());
		RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(this.display.getWidth(), this.display.getHeight());
		this.contentLayout.setLayoutParams(adLayout);
		this.getActivity().setContentView(contentLayout);

		//查询缓存
		RewardCache.CACHE.get(this.intent.getStringExtra("key"));

		//添加封面
		coverImage = new ImageView(this.getActivity());
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// -1 is MATCH_PARENT for both sides, so the cover fills the layout; it starts GONE and
		// stays hidden until other code shows it.
		RelativeLayout.LayoutParams coverParam = new RelativeLayout.LayoutParams(-1, -1);
		String contentImg = adData.optString("contentimg");
		ImageLoader.load(contentImg, coverImage);
		coverImage.setLayoutParams(coverParam);
		coverImage.setVisibility(View.GONE);
		this.contentLayout.addView(coverImage);

		//初始化广告卡片
		final String logo = adData.optString("logo");
		final String title = adData.optString("title");
		final String desc = adData.optString("desc");
		final String buttonText = adData.optString("btntext");
		cardView = new AdCardView(this.getActivity(), this.orientation, logo, title, desc, buttonText);
		// The card takes its hash code as id so the skip button and the label can be placed ABOVE
		// it; the id must exist before those rules are added.
		cardView.setId(cardView.hashCode());
		contentLayout.addView(cardView);

		//添加到手势识别器
		gestureDetector = new GestureDetector(AppContext2.getContext(), new CardGestureListener(this.cardView));

		//广告卡片添加触摸事件
		cardView.setOnTouchListener(new CardTouchListener(this));
		//广告卡片添加点击事件
		cardView.setOnClickListener(new CardClickListener(this));

		//初始化关闭按钮
		closeButton = new CloseButton(getActivity());
		closeButton.setOnClickListener(new CloseClickListener(this));
		this.contentLayout.addView(closeButton);

		//初始化倒计时
		this.countdownView = new CountdownView(this.getActivity());
		this.countdownView.setOnClickListener(new CountdownClickListener(this));
		// The countdown starts unclickable, and dispatchKeyEvent checks this same flag before it
		// lets the back key close the ad.
		this.countdownView.setClickable(false);

		//跳过按钮
		skipButton = new SkipButton(this.getActivity());
		// The cast requires SkipButton to already carry RelativeLayout.LayoutParams; null or
		// another type would throw here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, cardView.getId());
		skipButton.setId(skipButton.hashCode());
		skipButton.setLayoutParams(params);
		skipButton.setOnClickListener(new SkipClickListener(this));
		this.contentLayout.addView(skipButton);

		//广告标签
		this.adLabel = new AdLabel(this.getActivity(), this.skipButton);
		RelativeLayout.LayoutParams label = (RelativeLayout.LayoutParams) adLabel.getLayoutParams();
		label.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		label.addRule(RelativeLayout.ABOVE, cardView.getId());
		this.adLabel.setLayoutParams(label);
		// optString returns "" for a missing key, so trim never sees null. Example: "  promo "
		// gives the label "广告-promo", and a blank value gives "广告".
		String extText = adData.optString("ext_text").trim();
		if (TextUtils.isEmpty(extText)) {
			adLabel.setText("广告");
		} else {
			adLabel.setText("广告-" + extText);
		}
		this.contentLayout.addView(adLabel);

		Task2.call(new ReportTask(this, "ad_show"));
		//开始播放视频
		videoAd = new RewardVideoPlayer(this.getActivity(), adData.optString("video", ""), this);
		View videoView = videoAd.getView();
		// Index 0 places the video below every other child, so the card, buttons and label draw on
		// top of it.
		this.contentLayout.addView(videoView, 0);
		this.videoAd.start();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Posts a CloseButtonTask carrying flag through AppContext2.runOnMainThread; every caller in
	 * this class passes true.
	 */
	private void runOnMain(boolean flag) {
		AppContext2.runOnMainThread(new CloseButtonTask(this, flag));
	}

	@Override
	public final void onProgress(int percent, int time) {
		// Only time is handed to ProgressTask; percent is not forwarded.
		AppContext2.runOnMainThread(new ProgressTask(this, time));
		if (this.isPending()) {
			throw null;
		}
	}

	@Override
	public final void onPositionChanged(int position, int duration) {
		this.currentPosition = position;
		//前10秒显示剩余秒数, 之后显示关闭
		int time = (duration - position) / 1000;
		if (position < 10000 && time != 0) {
			this.countdownView.showText(time + "秒");
			AppContext2.runOnMainThread(new CountdownTickTask(this));
		} else {
			this.countdownView.showText("关闭");
			AppContext2.runOnMainThread(new CountdownEndTask(this));
		}

		if (this.isPending()) {
			throw null;
		}
	}

	@Override
	public final void onReady(int code) {
		if (this.isPending()) {
			throw null;
		}
	}

	@Override
	public final void onStart(int code) {
		if (this.isPending()) {
			throw null;
		}
	}

	@Override
	public final void onComplete(int code) {
		//视频播放完毕.标记上状态
		if (this.isPending()) {
			this.isCompleted = true;
			this.hasPlayed = true;
			throw null;
		} else {
			//关闭按钮显示
			this.runOnMain(true);
		}
	}

	@Override
	public final void onError(int code) {
		// Stops the player only if one was created; the close button and the countdown are left as
		// they are.
		if (this.videoAd != null) {
			videoAd.stop();
		}
	}

	/**
	 * A stop with any code marks the video as played and then posts CloseButtonTask(true), the
	 * same as completion.
	 */
	@Override
	public final void onStopped(int code) {
		this.hasPlayed = true;

		if (this.isPending()) {
			throw null;
		}

		this.runOnMain(true);
	}

	/**
	 * isPending returns false, so closeAd ends by finishing the host activity.
	 */
	final void closeAd() {
		if (this.isPending()) {
			if (!this.hasPlayed) {
				throw null;
			}
			throw null;
		}

		this.getActivity().finish();
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the back key is handled here; any other key or action returns false
		// and is not consumed.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		if (this.countdownView != null && this.countdownView.isClickable()) {
			this.closeAd();
		}

		// A back release returns true even when nothing was closed, so before the countdown
		// becomes clickable the back key does nothing visible.
		return true;
	}

	final boolean isPending() {
		return false;
	}

}
