/*
 * Draws a filled shape with a left-to-right color gradient. Its top edge is flat, and its bottom
 * edge slopes up from the bottom-left corner to a point GAP_HEIGHT above the bottom-right corner.
 * Once colors are given, the gradient shader is rebuilt both when they are set and when the size
 * changes, so it spans the view's width. setLevel maps a level code to a color pair and passes it
 * to setColors.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 梯形渐变色
 */
public class TrapezoidColorView extends View {

    private Paint mPaint;

    // 梯形右边比左边矮的高度
    private int GAP_HEIGHT;

    private Path mPath;

    /**
     * Kept so onSizeChanged can rebuild the gradient at the new width; null until setColors runs.
     */
    private int[] mColors;

    public TrapezoidColorView(Context context) {
        this(context, null);
    }

    public TrapezoidColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        GAP_HEIGHT = dp(context, 45);
        init(context);
    }


    private void init(Context context) {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);    //使画笔抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The initial gradient spans the screen width, not the view width. It is replaced only by
        // setColors or setLevel.
        mPaint.setShader(new LinearGradient(0, 0, displayMetrics.widthPixels, 0,
                new int[]{0xff202836, 0xff161c2a}, null, Shader.TileMode.CLAMP));
    }

    public void setGapHeight(int gapHeight) {
        this.GAP_HEIGHT = gapHeight;
        invalidate();
    }

    /**
     * Levels 2 to 5 get their own pair; any other value uses the same pair that init starts with.
     */
    public void setLevel(int medalLevel) {
        int[] ints;
        switch (medalLevel) {
            case 2:
                ints = new int[]{0xff2f3641, 0xff3a404f};
                break;
            case 3:
                ints = new int[]{0xff3f2f23, 0xff5b4534};
                break;
            case 4:
                ints = new int[]{0xff32211b, 0xff422e27};
                break;
            case 5:
                ints = new int[]{0xff1a252c, 0xff243036};
                break;
            default:
                ints = new int[]{0xff202836, 0xff161c2a};
                break;
        }
        setColors(ints);
    }

    public void setColors(@ColorInt @NonNull int[] colorValues) {
        mColors = colorValues;
        // Before layout getWidth() returns 0, which gives a zero-length gradient; onSizeChanged
        // replaces it with one sized to the view.
        mPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, colorValues, null, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // If no colors have been set, the gradient from init stays in place.
        if (mColors != null) {
            mPaint.setShader(new LinearGradient(0, 0, w, 0, mColors, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath.reset();
        // The points go bottom-left, bottom-right raised by GAP_HEIGHT, top-right, then top-left.
        // For example, a 300x200 view with a 135px gap puts the bottom-right point at (300, 65).
        mPath.moveTo(0, getHeight());
        mPath.lineTo(getWidth(), getHeight() - GAP_HEIGHT);
        mPath.lineTo(getWidth(), 0);
        mPath.lineTo(0, 0);
        mPath.close(); //闭合图形
        canvas.drawPath(mPath, mPaint);
    }

    private int dp(Context context, float value) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncates toward zero: at density 2.75, 45dp gives 123.75, and 123 is returned.
        return (int) (density * value);
    }
}
