/*
 * Draws a half-circle gauge whose origin is the bottom centre of the view: a gradient half-disc, a
 * grey track, a progress arc and thumb, an outer fading ring, tick marks, an icon, and text labels
 * with a large mileage number. setData clamps its input to 0..100, turns it into a target angle of
 * up to 180 degrees and a target mileage, then starts a 1.5 s animator. Each animator frame writes
 * sweepAngle and totalMileage and invalidates, and onDraw reads both on every frame.
 */
package com.ym.ecpark.obd.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class CircleDialView extends View {

	private RectF innerOval;
	private RectF outerOval;
	private RectF backgroundOval;
	private int halfWidth;
	private Paint backgroundPaint;
	private Paint strokePaint;
	private Paint outerStrokePaint;
	private Paint textPaint;
	private Paint textPaint2;
	private Paint linePaint;
	private Paint thumbPaint;
	private int innerRadius;
	private int outerRadius;
	private int thumbRadius;
	/**
	 * Progress arc length in degrees, 0 to 180, measured clockwise from the left end of the track;
	 * drawArc uses it for both the progress arc and the thumb.
	 */
	private float sweepAngle;
	private ValueAnimator valueAnimator;

	private int bgStartColor;
	private int bgEndColor;
	private int progressColor;
	private int arcColor;
	
	private String updateText = "";
	private String dialTitleName = "";
	private int dialOilIcon;
	private String maxDial = "";

	public CircleDialView(Context context) {
		this(context, null);
	}

	/**
	 * totalMileage is the number currently shown; tempTotalMileage and maxSweepAngle are the
	 * targets from setData that the animator moves toward.
	 */
	private int totalMileage;
	private int tempTotalMileage;
	private float maxSweepAngle;

	public CircleDialView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleDialView);
		dialTitleName = array.getString(R.styleable.CircleDialView_dialTitleName);
		dialOilIcon = array.getResourceId(R.styleable.CircleDialView_dialOilIcon, R.drawable.icon_add_oil);
		int textColor = array.getColor(R.styleable.CircleDialView_dialTextColor, 0xFFBBE3FF);
		int valueColor = array.getColor(R.styleable.CircleDialView_dialTitleColor, 0xFFFFFFFF);
		int thumbColor = array.getColor(R.styleable.CircleDialView_dialThumbColor, 0xFFFFFFFF);
		int lineColor = array.getColor(R.styleable.CircleDialView_dialLineColor, 0xFFA9D2FF);
		bgStartColor = array.getColor(R.styleable.CircleDialView_dialBgStartColor, 0xFF3CA1FF);
		bgEndColor = array.getColor(R.styleable.CircleDialView_dialBgEndColor, 0xFF0057F7);
		progressColor = array.getColor(R.styleable.CircleDialView_dialProgressColor, 0xFF36E2F8);
		arcColor = array.getColor(R.styleable.CircleDialView_dialArcColor, 0xFF71B4FF);
		// All attributes are read before recycling; nothing later touches the array.
		array.recycle();

		innerOval = new RectF();
		outerOval = new RectF();

		innerRadius = dp2px(context, 124);
		outerRadius = innerRadius + dp2px(context, 12);
		thumbRadius = dp2px(context, 6);

		int backgroundRadius = dp2px(context, 122);
		backgroundOval = new RectF(-backgroundRadius, -backgroundRadius, backgroundRadius, backgroundRadius);

		strokePaint = getPaint(context);

		outerStrokePaint = getPaint(context);
		outerStrokePaint.setColor(0xFF71B4FF);
		outerStrokePaint.setStrokeWidth(dp2px(context, 2));
		// The gradient runs along y from -50 px, where colour 0 is fully transparent, up to the
		// ring top at -outerRadius, so the outer ring fades out toward its two bottom ends.
		outerStrokePaint.setShader(new LinearGradient(0, -50, 0, -outerRadius, 0, outerStrokePaint.getColor(), Shader.TileMode.CLAMP));

		thumbPaint = getPaint(context);
		thumbPaint.setColor(thumbColor);
		thumbPaint.setStyle(Paint.Style.FILL);

		backgroundPaint = getPaint(context);
		backgroundPaint.setColor(bgEndColor);
		backgroundPaint.setStyle(Paint.Style.FILL);
		// The gradient spans from the baseline (y = 0) to the disc top at -backgroundRadius; these
		// coordinates only line up because drawArc moves the origin to the bottom centre first.
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, -backgroundOval.bottom, bgStartColor, bgEndColor, Shader.TileMode.CLAMP));

		linePaint = getPaint(context);
		linePaint.setStrokeWidth(dp2px(getContext(), 2));
		linePaint.setColor(lineColor);

		textPaint = new Paint();
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);

		textPaint2 = new Paint();
		textPaint2.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
		textPaint2.setColor(valueColor);
		textPaint2.setAntiAlias(true);
		Typeface localTypeface = Typeface.createFromAsset(context.getAssets(), "font/DIN Condensed Bold.ttf");
		if (localTypeface != null) {
			textPaint2.setTypeface(localTypeface);
		}
		
	}

	/**
	 * Reads arcColor, so init must call it after the attributes are read.
	 */
	private Paint getPaint(Context context) {
		Paint paint = new Paint();
		paint.setColor(arcColor);
		paint.setStrokeWidth(dp2px(context, 4));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		return paint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Call order matters: drawArc translates the origin, drawPointLines leaves the canvas
		// rotated by -10 degrees, and drawMark rotates it back by 10 so that drawText draws in the
		// plain translated frame.
		drawArc(canvas);
		drawPointLines(canvas);
		drawMark(canvas);
		drawText(canvas);
	}

	private void drawMark(Canvas canvas) {
		float degree = 10;
		// Cancels the -10 degree rotation left by drawPointLines.
		canvas.rotate(degree);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				dialOilIcon);
		// The icon's left edge sits 30dp inside the left end of the inner track, and its bottom
		// edge sits 8dp above the baseline.
		canvas.drawBitmap(image, -innerRadius+dp2px(getContext(), 30), -image.getHeight()-dp2px(getContext(), 8), paint);
		// innerRadius / 2 is integer division and happens before the 10dp is added, which places
		// the max label on the right half.
		float innerR = innerRadius/2+dp2px(getContext(), 10);
		float textSize = -dp2px(getContext(), 10.5f);
		canvas.drawText(maxDial+"L", innerR, textSize, textPaint);
	}

	private void drawText(Canvas canvas) {
		int textY = -dp2px(getContext(), 10);
		// The end labels sit 10dp above the baseline: "0%" is 20dp left of the outer ring, and
		// "100%" is 5dp right of it.
		canvas.drawText("0%", -outerRadius-dp2px(getContext(), 20), textY, textPaint);
		canvas.drawText("100%", outerRadius+dp2px(getContext(), 5), textY, textPaint);
		// Centred by shifting left by half the measured width, then placed 7dp above the top of
		// the outer ring.
		canvas.drawText("50%", -getTextRect("50%", textPaint).width()/2, -outerRadius-dp2px(getContext(), 7), textPaint);
		
		// TextUtils.isEmpty also returns true for null, which the attribute read or a setData
		// argument can supply.
		if (!TextUtils.isEmpty(updateText)) {
			canvas.drawText(updateText, -getTextRect(updateText, textPaint).width()/2, textY, textPaint);
		}
		
		if (!TextUtils.isEmpty(dialTitleName)) {
			canvas.drawText(dialTitleName, -getTextRect(dialTitleName, textPaint).width()/2, -dp2px(getContext(), 71), textPaint);
		}

		// The animated totalMileage is drawn large and centred 28dp above the baseline.
		canvas.drawText(String.valueOf(totalMileage), -getTextRect(String.valueOf(totalMileage), textPaint2).width()/2, -dp2px(getContext(), 28), textPaint2);
	}

	private Rect getTextRect(String text, Paint paint){
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text == null ? 0 : text.length(), bounds);
		return bounds;
	}
	
	private void drawArc(Canvas canvas) {
		halfWidth = getWidth() / 2;
		// With the origin at the bottom centre, arcs from -180 to 0 degrees fill the upper half of
		// the view.
		canvas.translate(halfWidth, getHeight());
		innerOval.set(-innerRadius, -innerRadius, innerRadius, innerRadius);
		outerOval.set(-outerRadius, -outerRadius, outerRadius, outerRadius);
		// Starting at -180 (left end) and sweeping 180 clockwise passes through the top and ends
		// at the right.
		canvas.drawArc(backgroundOval, -180, 180, false, backgroundPaint);
		
		strokePaint.setColor(arcColor);
		canvas.drawArc(innerOval, -180, 180f, false, strokePaint);
		strokePaint.setColor(progressColor);
		canvas.drawArc(innerOval, -180, sweepAngle, false, strokePaint);
		canvas.drawArc(outerOval, -180, 180f, false, outerStrokePaint);

		int fixValue = 0;
		// Exact 0 or 180 occurs when the animation ends on an empty or full gauge; in that case
		// the thumb is raised by its radius so it sits above the baseline.
		if (sweepAngle == 0 || sweepAngle == 180) {
			fixValue = thumbRadius;
		}
		// getThumbRect adds halfWidth and this line subtracts it again, so x = -cos(a)*innerRadius
		// and y = -sin(a)*innerRadius; for a = 90 the thumb is at (0, -innerRadius), the top of
		// the track.
		canvas.drawCircle(halfWidth - getThumbRect(sweepAngle).left, -getThumbRect(sweepAngle).top - fixValue, thumbRadius, thumbPaint);
	}

	private void drawPointLines(Canvas canvas) {
		// Ticks are drawn at -170, -130, -90 and -50, then at -10 after the loop; the canvas is
		// left rotated at -10.
		float degree = -170f;
		canvas.rotate(degree);
		// Each tick runs radially from 12dp to 26dp inside the inner track.
		canvas.drawLine(innerRadius - dp2px(getContext(), 12), 0, innerRadius - dp2px(getContext(), 26), 0, linePaint);
		for (int i = 0; i < 4; i++) {
			canvas.drawLine(innerRadius - dp2px(getContext(), 12), 0, innerRadius - dp2px(getContext(), 26), 0, linePaint);
			canvas.rotate(40);
		}

		canvas.rotate(0);
		canvas.drawLine(innerRadius - dp2px(getContext(), 12), 0, innerRadius - dp2px(getContext(), 26), 0, linePaint);
	}

	/**
	 * Only left and top are meaningful; they form a point on the track offset by halfWidth, and
	 * right and bottom are always 0.
	 */
	private RectF getThumbRect(float sweepAngle) {
		int halfWidth = getWidth() / 2;
		int centerY = 0;
		double radian = (float) Math.toRadians(sweepAngle);
		float left = (float) (halfWidth + Math.cos(radian) * innerRadius);
		float top = (float) (centerY + Math.sin(radian) * innerRadius);
		return new RectF(left, top, 0, 0);
	}

	private int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest; 10.5dp at density 2 gives 21.5, which
		// becomes 21.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The first argument is treated as a percentage and clamped to 0..100; 50 gives percentS 0.5
	 * and a 90 degree target, and 150 clamps to 180.
	 */
	public void setData(final float fuelPerHundredKm, String maxDial, int mileage, String percent) {
		float dialPercent;
		if (fuelPerHundredKm > 100) {
			dialPercent = 100f;
		} else if (fuelPerHundredKm < 0) {
			dialPercent = 0f;
		} else {
			dialPercent = fuelPerHundredKm;
		}
		float percentS = dialPercent / 100;
		this.maxDial = maxDial;
		this.maxSweepAngle = percentS * 180.0f;
		this.tempTotalMileage = mileage;
		this.updateText = percent;
		// At 10 percent or less (a target of 18 degrees or less) the progress colour is switched,
		// replacing the attribute value read in init.
		if (percentS <= 0.1f) {
			progressColor = 0xFFFF6B50;
		} else {
			progressColor = 0xFF36E2F8;
		}
		startAnimation();
	}

	private void startAnimation() {
		// Cancelling runs the old animator's onAnimationEnd, which reads targets already replaced
		// by setData, so the view briefly shows the new end state before the new run restarts from
		// 0.
		if (valueAnimator != null && valueAnimator.isStarted()) {
			valueAnimator.cancel();
		}

		valueAnimator = ValueAnimator.ofFloat(0, maxSweepAngle);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float angle = (float) animation.getAnimatedValue();
				float value = animation.getAnimatedFraction();
				// Mileage follows the interpolated fraction so the number grows with the arc; at
				// fraction 0.5 with a target of 2000 it shows 1000.
				totalMileage = (int) (tempTotalMileage * value);
				sweepAngle = angle;
				invalidate();
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Snaps to the exact targets so the last frame is not left on a truncated int or a
				// rounded angle.
				sweepAngle = maxSweepAngle;
				totalMileage = tempTotalMileage;
				invalidate();
			}
		});
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.setDuration(1500);
		valueAnimator.start();
	}
}
