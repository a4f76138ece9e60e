/*
 * Draws a storage-usage ring: an outer circle plus a band whose two colored arcs show two angles
 * in degrees. The end of each arc is marked with a dot, a leader line and a label giving that
 * angle as a percentage of 360. Callers pass both angles to setProgress, which stores them and
 * posts a redraw. onDraw reads the current size and hands off to drawCircles, which paints
 * everything with one shared Paint, so each step resets the color, style and stroke it needs.
 * Dimension fields start in dp and are converted to pixels once, during construction.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 说明:圆形图表
 **/
public class CircleChartView extends View {
    private String TAG = "CircleChartView";
    private Context context;
    private Resources resources;

    /**
     * Single Paint reused for every shape; its state carries over from one step to the next, which
     * is why each step sets color, style and stroke again.
     */
    private Paint paint;

    /**
     * 控件的宽和高
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 大圆线宽
     */
    private int outerStrokeWidth = 2;

    /**
     * ringWidth 圆环的宽度
     * ringMargin 圆环两端边距 dp
     * innerRadius 内部小圆的半径
     */
    private int outerColor = Color.parseColor("#f0d3ca");
    /**
     * ringWidth, ringMargin and innerRadius hold dp values here until init2 overwrites them with
     * pixels.
     */
    private int ringWidth = 22;
    private int ringMargin = 10;
    private int innerRadius = 32;

    /**
     * progress 第一进度
     * secondProgress 第二进度
     * firstColor 第一进度颜色
     * secondColor 第二进度颜色
     */

    private int firstColor = Color.parseColor("#66ffffff");
    private int secondColor = Color.parseColor("#4cffffff");
    /**
     * Both progress values are angles in degrees, not percentages; the second arc starts where the
     * first one ends.
     */
    private int progress = 0;
    private int secondProgress = 0;

    /**
     * 小圆点半径
     * 小圆点stroke
     * 标注线的长度
     */
    private int dotRadius = 4;
    /**
     * dotRadius, dotStroke and lineLength are also dp until init2 converts them.
     */
    private int dotStroke = 2;
    private int lineLength = 80;


    public CircleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init2();
    }

    public CircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init2();
    }

    public CircleChartView(Context context) {
        super(context);
        this.context = context;
        init2();
    }

    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive results to
     * the nearest pixel: 10 dp at density 3 gives 30.5 and then 30; 22 dp at density 1.5 gives
     * 33.5 and then 33.
     */
    public int dpToPx(Context context, float dp) {
        final float densityDpi = context.getResources().getDisplayMetrics().density;
        return (int) (dp * densityDpi + 0.5f);
    }

    /**
     * Turns a fraction into a percentage with two decimals by slicing a string. Appending "00"
     * ensures at least two digits after the point, so 0.25 becomes "25.000", is cut three
     * characters past the dot to "25.00", and gets "%". Zero returns "(0)" instead.
     */
    private String formatPercent(double percent) {
        if (percent == 0) {
            return "(0)";
        }
        String str = percent * 100 + "00";
        int index = str.indexOf(".");
        String per = str.substring(0, index + 3) + "%";
        return per;
    }

    /**
     * 初始化
     */
    private void init2() {
        // Must run once per instance: the conversions below overwrite the dp fields with pixels,
        // so a second call would scale them again.
        VLog.d(TAG, " init():");
        resources = context.getResources();
        paint = new Paint();
        // Resource colors replace the parsed defaults from the field initializers.
        outerColor = resources.getColor(R.color.sdcard_circlechartview_outCirCleCol);
        firstColor = resources.getColor(R.color.sdcard_circlechartview_firstColor);
        secondColor = resources.getColor(R.color.sdcard_circlechartview_secondColor);
        ringWidth = dpToPx(context, ringWidth);
        ringMargin = dpToPx(context, ringMargin);
        dotRadius = dpToPx(context, dotRadius);
        dotStroke = dpToPx(context, dotStroke);
        lineLength = dpToPx(context, lineLength);
        innerRadius = dpToPx(context, innerRadius);
    }

    /**
     * 绘制圆环图表
     *
     * @param canvas 画布
     */

    private void drawCircles(Canvas canvas) {
        VLog.d(TAG, "drawCicles:");
        // 绘制圆形 外布局
        paint.setAntiAlias(true);
        paint.setColor(outerColor);
        paint.setStyle(Paint.Style.STROKE);
        // outerStrokeWidth is applied as raw pixels and is not converted from dp.
        paint.setStrokeWidth(outerStrokeWidth);
        VLog.d(TAG, "outCirStroke:" + outerStrokeWidth);
        // The big circle's radius comes from the height alone, inset by the stroke width so the
        // centered line stays inside the view.
        VLog.d(TAG, "canvasHeight / 2 - outCirStroke:" + (viewHeight / 2 - outerStrokeWidth));
        //画大圆
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2 - outerStrokeWidth, paint);

        //画圆环外圈
        paint.setAntiAlias(true);
        paint.setColor(outerColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerStrokeWidth);
        // Outer edge of the band; together with the inner circle drawn next it frames a ring
        // ringWidth wide.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius + ringWidth, paint);

        //画内圆
        paint.setAntiAlias(true);
        paint.setColor(outerColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerStrokeWidth);
        VLog.d(TAG, "inCriRadius:" + innerRadius);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius, paint);

        // Square centered on the view whose half-side is the band's midline radius, innerRadius +
        // ringWidth/2, so stroked arcs sit centered in the band.
        int left = viewWidth / 2 - innerRadius - ringWidth / 2;
        int top = viewHeight / 2 - innerRadius - ringWidth / 2;
        int rignt = viewWidth / 2 + innerRadius + ringWidth / 2;
        int bottom = viewHeight / 2 + innerRadius + ringWidth / 2;
        RectF outerRect = new RectF(left, top, rignt, bottom);
        // Since left + arcRadius and top + arcRadius are the view center, the marker formulas
        // below measure from the center.
        int arcRadius = innerRadius + ringWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is narrower than the band by outerStrokeWidth, so the arc edges meet the
        // inner edges of the two outline circles without covering them.
        paint.setStrokeWidth(ringWidth - outerStrokeWidth);
        // 第一个圆弧 第一个颜色
        paint.setColor(firstColor);
        // -90 is twelve o'clock and positive sweeps run clockwise, so progress is measured from
        // the top.
        canvas.drawArc(outerRect, -90, progress, false, paint);

        // 第二个颜色
        paint.setColor(secondColor);
        // Starts at the first arc's end angle, so the two arcs sit end to end.
        canvas.drawArc(outerRect, progress - 90, secondProgress, false, paint);


        // No marker or label is drawn for the first value when it is zero.
        if (progress != 0) {
            //当前进度点的坐标
            int x1, y1;
            // A point is computed only for 1..360 degrees. Any other value leaves the dot and
            // label at (0,0).
            if (progress > 0 && progress <= 90) {
                // Each branch reduces the angle to its quadrant and yields centerX + r·sin(angle),
                // centerY − r·cos(angle). For example, progress 90 gives (centerX + r, centerY),
                // the three o'clock point, and 180 gives (centerX, centerY + r).
                x1 = (int) (arcRadius + left + arcRadius * Math.sin(Math.toRadians(progress)));
                y1 = (int) (arcRadius + top - arcRadius * Math.cos(Math.toRadians(progress)));
            } else if (progress > 90 && progress <= 180) {
                x1 = (int) (arcRadius + left + arcRadius * Math.sin(Math.toRadians(180 - (progress))));
                y1 = (int) (arcRadius + top + arcRadius * Math.cos(Math.toRadians(180 - (progress))));
            } else if (progress > 180 && progress <= 270) {
                x1 = (int) (arcRadius + left - arcRadius * Math.sin(Math.toRadians(progress - 180)));
                y1 = (int) (arcRadius + top + arcRadius * Math.cos(Math.toRadians(progress - 180)));
            } else if (progress > 270 && progress <= 360) {
                x1 = (int) (arcRadius + left - arcRadius * Math.sin(Math.toRadians(360 - progress)));
                y1 = (int) (arcRadius + top - arcRadius * Math.cos(Math.toRadians(360 - progress)));
            } else {
                x1 = 0;
                y1 = 0;
            }
            //小圆点
            paint.setColor(resources.getColor(R.color.comm_text_color_white));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dotStroke);
            canvas.drawCircle(x1, y1, dotRadius, paint);

            //线宽两个px
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            // The leader line starts at the dot's edge and runs right to lineLength from the dot's
            // center.
            canvas.drawLine(x1 + dotRadius, y1, x1 + lineLength, y1, paint);

            //文字显示
            String txt = resources.getString(R.string.tfcard_storage_pic_used_size_tip) + formatPercent((double) progress / 360);
            // The label is the first tip string plus progress/360 as a percentage; progress 90
            // gives "25.00%". The text size is converted from dp on every draw.
            paint.setTextSize(dpToPx(context, 10));
            paint.setColor(resources.getColor(R.color.comm_text_color_white));
            paint.setStyle(Paint.Style.FILL);
            Rect mBounds = new Rect();
            paint.getTextBounds(txt, 0, txt.length(), mBounds);
            // Text starts just right of the dot, with its baseline raised by the text height so
            // the label sits above the line.
            canvas.drawText(txt, x1 + dotStroke + dotRadius, y1 - mBounds.height(), paint);
        }

        //第二进度绘制小圆点 画线
        if (secondProgress != 0) {
            // The second marker sits at the combined end angle progress + secondProgress, found
            // with the same quadrant formulas.
            int x2, y2;
            //判断弧度
            if (progress + secondProgress > 0 && progress + secondProgress <= 90) {
                x2 = (int) (arcRadius + left + arcRadius * Math.sin(Math.toRadians(progress + secondProgress)));
                y2 = (int) (arcRadius + top - arcRadius * Math.cos(Math.toRadians(progress + secondProgress)));
            } else if (progress + secondProgress > 90 && progress + secondProgress <= 180) {
                x2 = (int) (arcRadius + left + arcRadius * Math.sin(Math.toRadians(180 - (progress + secondProgress))));
                y2 = (int) (arcRadius + top + arcRadius * Math.cos(Math.toRadians(180 - (progress + secondProgress))));
            } else if (progress + secondProgress > 180 && progress + secondProgress <= 270) {
                x2 = (int) (arcRadius + left - arcRadius * Math.sin(Math.toRadians((progress + secondProgress) - 180)));
                y2 = (int) (arcRadius + top + arcRadius * Math.cos(Math.toRadians((progress + secondProgress) - 180)));
            } else if (progress + secondProgress > 270 && progress + secondProgress <= 360) {
                x2 = (int) (arcRadius + left - arcRadius * Math.sin(Math.toRadians(360 - (progress + secondProgress))));
                y2 = (int) (arcRadius + top - arcRadius * Math.cos(Math.toRadians(360 - (progress + secondProgress))));
            } else {
                x2 = 0;
                y2 = 0;
            }
            //小圆点
            paint.setColor(resources.getColor(R.color.comm_text_color_white));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dotStroke);
            canvas.drawCircle(x2, y2, dotRadius, paint);

            //线与文字的颜色
            paint.setColor(resources.getColor(R.color.comm_text_color_white));

            //绘制线与文字
            if (progress + secondProgress > 0 && progress + secondProgress <= 180) {
                //线宽两个px
                paint.setStyle(Paint.Style.STROKE);
                // End angles up to 180 lie on the right half, so the line and label extend right;
                // larger angles take the else branch, which extends them left.
                paint.setStrokeWidth(2);
                canvas.drawLine(x2 + dotRadius + dotStroke, y2, x2 + lineLength, y2, paint);

                //文字显示
                paint.setTextSize(dpToPx(context, 10));
                paint.setStyle(Paint.Style.FILL);
                // The percentage shown uses secondProgress alone, not the combined angle.
                String txt2 = resources.getString(R.string.tfcard_storage_video_used_size_tip) + formatPercent((double) secondProgress / 360);
                Rect mBounds2 = new Rect();
                paint.getTextBounds(txt2, 0, txt2.length(), mBounds2);
                canvas.drawText(txt2, x2 + dotRadius, y2 - mBounds2.height(), paint);
            } else {
                //线宽两个px
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                // Mirrored line runs from lineLength left of the dot to the dot's left edge, and
                // the label below starts at the line's far end.
                canvas.drawLine(x2 - lineLength - dotRadius - dotStroke, y2, x2 - dotRadius, y2, paint);

                //文字显示
                paint.setTextSize(dpToPx(context, 10));
                paint.setStyle(Paint.Style.FILL);
                String txt2 = resources.getString(R.string.tfcard_storage_video_used_size_tip) + formatPercent((double) secondProgress / 360);
                Rect mBounds2 = new Rect();
                paint.getTextBounds(txt2, 0, txt2.length(), mBounds2);
                canvas.drawText(txt2, x2 - lineLength - dotRadius - dotStroke, y2 - mBounds2.height(), paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on every draw, so drawCircles always lays out against the current bounds.
        viewWidth = getWidth();
        viewHeight = getHeight();
        drawCircles(canvas);
    }

    /**
     * Both arguments are degrees; postInvalidate allows calling this off the UI thread.
     */
    public void setProgress(int pro, int pro2) {
        progress = pro;
        secondProgress = pro2;
        postInvalidate();
    }

    public void setSecondProgress(int secondProgress) {
        // Only stores the value; it appears on the next redraw, which this method does not
        // request.
        this.secondProgress = secondProgress;
    }
}
