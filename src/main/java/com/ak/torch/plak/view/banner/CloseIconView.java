/*
 * TextView that draws its own close mark. After the normal text drawing, onDraw strokes four lines
 * from the view centre to points 5 dp inside each corner, forming an X in the current text colour.
 * The Paint is rebuilt on each draw, so a change of text colour shows at the next redraw.
 */
package com.ak.torch.plak.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.ak.base.utils.DensityUtils;

/**
 * 关闭按钮(点叉),默认画线处理
 */
@SuppressLint("AppCompatCustomView")
public final class CloseIconView extends TextView {
    private Paint linePaint;
    public CloseIconView(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置抗锯齿
        linePaint.setColor(getCurrentTextColor());
        linePaint.setStrokeWidth(2);  //线的宽度
        linePaint.setTextSize(getTextSize());
        linePaint.setTextAlign(Paint.Align.LEFT);
        // For a 40x40 px view where 5 dp comes to 10 px, the lines run from (20,20) to (10,30),
        // (10,10), (30,10) and (30,30).
        canvas.drawLine(0+getWidth()/2, getHeight()/2, 0+ DensityUtils.dip2px(5f), getHeight()-DensityUtils.dip2px(5f), linePaint);
        canvas.drawLine(0+getWidth()/2, getHeight()/2, 0+ DensityUtils.dip2px(5f), 0+DensityUtils.dip2px(5f), linePaint);
        canvas.drawLine(0+getWidth()/2, getHeight()/2, getWidth()-DensityUtils.dip2px(5f), 0+DensityUtils.dip2px(5f), linePaint);
        canvas.drawLine(0+getWidth()/2, getHeight()/2, getWidth()-DensityUtils.dip2px(5f), getHeight()-DensityUtils.dip2px(5f), linePaint);
    }
}
