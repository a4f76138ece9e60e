/*
 * Draws a level-progress gauge: four faint concentric half-arcs, then a gradient track arc, then a
 * progress arc whose sweep comes from currentProgress. Markers with a name and icon are placed at
 * the keep-level point and near the end of the track. setLevel picks the level's colour palette
 * through resetParams, and setProgress animates currentProgress from zero, redrawing on each
 * frame. thumbRightColor is read inside setProgress, so calling setLevel first makes the left
 * thumb use the new level's colour when progress is below keepProgress. Both icon bitmaps are
 * freed on detach and decoded again by onDraw if it needs them.
 */
package com.ym.ecpark.obd.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class LevelProgressWidget extends View {

    private int bgColor = -1, bgColor2 = -1, bgColor3 = -1; // 背景色渐变、色值
    private int lineColor = -1; // 背景线色值
    private int progressColor = -1, progressColor2 = -1, progressColor3 = -1; // 进度渐变、色值
    private int thumbLeftColor = 0xFFF6F9FD, thumbRightColor = 0xFFFF0000; // 左、右圆点色值
    private int textColor = 0xFF000000; // 文字色值

    private int level;// 用户当前等级
    private String keepLevelName, nextLevelName; // 保级、升级的等级名称
    private int currentProgress; // 当前进度
    private int keepProgress; // 保级对应的进度
    private int nextProgress; // 升级对应的进度

    /**
     * These initialisers run after the super constructor has stored the context, so getContext()
     * is usable here. Each dp value is converted to pixels once, per instance.
     */
    private final int PROGRESS_STROKE_WIDTH = dp(getContext(), 3); // 大圆圈程进度宽度
    private final int PROGRESS_STROKE_WIDTH2 = dp(getContext(), 3.5f); // 大圆圈程进度宽度
    private final int LINE_STROKE_WIDTH = dp(getContext(), 1.5f); // 背景弧线宽度
    private final int THUMB_SIZE = dp(getContext(), 3.5f); // 进度条头部两端的 大小
    private final int HORIZONTAL_GAP_MARGIN = dp(getContext(), 9); // 把同心弧形区域分5等份对应的margin值
    private final int VERTICAL_GAP_MARGIN = dp(getContext(), 5); // 5个同心弧形初始底点对应的y竖值
    private final int LEFT_MARGIN = dp(getContext(), 20);

    private final int MIN_RADIUS = dp(getContext(), 31); // 最底部 半圆的半径
    private final int THUMB_CX = dp(getContext(), 43);

    private final int BITMAP_WIDTH = dp(getContext(), 24);
    private final int BITMAP_HEIGHT = dp(getContext(), 20.5f);

    private final int TEXT_HEIGHT = dp(getContext(), 11);

    private final float TEXT_SIZE = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics());

    private ValueAnimator valueAnimator;
    /**
     * One Paint per role is kept and changed in place during drawing, so stroke width, colour and
     * shader must be set again before each use.
     */
    private Paint mLinePaint, mProgressPaint, mThumbPaint, mAuxPaint, mTextPaint;

    //keep等级和next等级的图片
    private Bitmap keepBitmap, nextBitmap;

    private final int keepBitmapRes = R.drawable.ic_level_keep, nextBitmapRes = R.drawable.ic_level_update;

    public LevelProgressWidget(Context context) {
        this(context, null);
    }

    public LevelProgressWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // lineColor and progressColor start as -1, which as an ARGB int is opaque white; drawing
        // sets the real colours later.
        mLinePaint = getPaint(lineColor, LINE_STROKE_WIDTH);
        mProgressPaint = getPaint(progressColor, PROGRESS_STROKE_WIDTH);
        mThumbPaint = getPaint(thumbLeftColor, THUMB_SIZE);
        mThumbPaint.setStyle(Paint.Style.FILL);
        mAuxPaint = getPaint(0xFFFFFF00, 2);

        mTextPaint = getPaint(0xFF000000, 0);
        mTextPaint.setTextSize(TEXT_SIZE);

        keepBitmap = BitmapFactory.decodeResource(getResources(), keepBitmapRes);
        nextBitmap = BitmapFactory.decodeResource(getResources(), nextBitmapRes);

    }


    private Paint getPaint(int color, int strokeWidth) {
        Paint mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        return mPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content (AT_MOST) the height is forced to 100 px and the width to the full
        // spec size; other modes keep super's result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 100);
        }

    }

    private int x_center, y_center;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        x_center = w / 2;
        y_center = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Moves the origin down to getHeight() - MIN_RADIUS, so every rect below, which spans
        // 0..getHeight() on y, is placed in these shifted coordinates.
        canvas.translate(0, getHeight() - MIN_RADIUS);

        drawArc(canvas);

        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        int offset = 5;
        // This rect reaches VERTICAL_GAP_MARGIN + 5 px above the outermost background arc, whose
        // top is at 0, so the track sits outside the faint arcs.
        RectF mRect = new RectF(LEFT_MARGIN, 0 - VERTICAL_GAP_MARGIN - 5, getWidth() - LEFT_MARGIN, getHeight());

        mProgressPaint.setStrokeWidth(PROGRESS_STROKE_WIDTH);
        Path path = new Path();
        float startAngle = 0;
        // In canvas angles 0 is 3 o'clock and a negative sweep runs anticlockwise, so this traces
        // the upper half of the oval from right to left.
        float sweepAngle = -180;
        path.addArc(mRect, startAngle, sweepAngle);
        mProgressPaint.setColor(bgColor);
        int[] gradients = new int[]{bgColor, bgColor2, bgColor3};
        LinearGradient linearGradient = new LinearGradient(mRect.left, 0, mRect.right, 0, gradients, null, Shader.TileMode.CLAMP);
        mProgressPaint.setShader(linearGradient);
        canvas.drawPath(path, mProgressPaint);

        Path pathtemp = new Path();
        float start_temp = -180;
        // The sweep works out to 140 degrees clockwise from 9 o'clock, the highest value
        // getCurrentProgress can return.
        float sweep_temp = -180 + 320;
        pathtemp.addArc(mRect, start_temp, sweep_temp);
        PathMeasure pathMeasuretemp = new PathMeasure(pathtemp, false);
        float[] mPostemp = new float[2];
        float[] mTantemp = new float[2];
        // The distance argument is mRect.right; PathMeasure clamps a distance past the path's
        // length to its end, so on a shorter arc this gives the arc's end point. mPostemp anchors
        // the next-level marker.
        pathMeasuretemp.getPosTan(mRect.right, mPostemp, mTantemp);

        //keep等级对应的进度在progressbar的位置
        float keepAngle = getCurrentProgress(true, keepProgress);

        Path pathKeep = new Path();
        // keepAngle is at least 40 degrees, so this point never falls below the current-progress
        // arc's start region.
        pathKeep.addArc(mRect, start_temp, keepAngle);
        PathMeasure pathMeasureKeep = new PathMeasure(pathKeep, false);
        float[] mPos_keep = new float[2];
        float[] mTan_keep = new float[2];

        pathMeasureKeep.getPosTan(mRect.right, mPos_keep, mTan_keep);


        // The shader is cleared so the transparent colour is what is used for this pass.
        mProgressPaint.setColor(Color.TRANSPARENT);
        mProgressPaint.setShader(null);
        canvas.drawPath(pathKeep, mProgressPaint);

        float endAngle = getCurrentProgress(false, currentProgress);
        Path path2 = new Path();
        path2.addArc(mRect, -180, endAngle);
        mProgressPaint.setStrokeWidth(PROGRESS_STROKE_WIDTH2);
        mProgressPaint.setColor(progressColor3);
        int[] gradients2 = new int[]{progressColor, progressColor2, progressColor3};
        // The gradient spans only THUMB_CX px from the left edge; with CLAMP everything to its
        // right is solid progressColor3.
        LinearGradient linearGradient2 = new LinearGradient(mRect.left, 0, mRect.left + THUMB_CX, 0, gradients2, null, Shader.TileMode.CLAMP);
        mProgressPaint.setShader(linearGradient2);
        canvas.drawPath(path2, mProgressPaint);

        //keep等级的文字和图片
        if (level > 1) {
            //绘制keep等级的圆点
            if (mPos_keep[0] != 0) {
                mThumbPaint.setColor(thumbLeftColor);
                canvas.drawCircle(mPos_keep[0], mPos_keep[1], THUMB_SIZE, mThumbPaint);
            }
            //绘制文字
            if (!TextUtils.isEmpty(keepLevelName)){
                float textWidth = mTextPaint.measureText(keepLevelName);
                // The text starts a third of its width left of the dot, and the icon goes
                // BITMAP_WIDTH further left, both above the dot.
                float dx = mPos_keep[0] -  textWidth/3;
                float ix = dx - BITMAP_WIDTH;
                canvas.drawText(keepLevelName, dx, mPos_keep[1] - TEXT_HEIGHT, mTextPaint);
                //绘制图标
                if (keepBitmap == null){
                    keepBitmap = BitmapFactory.decodeResource(getResources(), keepBitmapRes);
                }
                canvas.drawBitmap(keepBitmap, ix, mPos_keep[1] - BITMAP_HEIGHT, mTextPaint);

            }
        }
        // There is no next-level marker at level 5 or when no name is set.
        if (!TextUtils.isEmpty(nextLevelName) && level < 5) {
            mThumbPaint.setColor(thumbRightColor);
            canvas.drawCircle(mPostemp[0], mPostemp[1], THUMB_SIZE, mThumbPaint);
            // The text starts 20 px right of the dot, and the icon starts BITMAP_WIDTH left of the
            // text. Both are raised by offset as well as TEXT_HEIGHT or BITMAP_HEIGHT.
            float dx = mPostemp[0] + 20;
            float ix = dx - BITMAP_WIDTH;
            canvas.drawText(nextLevelName, dx, mPostemp[1] - TEXT_HEIGHT - offset, mTextPaint);
            if (nextBitmap == null){
                nextBitmap = BitmapFactory.decodeResource(getResources(), nextBitmapRes);
            }
            canvas.drawBitmap(nextBitmap, ix, mPostemp[1] - BITMAP_HEIGHT - offset, mTextPaint);
        }

    }

    private void drawArc(Canvas canvas) {
        lineColor = 0x33FFFFFF;
        mLinePaint.setColor(0x33FFFFFF);
        // Each arc is inset by a further HORIZONTAL_GAP_MARGIN per side, and its top is lowered by
        // VERTICAL_GAP_MARGIN. All arcs share the bottom edge getHeight(), and alpha falls from
        // 0x33 to 0x0F toward the centre.
        RectF mRect = new RectF(HORIZONTAL_GAP_MARGIN + LEFT_MARGIN, 0, getWidth() - HORIZONTAL_GAP_MARGIN - LEFT_MARGIN, getHeight());
        canvas.drawArc(mRect, 0, -180, false, mLinePaint);

        lineColor = 0x24FFFFFF;
        mLinePaint.setColor(0x24FFFFFF);
        RectF mRect1 = new RectF(HORIZONTAL_GAP_MARGIN * 2 + LEFT_MARGIN, VERTICAL_GAP_MARGIN, getWidth() - HORIZONTAL_GAP_MARGIN * 2 - LEFT_MARGIN, getHeight());
        canvas.drawArc(mRect1, 0, -180, false, mLinePaint);

        lineColor = 0x1AFFFFFF;
        mLinePaint.setColor(0x1AFFFFFF);
        RectF mRect3 = new RectF(HORIZONTAL_GAP_MARGIN * 3 + LEFT_MARGIN, VERTICAL_GAP_MARGIN * 2, getWidth() - HORIZONTAL_GAP_MARGIN * 3 - LEFT_MARGIN, getHeight());
        canvas.drawArc(mRect3, 0, -180, false, mLinePaint);

        lineColor = 0x0FFFFFFF;
        mLinePaint.setColor(0x0FFFFFFF);
        RectF mRect4 = new RectF(HORIZONTAL_GAP_MARGIN * 4 + LEFT_MARGIN, VERTICAL_GAP_MARGIN * 3, getWidth() - HORIZONTAL_GAP_MARGIN * 4 - LEFT_MARGIN, getHeight());
        canvas.drawArc(mRect4, 0, -180, false, mLinePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The isRecycled check keeps a second detach from recycling the same bitmap twice.
        if (keepBitmap != null && !keepBitmap.isRecycled()){
            keepBitmap.recycle();
            keepBitmap = null;
        }
        if (nextBitmap != null && !nextBitmap.isRecycled()){
            nextBitmap.recycle();
            nextBitmap = null;
        }
    }

    /**
     * 获取进度对应的角度
     */
    private float getCurrentProgress(boolean isKeep, int progress) {
        // Maps progress onto the 20..140 degree band as a fraction of nextProgress. Example:
        // progress 50 and nextProgress 100 give 50*120/100+20 = 80. With both zero the result is
        // 20. The division is in float, so nonzero progress over zero nextProgress gives infinity,
        // which is clamped to 140.
        float degree = progress == 0 && nextProgress == 0 ? 20 : progress * 120F / nextProgress + 20;
        if (degree < 40){
            //保证小于40度的时候，当前等级的进度和keep等级对应进度碰撞在一起
            return isKeep ? 40 : degree;
        }
        return degree > 140 ? 140 : degree;
    }


    private int dp(Context context, float dpVal) {
        // The int cast truncates: density 2.75 and 3.5 dp give 9.625, stored as 9 px.
        return (int) (context.getResources().getDisplayMetrics().density * dpVal);
    }

    public void setLevel(int level, String keepLevelName, String nextLevelName) {
        this.level = level;
        this.keepLevelName = keepLevelName;
        this.nextLevelName = nextLevelName;
        // resetParams runs before invalidate so the redraw uses the new palette.
        resetParams();
        invalidate();
    }

    public void setProgress(int currentProgress, int keepProgress, int nextProgress) {
        this.currentProgress = currentProgress;
        this.keepProgress = keepProgress;
        this.nextProgress = nextProgress;
        // The left (keep) dot is near-white once progress reaches keepProgress, and otherwise
        // takes the current level's thumbRightColor.
        if (currentProgress >= keepProgress) {
            thumbLeftColor = 0xFFF6F9FD;
        } else {
            thumbLeftColor = thumbRightColor;
        }
        // A running animation is cancelled so two update listeners do not overwrite
        // currentProgress in turn.
        if (valueAnimator != null && valueAnimator.isStarted()) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(0, currentProgress);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value replaces currentProgress each frame, going from 0 to the
                // target over 1500 ms.
                LevelProgressWidget.this.currentProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(1500);
        valueAnimator.start();
    }

    private void resetParams() {


        // Only levels 1 to 5 have palettes; any other level keeps the colours already set, which
        // start as opaque white (-1).
        switch (level) {
            case 1:
                bgColor = 0x4DB7C0CE;
                bgColor2 = 0xFF718786;
                bgColor3 = 0x05969AA5;

                progressColor = 0x05B7C0CE;
                progressColor2 = 0x4DEAECEF;
                progressColor3 = 0xFFFFFFFF;

                thumbRightColor = 0xFF718786;
                textColor = 0xFF718786;
                break;
            case 2:
                bgColor = 0x4DB2C1DA;
                bgColor2 = 0xFF617DA6;
                bgColor3 = 0xFFDCE3F0;

                progressColor = 0x058D97B1;
                progressColor2 = 0x4DDFE7F1;
                progressColor3 = 0xFFFFFFFF;

                thumbRightColor = 0xFF617DA6;

                textColor = 0xFF546885;
                break;
            case 3:
                bgColor = 0x4DDEAB6E;
                bgColor2 = 0xFFAE6F30;
                bgColor3 = 0xFFEECD96;

                progressColor = 0x05DEAA6D;
                progressColor2 = 0x4DF4E6CF;
                progressColor3 = 0xFFFFFFFF;

                thumbRightColor = 0xFFAE6F30;

                textColor = 0xFFAE6F30;
                break;
            case 4:
                bgColor = 0xFFD2B09D;
                bgColor2 = 0xFFA86A51;
                bgColor3 = 0xFFF3E1D7;

                progressColor = 0x05DEAA6D;
                progressColor2 = 0x4DF4E6CF;
                progressColor3 = 0xFFFFFFFF;

                thumbRightColor = 0xFFAE6F30;
                textColor = 0xFFA86A51;
                break;
            case 5:
                bgColor = 0x4D859FB1;
                bgColor2 = 0xFF435B69;
                bgColor3 = 0x4DA5C2D5;

                progressColor = 0x05859FB1;
                progressColor2 = 0x4DD9ECFA;
                progressColor3 = 0xFFFFFFFF;

                thumbRightColor = 0xFF5D7887;
                textColor = 0xFF5D7887;
                break;
        }
        // The text colour is copied to mTextPaint here because drawProgress never sets it
        // directly.
        if (mTextPaint != null){
            mTextPaint.setColor(textColor);
        }
    }
}
