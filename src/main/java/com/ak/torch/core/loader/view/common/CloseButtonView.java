/*
 * Draws a close label as fixed text followed by a hand-drawn cross, in the view's current text
 * color and size. Each onDraw rebuilds the paint and recomputes every coordinate from the view's
 * height and left padding.
 */
package com.ak.torch.core.loader.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/* 关闭按钮：文字后面绘制一个叉号 */
@SuppressLint("AppCompatCustomView")
public final class CloseButtonView extends TextView {
	private Paint paint;
	private String text="关闭  ";

	public CloseButtonView(Context context){
		super(context);
	}

	@Override
	protected final void onDraw(Canvas canvas){
		// The TextView's own text is still drawn first, and the custom label and cross are painted
		// over it.
		super.onDraw(canvas);
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getCurrentTextColor());//字体颜色
		paint.setTextSize(getTextSize());//字体大小
		paint.setTextAlign(Paint.Align.LEFT);//相对于坐标原点
		//测量文本宽度
		float textWidth=paint.measureText(text);

		Paint.FontMetrics metrics=paint.getFontMetrics();//获取字体属性
		/*baseline: 使文字垂直居中的基线位置
		 *metrics.ascent是负值，metric.descent是正值
		 * */
		float baseline=getHeight() / 2 + (Math.abs(metrics.ascent) - metrics.descent) / 2F;
		canvas.drawText(text, getPaddingLeft(), baseline, paint);  //参照中间点的坐标。
		// The cross spans from height - baseline to baseline, which mirrors the baseline around
		// the centre; e.g. height 60, ascent -20, descent 5 gives baseline 30 + 7.5 = 37.5 and a
		// 15 px square from y 22.5 to 37.5. getHeight()/2 is integer division, so odd heights
		// round down.
		float width=Math.abs(getHeight()-baseline-baseline);
		//左边倾斜线
		float x0 = textWidth+(getPaddingLeft());
		// The cross starts right where the measured label text ends, offset by the same left
		// padding used for the text.
		float y0 = getHeight()-baseline;
		float x1 = x0+width;
		float y1 = baseline;
		canvas.drawLine(x0, y0, x1, y1, paint);
		//右边倾斜线
		y0 = baseline;
		y1 = getHeight()-baseline;
		canvas.drawLine(x0, y0, x1, y1, paint);
	}
}
