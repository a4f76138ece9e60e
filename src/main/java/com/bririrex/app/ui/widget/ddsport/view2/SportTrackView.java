/*
 * Draws a recorded driving track scaled to fit the view, with a marker for the current position
 * and icons at event points such as turns, lane shifts and speed changes. setTrackData needs
 * onLayout to have set the drawing area first. It resets the bounding box, and buildTrack feeds
 * all raw points through updateBounds to derive pointScale, then maps each one with mapPoint into
 * a single Path. Event icons are mapped with the same mapPoint on each draw, and the current
 * marker is mapped when it is set, so all layers share the current bounds. onSizeChanged and
 * setTotalTrack resize strokes, radii and padding from scale, and onDraw paints track, shadow,
 * marker and icons in that order.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cam.ami_app.R;

import java.util.ArrayList;
import java.util.List;

public class SportTrackView extends View{

    /**
     * Enables bitmap filtering on the canvas so event icons resized by scale are smoothed when
     * drawn.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.FILTER_BITMAP_FLAG);

    /**
     * 轨迹画笔粗细
     */
    private int strokeWidth = 16;
    /**
     * 当前点圆半径
     */
    private int markerRadius = 9;
    /**
     * Width of the translucent ring around the current marker; rescaled in onSizeChanged.
     */
    private int ringStrokeWidth = 4;
    /**
     * Derived once at construction from the starting markerRadius, 2*9 = 18 px; later changes to
     * markerRadius do not update it, so onSizeChanged and setTotalTrack set it separately.
     */
    private int ringRadius = 2*markerRadius;
    /**
     * Margin kept on each side of the drawing area, 2*18 = 36 px at start; onLayout subtracts it
     * twice from each dimension and mapPoint adds it back to each coordinate.
     */
    public int padding = 2*ringRadius;


    /**
     * Holds the mapped track; buildTrack replaces it with a new Path on each data load.
     */
    private Path path = new Path();
    /**
     * Bounding box of the raw track points; null means no data is loaded, which makes mapPoint do
     * nothing.
     */
    private PointF maxPoint, minPoint;
    /**
     * Extent of the raw bounding box in pixels after division by pointScale; the limiting side
     * equals the drawing area's and the other is smaller, which mapPoint uses to centre the track.
     */
    private float scaledWidth;
    private float scaledHeight;
    /**
     * 像素点与像素点之间的缩放比例
     */
    private float pointScale;
    /**
     * Drawing area inside the padding, set by onLayout; both must be non-zero before setTrackData
     * accepts data.
     */
    private float viewWidth,viewHeight;
    private Paint trackPaint,ringPaint,markerPaint,shadowPaint;
    /**
     * 当前在整个轨迹中的位置点
     */
    private PointF currentPoint;
    /**
     * 车速由大变小
     */
    private List<PointF> speedDownPoints;
    /**
     * 车速有小变大
     */
    private List<PointF> speedUpPoints;
    /**
     * 左向变道列表
     */
    private List<PointF> shiftLeftPoints;
    /**
     * 右向变道列表
     */
    private List<PointF> shiftRightPoints;
    /**
     * 左向转向列表
     */
    private List<PointF> turnLeftPoints;
    /**
     * 右向转向列表
     */
    private List<PointF> turnRightPoints;
    /**
     * 比例
     */
    private float scale = 1;
    /**
     * Scale already folded into the sizes by onSizeChanged; starting at 1 lets the first size
     * change apply scale in full.
     */
    private float appliedScale = 1;
    /**
     * 是否需要显示轨迹
     */
    private boolean needShowTrack = true;
    /**
     * 是否显示完整轨迹
     */
    private boolean totalTrack;

    public SportTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Sets up the four paints and the event lists; the lists are created once here and the setters
     * only clear and refill them.
     */
    private void initPaints() {
        //画笔
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#00f6ff"));
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);//设置画笔为抗锯齿
        trackPaint.setStyle(Paint.Style.STROKE);//设置画笔的风格为空心
        trackPaint.setDither(true);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);

        shadowPaint = new Paint();
        // Translucent black drawn over the track at 0.8 of its width, so a 16 px track keeps 1.6
        // px of cyan on each side of a 12.8 px dark core.
        shadowPaint.setColor(Color.parseColor("#bb000000"));
        shadowPaint.setStrokeWidth(strokeWidth*0.8f);
        shadowPaint.setAntiAlias(true);//设置画笔为抗锯齿
        shadowPaint.setStyle(Paint.Style.STROKE);//设置画笔的风格为空心
        shadowPaint.setDither(true);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.BUTT);

        markerPaint = new Paint();
        markerPaint.setColor(Color.parseColor("#ffffff"));
        markerPaint.setAntiAlias(true);//设置画笔为抗锯齿
        markerPaint.setStyle(Paint.Style.FILL);//设置画笔的风格为实心

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#66ffffff"));
        ringPaint.setStrokeWidth(ringStrokeWidth);

        turnLeftPoints = new ArrayList<>();
        turnRightPoints = new ArrayList<>();
        shiftLeftPoints = new ArrayList<>();
        shiftRightPoints = new ArrayList<>();
        speedUpPoints = new ArrayList<>();
        speedDownPoints = new ArrayList<>();
    }

    /**
     * Draws a white dot of markerRadius and a translucent ring of ringRadius around the mapped
     * current position; nothing is drawn until updateCurrentPoint or buildTrack has created
     * currentPoint.
     */
    private void drawCurrentMarker(Canvas canvas) {
        if(currentPoint == null) {
            return;
        }
        canvas.drawCircle(currentPoint.x,currentPoint.y,markerRadius,markerPaint);
        if(ringPaint != null) {
            canvas.drawCircle(currentPoint.x,currentPoint.y,ringRadius,ringPaint);
        }
    }



    /**
     * Appends a line to each later point of list, starting at index 1 because the caller has
     * already moved to the first; a point whose mapped position equals the last appended one is
     * skipped, so repeated samples add no zero-length segments, and firstPoint advances to each
     * appended point for that comparison.
     */
    private void buildPath(List<PointF> list, PointF firstPoint,Path path) {
        int size = list.size();
        for (int i = 1; i < size; i++) {
            PointF point = new PointF();
            mapPoint(list.get(i), point);
            if (point.x != firstPoint.x || point.y != firstPoint.y) {
                path.lineTo(point.x, point.y);
                firstPoint  = point;
            }
        }
    }

    /**
     * Needs at least two points, since updateBounds computes pointScale only from the second point
     * on. Bounds are grown over the whole list before any mapping because each new point can
     * change pointScale and so the position of every mapped point.
     */
    private void buildTrack(List<PointF> list, boolean isNotClear) {
        if (list.size() < 2) return;
        for (int i = 0, size = list.size(); i < size; i++) {
            updateBounds(list.get(i));
        }
        PointF firstPoint = new PointF();
        mapPoint(list.get(0), firstPoint);
        path = new Path();
        path.moveTo(firstPoint.x, firstPoint.y);
        buildPath(list,firstPoint,path);
        // An existing currentPoint is moved back to the start of the track; a missing one is
        // created only when isNotClear is true, otherwise the mapPoint call below returns at once
        // on null.
        if(currentPoint == null && isNotClear) {
            currentPoint = new PointF();
        }
        mapPoint(list.get(0), currentPoint);
    }

    /**
     * Maps each left-turn point and draws its icon with the bottom-right corner on that point,
     * sized bitmap size times scale; the resource is decoded again for each point on each draw.
     * The other icon draw methods follow this pattern and differ in resource and anchor.
     */
    private void drawTurnLeft(Canvas canvas) {
        if(canvas == null || turnLeftPoints.isEmpty()) {
            return ;
        }

        for(PointF point:turnLeftPoints) {
            PointF piont = new PointF();
            mapPoint(point,piont);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sport_event_turn_left);
            Drawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds((int)(piont.x - bitmap.getWidth()*scale),(int)(piont.y - bitmap.getHeight()*scale),(int)(piont.x),
                    (int)(piont.y));
            bitmapDrawable.draw(canvas);
        }
    }

    /**
     * Grows the raw bounding box to include point. The first point only seeds both corners; from
     * the second on, pointScale and scaledWidth/scaledHeight are recomputed after every point, so
     * they match the full box once the last point is added.
     */
    private void updateBounds(PointF point) {
        if(point == null) {
            return ;
        }
        if(maxPoint == null) {
            maxPoint = new PointF();
            minPoint = new PointF();
            maxPoint.x = point.x;
            maxPoint.y = point.y;
            minPoint.x = point.x;
            minPoint.y = point.y;
        }else {
            maxPoint.x = Math.max(maxPoint.x, point.x);
            maxPoint.y= Math.max(maxPoint.y, point.y);
            minPoint.x = Math.min(minPoint.x, point.x);
            minPoint.y = Math.min(minPoint.y, point.y);

            // Must run after the bounds change and before the divisions below, which use the new
            // pointScale.
            getPointScale();

            scaledWidth = (maxPoint.x - minPoint.x)/pointScale;
            scaledHeight = (maxPoint.y - minPoint.y)/pointScale;
        }
    }

    /**
     * Icon's bottom-left corner sits on the point, extending right and up.
     */
    private void drawTurnRight(Canvas canvas) {
        if(canvas == null || turnRightPoints.isEmpty()) {
            return ;
        }

        for(PointF point:turnRightPoints) {
            PointF piont = new PointF();
            mapPoint(point,piont);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sport_event_turn_right);
            Drawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds((int)(piont.x),(int)(piont.y - bitmap.getHeight()*scale),(int)(piont.x + bitmap.getWidth()*scale),
                    (int)(piont.y));
            bitmapDrawable.draw(canvas);
        }
    }

    /**
     * Anchored like drawTurnLeft, with the bottom-right corner on the point.
     */
    private void drawShiftLeft(Canvas canvas) {
        if(canvas == null || shiftLeftPoints.isEmpty()) {
            return ;
        }

        for(PointF point:shiftLeftPoints) {
            PointF piont = new PointF();
            mapPoint(point,piont);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sport_event_shift_left);
            Drawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds((int)(piont.x - bitmap.getWidth()*scale),(int)(piont.y - bitmap.getHeight()*scale),(int)(piont.x),
                    (int)(piont.y));
            bitmapDrawable.draw(canvas);
        }
    }

    /**
     * Anchored like drawTurnRight, with the bottom-left corner on the point.
     */
    private void drawShiftRight(Canvas canvas) {
        if(canvas == null || shiftRightPoints.isEmpty()) {
            return ;
        }

        for(PointF point:shiftRightPoints) {
            PointF piont = new PointF();
            mapPoint(point,piont);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sport_event_shift_right);
            Drawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds((int)(piont.x),(int)(piont.y - bitmap.getHeight()*scale),(int)(piont.x + bitmap.getWidth()*scale),
                    (int)(piont.y));
            bitmapDrawable.draw(canvas);
        }
    }

    /**
     * Icon is centred horizontally on the point, half the scaled width to each side, with its
     * bottom edge on it.
     */
    private void drawSpeedUp(Canvas canvas) {
        if(canvas == null || speedUpPoints.isEmpty()) {
            return ;
        }

        for(PointF point:speedUpPoints) {
            PointF piont = new PointF();
            mapPoint(point,piont);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sport_event_speed_up);
            Drawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds((int)(piont.x - bitmap.getWidth()*scale/2),(int)(piont.y - bitmap.getHeight()*scale),
                    (int)(piont.x + bitmap.getWidth()*scale/2),(int)(piont.y));
            bitmapDrawable.draw(canvas);
        }
    }

    /**
     * Placed like drawSpeedUp, centred horizontally with the bottom edge on the point.
     */
    private void drawSpeedDown(Canvas canvas) {
        if(canvas == null || speedDownPoints.isEmpty()) {
            return ;
        }

        for(PointF point:speedDownPoints) {
            PointF piont = new PointF();
            mapPoint(point,piont);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sport_event_speed_down);
            Drawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds((int)(piont.x - bitmap.getWidth()*scale/2),(int)(piont.y - bitmap.getHeight()*scale),
                    (int)(piont.x + bitmap.getWidth()*scale/2),(int)(piont.y));
            bitmapDrawable.draw(canvas);
        }
    }

    /**
     * Raw units per pixel, the larger of the width and height ratios so the whole box fits.
     * Example: a box 10 by 10 in a 200 by 100 area gives max(0.05, 0.1) = 0.1, so the height spans
     * 100 px and the width only 100 of the 200 px. It is 0 when all points share one position.
     */
    private float getPointScale() {
       float viewScaleTmp = (maxPoint.x - minPoint.x)/viewWidth;
       float underCarScaleTmp = (maxPoint.y - minPoint.y)/viewHeight;
       pointScale = Math.max(viewScaleTmp,underCarScaleTmp);
       return pointScale;
    }


    /**
     * 更新当前点
     * @param point
     */
    public void updateCurrentPoint(PointF point) {
        // Maps point into the existing currentPoint in place; before a track is loaded mapPoint
        // leaves it unmapped, but onDraw draws nothing then. postInvalidate lets this be called
        // off the UI thread.
        if(currentPoint == null) {
            currentPoint = new PointF();
        }
        mapPoint(point,currentPoint);
        postInvalidate();
    }

    /**
     * Turns a raw point into view pixels: scales it into the fitted box with y flipped, centres
     * the shorter side in the drawing area, then swaps axes so raw y drives screen x, stretched by
     * viewWidth/viewHeight, and raw x drives screen y from the far end, compressed by the same
     * ratio; padding is added to both.
     */
    public void mapPoint(PointF oldPoint, PointF newPoint) {
        if (oldPoint == null || newPoint == null) return;
        // No bounds or no extent yet, so newPoint is left as it was.
        if (minPoint == null || pointScale <= 0) {
            return;
        }
        float newCustomX = (oldPoint.x - minPoint.x) / pointScale;
        float newCustomY = viewHeight - (oldPoint.y - minPoint.y) / pointScale;
        float scaledX = scaledWidth / scaledHeight;//经纬变换
        float scaledY = viewWidth / viewHeight;//View 大小
        // Compares the data aspect with the view aspect to pick the side with spare room; equal
        // aspects need no shift.
        if (scaledX > scaledY) {
            newCustomY = newCustomY - (viewHeight - scaledHeight) / 2;
        } else if (scaledX < scaledY) {
            newCustomX = newCustomX + (viewWidth - scaledWidth) / 2;
        }

        // Example with a 200 by 100 area, a 10 by 10 box, pointScale 0.1 and padding 36: raw
        // (0,10) gives newCustomX 0+50 = 50 and newCustomY 0, so x = 36+100*2 = 236 and y =
        // 36+(200-50)/2 = 111.
        newPoint.x = padding + (viewHeight - newCustomY) * (viewWidth / viewHeight);
        newPoint.y = padding + (viewWidth - newCustomX) / (viewWidth / viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // pointScale stays 0 until a track with non-zero extent is built, so this also skips
        // drawing before setTrackData succeeds.
        if(!needShowTrack || pointScale <= 0) {
            return;
        }

        canvas.setDrawFilter(drawFilter);

        // Track first, then the narrower shadow over it for partial tracks, then marker and icons
        // last so they stay on top.
        canvas.drawPath(path,trackPaint);
        if(!totalTrack) {
            canvas.drawPath(path,shadowPaint);
        }
        drawCurrentMarker(canvas);
        //车道变道部分
        drawTurnLeft(canvas);
        drawTurnRight(canvas);
        drawShiftLeft(canvas);
        drawShiftRight(canvas);
        drawSpeedUp(canvas);
        drawSpeedDown(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In a layout pass the framework calls onSizeChanged before onLayout, so this uses the
        // padding already rescaled there. Example: 400 px wide with padding 36 gives viewWidth
        // 328.
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        viewWidth = (screenWidth - padding* 2);
        viewHeight = (screenHeight - padding* 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Multiplies the current sizes by the change in scale since the last size change, so a
        // scale set by setMaxWScale takes effect at the next size change and is not applied twice.
        float change = scale/appliedScale;
        appliedScale = scale;
        // Example: scale set to 1.5 before the first size change gives change 1.5, so ringRadius
        // 18 becomes 27, markerRadius 9 becomes 13 after the int cast, and padding 36 becomes 54.
        ringRadius = (int) (ringRadius*change);
        markerRadius = (int) (markerRadius*change);
        padding = (int) (padding*change);

        strokeWidth = (int) (strokeWidth*change);
        trackPaint.setStrokeWidth(strokeWidth);

        ringStrokeWidth = (int)(ringStrokeWidth*change);
        ringPaint.setStrokeWidth(ringStrokeWidth);

        // The shadow width is not stored and is recomputed from strokeWidth to keep the 0.8 ratio.
        shadowPaint.setStrokeWidth(strokeWidth*0.8f);


    }

    public void setMaxWScale(float maxW) {
        // Only stores the factor: icon sizes and setTotalTrack use it at once, while strokes,
        // radii and padding change at the next onSizeChanged.
        this.scale = maxW;
    }

    public void setNeedShowTrack(boolean isNeedShowTrack) {
        this.needShowTrack = isNeedShowTrack;
        postInvalidate();
    }

    /**
     * 向左变道
     * @param shiftPoints
     */
    public void setShiftLeftPoints(List<PointF> shiftPoints) {
        // Copies the elements into the view's own list and requests no redraw, so they appear at
        // the next invalidate; the raw coordinates are mapped only when drawn.
        shiftLeftPoints.clear();
        shiftLeftPoints.addAll(shiftPoints);
    }

    /**
     * 向右变道
     * @param shiftPoints
     */
    public void setShiftRightPoints(List<PointF> shiftPoints) {
        // Same copy-and-wait behaviour as setShiftLeftPoints.
        shiftRightPoints.clear();
        shiftRightPoints.addAll(shiftPoints);
    }

    /**
     * 减速
     * @param speedDownPoints
     */
    public void setSpeedDownPoints(List<PointF> speedDownPoints) {
        // Same copy-and-wait behaviour as setShiftLeftPoints.
        this.speedDownPoints.clear();
        this.speedDownPoints.addAll(speedDownPoints);
    }

    /**
     * 加速
     * @param speedUpPoints
     */
    public void setSpeedUpPoints(List<PointF> speedUpPoints) {
        // Same copy-and-wait behaviour as setShiftLeftPoints.
        this.speedUpPoints.clear();
        this.speedUpPoints.addAll(speedUpPoints);
    }

    /**
     * 是否为完整轨迹 true:完整轨迹   false:非完整轨迹
     * @param totalTrack
     */
    public void setTotalTrack(boolean totalTrack) {
        // true switches to a thinner 5*scale stroke and a ring of about 1.5 markerRadius using
        // integer division: markerRadius 9 at scale 1 gives (9+4)*1 = 13. The shadow is not drawn
        // in this mode, so its width is left alone; false only clears the flag and keeps the
        // earlier sizes.
        this.totalTrack = totalTrack;
        if(totalTrack) {
            strokeWidth = (int)(5*scale);
            trackPaint.setStrokeWidth(strokeWidth);
            ringRadius = (int) ((markerRadius+markerRadius/2)*scale);
            postInvalidate();
        }
    }

    /**
     * 设置轨迹数据
     *  @param pointList
     * @param isNotClear 是否需要重置当前点
     */
    public void setTrackData(List<PointF> pointList, boolean isNotClear) {
        // Returns without change when the view has no drawing area yet or fewer than two points,
        // so data passed before the first layout is not kept.
        if(pointList == null) {
            Log.v("DDVTrackView", "isInitData == null");
            return ;
        }
        if(viewWidth == 0 || viewHeight == 0 || pointList.size() < 2) {
            return;
        }
        //用作重置
        minPoint = maxPoint = null;
        // With both corners cleared, updateBounds seeds from the new first point, so bounds from
        // an earlier track do not widen the new one.
        buildTrack(pointList, isNotClear);
        postInvalidate();
    }

    /**
     * 左转向
     * @param points
     */
    public void setTurnLeftPoints(List<PointF> points) {
        this.turnLeftPoints.clear();
        this.turnLeftPoints.addAll(points);
    }

    /**
     * 右转向
     * @param points
     */
    public void setTurnRightPoints(List<PointF> points) {
        this.turnRightPoints.clear();
        this.turnRightPoints.addAll(points);
    }


}
