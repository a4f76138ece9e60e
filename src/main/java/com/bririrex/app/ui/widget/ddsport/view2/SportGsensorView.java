/*
 * Draws a round G-force gauge whose dot moves with a two-axis acceleration reading. setProgress
 * clamps x and y to plus or minus maxAccel, turns their magnitude into a 0 to 1 value shown with
 * two decimals, and requests a redraw; onDraw then layers background, ring, inner background, dot,
 * optional title, unit and value. onSizeChanged derives radius, centre, dot sizes and scaled text
 * sizes, so setMaxWScale must be called before layout for the scale to reach stroke width and text
 * sizes, while drawArc and drawSmallBackground read scale on every draw.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cam.ami_app.R;
import com.bririrex.app.ui.util.ScreenUtils;

import java.text.DecimalFormat;

public class SportGsensorView
  extends View
{
  private String title = "GFORCE";
  private float centerX;
  private float centerY;
  /**
   * Half the smaller of width minus right padding and height minus bottom padding, set in
   * onSizeChanged; it also serves as both centre coordinates, so the gauge fills the square
   * starting at the view's top-left corner.
   */
  private float radius = 0;
  /**
   * Radius of the dark centre disc and the smallest dot radius, half of radius.
   */
  private float baseRadius;
  /**
   * Extra dot radius reached at full G, three eighths of baseRadius: at radius 160 the dot grows
   * from 80 px to 110 px.
   */
  private float radiusRange;
  private float accelY;
  private Drawable bigBackground;
  private Drawable smallBackground;

  private int titleTextSize = 10;
  private int valueTextSize = 14;
  private int unitTextSize = 12;
  private final int baseTitleTextSize = titleTextSize;
  private final int baseValueTextSize = valueTextSize;
  private final int baseUnitTextSize = unitTextSize;
  private int strokeWidth = 2;
  
  private Paint strokePaint;
  private Paint dotPaint;
  private Paint bottomTextPaint;
  
  private Paint unitPaint;
  private Paint dotBorderPaint;
  private Paint labelPaint;
  private DecimalFormat decimalFormat;
  /**
   * Magnitude of the clamped reading divided by 1000 and capped at 1; it drives both the dot size
   * and the displayed text.
   */
  private float normalizedG;
  private float scale = 1.0f;
  private String valueText = "0.00";
  /**
   * Bound each axis is clamped to in setProgress; also the basis of diagonal.
   */
  private float maxAccel = 1000f;
  /**
   * Length of the vector with both axes at maxAccel, about 1414.2 for 1000; set in onSizeChanged
   * and used to scale the dot offset.
   */
  private float diagonal = 0;
  private float accelX;
  //运动类型
  private int sportType = 0;

  public SportGsensorView(Context context)
  {
	  super(context);
	  initPaints();
  }

  public SportGsensorView(Context context, AttributeSet attrs)
  {
	  super(context, attrs);
	  initPaints();
  }

  public SportGsensorView(Context context, AttributeSet attrs, int defStyle)
  {
	  super(context, attrs, defStyle);
	  initPaints();
  }

  /**
   * Paints start with the unscaled dp text sizes and stroke width; onSizeChanged later replaces
   * them with scaled values.
   */
  private void initPaints()
  {
	  this.strokePaint = new Paint();
	  this.strokePaint.setColor(Color.parseColor("#ffffff"));
	  this.strokePaint.setStyle(Paint.Style.STROKE);
	  this.strokePaint.setAntiAlias(true);
	  this.strokePaint.setStrokeWidth(this.strokeWidth);
	  
	  this.labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	  this.labelPaint.setColor(Color.parseColor("#ffffff"));
	  this.labelPaint.setStyle(Paint.Style.FILL);
	  this.labelPaint.setAntiAlias(true);
	  this.labelPaint.setTextAlign(Paint.Align.CENTER);
	  this.labelPaint.setTextSize(ScreenUtils.dpToPx(getContext(), this.titleTextSize));
	  
	  this.dotPaint = new Paint();
	  this.dotPaint.setColor(Color.parseColor("#00f6ff"));
	  this.dotPaint.setStyle(Paint.Style.FILL);
	  this.dotPaint.setAntiAlias(true);
	  
	  this.unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	  this.unitPaint.setColor(Color.parseColor("#ffffff"));
	  this.unitPaint.setStyle(Paint.Style.FILL);
	  this.unitPaint.setAntiAlias(true);
	  this.unitPaint.setTextAlign(Paint.Align.CENTER);
	  this.unitPaint.setTextSize(ScreenUtils.dpToPx(getContext(), this.unitTextSize));
	  
	  this.bottomTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	  this.bottomTextPaint.setColor(Color.parseColor("#ffffff"));
	  this.bottomTextPaint.setStyle(Paint.Style.FILL);
	  this.bottomTextPaint.setAntiAlias(true);
	  this.bottomTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
	  this.bottomTextPaint.setTextAlign(Paint.Align.CENTER);
	  this.bottomTextPaint.setTextSize(ScreenUtils.dpToPx(getContext(), this.valueTextSize));
	  
	  this.dotBorderPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	  this.dotBorderPaint.setColor(Color.parseColor("#313642"));
	  this.dotBorderPaint.setStyle(Paint.Style.FILL);
	  this.dotBorderPaint.setAntiAlias(true);
	  
	  this.bigBackground = getResources().getDrawable(R.drawable.sport_view_big_bg);
	  this.smallBackground = getResources().getDrawable(R.drawable.sport_view_small_bg);
	  this.decimalFormat = new DecimalFormat("0.00");
  }
	/**
	 * The stroke is inset 7 dp times scale inside the square of side 2·radius. For type 1 it draws
	 * 300 degrees starting at 120, measured clockwise from three o'clock, leaving a 60 degree gap
	 * centred at the bottom where drawTitle puts its text; any other type gets a full circle of
	 * the same radius around the centre.
	 */
	private void drawArc(int arcBeginAngle, int arcSweepAngle, Canvas canvas, Paint strokePaint)
	{
		float left = ScreenUtils.dpToPx(getContext(), 7.0F * scale);
		float top = ScreenUtils.dpToPx(getContext(), 7.0F * scale);
		float right = this.radius * 2.0F - ScreenUtils.dpToPx(getContext(), 7.0F * scale);
		float bottom = this.radius * 2.0F - ScreenUtils.dpToPx(getContext(), 7.0F * scale);
		
		if (sportType == 1) {
			canvas.drawArc(new RectF(left, top, right, bottom), arcBeginAngle, arcSweepAngle, false, strokePaint);
		} else {
			float arcRadius = (right - left) / 2.0F;
			canvas.drawCircle(this.centerX, this.centerY, arcRadius, strokePaint);
		}
	}
  
	private void drawBigBackground(Canvas canvas)
	{
		this.bigBackground.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		this.bigBackground.draw(canvas);
	}
	
	/**
	 * The moving dot is drawn first and the dark disc of baseRadius over it at the centre, so only
	 * the part of the dot reaching past the disc stays visible; swapping the order would cover the
	 * disc.
	 */
	private void drawDot(Canvas canvas, Paint dotPaint, Paint dotBorderPaint) {
		canvas.drawCircle(getCurrentCx(), getCurrentCy(), getCurrentRadius(), dotPaint);
		canvas.drawCircle(this.centerX, this.centerY, this.baseRadius, dotBorderPaint);
	}
  
	/**
	 * Only type 1 shows a title; its baseline sits half a title text height above the bottom of
	 * the 2·radius square, inside the arc's gap.
	 */
	private void drawTitle(String title, Canvas canvas, Paint labelPaint)
	{
		if (sportType == 1) {
			canvas.drawText(title, this.radius, 2.0F * this.radius - ScreenUtils.dpToPx(getContext(), this.titleTextSize) / 2, labelPaint);
		}
	}
  
	/**
	 * The 16 dp inset is larger than the ring's 7 dp, so the inner background sits inside the
	 * ring; bounds are truncated to int.
	 */
	private void drawSmallBackground(Canvas canvas)
	{
		//左上右下
		float left = ScreenUtils.dpToPx(getContext(), 16.0F * this.scale);
		float top = ScreenUtils.dpToPx(getContext(), 16.0F * this.scale);
		float right = this.radius * 2.0F - ScreenUtils.dpToPx(getContext(), 16.0F * this.scale);
		float bottom = this.radius * 2.0F - ScreenUtils.dpToPx(getContext(), 16.0F * this.scale);
			
		this.smallBackground.setBounds((int)left, (int)top, (int)right, (int)bottom);
		this.smallBackground.draw(canvas);
	}
	
	/**
	 * 绘制中心重力加速度
	 * @param content
	 * @param canvas
	 * @param bottomTextPaint
	 */
	private void drawValue(String content, Canvas canvas, Paint bottomTextPaint) {
		
		// The baseline is the centre, so the number sits just above the middle with the unit below
		// it.
		canvas.drawText(content, this.radius, this.radius, bottomTextPaint);
	}
	
	/**
	 * 绘制重力加速度单位G
	 * @param content
	 * @param canvas
	 * @param unitPaint
	 */
	private void drawUnit(String content, Canvas canvas, Paint unitPaint) {
		
		// Baseline one unit text height, in px, below the centre.
		canvas.drawText(content, this.radius, this.radius + ScreenUtils.dpToPx(getContext(), this.unitTextSize), unitPaint);
	}
  
	/**
	 * The offset is at most a quarter radius scaled by accelX over diagonal: with radius 200 and
	 * accelX 1000 the dot moves right by 1000 / 1414.2 × 50, about 35.4 px.
	 */
	private float getCurrentCx() {
		
		return this.centerX + this.accelX / this.diagonal * this.radius / 4.0F;
	}
	
	private float getCurrentCy() {
		
		// Subtracted because screen y grows downwards, so a positive accelY moves the dot up.
		return this.centerY - this.accelY / this.diagonal * this.radius / 4.0F;
	}
	
	/**
	 * g·(2 − g) rises fast at low G and flattens near 1: g 0.5 adds three quarters of radiusRange,
	 * g 1 the full range.
	 */
	private float getCurrentRadius() {
		
		return this.baseRadius + this.radiusRange * this.normalizedG * (2.0F - this.normalizedG);
	}

	//获取重力加速度数值
	public float getGValue() {
	
		// x 600 and y 800 give 1000 / 1000 = 1.0; not capped here, so both axes at 1000 return
		// about 1.414, and setProgress does the capping.
		return (float) Math.sqrt(this.accelX * accelX + this.accelY * this.accelY) / 1000.0F;
  }

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawBigBackground(canvas);
		drawArc(120, 300, canvas, this.strokePaint);
		drawSmallBackground(canvas);
		drawDot(canvas, this.dotPaint, this.dotBorderPaint);
		drawTitle(this.title, canvas, this.labelPaint);
		drawUnit("G", canvas, this.unitPaint);
		drawValue(this.valueText, canvas, this.bottomTextPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The division is on ints before conversion, so a limit of 301 px gives 150.
		this.radius = (Math.min(getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()) / 2);
		this.strokePaint.setStrokeWidth(this.strokeWidth * this.scale);
		// The text size fields are recomputed from their base sizes, so repeated size changes
		// do not compound the scale.
		this.titleTextSize = ((int)(this.baseTitleTextSize * this.scale));
		this.labelPaint.setTextSize(ScreenUtils.dpToPx(getContext(), this.titleTextSize));
		this.valueTextSize = ((int)(this.baseValueTextSize * this.scale));
		this.bottomTextPaint.setTextSize(ScreenUtils.dpToPx(getContext(), this.valueTextSize));
		this.unitTextSize = ((int)(this.baseUnitTextSize * this.scale));
		this.unitPaint.setTextSize(ScreenUtils.dpToPx(getContext(), this.unitTextSize));
		this.baseRadius = (this.radius / 2.0F);
		this.centerX = this.radius;
		this.centerY = this.radius;
		this.radiusRange = (this.baseRadius * 3.0F / 8.0F);
		this.diagonal = (float) Math.sqrt(Math.pow(this.maxAccel, 2D) * 2D);
	}

	public void setMaxWScale(float maxScale)
	{
		this.scale = maxScale;
	}

	/**
	 * Each axis is clamped on its own, so x 1500 becomes 1000; postInvalidate lets callers off the
	 * UI thread trigger the redraw.
	 */
	public void setProgress(float x, float y)
	{
		this.accelY = y;
		this.accelX = x;
		if (x > this.maxAccel) {
			this.accelX = this.maxAccel;
		} else if (x < -this.maxAccel) {
			this.accelX = (-this.maxAccel); 
		}

		if (y > this.maxAccel) {
			this.accelY = this.maxAccel;
		} else if (y < -this.maxAccel) {
			this.accelY = (-this.maxAccel);
		}

		this.normalizedG = getGValue();
		
		if (this.normalizedG > 1.0F) {
			this.normalizedG = 1.0F;
		}
		this.valueText = this.decimalFormat.format(this.normalizedG);
		postInvalidate();
	}

	/**
	 * Redraws because the ring shape and the title depend on the type.
	 */
	public void setSportType(int sportType) {
		
		this.sportType = sportType;
		postInvalidate();
  }
}
