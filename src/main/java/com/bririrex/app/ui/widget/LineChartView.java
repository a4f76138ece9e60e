/*
 * Draws a line chart of per-day storage usage over a fixed grid of seven vertical and nine
 * horizontal lines. Each DayUsage entry becomes a dot topped by a filled label with its formatted
 * size, and segments join neighbouring dots. Date labels sit under each dot's column, with a
 * centered title below the chart. setShowInfos swaps in the data and requests a redraw. Every
 * onDraw recomputes the geometry from the current view size, draws the grid, rebuilds the points
 * scaled against the largest size, then draws points and labels. Both paints are reused across
 * steps, so each step sets its own color, style and text size first.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.device.param.StorageStats;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 存储管理中的使用时长折线图
 */
public class LineChartView extends View {
    private String logTag = "LineChartView";
    private int viewHeight;//视图高度
    private int viewWidth;//视图宽度
    /**
     * This dp value and the other sizes below are converted to pixels once in init, so everywhere
     * else they are already pixels.
     */
    private int paddingTop = 32;//距离上面的空白高度
    private int paddingBottom = 48;//距离下面的空白高度
    /**
     * getPointS maps this value to the top of the chart; computeMaxValue overwrites it with the
     * largest size whenever there is data.
     */
    private long maxValue = 8 * 4;//折线上y的最大值

    private int chartHeight;//折线图的高度
    private int chartWidth;//折线图的宽度
    private int paddingLeft = 24;//距离左边的空白宽度
    /**
     * The chart width is split into xCount-1 gaps, so data entry i lands on vertical line i.
     */
    private int xCount = 7;//x轴线个数
    private int yCount = 9;//y轴线个数
    /**
     * Both steps are recomputed at the start of every onDraw.
     */
    private int xStep;//x轴刻度间隔的绘制距离
    private int yStep;//y轴刻度间隔的绘制距离
    private Paint linePaint;//绘制不同线条的画笔

    private Paint textPaint;//绘制文本的画笔

    private Context context;
    private Resources resources;

    private int pointRadius = 3;//绘制圆点半径
    private int labelWidth = 34;//标签宽度
    private int labelOffset = 16;//标签高度和圆点的距离

    private int textMargin = 7;//x坐标文字与横坐标线的上下的距离

    private int titleOffset = 30;//标题与x坐标文字的上下间距

    /**
     * Holds a color resource id, not a color value; it is resolved with getColor on each draw.
     */
    private int paintColor = R.color.color_f36959;//绘制颜色

    /**
     * Rebuilt on every draw by getPointS, index-aligned with showInfos.
     */
    private Point[] points;
    private List<StorageStats.DayUsage> showInfos = new ArrayList<>();

    public LineChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Each constructor calls this exactly once; converting again would scale values that are
     * already pixels.
     */
    private void init(){
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);//防锯齿

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);//防锯齿

        resources = context.getResources();

        paddingTop = ScreenUtils.dpToPx(context, paddingTop);
        paddingBottom = ScreenUtils.dpToPx(context, paddingBottom);
        paddingLeft = ScreenUtils.dpToPx(context, paddingLeft);
        pointRadius = ScreenUtils.dpToPx(context, pointRadius);
        labelWidth = ScreenUtils.dpToPx(context, labelWidth);
        labelOffset = ScreenUtils.dpToPx(context, labelOffset);
        textMargin = ScreenUtils.dpToPx(context, textMargin);
        titleOffset = ScreenUtils.dpToPx(context, titleOffset);
    }

    /**
     * @Description: 绘制水平yCount条相等间距的线
     */
    private void drawHorizontalGrid(Canvas canvas){
        linePaint.setColor(resources.getColor(R.color.line_chart_color));
        for (int i = 0; i < yCount; i++) {
            // The last line, at i = yCount-1, lands on the chart bottom up to integer rounding:
            // with chartHeight 400, yStep is 50 and the lines sit at paddingTop+0 through
            // paddingTop+400.
            canvas.drawLine(0, paddingTop + yStep * i, viewWidth, paddingTop + yStep * i, linePaint);
        }
    }

    private void computeMaxValue() {
        // With no data, the previous maxValue is kept; the points array will be empty anyway.
        if (showInfos.size()==0) {
            return;
        }
        long max = showInfos.get(0).size;
        for (int i = 0; i < showInfos.size(); i++) {
            if (showInfos.get(i).size > max){
                max = showInfos.get(i).size;
            }
        }
        // If every size is 0, this becomes 0 and getPointS puts all points on the baseline instead
        // of dividing by zero.
        maxValue = max;
    }

    /**
     * @Description: 绘制垂直xCount条相等间距的线
     */
    private void drawVerticalGrid(Canvas canvas){
        linePaint.setColor(resources.getColor(R.color.line_chart_color));
        for (int i = 0; i < xCount; i++) {
            // Vertical lines span only from the top grid line to the last horizontal line, not the
            // full view height.
            canvas.drawLine(paddingLeft + xStep * i, paddingTop, paddingLeft + xStep * i, paddingTop + (yCount-1) * yStep, linePaint);
        }
    }

    /**
     * @Description: 绘制所有的点
     */
    private void drawAllPoints(Canvas canvas){
        // Requires getPointS to have run first, so that points matches showInfos in length and
        // order.
        VLog.d(logTag, "drawAllPoints:");
        linePaint.setColor(resources.getColor(paintColor));
        linePaint.setAntiAlias(true);//防锯齿
        // FILL makes the dot and the label box solid; the connecting segments use the same paint.
        linePaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(ScreenUtils.dpToPx(context, 10.0F));
        textPaint.setColor(resources.getColor(R.color.comm_text_color_white));
        textPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            //画点
            canvas.drawCircle(point.x,point.y,pointRadius, linePaint);
            //画标签
            int l = points[i].x - labelWidth / 2;
            // The box is labelWidth wide, centered on the dot, with its bottom at the dot's top
            // edge. For a dot at (100,200) with radius 6, labelWidth 68 and labelOffset 32, it
            // spans (66,162)-(134,194).
            int t = points[i].y - pointRadius - labelOffset;
            int r = points[i].x + labelWidth / 2;
            int b = points[i].y - pointRadius;
            canvas.drawRect(l, t, r, b, linePaint);
            VLog.d(logTag, "FileUtils.showFileSizeForStorage(showInfos.get(i).size):" + FileUtils.showFileSizeForStorage(showInfos.get(i).size)
            +" i:"+i+"  showInfos.get(i).size:"+showInfos.get(i).size);
            //标签上写文字
            String texts = FileUtils.showFileSizeForStorage(showInfos.get(i).size);
            Rect textRect = new Rect();
            textPaint.getTextBounds(texts, 0, texts.length(), textRect);
            int textHeight = textRect.bottom - textRect.top;
            int textWidth = textRect.right - textRect.left;

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            // offY corrects for the gap between glyph bounds and font metrics, so the baseline
            // places the text vertically centered in the box.
            float offY = (fontTotalHeight - textHeight) / 2.0F - fontMetrics.bottom;
            float newY = t + (b-t) / 2 + (textHeight / 2 + offY);
            float newX= l + (r-l) / 2 - textWidth/2;
            canvas.drawText(texts, newX, newY, textPaint);
            //画线
            if (i < points.length-1) {
                canvas.drawLine(points[i].x, points[i].y, points[i+1].x, points[i+1].y, linePaint);
            }
        }

    }

    /**
     * description：绘制X、Y轴刻度等信息
     */
    private void drawLabels(Canvas canvas){
        linePaint.setTextSize(ScreenUtils.dpToPx(context, 10.0F));
        linePaint.setColor(resources.getColor(R.color.gray_80));

        // linePaint doubles as the text paint here, so its text size and color are reset before
        // use.
        for (int i = 0; i < showInfos.size(); i++) {
            String texts = showInfos.get(i).dateStr;
            int index = texts.indexOf("-");
            // Everything after the first '-' is shown; a value with no '-' gives index -1 and is
            // kept whole.
            texts = texts.substring(index+1, texts.length());
            //绘制X轴坐标
            Rect textRect = new Rect();
            linePaint.getTextBounds(texts, 0, texts.length(), textRect);
            int textHeight = textRect.bottom - textRect.top;
            int textWidth = textRect.right - textRect.left;

            Paint.FontMetrics fontMetrics = linePaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            float offY = (fontTotalHeight - textHeight) / 2.0F - fontMetrics.bottom;
            // Text is centered textMargin below the chart bottom, under the column of entry i.
            float newY = paddingTop + chartHeight + textMargin + (textHeight / 2 + offY);
            float newX= paddingLeft + xStep*i - textWidth/2;
            canvas.drawText(texts, newX, newY, linePaint);
        }
        //绘制底部的内容
        linePaint.setTextSize(ScreenUtils.dpToPx(context, 14.0F));
        linePaint.setColor(resources.getColor(R.color.color_54637d));
        String texts = resources.getString(R.string.tfcard_used_frequency);
        Rect textRect = new Rect();
        linePaint.getTextBounds(texts, 0, texts.length(), textRect);
        int textHeight = textRect.bottom - textRect.top;
        int textWidth = textRect.right - textRect.left;

        Paint.FontMetrics fontMetrics = linePaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = (fontTotalHeight - textHeight) / 2.0F - fontMetrics.bottom;
        float newY = paddingTop + chartHeight + titleOffset + (textHeight / 2 + offY);
        float newX= viewWidth/2 - textWidth/2;
        canvas.drawText(texts, newX, newY, linePaint);
    }

    /**
     * description：设置各个点的位置坐标
     */
    private void getPointS(){
        // Depends on xStep and chartHeight already computed by onDraw for the current size.
        computeMaxValue();
        points = new Point[showInfos.size()];
        for (int i = 0; i < showInfos.size(); i++) {
            Point point = new Point();
            //设置x坐标
            point.x = paddingLeft + xStep*i;
            //设置y坐标，最大值位于图表顶部
            point.y = maxValue == 0 ? paddingTop + chartHeight : (int)(paddingTop + ((double) maxValue - showInfos.get(i).size) / maxValue * chartHeight);

            points[i] = point;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is derived from the current size on every draw, so onSizeChanged needs no work
        // of its own.
        viewHeight = getHeight();
        viewWidth = getWidth();
        chartHeight = viewHeight - paddingTop - paddingBottom;//折线图的高度
        chartWidth = viewWidth - paddingLeft * 2;//折线图的宽度
        // Integer division: a width of 1080 with paddingLeft 72 gives chartWidth 936 and xStep
        // 156.
        xStep = chartWidth / (xCount-1);//x轴刻度间隔的绘制距离
        yStep = chartHeight / (yCount-1);//y轴刻度间隔的绘制距离

        super.onDraw(canvas);
        drawHorizontalGrid(canvas);//绘制水平网格线
        drawVerticalGrid(canvas);//绘制垂直网格线
        //获取每个点的坐标
        getPointS();

        drawAllPoints(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Expects a color resource id. It takes effect on the next draw and does not invalidate by
     * itself.
     */
    public void setPaintColor(int id){
        paintColor = id;
    }

    /**
     * description：设置数据源
     */
    public void setShowInfos(List<StorageStats.DayUsage> inputShowInfos){
        // The list must not be null, since toString is called on it for logging.
        VLog.d(logTag, "setShowInfos:showInfos:"+inputShowInfos.toString());
        // The caller's list is kept by reference, not copied.
        showInfos = inputShowInfos;
        // postInvalidate can be called off the UI thread and schedules onDraw.
        this.postInvalidate();
    }
}
