/*
 * Base for the SDK's players: subclasses supply the playback itself, while this class holds shared
 * state (player state, video and visible sizes, aspect ratio, margins, display mode) and sizes the
 * SurfaceView. requestLayout posts message 1 to messageHandler. Its handler calls applyDisplayMode
 * with the stored displayMode and parent size, and layoutSurface then computes the LinearLayout
 * params and the holder's fixed size. layoutSurface reads videoWidth, videoHeight, visibleWidth
 * and visibleHeight, which this class never assigns, so they must be set before a layout has any
 * effect. switchSurface swaps the view and lets the subclass rebind through refreshSurface.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.util.PlayerUtil;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.utils.VLog;

public abstract class AbsMediaPlayer {

	/**
	 * Only stored and returned through setState and getState here; which transitions happen is
	 * decided by subclasses.
	 */
	public static enum PlayerState {
		PLAYER_IDLE,
		PLAYER_INITED,
		PLAYER_PREPARED,
		PLAYER_PREPARING,
		PLAYER_LOADING,
		PLAYER_PLAYING,
		PLAYER_PAUSE,
		PLAYER_PLAYBACK_END,
		PLAYER_STOP,
		PLAYER_ERR,
		PLAYER_END,
		PLAYER_UNCONNECT
	}

	public SurfaceView surfaceView;
	protected Context context;
	/**
	 * 渲染策,ModeType
	 */
	protected int displayMode = 2;
	/**
	 * layout MarginLeft
	 */
	private int leftMargin = 0;
	/**
	 * layout MarginTop
	 */
	private int topMargin = 0;
	/**
	 * layout MarginRight
	 */
	private int rightMargin = 0;
	/**
	 * layout bottomMargin
	 */
	private int bottomMargin = 0;
	/**
	 * 是否循环播放
	 */
	protected boolean looping = false;
	/**
	 * 起播后触发time更新刷新间隔
	 */
	protected int refreshInterval = 1 * 33;
	/**
	 * 播放失败后最大重试次数
	 */
	protected int maxRetries = 4;
	/**
	 * 缓冲大小
	 */
	protected int bufferSeconds = 3;
	/**
	 * 父Window空间实际大小
	 */
	protected int parentWidth;
	/**
	 * 父Window空间实际大小
	 */
	protected int parentHeight;
	/**
	 * 播放器状态
	 */
	protected PlayerState state = PlayerState.PLAYER_IDLE;
	/**
	 * 播放视频宽度
	 */
	protected int videoWidth;
	/**
	 * 顶部栏裁剪后宽度
	 */
	protected int visibleWidth;
	/**
	 * 播放视频高度
	 */
	protected int videoHeight;
	/**
	 * 顶部栏裁剪后高度
	 */
	protected int visibleHeight;
	public boolean sizeLocked;
	/**
	 * Set to true by requestLayout; nothing in this class sets it back to false.
	 */
	public boolean prepareRequested = false;
	/**
	 * 固定surface宽度
	 */
	protected int fixedVideoWidth;
	/**
	 * 固定surface高度
	 */
	protected int fixedVideoHeight;
	/**
	 * 当前播放进度
	 */
	protected int seekPosition = 0;
	/**
	 * aspectNumerator/aspectDenominator表示播放视宽高比 。 一般是：16/9,4/3
	 */
	protected int aspectNumerator = 1, aspectDenominator = 1;
	protected int alignment = 4;
	protected final int defaultType = 1;
	protected SurfaceHolder.Callback surfaceCallback;
	protected boolean surfaceAttached;
	protected int decodeMode = Constants.defaultDecodeMode;
	private boolean showSurfaceViewBottom;

	public AbsMediaPlayer(SurfaceView surfaceView, Context context) {
		this.context = context;
		this.surfaceView = surfaceView;
	}

	public int getParentWidth() {
		return parentWidth;
	}

	public void setParentWidth(int parentWidth) {
		this.parentWidth = parentWidth;
	}

	public int getParentHeight() {
		return parentHeight;
	}

	public void setParentHeight(int parentHeight) {
		this.parentHeight = parentHeight;
	}

	public void setSizeLocked(boolean sizeLocked) {
		this.sizeLocked = sizeLocked;
	}

	public abstract boolean isPrepared();

	public void setView(View view) {
	}

	public void setDecodeMode(int mode) {
		this.decodeMode = mode;
	}

	/**
	 * 设置缓存大小
	 *
	 * @param size（秒）
	 */
	public void setBufferSize(int size) {
	}

	/**
	 * 设置最大缓冲区
	 */
	public void setMaxBuffer(int size) {
	}

	public void setAutoPlay(boolean autoPlay) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {

	}

	public int getRotation() {
		return 0;
	}

	public float getLeftVolume() {
		return 0;
	}

	public float getRightVolume() {
		return 0;
	}

	public int getBufferPercent() {
		return 0;
	}

	/**
	 * 设置surfaceView
	 *
	 * @param surfaceView
	 */
	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public void setMargins(int left, int top, int right, int bottom) {
		leftMargin = left;
		topMargin = top;
		rightMargin = right;
		bottomMargin = bottom;
	}

	public void setState(PlayerState state) {
		this.state = state;
	}

	public PlayerState getState() {
		return state;
	}

	/**
	 * Sets the data source.
	 *
	 * @param path the source to play
	 * @return
	 */
	public abstract boolean setDataSource(String path);

	public void setOption(String name, int value, long value2) {
	}

	/**
	 * get option value as int
	 *
	 * @param name
	 * @param value
	 * @return
	 */
	public abstract int getOption(String name, int value);

	/**
	 * Both overloads drop value2 and answer from the two-argument abstract getOption.
	 */
	public int getOption(String name, int value, int value2) {
		return getOption(name, value);
	}

	public int getOption(String name, int value, boolean value2) {
		return getOption(name, value);
	}

	/**
	 * get VIdeo Height
	 *
	 * @return
	 */
	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * Gets the width of the video.
	 *
	 * @return the width of the video
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVisibleHeight() {
		return visibleHeight;
	}

	public int getVisibleWidth() {
		return visibleWidth;
	}

	public abstract long getCurrentPosition();

	public abstract long getDuration();

	public void setSurfaceOnBottom(boolean showBottom) {
		showSurfaceViewBottom = showBottom;
	}

	public void setKeepScreenOn(boolean onScreen) {
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public abstract boolean isPlaying();

	public abstract void seekTo(long time);

	public abstract void pause();

	public abstract void play();

	public abstract void stop();

	public abstract void refreshSurface();

	public abstract void release();

	/**
	 * Passing the view already held does nothing; otherwise the new view is stored before
	 * refreshSurface runs, so the subclass sees it.
	 */
	public void switchSurface(SurfaceView surfaceView){
		if(this.surfaceView == surfaceView) {
			return;
		}
		setSurfaceView(surfaceView);
		refreshSurface();
	}

	/**
	 * Built in a field initializer, so it exists before the constructor body runs; only what == 1,
	 * the message sent by requestLayout, is handled.
	 */
	public WeakHandler<AbsMediaPlayer> messageHandler = new WeakHandler<AbsMediaPlayer>(this) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				applyDisplayMode(displayMode);
			}
		}
	};

	/**
	 * Uses parentWidth and parentHeight as last set; a zero in either makes layoutSurface fall
	 * back to the screen size.
	 */
	private void applyDisplayMode(int modeType) {
		layoutSurface(modeType, parentWidth, parentHeight);
	}

	/**
	 * Resizes the surface view for the given display mode and parent size.
	 *
	 * @param modeType
	 * @param tmpParentWidth
	 * @param tmpParentHeight
	 */
	private void layoutSurface(int modeType, int tmpParentWidth,
							   int tmpParentHeight) {
		DisplayMetrics screen = PlayerUtil.getDisplayMetrics2(context);
		boolean isDefParentSize = false;
		int parentLimitHeight = tmpParentHeight;
		// A zero parent dimension switches to the full screen size, and the height limit used for
		// vertical placement becomes a 16:9 band, e.g. width 1080 gives 1080 * 9 / 16 = 607 in
		// integer math.
		if (tmpParentWidth == 0 || tmpParentHeight == 0) {
			tmpParentWidth = screen.widthPixels;
			tmpParentHeight = screen.heightPixels;

			VLog.v("AbsMediaPlayerLib", "screen.width:" + tmpParentWidth + ",screen.height :" + tmpParentHeight);
			isDefParentSize = true;
			/**
			 * 默认16：9
			 */
			parentLimitHeight = tmpParentWidth * 9 / 16;
		}
		// With a zero side there is no ratio to work from, so the view keeps its previous layout
		// params.
		if (tmpParentWidth * tmpParentHeight == 0
				|| getVisibleWidth() * getVisibleHeight() == 0) {
			VLog.w("AbsMediaPlayerLib", "Invalid surface size");
			return;
		}
		if (surfaceView == null) {
			VLog.w("AbsMediaPlayerLib", "Invalid surfaceView, return.");
			return;
		}

		double nwidth = 0;
		double nheight = 0;
		// nheight ends up as the displayed width-to-height ratio, not a height: at aspect 1 it is
		// visibleWidth / visibleHeight, otherwise the visible width is first stretched by
		// aspectNumerator / aspectDenominator; e.g. 1280x720 at 1:1 gives 1.778.
		double aspectRatio = (double) aspectNumerator / aspectDenominator;
		if (aspectRatio == 1) {
			nwidth = getVisibleWidth();
			nheight = (double) getVisibleWidth() / getVisibleHeight();

		} else {
			nwidth = getVisibleWidth() * aspectRatio;
			nheight = nwidth / getVisibleHeight();
		}
		double screenRatio = (double) tmpParentWidth / tmpParentHeight;

		if (modeType == 8) {
			// 沿用当前的显示模式
			modeType = displayMode;
		}
		// Codes not handled below, such as 4, leave the target at the full parent size.
		int width = tmpParentWidth;
		int height = tmpParentHeight;
		switch (modeType) {
			// Fit inside the parent, e.g. a 1080x1920 portrait parent has screenRatio 0.5625,
			// below 1.778, so height = ceil(1080 / 1.778) = 608 and width stays 1080; a wider
			// parent keeps its height and narrows the width instead.
			case 1:
				if (screenRatio < nheight) {
					height = (int) Math.ceil(width / nheight);
				} else {
					width = (int) Math.ceil(height * nheight);
				}
				break;
			// Mode 2 fills the width and derives the height, which may exceed the parent; mode 3
			// fills the height and derives the width.
			case 2:
				height = (int) Math.ceil(width / nheight);
				break;
			case 3:
				width = (int) Math.ceil(height * nheight);
				break;
			// Modes 6, 5 and 9 fit a fixed 4:3 or 16:9 box into the parent, ignoring the video's
			// own ratio.
			case 6:
				if (screenRatio < (4 / 3.0)) {
					height = (int) Math.ceil(width / (4 / 3.0));
				} else {
					width = (int) Math.ceil(height * (4 / 3.0));
				}
				break;
			case 5:
			case 9:
				if (screenRatio < (16 / 9.0)) {
					height = (int) Math.ceil(width / (16 / 9.0));
				} else {
					width = (int) Math.ceil(height * (16 / 9.0));
				}
				break;
			// Native size when both the visible height and the stretched width fit the parent,
			// otherwise the same fit as mode 1.
			case 7:
				if (getVisibleHeight() <= tmpParentHeight
						&& nwidth <= tmpParentWidth) {
					width = (int) nwidth;
					height = getVisibleHeight();
				} else {// 按比例分配
					if (screenRatio < nheight) {
						height = (int) Math.ceil(width / nheight);
					} else {
						width = (int) Math.ceil(height * nheight);
					}
				}
				break;
		}
		int mWidth = getVisibleWidth();
		int matchMWidth = (mWidth + alignment) & (~alignment); // alignment是4的倍数，加上alignment后再做对齐
		// The cast requires LinearLayout params on the SurfaceView; params of another type throw
		// ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
		// With the screen fallback the width is scaled by videoWidth / visibleWidth, and the
		// height is always scaled by videoHeight / visibleHeight, so the cropped part of the frame
		// falls outside the target box.
		if (isDefParentSize) {
			lp.width = (int) Math.ceil((getVideoWidth() * width)
					/ getVisibleWidth());

		} else {
			lp.width = width;
		}
		lp.height = (int) Math.ceil((getVideoHeight() * height)
				/ getVisibleHeight());

		double viewRatio = (double) width / height;
		double leftVideoRatio = (double) lp.width / lp.height;

		// Grows whichever side is short so lp takes the target box's ratio while keeping the
		// larger scaled size.
		if (leftVideoRatio > viewRatio) {
			lp.height = (int) (lp.width / viewRatio);
		} else {
			lp.width = (int) Math.ceil(viewRatio * lp.height);
		}
		// The overshoot past the target is added once more, e.g. lp.height 620 against height 608
		// becomes 632.
		lp.height = lp.height + (lp.height - height);
		lp.width = lp.width + (lp.width - width);
		// Mode 9 widens the view by a further 7dp converted to pixels.
		if (modeType == 9) {
			int dpAddWidth = PlayerUtil.dipToPx(context, 7);
			lp.width += dpAddWidth;
		}
		lp.leftMargin = 0;
		lp.topMargin = 0;

		// The holder's fixed buffer size follows the visible size; it is set when still unset and
		// refreshed only when the visible width changes, so a change in height alone keeps the old
		// fixed height.
		if (fixedVideoHeight == 0 || fixedVideoWidth == 0) {
			fixedVideoWidth = getVisibleWidth() > 0 ? getVisibleWidth() : lp.width;
			fixedVideoHeight = getVisibleHeight() > 0 ? getVisibleHeight() : lp.height;
		}
		if (getVisibleWidth() != 0 && fixedVideoWidth != getVisibleWidth()) {
			fixedVideoWidth = getVisibleWidth();
			fixedVideoHeight = getVisibleHeight();
		}
		SurfaceHolder sh = surfaceView.getHolder();
		sh.setFixedSize(fixedVideoWidth, fixedVideoHeight);

		// Mode 2 with bottom placement shifts the view up by half of its excess over the smaller
		// of screen height and parentLimitHeight, centring the taller view vertically in that
		// band.
		if (modeType == 2) {
			if (showSurfaceViewBottom) {
				int h = screen.heightPixels;
				if (parentLimitHeight < h) {
					h = parentLimitHeight;
				}
				if (h != 0) {
					int topMargin = lp.height - h;
					// 获得bar条的高度
					if (topMargin > 0) {
						lp.topMargin = -topMargin / 2;
					}
				}
			}
		} else if (modeType == 1) {

			// Mode 1 centres horizontally against the screen width and pushes the view down so its
			// bottom meets the smaller of screen height and parentLimitHeight.
			if (lp.width < screen.widthPixels) {
				lp.leftMargin = (screen.widthPixels - lp.width) / 2;
			}

			int h = screen.heightPixels;
			if (parentLimitHeight < h) {
				h = parentLimitHeight;
			}
			if (lp.height < h) {
				lp.topMargin = h - lp.height;
			}
		}
		// Margins from setMargins replace the computed ones, but a zero value counts as not set.
		if (leftMargin != 0) {
			lp.leftMargin = leftMargin;
		}
		if (topMargin != 0) {
			lp.topMargin = topMargin;
		}
		if (rightMargin != 0) {
			lp.rightMargin = rightMargin;
		}
		if (bottomMargin != 0) {
			lp.bottomMargin = bottomMargin;
		}
		surfaceView.setLayoutParams(lp);
		surfaceView.invalidate();
		// Storing the resolved mode lets a later requestLayout, or a mode 8 request, reuse it.
		displayMode = modeType;
		VLog.v("AbsMediaPlayerLib",
				"mSurfaceView size,mVideoVisibleWidth:" + getVisibleWidth() + "-mVideoVisibleHeight" + getVisibleHeight()
						+ ",video.width:" + getVideoWidth() + ",video.height :" + getVideoHeight() + ",lp.width:" + lp.width
						+ ",lp.height :" + lp.height + ",alignedWidth:" + matchMWidth + ",lp.leftMargin:"
						+ lp.leftMargin + ",lp.topMargin:" + lp.topMargin + ",isShowSurfaceViewBottom:" + showSurfaceViewBottom
						+ ",tmpParentWidth:" + tmpParentWidth + ",tmpParentHeight:" + parentLimitHeight
						+ ", modeType = " + displayMode);

		VLog.v("AbsMediaPlayerLib",
				"mSurfaceView size,leftMargin:" + leftMargin + " topMargin:"
						+ topMargin + " rightMargin:"
						+ rightMargin + " bottomMargin:" + bottomMargin + " ,setFixedSize ,videoWidth:"
						+ fixedVideoWidth + " videoHeight:" + fixedVideoHeight);
	}

	public void requestLayout() {
		prepareRequested = true;
		Message msg = messageHandler.obtainMessage(1);
		messageHandler.sendMessage(msg);
	}
}
