/*
 * Draws a gauge: a thin gray outer arc and a thick gray inner track, both open at the bottom. On
 * top come a gradient arc whose sweep follows progress, a centered status label with a fixed
 * subtitle, and two dots at the track's ends. setProgress stores a clamped value and requests a
 * redraw. onDraw reads the size, derives circleOffset, and draws the gray arcs before drawState
 * paints over them. sdcardBad swaps the label and the palette.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ScreenUtils;

public class ArcProgressView extends View {

	private String tag = "ArcProgressView";
	private Context context;
	private Paint paint;
	private Resources resources;
	private int width;
	private int height;

	/**
	 * Static, so every instance shares it, and each init() overwrites all four entries from color
	 * resources. Entries 0-1 form the bad-card palette and entries 2-3 the normal one.
	 */
	private static final int gradientColors[] = { Color.parseColor("#f5a649"), Color.parseColor("#F46859"), Color.parseColor("#2cd3b5"), Color.parseColor("#56e5a0") };
	private int grayColorOuter = Color.parseColor("#dfe3e7");
	private int grayColorInner = Color.parseColor("#dfe3e7");
	private int accentColor = Color.parseColor("#23dcb5");
	// 单位：dp
	private int outerStrokeWidth = 1; // 外圈画笔厚度
	/**
	 * These sizes start in dp; init() converts each one to pixels in place, so after that they
	 * hold pixels.
	 */
	private int innerStrokeWidth = 12; // 内圈/圆点画笔厚度
	private int arcMargin = 6; // 圈间距，里边圈距离外边圈
	private int textSize = 40; // 字体大小
	private int subTextSize = 13;
	private int subTextOffset = 30;
	private int subTextColor = Color.parseColor("#98969e");

	/**
	 * Static like gradientColors, so init() replaces these texts with string resources for every
	 * instance. Entries 0-2 follow the progress bands and entry 3 marks a bad card.
	 */
	private static final String labels[] = {"优","良好","一般","差"};
	private int maxProgress = 100;
	private int progress = 0;

	/**
	 * Radius used to place the two dots, recomputed in onDraw from the current width.
	 */
	private int circleOffset = 0;
	/**
	 * Takes effect at the next draw, because setting it does not request one.
	 */
	private boolean sdcardBad = false;

	public ArcProgressView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ArcProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		resources = context.getResources();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);

		labels[0]=resources.getString(R.string.tfcard_storage_helthy_state_excellent);
		labels[1]=resources.getString(R.string.tfcard_storage_helthy_state_fine);
		labels[2]=resources.getString(R.string.tfcard_storage_helthy_state_normal);
		labels[3]=resources.getString(R.string.tfcard_storage_helthy_state_bad);

		gradientColors[0]=resources.getColor(R.color.sdcard_arcProgressview_orange_one);
		gradientColors[1]=resources.getColor(R.color.sdcard_arcProgressview_orange_two);
		gradientColors[2]=resources.getColor(R.color.sdcard_arcProgressview_blue_one);
		gradientColors[3]=resources.getColor(R.color.sdcard_arcProgressview_blue_two);
		grayColorOuter=resources.getColor(R.color.sdcard_arcProgressview_gray_back);
		grayColorInner=resources.getColor(R.color.sdcard_arcProgressview_gray_back);
		subTextColor=resources.getColor(R.color.sdcard_arcProgressview_healthstate_color);
		outerStrokeWidth= ScreenUtils.dpToPx(context, outerStrokeWidth);
		innerStrokeWidth= ScreenUtils.dpToPx(context, innerStrokeWidth);
		arcMargin= ScreenUtils.dpToPx(context, arcMargin);
		textSize= ScreenUtils.dpToPx(context, textSize);
		subTextSize= ScreenUtils.dpToPx(context, subTextSize);
		subTextOffset= ScreenUtils.dpToPx(context, subTextOffset);
	}

	private void drawArcs(Canvas canvas) {
		//外圈灰色
		paint.reset();
		paint.setColor(grayColorOuter);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outerStrokeWidth);
		paint.setAntiAlias(true);
		// Canvas angles run clockwise from 3 o'clock. Starting at 130 and sweeping 280 leaves an
		// 80-degree gap centered on the bottom, at 90.
		canvas.drawArc(new RectF(outerStrokeWidth, outerStrokeWidth, width - outerStrokeWidth, height - outerStrokeWidth), 130, 280, false, paint);
		//内圈灰色
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(grayColorInner);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(innerStrokeWidth);
		// Sweeps 300 degrees from 120, leaving a 60-degree gap at the bottom. Its bounds use width
		// on both axes, so it is a circle sized by width whatever the height.
		canvas.drawArc(new RectF(arcMargin + innerStrokeWidth, arcMargin + innerStrokeWidth, width - arcMargin - innerStrokeWidth, width - arcMargin - innerStrokeWidth), 120, 300, false, paint);
	}

	private void drawLeftMarker(Canvas canvas, int markerColor) {
		int leftCircleX = width / 2 - circleOffset / 2;
		// cos 30 equals sin 120, so with circleOffset as the radius this is the 120-degree end
		// around the view center. Subtracting half the stroke lifts the dot by its own radius.
		int leftCircleY = (int) (height / 2 + circleOffset * Math.cos(Math.toRadians(30))) - innerStrokeWidth / 2;
		int leftCircleRadius = innerStrokeWidth / 2;
		paint.reset();
		paint.setColor(markerColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(leftCircleX, leftCircleY, leftCircleRadius, paint);
	}

	private void drawRightMarker(Canvas canvas, int markerColor) {
		int rightCircleX = width / 2 + circleOffset / 2;
		int rightCircleY = (int) (height / 2 + circleOffset * Math.cos(Math.toRadians(30))) - innerStrokeWidth / 2;
		int rightCircleRadius = innerStrokeWidth / 2;
		paint.reset();
		paint.setColor(markerColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(rightCircleX, rightCircleY, rightCircleRadius, paint);
	}

	private void drawState(Canvas canvas) {
		VLog.d(tag, "drawProgressState: progress:" + progress);

		String progressState = labels[0]; // 主信息文字
		int progressColor = 0;

		// Bands: below 60 uses labels[2], 60 to 79 uses labels[1], and 80 and up keeps labels[0];
		// all three use gradientColors[3]. For example, progress 72 shows labels[1].
		if (progress < 60) {
			progressState = labels[2];
			progressColor = gradientColors[3];
		} else if (60 <= progress && progress < 80) {
			progressState = labels[1];
			progressColor = gradientColors[3];
		} else if (progress >= 80) {
			progressColor = gradientColors[3];
		}
		// A bad card overrides the band with labels[3] and gradientColors[1].
		if(sdcardBad){
			progressState = labels[3];
			progressColor = gradientColors[1];;
		}
		// 1.画主信息文字
		paint.reset();
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		Rect rect = new Rect();
		paint.getTextBounds(progressState, 0, progressState.length(), rect);
		int rectHeight = rect.bottom - rect.top;
		int rectWidth = rect.right - rect.left;
		FontMetrics fontMetrics = paint.getFontMetrics();
		float baseline = fontMetrics.bottom - fontMetrics.top;
		float padding = (baseline - rectHeight) / 2.0f;
		float x = width / 2 - rectWidth / 2;
		// padding is half the gap between the font's line height and the text's ink height.
		// Shifting the baseline by it aims to center the ink box vertically on the view center.
		float y = height / 2 + (rectHeight / 2 - (fontMetrics.bottom - padding));
		canvas.drawText(progressState, x, y, paint);
		// 2. 画图标
		drawLeftMarker(canvas, sdcardBad?gradientColors[0]:gradientColors[2]);
		// The right dot stays gray until progress reaches 95, then takes the end color of the
		// active palette.
		drawRightMarker(canvas, (progress<95)?grayColorInner:sdcardBad?gradientColors[1]:gradientColors[3]);
		// 3.画副信息文字
		String subText = resources.getString(R.string.tfcard_storage_helthy_state); // 副信息文字
		paint.reset();
		paint.setColor(subTextColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(subTextSize);
		paint.setAntiAlias(true);
		Rect subRect = new Rect();
		paint.getTextBounds(subText, 0, subText.length(), subRect);
		int subRectHeight = subRect.bottom - subRect.top;
		int subRectWidth = subRect.right - subRect.left;
		FontMetrics subFontMetrics = paint.getFontMetrics();
		float subBaseline = subFontMetrics.bottom - subFontMetrics.top;
		float subPadding = (subBaseline - subRectHeight) / 2.0f;
		float subX = width / 2 - subRectWidth / 2;
		float subY = height / 2 + subTextOffset + (subRectHeight / 2 - (subFontMetrics.bottom - subPadding));
		canvas.drawText(subText, subX, subY, paint);
		// 4.画渐变内圈
		paint.reset();
		// The float cast avoids integer division; for example 50 of 100 gives 0.5, and below that
		// becomes a 150-degree sweep.
		float section = (float) progress / maxProgress;
		int[] colors = new int[2];
		if(sdcardBad){
			System.arraycopy(gradientColors,0,colors,0,2);
		}else{
			System.arraycopy(gradientColors,2,colors,0,2);
		}
		// The gradient's end x scales with section, so the two-color ramp spans about the filled
		// part; MIRROR reflects it beyond that point.
		LinearGradient lg = new LinearGradient(3, 3, (width -3) * section, height - 3, colors, null, Shader.TileMode.MIRROR);
		paint.setShader(lg);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(innerStrokeWidth);
		VLog.d(tag, "section:" + section);
		canvas.drawArc(new RectF(arcMargin + innerStrokeWidth, arcMargin + innerStrokeWidth, width - arcMargin - innerStrokeWidth, width - arcMargin - innerStrokeWidth), 120, (int)(300 * section), false, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		// Recomputed from width on every frame, so the dots follow size changes.
		circleOffset = width/2 - outerStrokeWidth - arcMargin - innerStrokeWidth/2;
		drawArcs(canvas);
		drawState(canvas);
	}

	public void setProgress(int progress) {

		VLog.d(tag, "progress:" + progress);
		// Only the upper bound is clamped: 120 becomes 100, while negative values pass through
		// unchanged. postInvalidate allows this to be called off the UI thread.
		this.progress = progress > maxProgress ? maxProgress : progress;
		postInvalidate();

	}

	public void setSdcardBad(boolean sdcardBad) {
		this.sdcardBad = sdcardBad;
	}
}
