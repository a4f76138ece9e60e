/*
 * A circular gauge that, once setPercent is called, draws a filled disc, a moving wave whose
 * height follows the percentage, two centred lines of text and an outline ring. The animation
 * drives itself: each dispatchDraw in RUNNING state posts a message to the weak handler, which
 * advances phase and invalidates, and that causes the next draw. radius is recomputed from the
 * width on every draw and read by buildWavePath, so the path is built only while drawing. In NONE
 * state nothing is drawn beyond the children and no further message is posted.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.handler.WeakHandler;

public class WaveBallView extends FrameLayout {

	public enum Status{
		RUNNING,NONE
	}

	private Status status;

	private int innerCircleColor;
	private Paint fillPaint = new Paint();
	private Paint strokePaint = new Paint();
	private String flowDataStr = "";
	private String topText;

	private float titleTextSize;

	private int defaultTextColor;
	private int radius;
	private double amplitude;
	private int warningColor;
	private int textColor;
	private boolean flowAlarm;
	private float flowTextSize;
	private int padding;
	private Paint wavePaint;

	Path outerPath = new Path();
	//波浪路径
	private Path wavePath = new Path();

    private double percent;

	private int alpha;

	// advances the wave phase and redraws
	private WeakHandler<WaveBallView> handler = new WeakHandler<WaveBallView>(this) {
		@Override
		public void handleMessage(Message msg) {
			// The phase grows by 10 per tick and resets after 10000.
			phase += 10;
			if (phase > 10000) {
				phase = 0;
			}
			invalidate();
		}
	};

	public WaveBallView(Context context) {
		super(context);
		init();
	}

	public WaveBallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WaveBallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		amplitude = 5;
		waveStepCount = 15;
		waveIndex = 0;
		status = Status.NONE;
		textColor = -1;


		flowTextSize= 250;

		alpha = 255;

		topText = getContext().getString(R.string.camera_flow_spare);
		defaultTextColor = getContext().getResources().getColor(R.color.comm_text_color_white);
		textColor = getContext().getResources().getColor(R.color.comm_text_color_white);
		innerCircleColor = getContext().getResources().getColor(R.color.comm_text_color_white);
		strokePaint.setColor(innerCircleColor);
		warningColor = getContext().getResources().getColor(R.color.color_ed6152);
		titleTextSize = getContext().getResources().getDimension(R.dimen.font_size_18);
		flowTextSize = getContext().getResources().getDimension(R.dimen.font_size_24);
		padding = 2;

		wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wavePaint.setDither(true);
		wavePaint.setColor(getContext().getResources().getColor(R.color.color_fcb922));
		wavePaint.setStyle(Paint.Style.FILL);
	}
	
	private int waveStepCount;
	private int waveIndex;
	private float phase = 0;

	private void buildWavePath(int progress) {
		wavePath.reset();
		float top;
		float offset;
		float waveDegree;
		float startAngle;
		float sweepAngle;
		// top is the fill height measured from the bottom. For progress 75 and radius 100, top is
		// 150 and asin(0.5) gives 30°, so offset is about 86.6 (a chord about 173 wide). The arc
		// starts at -30° and sweeps 240° clockwise from the chord's right end, under the bottom,
		// to its left end. For progress 25, top is 50 and acos(0.5) gives 60°, so the arc starts
		// at 30° and sweeps 120° through the bottom.
		if (progress >= 50) {
			top = radius * 2 * (progress * 1.0f / 100);
			waveDegree = (float) (Math.asin((top - radius) * 1.0f / radius) * 180 / Math.PI);
			offset = (float) (radius * Math.cos(waveDegree * Math.PI / 180));
			sweepAngle = 2 * waveDegree + 180;
			startAngle = -waveDegree;
		} else {
			top = radius * 2 * (progress * 1.0f / 100f);
			waveDegree = (float) (Math.acos((radius - top) * 1.0f / radius) * 180 / Math.PI);
			offset = (float) (radius * Math.sin(waveDegree * Math.PI / 180));
			sweepAngle = 2 * waveDegree;
			startAngle = 90 - waveDegree;
		}
		int left = (int) (radius - offset) + padding;
		int lastX = 0;
		float lastY = 0;
		float rv;
		// wave surface across the chord at the fill level
		for (int i = 0; i < offset * 2; i++) {
			lastX = i + left;
			// The sine period is 4·radius/3 pixels, about 133 px for radius 100. Each tick of 10
			// in phase shifts the wave by about 6.7 px.
			rv = (float) (amplitude * Math.sin((i * 1.5f + phase) / radius * Math.PI));
			lastY = rv + (radius * 2 - top) + padding;
			if(i==0){
				wavePath.moveTo(lastX, lastY);
			} else {
				wavePath.quadTo(lastX, lastY, lastX+1, lastY);
			}
		}
		// The oval is offset by padding, matching the padding added to left and lastY.
		RectF oval = new RectF(padding, padding, radius * 2+padding, radius * 2+padding);
		wavePath.arcTo(oval, startAngle, sweepAngle);
		wavePath.close();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// radius depends on the width only. It must be set before buildWavePath runs below.
		radius = w/2;
		if(status==Status.RUNNING){
			// Below 100 percent the disc uses the warning colour; at 100 or above it uses the
			// wave's yellow. For example, setPercent(0.4) gives 40, so the warning disc shows with
			// the wave filling its lower 40 percent.
			fillPaint.setColor((int)percent<100?warningColor:getContext().getResources().getColor(R.color.color_fcb922));
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setAntiAlias(true);
			canvas.drawCircle(w / 2, h / 2, w/2-padding-padding, fillPaint);
			buildWavePath((int)percent);
			canvas.drawPath(wavePath, wavePaint);
			fillPaint.setColor(textColor);
			fillPaint.setTextSize(titleTextSize);
			fillPaint.setStyle(Paint.Style.FILL);
			// The title baseline sits at 2/5 of the height minus half the flow text size, and the
			// value baseline at half the height plus half that size, placing the two lines on
			// either side of the centre.
			canvas.drawText(topText, (getWidth() - fillPaint.measureText(
					topText)) / 2, getHeight() * 2/5 - flowTextSize / 2, fillPaint);
			fillPaint.setColor(textColor);
			fillPaint.setTextSize(this.flowTextSize);
			fillPaint.setStyle(Paint.Style.FILL);
			canvas.drawText(flowDataStr, (getWidth() - fillPaint.measureText(
					flowDataStr)) / 2, getHeight() / 2 + flowTextSize / 2, fillPaint);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(4);
			strokePaint.setAntiAlias(true);
			canvas.drawCircle(w / 2, h / 2, w / 2 - padding, strokePaint);
			// Each running frame posts the next tick, so drawing itself keeps the animation going.
			handler.sendEmptyMessage(10);
			if(flowAlarm) {
				// The ring's alpha is scaled by 0.96 each frame and truncated, so it fades over
				// several dozen frames and then jumps back to 255. The new alpha takes effect on
				// the next frame's ring.
				alpha = (int)(alpha*0.96f);
				if(alpha<=5)alpha = 255;
				strokePaint.setAlpha(alpha);
			}
		}
	}

	public void setFlowAlarm(boolean flowAlarm) {
		this.flowAlarm = flowAlarm;
	}

	public void setFlowDataStr(String flowDataStr) {
		this.flowDataStr = flowDataStr;
	}

	public void setInnerCicleColor(int innerCircleColor) {
		this.innerCircleColor = innerCircleColor;
		strokePaint.setColor(innerCircleColor);
	}

	/**
	 * The argument is a fraction scaled to a percentage, so 0.42 becomes 42.0. Setting RUNNING and
	 * posting a tick starts the animation.
	 */
	public void setPercent(double percent) {
		status = Status.RUNNING;
		this.percent = percent;
		this.percent *= 100;
		handler.sendEmptyMessage(10);
	}

	/**
	 * Setting NONE ends the tick chain after the current frame, since dispatchDraw posts only in
	 * RUNNING.
	 */
	public void setStatus(Status s){
		status = s;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * This affects only the value line and its vertical offsets. The size is in pixels, as passed
	 * to Paint.
	 */
	public void setTextSize(int textSize){
		this.flowTextSize = textSize;
	}
}
