/*
 * A compound view that inflates a layout with two seek bars and three labels and presents them as
 * one range selector. Each bar gets half of the total maximum, and the selected amount is the sum
 * of both progresses. Listeners are kept here as well as on the bars, so setCenterText can replay
 * the current progress to them with fromUser false.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.StringUtils;

public class VideoEditSeekBar extends RelativeLayout {
	private SeekBar leftSeekBar;
	private SeekBar rightSeekBar;

	private int leftProgressCache = 0;
	private int rightProgressCache = 0;
	private TextView leftText;
	private TextView centerText;
	private TextView rightText;
	private SeekBar.OnSeekBarChangeListener leftbarListener;
	private SeekBar.OnSeekBarChangeListener rightbarListener;

	public VideoEditSeekBar(Context context) {
		super(context);
		initViews(context);
	}

	public VideoEditSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VideoEditSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.widget_video_edit_seekbar, this);
		leftText = findViewById(R.id.seekbar_left_text);
		centerText = findViewById(R.id.seekbar_center_text);
		rightText = findViewById(R.id.seekbar_right_text);

		leftSeekBar = findViewById(R.id.left_seekbar);
		rightSeekBar = findViewById(R.id.right_seekbar);
	}
	
	public int getLeftProgress() {
		return leftSeekBar.getProgress();
	}
	
	public int getRightProgress() {
		return rightSeekBar.getProgress();
	}
	
	/**
	 * For example, after setMaxProgress(100) each bar has max 50. Left at 20 and right at 30 gives
	 * 50.
	 */
	public int getSelectProgress() {
		return leftSeekBar.getProgress() + rightSeekBar.getProgress();
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Padding is cleared on every layout pass, before the children are positioned, so any
		// padding from the layout or theme is dropped.
		leftSeekBar.setPadding(0, 0, 0, 0);
		rightSeekBar.setPadding(0, 0, 0, 0);
		super.onLayout(changed, l, t, r, b);
	}

	public void setCenterText(String s, boolean refreshProgress) {
		s = StringUtils.isEmpty(s) ? "" : s;
		centerText.setText(s);

		if (refreshProgress) {
			if (leftbarListener != null) {
				// The caches record the progress last replayed to the listeners. They are written
				// only here.
				leftProgressCache = leftSeekBar.getProgress();
				leftbarListener.onProgressChanged(leftSeekBar, leftProgressCache, false);
			}
			if (rightbarListener != null) {
				rightProgressCache = rightSeekBar.getProgress();
				rightbarListener.onProgressChanged(rightSeekBar, rightProgressCache, false);
			}
		}
	}

	public void setLeftBarListener(SeekBar.OnSeekBarChangeListener listener) {
		leftbarListener = listener;
		leftSeekBar.setOnSeekBarChangeListener(leftbarListener);
	}

	public void setLeftProgress(int progress) {
		leftSeekBar.setProgress(progress);
	}

	public void setLeftText(String s) {
		s = StringUtils.isEmpty(s) ? "" : s;
		leftText.setText(s);
	}

	public void setMaxProgress(int max) {
		// An odd max loses one unit. For example, 101 gives each bar 50, so the combined range is
		// 100.
		leftSeekBar.setMax(max / 2);
		rightSeekBar.setMax(max / 2);
	}

	public void setRightBarListener(SeekBar.OnSeekBarChangeListener listener) {
		rightbarListener = listener;
		rightSeekBar.setOnSeekBarChangeListener(rightbarListener);
	}

	public void setRightProgress(int progress) {
		rightSeekBar.setProgress(progress);
	}

	public void setRightText(String s) {
		s = StringUtils.isEmpty(s) ? "" : s;
		rightText.setText(s);
	}

}
