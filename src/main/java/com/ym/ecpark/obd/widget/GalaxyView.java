/*
 * Draws three concentric orbit rings with six fixed coloured dots, plus one medal icon per entry
 * of iconList, placed at angles that a background thread nudges about every 50ms so the icons
 * sway. Each entry is a medal id string. The id minus one picks the drawable in iconRids and the
 * slot in the bitmaps cache, while the entry's position in the list picks its angle and ring.
 * onDraw rebuilds coordinateList every frame, and onTouchEvent hit-tests against it to fire the
 * single click listener. startAnimator starts nothing while iconList is null, so setIconList must
 * come first. stopAnimator or the window becoming GONE ends the thread, and detaching recycles the
 * cached bitmaps.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

public class GalaxyView extends View {

    // 内圈的半径
    private final int circleRadius = 150;

    // 是否退出
    private volatile boolean isExit = false;

    /**
     * The run loop continues only while this field still points at its own thread, so clearing or
     * replacing the field ends the old thread.
     */
    private volatile AnimatorThread thread = null;

    // 节点坐标
    private List<Coordinate> coordinateList = new ArrayList<>();
    /**
     * Start angles in degrees, one per list position; the animator adds or subtracts 0.1 on every
     * tick.
     */
    private float[] angles = new float[]{
            340, 160.0f, 20.0f, 210.0f, 360.0f, 195.0f, 160.0f
    };
    /**
     * Indexed by medal id minus one, so ids 1 to 7 map to these seven entries.
     */
    private int[] iconRids = new int[]{
            R.drawable.icon_medal_sportscar_medium,
            R.drawable.icon_ranking_medal_bicycle,
            R.drawable.icon_medal_bus_medium,
            R.drawable.icon_medal_rocket_medium,
            R.drawable.icon_medal_highiron_medium,
            R.drawable.icon_medal_train_medium,
            R.drawable.icon_medal_oldcar_medium
    };
    // 当前显示的勋章
    private List<String> iconList = null;
    /**
     * Cached by medal id minus one; each medal decodes its bitmap once and reuses it on later
     * frames.
     */
    private Bitmap[] bitmaps = new Bitmap[7];

    // 勋章的点击事件
    private OnClickListener listener = null;

    private Paint paint = new Paint();

    /**
     * Scratch output for setCoordinate; every call overwrites it.
     */
    private Coordinate coordinate = new Coordinate();

    private RectF rectF = new RectF();

    public GalaxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GalaxyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GalaxyView(Context context) {
        super(context);
    }

    /**
     * A null list is ignored and the previous one is kept. The reference is stored as-is, so later
     * changes to the list show on the next draw.
     */
    public void setIconList(List<String> lists) {
        if (lists == null) {
            return;
        }
        this.iconList = lists;
    }

    public void setIconItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the exit flag first so a new thread does not stop at once. Does nothing while thread
     * is set or before an icon list exists.
     */
    public synchronized void startAnimator() {
        isExit = false;
        if (thread == null && this.iconList != null) {
            thread = new AnimatorThread();
            thread.start();
        }
    }

    /**
     * Does not wait for the thread; it sees the flag after its current 50ms sleep and exits.
     */
    public synchronized void stopAnimator() {
        isExit = true;
        thread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared so touches only match icon positions from the latest frame.
        coordinateList.clear();
        int width = this.getWidth();
        int height = this.getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        paint.setAntiAlias(true);

        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);//设置描边
        paint.setStrokeWidth(0.2f);

        canvas.drawCircle(centerX, centerY, circleRadius, paint);
        canvas.drawCircle(centerX, centerY, 230, paint);
        canvas.drawCircle(centerX, centerY, 310, paint);

        paint.setStyle(Paint.Style.FILL);//设置填满
        paint.setAlpha(200);

        // Each dot must be drawn before the next setCoordinate call overwrites the shared
        // coordinate.
        setCoordinate(centerX, centerY, 30f, circleRadius, coordinate);
        paint.setARGB(0xff, 0xa0, 0xa0, 0xa0);
        canvas.drawCircle(coordinate.x, coordinate.y, 7, paint);

        setCoordinate(centerX, centerY, 220f, circleRadius, coordinate);
        paint.setARGB(0xff, 0xc4, 0x90, 0xbf);
        canvas.drawCircle(coordinate.x, coordinate.y, 7, paint);

        setCoordinate(centerX, centerY, 140f, 230, coordinate);
        paint.setARGB(0xff, 0xff, 0x66, 0x02);
        canvas.drawCircle(coordinate.x, coordinate.y, 7, paint);

        setCoordinate(centerX, centerY, 350f, 230, coordinate);
        paint.setARGB(0xff, 0xf6, 0xb3, 0x7f);
        canvas.drawCircle(coordinate.x, coordinate.y, 7, paint);

        setCoordinate(centerX, centerY, 190f, 230, coordinate);
        paint.setARGB(0xff, 0x7e, 0xce, 0xf4);
        canvas.drawCircle(coordinate.x, coordinate.y, 7, paint);

        setCoordinate(centerX, centerY, 30f, 310, coordinate);
        paint.setARGB(0xff, 0xcc, 0xe1, 0x98);
        canvas.drawCircle(coordinate.x, coordinate.y, 7, paint);


        int count = 0;
        while (true && iconList != null && count < iconList.size()) {
            String string = iconList.get(count);
            // Ids are parsed as decimal integers; a non-numeric entry throws NumberFormatException
            // inside onDraw.
            int reuseIndex = Integer.parseInt(string) - 1;
            drawIcon(canvas, centerX, centerY, count, reuseIndex);
            count++;
        }
    }

    // 绘制icon
    private void drawIcon(Canvas canvas, int centerX, int centerY, int order, int index) {
        // List positions 0–1 sit on the 150 ring, 2–3 on the 230 ring and 4–6 on the 310 ring.
        int radius = 150;
        if (order == 2 || order == 3) {
            radius = 230;
        } else if (order == 4 || order == 5 || order == 6) {
            radius = 310;
        }
        // Shifting the centre by 25, half the 50px icon size, makes the computed point the icon's
        // top-left corner, so the icon ends up centred on the ring.
        setCoordinate(centerX - 25, centerY - 25, angles[order], radius, coordinate);
        // Decodes lazily on first use; onDetachedFromWindow empties the cache, so icons decode
        // again after re-attaching.
        if (bitmaps[index] == null) {
            bitmaps[index] = BitmapFactory.decodeResource(getResources(), iconRids[index]);
        }
        rectF.set(coordinate.x, coordinate.y, coordinate.x + circleRadius / 3, circleRadius / 3 + coordinate.y);
        canvas.drawBitmap(bitmaps[index], null, rectF, paint);
        // The point is copied because coordinate is overwritten for the next icon.
        Coordinate iconCoordinate = new Coordinate();
        iconCoordinate.x = coordinate.x;
        iconCoordinate.y = coordinate.y;
        coordinateList.add(iconCoordinate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is shifted by 30 and compared within 30 of each stored top-left corner. A hit
        // therefore spans 0 to 60px right and down from the corner, covering the 50px icon.
        float x = event.getX() - circleRadius / 5;
        float y = event.getY() - circleRadius / 5;
        for (Coordinate coordinate : coordinateList) {
            if (Math.abs(x - coordinate.x) < circleRadius / 5 && Math.abs(y - coordinate.y) < circleRadius / 5) {
                if (this.listener != null) {
                    // The listener gets the whole view, not which icon was hit; the loop breaks at
                    // the first match.
                    listener.onClick(this);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only GONE stops the thread; INVISIBLE leaves it running.
        if (visibility == View.GONE) {
            stopAnimator();
        }

        // Resets the angles on every visibility change. The thread reads the field on each tick,
        // so it carries on from the reset values.
        angles = new float[]{
                340.0f, 160.0f, 20.0f, 210.0f, 360.0f, 195.0f, 160.0f
        };
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.err.println("==> GalaxyView onDetachedFromWindow ing ....");
        // Recycles every cached bitmap, then swaps in an empty cache so the next draw decodes
        // fresh bitmaps rather than using recycled ones.
        for (Bitmap bitmap : bitmaps) {
            recycleBitmap(bitmap);
        }
        bitmaps = new Bitmap[7];
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // 获取正圆上该角度对应的x, y轴的值
    private void setCoordinate(int centerX, int centerY, float angle, int radius, Coordinate coordinate) {
        // Angles are in degrees, and both terms are subtracted, so 0° points left of centre and
        // 90° points up. For example, angle 0 at radius 150 gives (centerX - 150, centerY).
        double x = centerX - radius * Math.cos(angle * Math.PI / 180);
        double y = centerY - radius * Math.sin(angle * Math.PI / 180);


        coordinate.x = (float) x;
        coordinate.y = (float) y;
    }

    private class AnimatorThread extends Thread {
        public AnimatorThread() {
            super("GalaxyView_AnimatorThread");
        }

        @Override
        public void run() {
            System.out.println("==> AnimatorThread is start ing ....");
            // incaStep 0 makes even indices grow and odd ones shrink; incaStep 1 swaps the roles.
            int incaStep = 0;
            long spaceCurrent = 0;
            long currentTime = System.currentTimeMillis();
            while (!isExit && thread == this) {
                for (int i = 0; i < angles.length; i++) {
                    float angle = angles[i];
                    if (i % 2 == incaStep) {
                        angles[i] = angle + 0.1f;
                    } else {
                        angles[i] = angle - 0.1f;
                    }
                }

                // Called from this background thread, so it uses postInvalidate rather than
                // invalidate.
                postInvalidate();

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                // Once more than 1000ms have passed, incaStep flips between 0 and 1 and every icon
                // reverses direction. At roughly 20 ticks a second, each icon swings about 2
                // degrees each way.
                spaceCurrent = System.currentTimeMillis();
                // 每秒切换一次转动方向
                if (spaceCurrent - currentTime > 1000) {
                    if (++incaStep > 1) {
                        incaStep = 0;
                    }
                    currentTime = spaceCurrent;
                }
            }
            System.err.println("==> AnimatorThread is stop ing ....");
            // Clears the field only if it still points at this thread, so a newer thread from
            // startAnimator is not lost; it locks on the view, like start and stop do.
            synchronized (GalaxyView.this) {
                if (thread == this) {
                    thread = null;
                }
            }
        }
    }

    private class Coordinate {
        public float x;
        public float y;
    }


}
