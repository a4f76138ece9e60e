/*
 * Draws a timeline segment like the first divider, but as a thin stroked line at the view's
 * horizontal centre with a 3 dp dot 10 dp from the top. setCircleColor sets the first and last
 * flags from the row position and copies the stored colour into the paint. onDraw then trims the
 * line at the dot on the first and last rows. The dot's centre is one radius from the left edge,
 * so it sits on the line only when the view is two radii wide.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

/**
 * Description : 竖线样式
 */
public class VerticalViewDivider2 extends View {

    private int circleRadius ;
    private int circleColor;
    private int cy;
    private float cx;
    private int center_x;
    public static final int CIRCLE_COLOR_GRAY=ContextCompat.getColor(AppContext.getInstance(),R.color.color_d8);
    private int lineColor  = ContextCompat.getColor(AppContext.getInstance(),R.color.comm_line2);

    private Paint linePaint;
    private Paint circlePaint;
    private boolean isFirst;
    private boolean isEnd;

    public VerticalViewDivider2(Context context) {
        this(context, null);
    }

    public VerticalViewDivider2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public void setColor(int color){
        // Only stores the colour. It reaches the paint on the next setCircleColor call, so call
        // this first.
        circleColor=color;
    }

    private void init(Context context) {
        circleRadius  =  DisplayUtils.dip2px(AppContext.getInstance(),3f);
        circleColor = CIRCLE_COLOR_GRAY;
        cy =  DisplayUtils.dip2px(context,10);//选择中心点距离view顶部距离
        cx =circleRadius ;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth((float) DisplayUtils.dip2px(context, 0.5f));
        linePaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so a 7 px wide view puts the line at x 3.
        center_x = w/2;
    }

    public void  setCircleColor(int position,int totalCount){
        isFirst=position==0;
        isEnd=position==totalCount-1;
        circlePaint.setColor(circleColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startY;
        float stopY;

        // With one row both flags are true and the first branch wins, so only the part below the
        // dot is drawn. The height is read from getHeight at draw time rather than stored.
        if (isFirst) {
            startY = cy;
            stopY = getHeight();
        } else if (isEnd) {
            startY = 0;
            stopY = cy;
        } else {
            startY = 0;
            stopY = getHeight();
        }


        canvas.drawLine(center_x, startY, center_x, stopY, linePaint);
        //画圆
        canvas.drawCircle(cx, cy, circleRadius, circlePaint);
    }


}
