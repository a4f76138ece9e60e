/*
 * Draws an endlessly moving filled wave: the area under a curve in fgColor, over a bgColor
 * background. On the first measure, points are laid every quarter wavelength, starting one
 * wavelength left of the view, cycling level, below, level, above. onDraw joins them with
 * quadratic curves and closes the shape along the bottom. It then posts a message whose handler
 * shifts every point right by mSpeed and invalidates, so drawing and handler drive each other
 * frame by frame. After a full wavelength the points jump back by one wavelength, which looks
 * seamless because the shape repeats every wavelength.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WaveView extends View {
    private float waveLenRatio; //波长，宽度的倍数
    private float waveAmpRatio; //振幅，view高度的倍数
    private float waveSpeedRatio; //波速，宽度的倍数
    private float waveLevelRatio; //波面高度，view高度的倍数

    private int bgColor;//背景色
    private int fgColor;//波动色

    private float mWaveHeight;//波幅
    private float mLevelLine;//液面高度
    private float mWaveWidth;//波长

    private float mSpeed;//波移动速度
    private float mMoveLen;//移动距离
    private boolean isMeasured = false;//是否测量过
    private int mViewHeight, mViewWidth;
    private float mLeftSide; //左边界
    private List mPointsList;

    private Paint mPaint;//画波浪的画笔
    private Path mWavePath;
    private Timer timer;

    /**
     * Created with no looper argument, so it runs on the thread that built the view. Each message
     * advances the wave one step and triggers the next draw.
     */
    Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mMoveLen += mSpeed;
            mLevelLine -= 0.0f;

            if (mLevelLine < 0) {
                mLevelLine = 0;
            }
            mLeftSide += mSpeed;
            for (int i = 0; i < mPointsList.size(); i++) {
                Point tempPoint = (Point) mPointsList.get(i);
                tempPoint.setX(tempPoint.getX() + mSpeed);
                // Y grows downward, so index 1 of every four pulls the curve down and index 3
                // pulls it up. As quadratic control points they bend it only halfway, so the
                // visible swing is half of mWaveHeight.
                switch (i % 4) {
                    case 0:
                    case 2:
                        tempPoint.setY(mLevelLine);
                        break;
                    case 1:
                        tempPoint.setY(mLevelLine + mWaveHeight);
                        break;
                    case 3:
                        tempPoint.setY(mLevelLine - mWaveHeight);
                }
            }
            // Example: a 300 px width with the default ratios gives mWaveWidth 900 and mSpeed 1.5,
            // so the points snap back after 600 messages.
            if (mMoveLen >= mWaveWidth) {
                mMoveLen = 0;
                resetPoints();
            }

            invalidate();
        }
    };

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // init has already set the defaults, so any attribute missing from XML keeps its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        waveLenRatio = a.getFloat(R.styleable.WaveView_waveLenRatio, 3);
        waveAmpRatio = a.getFloat(R.styleable.WaveView_waveAmpRatio, 0.08f);
        waveLevelRatio = a.getFloat(R.styleable.WaveView_waveLevelRatio, 0.5f);
        waveSpeedRatio = a.getFloat(R.styleable.WaveView_waveSpeedRatio, 0.005f);
        bgColor = a.getColor(R.styleable.WaveView_bg_color, Color.BLACK);
        fgColor = a.getColor(R.styleable.WaveView_fg_color, Color.WHITE);
        a.recycle();
    }

    private void resetPoints() {
        mLeftSide = -mWaveWidth;
        for (int i = 0; i < mPointsList.size(); i++) {
            Point tempPoint = (Point) mPointsList.get(i);
            tempPoint.setX(i * mWaveWidth / 4 - mWaveWidth);
        }
    }

    private void init() {
        mPointsList = new ArrayList();
        timer = new Timer();
        waveLenRatio = 3f;//波长
        waveAmpRatio = 0.08f;//振幅
        waveSpeedRatio = 0.005f;//波速
        waveLevelRatio = 0.5f;//高度
        fgColor = Color.WHITE;
        bgColor = Color.BLACK;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mWavePath = new Path();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The geometry is built only once, so later size changes do not rebuild the points.
        if (!isMeasured) {
            isMeasured = true;
            mViewHeight = getMeasuredHeight();
            mViewWidth = getMeasuredWidth();
            mLevelLine = mViewHeight * waveLevelRatio;
            mWaveHeight = mViewHeight * waveAmpRatio;
            mWaveWidth = mViewWidth * waveLenRatio;
            mSpeed = mViewWidth * waveSpeedRatio;
            mLeftSide = -mWaveWidth;

            // 左边相差一个波长,多去两个波形起点和终点
            int xCount = (int) Math.round(mViewWidth / mWaveWidth + 0.5) + 1;
            // Four points per wavelength, plus one closing endpoint. Example: width 300 and
            // wavelength 900 give 300/900 + 0.5, which rounds to 1, so xCount is 2 and 9 points
            // run from x -900 to 900 in steps of 225.
            int waveCount = 4 * xCount + 1;
            for (int i = 0; i < waveCount; i++) {
                float tempX = i * mWaveWidth / 4 - mWaveWidth;
                float tempY = 0;
                switch (i % 4) {
                    case 0:
                    case 2:
                        tempY = mLevelLine;
                        break;
                    case 1:
                        tempY = mLevelLine + mWaveHeight;
                        break;
                    case 3:
                        tempY = mLevelLine - mWaveHeight;
                }
                mPointsList.add(new Point(tempX, tempY));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(fgColor);
        setBackgroundColor(bgColor);
        mWavePath.reset();
        // Needs the points built in onMeasure; an empty list would throw here.
        mWavePath.moveTo(((Point) mPointsList.get(0)).getX(), ((Point) mPointsList.get(0)).getY());
        int i;
        // Odd indices act as control points and even indices as endpoints. The loop stops with i
        // on the last even index, which is 8 for 9 points.
        for (i = 0; i < mPointsList.size() - 2; i = i + 2) {
            mWavePath.quadTo(((Point) mPointsList.get(i + 1)).getX(),
                    ((Point) mPointsList.get(i + 1)).getY(),
                    ((Point) mPointsList.get(i + 2)).getX(),
                    ((Point) mPointsList.get(i + 2)).getY());
        }
        // Drops to the bottom under the last point, runs back to mLeftSide along the bottom, and
        // close returns to the first point, so the fill covers everything under the curve.
        mWavePath.lineTo(((Point) mPointsList.get(i)).getX(), mViewHeight);
        mWavePath.lineTo(mLeftSide, mViewHeight);
        mWavePath.close();
        canvas.drawPath(mWavePath, mPaint);
        // Posting a message on every draw keeps the animation running for as long as the view
        // keeps drawing.
        updateHandler.sendEmptyMessage(0);

    }

    /**
     * Mutable, so the handler can move points in place instead of rebuilding the list.
     */
    class Point {

        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

    }
}
