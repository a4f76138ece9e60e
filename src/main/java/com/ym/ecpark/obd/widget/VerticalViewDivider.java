/*
 * Draws one segment of a vertical timeline: a line one dp wide and a small filled dot 17 dp below
 * the top, both at the view's left edge. A list binds each row by calling setCircleColor with the
 * row position and total count. That call picks the dot colour and sets the flags onDraw uses to
 * cut the line at the dot on the first and last rows. onMeasure stores the height that onDraw uses
 * as the line's bottom, and a single RectF is reused for every draw.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

/**
 * Description : 优惠券入口设计 竖线样式
 */
public class VerticalViewDivider extends View {

    private int circleRadius ;
    private int circleColor;
    /**
     * Both dot colours are read once, through the application context, when the class is first
     * loaded.
     */
    public static final int CIRCLE_COLOR_BLUE=ContextCompat.getColor(AppContext.getInstance(), R.color.coupon_main_blue);
    public static final int CIRCLE_COLOR_GRAY=ContextCompat.getColor(AppContext.getInstance(),R.color.gray_text);
    private int lineColor  = ContextCompat.getColor(AppContext.getInstance(),R.color.color_eeeeee);

    private Paint linePaint;
    private Paint circlePaint;

    private int lineWidth;
    private float rectLeft;
    private int lineHeight;
    private boolean isFirst;
    private boolean isEnd;
    private float cx;
    private int cy;

    public VerticalViewDivider(Context context) {
        this(context, null);
    }

    public VerticalViewDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        lineWidth = DisplayUtils.dip2px(context,1);
        circleRadius  =  DisplayUtils.dip2px(AppContext.getInstance(),2.5f);
        circleColor = CIRCLE_COLOR_GRAY;
        cy =  DisplayUtils.dip2px(context,17);
        // The dot centre sits one radius from the left edge, and rectLeft centres the line on it:
        // with a 5 px radius and a 2 px line, rectLeft is 4 and the line covers x 4 to 6.
        cx =circleRadius ;
        rectLeft = cx-lineWidth / 2f;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth((float) DisplayUtils.dip2px(context, 1));
        linePaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for onDraw, which uses it as the line's bottom on every row except the last.
        lineHeight = getMeasuredHeight();
    }

    public void  setCircleColor(int position,int totalCount){
        // For a list of 3, position 0 sets isFirst, position 2 sets isEnd and position 1 sets
        // neither; with a count of 1, both flags are true.
        isFirst=position==0;
        isEnd=position==totalCount-1;
        circleColor = isFirst ? CIRCLE_COLOR_BLUE : CIRCLE_COLOR_GRAY;
        circlePaint.setColor(circleColor);
        invalidate();
    }
    private RectF rect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.left = rectLeft;
        rect.right = rect.left + lineWidth;
        // isFirst is checked before isEnd, so a single-row list draws only the part below the dot.
        // The first row runs from the dot to the bottom, the last row from the top to the dot, and
        // the others the full height.
        if (isFirst) {
            rect.top = cy;
            rect.bottom = lineHeight;
        } else if (isEnd) {
            rect.bottom = cy;
            rect.top = 0;
        } else {
            rect.bottom = lineHeight;
            rect.top = 0;
        }

        //矩形
        canvas.drawRect(rect, linePaint);
        //画圆
        canvas.drawCircle(cx, cy, circleRadius, circlePaint);
    }


}
