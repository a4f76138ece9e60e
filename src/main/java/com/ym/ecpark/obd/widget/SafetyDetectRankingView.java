/*
 * Draws a ranking bar by handing all drawing to a Bar helper. The view measures itself, and
 * whenever its size or any shown value changes it calls Bar.setup again with the current text,
 * arrow position and percentage, then invalidates so onDraw repaints the bar. Values set before
 * the first layout are kept and applied when onSizeChanged first runs.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 用于显示安全驾驶排行条形统计图
 *
 * 主要显示排行,相对排行及箭头所在
 *
 */
public class SafetyDetectRankingView extends View {

    /**
     * Kept only while the arrow is centered; see setPercentage.
     */
    private float percentage;//百分比
    private String leftInfo = "";
    private String rightInfo = "";

    private Bar bar;

    private float margin;

    private int maxWidth;
    private int defaultHeight;

    /**
     * Null until setArrowPosition is called, and a percentage set before then is dropped.
     */
    private Bar.ArrowPositionEnum arrowPosition;

    public SafetyDetectRankingView(Context context) {
        this(context, null);
    }

    public SafetyDetectRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafetyDetectRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initDimensions();
        bar = new Bar(context);
    }

    private void initDimensions() {
        percentage = 0;
        // An 8dp inset on each side; at density 2 this is 16px, the margin used in the worked
        // example below.
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        maxWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // AT_MOST is treated like EXACTLY, so the view takes all width it is offered; the 500dp
        // maxWidth applies only when the width is unspecified.
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = maxWidth;
        }

        // Under AT_MOST the 40dp default is capped by the limit: with 40dp as 80px and a 60px
        // limit, the height is 60.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = defaultHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bar line sits at 3/4 of the height, inset by margin on both sides. With w=1000, h=80
        // and margin=16, that gives a width of 968 at y=60. Text, arrow and percentage set after
        // this are passed to the bar by their setters.
        bar.setup(getContext(), margin, h * 3f / 4, w - 2 * margin, 15, 2, 0xffa7a7a7,  leftInfo, rightInfo, arrowPosition, percentage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bar.draw(canvas);
    }

    public void setLeftInfo(String info) {
        this.leftInfo = info;
        updateBar();
    }

    public void setRightInfo(String info) {
        this.rightInfo = info;
        updateBar();
    }

    public void setPercentage(float percentage) {
        // The value is dropped, not saved for later, unless the arrow is already centered, so
        // setArrowPosition(center) has to come first.
        if (this.arrowPosition == Bar.ArrowPositionEnum.center) {//居中时才记录百分比
            this.percentage = percentage;
            updateBar();
        }
    }

    public void setArrowPosition(Bar.ArrowPositionEnum arrowPosition) {
        this.arrowPosition = arrowPosition;
        updateBar();
    }

    private void updateBar() {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0 and setup is skipped; onSizeChanged applies the stored
        // values once a real size exists.
        if (w > 0 && h > 0) {
            bar.setup(getContext(), margin, h * 3f / 4, w - 2 * margin, 15, 2, 0xffa7a7a7,  leftInfo, rightInfo, arrowPosition, percentage);
        }
        invalidate();
    }
}
