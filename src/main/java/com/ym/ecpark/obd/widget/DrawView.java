/*
 * Draws a round chart of four 80° quadrants, each made of five concentric rings, and animates
 * colouring each quadrant outward to a level from 1 to 5. startPaint stores four levels and starts
 * the animation; onDraw then redraws one frame per ring, each time painting the white base with
 * drawBackground and the rings reached so far with drawLap, both built on drawSecondLap. On the
 * last frame drawText overlays one label image per quadrant, chosen by getImageId. All sizes are
 * density-independent units multiplied by Configure.screenDensity, which initParams reads once.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ym.ecpark.obd.R;

public class DrawView extends View {

    private Paint paint;
    private Paint strokePaint;

    /**
     * Colours are packed ARGB ints; WHIRT fills the background and centre disc, and getColor picks
     * from RED to GREEN by level.
     */
    private int WHIRT = -0x1;
    private int RED = -0xA0A1;
    private int YELLOW = -0x39BF;
    private int GRAY = -0x6C6C6D;
    private int GREEN = -0x572CDC;
    private int BLUE = -0xAF3F18;
    private int LIGHT_GRAY = -0x101011;
    private int LIGHTER_GRAY = -0xF0F10;

    /**
     * Each quadrant spans 80° and starts 5° past a quarter turn, leaving a 10° gap between
     * neighbours; Canvas angles start at 3 o'clock and run clockwise, so 5 is lower right and 275
     * upper right.
     */
    private float sweepAngle = 80;//弧上弧下度数
    private float rightDownStartAngle = 5;//右下起始度数
    private float leftDownStartAngle = 95;//左下起始度数
    private float leftUpStartAngle = 185;//左上起始度数
    private float rightUpStartAngle = 275;//右上起始度数

    /**
     * point is both the x and y of the centre, 106 dp, so the chart fills a 212 dp square; ring
     * radii step by 13 dp from 47 to 99.
     */
    private float point;//中间点位置
    private float firstRadius;
    private float secondRadius;
    private float thirdRadius;
    private float fourthRadius;
    private float fifthRadius;
    private float screenDensity;//屏幕密度

    /**
     * drawNum is the current frame, which equals the number of coloured rings; maxLap is the last
     * frame; itemValue holds the levels for upper left, upper right, lower left and lower right,
     * in that order.
     */
    private int drawNum = 0;
    private int itemValue[];
    private int maxLap = 0;

    /**
     * Until startPaint sets this, onDraw paints only the white background.
     */
    private boolean isStart = false;

    public DrawView(Context context) {
        this(context, null);
    }

    /**
     * 初始化画饼
     *
     * @param context
     * @param attrs
     */
    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initParams();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

    private void initParams() {
        // Read once at construction, so a later change to Configure.screenDensity is not picked
        // up; with density 2 the centre sits at 212 px and the outer ring radius is 198 px.
        screenDensity = Configure.screenDensity;
        point = screenDensity * 106;
        firstRadius = screenDensity * 47;
        secondRadius = screenDensity * 60;
        thirdRadius = screenDensity * 73;
        fourthRadius = screenDensity * 86;
        fifthRadius = screenDensity * 99;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isStart) {
            // maxLap is recomputed only on frame 0, so new values take effect through startPaint,
            // which resets drawNum.
            if (drawNum == 0) {//数值变化需重新刷新结节数
                maxLap = getMaxLapValue(itemValue);
            }
            if (drawNum <= maxLap) {
                // Every frame repaints from scratch: background plus rings 1 to drawNum, with
                // branches only for frames 0 to 5. For values {3,5,2,4}, maxLap is 5; frame 3
                // colours rings 1 to 3 in every quadrant, and frame 4 adds ring 4 only upper right
                // and lower right.
                if (drawNum == 0 && drawNum <= maxLap) {
                    drawBackground(canvas);
                } else if (drawNum == 1 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                } else if (drawNum == 2 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                } else if (drawNum == 3 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                    drawLap(canvas, 3, itemValue);
                } else if (drawNum == 4 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                    drawLap(canvas, 3, itemValue);
                    drawLap(canvas, 4, itemValue);
                } else if (drawNum == 5 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                    drawLap(canvas, 3, itemValue);
                    drawLap(canvas, 4, itemValue);
                    drawLap(canvas, 5, itemValue);
                }
                // Labels appear only on the final frame; drawNum then stays at maxLap, so later
                // redraws repeat the finished chart. If all four values are 0, frame 0 is final
                // and draws only the background, since getImageId yields no bitmaps.
                if (drawNum == maxLap) {
                    drawText(canvas, itemValue);

                }
                // The sleep blocks the thread running onDraw for 150 ms, invalidate queues the
                // next frame, and drawNum rises afterward so that frame shows one more ring;
                // maxLap 5 gives six frames with five pauses, about 750 ms.
                if (drawNum + 1 <= maxLap) {
                    try {
                        Thread.sleep(150);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    drawNum++;
                }
            }
        } else {
            drawBackground(canvas);
        }

    }


    /**
     * 画扇形
     * **/
    private void drawSector(Canvas canvas, int color, float point, float radius, float startAngle, float sweepAngle) {
        paint.setColor(color);
        // A square bound centred on (point, point); useCenter true closes the arc into a filled
        // wedge reaching the centre.
        RectF rect = new RectF(point - radius, point - radius, point + radius, point + radius);
        canvas.drawArc(rect, startAngle, sweepAngle, true, paint);//true 互连
    }

    /**
     * 画圆
     * **/
    private void drawCircle(Canvas canvas, int color, float point, float radius) {
        paint.setColor(color);
        canvas.drawCircle(point, point, radius, paint);
    }

    /**
     * 画圆弧
     * **/
    private void drawArc(Canvas canvas, int color, float point, float radius, float startAngle, float sweepAngle) {
        strokePaint.setColor(color);
        RectF rect = new RectF(point - radius, point - radius, point + radius, point + radius);
        // useCenter false with a stroke paint draws only the curved outline, used for the divider
        // lines between rings.
        canvas.drawArc(rect, startAngle, sweepAngle, false, strokePaint);
    }

    /**
     * 画结点
     */
    private void drawSecondLap(Canvas canvas, int i, int color, float angle) {
        // radius stays 0 for i outside 1 to 5, which yields an empty sector.
        float radius = 0;
        switch (i) {
            case 1:
                radius = firstRadius;
                break;

            case 2:
                radius = secondRadius;
                break;

            case 3:
                radius = thirdRadius;
                break;

            case 4:
                radius = fourthRadius;
                break;

            case 5:
                radius = fifthRadius;
                break;
        }
        // Filled wedge out to ring i, which covers the divider lines of every smaller ring drawn
        // before it.
        drawSector(canvas, color, point, radius, angle, sweepAngle);

        // Because the wedge hides them, the loop redraws a divider at every ring radius from i
        // down to 1, offset outward by 0.67 dp; for i = 3 the radii are 73.67, 60.67 and 47.67 dp.
        // The second call paints over the first along the same path.
        for (int m = 1; m <= i; m++) {
            radius = Configure.screenDensity * 13 * (i - m) + firstRadius + Configure.screenDensity * 0.67f;
            drawArc(canvas, LIGHT_GRAY, point, radius, angle, sweepAngle);
            drawArc(canvas, LIGHTER_GRAY, point, radius, angle, sweepAngle);
        }
    }

    /**
     * 画背景
     * **/
    private void drawBackground(Canvas canvas) {
        // Rings go from inner to outer so each larger wedge overdraws the smaller ones, with
        // drawSecondLap restoring their dividers.
        for (int i = 1; i <= 5; i++) {
            drawSecondLap(canvas, i, WHIRT, rightDownStartAngle);
            drawSecondLap(canvas, i, WHIRT, leftDownStartAngle);
            drawSecondLap(canvas, i, WHIRT, leftUpStartAngle);
            drawSecondLap(canvas, i, WHIRT, rightUpStartAngle);
        }
        // The 33.4 dp centre disc hides the wedge tips that meet at the centre.
        drawCircle(canvas, WHIRT, point, screenDensity * 33.4f);
    }

    /**
     * 画各结点
     */
    private void drawLap(Canvas canvas, int i, int[] dataStr) {
        // Arrays shorter than four colour nothing. A value v colours ring i when v is at least i,
        // so by the final frame a quadrant of level 3 has rings 1 to 3 coloured and rings 4 and 5
        // white.
        if (dataStr.length > 3) {
            if (dataStr[0] >= i) {
                drawSecondLap(canvas, i, getColor(dataStr[0]), leftUpStartAngle);
            }
            if (dataStr[1] >= i) {
                drawSecondLap(canvas, i, getColor(dataStr[1]), rightUpStartAngle);
            }
            if (dataStr[2] >= i) {
                drawSecondLap(canvas, i, getColor(dataStr[2]), leftDownStartAngle);
            }
            if (dataStr[3] >= i) {
                drawSecondLap(canvas, i, getColor(dataStr[3]), rightDownStartAngle);
            }
        }
        // Repainted after the coloured wedges so their tips stay hidden.
        drawCircle(canvas, WHIRT, point, screenDensity * 33.4f);
    }

    /*
     * 画字
     * */
    private void drawText(Canvas canvas, int[] dataStr) {
        if (null != canvas) {
            // The left-hand image goes to upper left and lower right, the right-hand one to the
            // other two. The 60 compares bitmap pixels, while offsets scale with density; wider
            // bitmaps sit a few dp further up and left. Bitmaps are decoded afresh on every call.
            Bitmap text1 = getImageId(dataStr[0], 0);
            if (null != text1) {
                if (text1.getWidth() < 60) {
                    canvas.drawBitmap(text1, 28 * screenDensity, 28 * screenDensity, paint);
                } else {
                    canvas.drawBitmap(text1, 23 * screenDensity, 23 * screenDensity, paint);
                }
            }

            Bitmap text2 = getImageId(dataStr[1], 1);
            if (null != text2) {
                if (text2.getWidth() < 60) {
                    canvas.drawBitmap(text2, 148 * screenDensity, 28 * screenDensity, paint);
                } else {
                    canvas.drawBitmap(text2, 145 * screenDensity, 25 * screenDensity, paint);
                }
            }

            Bitmap text3 = getImageId(dataStr[2], 1);
            if (null != text3) {
                if (text3.getWidth() < 60) {
                    canvas.drawBitmap(text3, 30 * screenDensity, 150 * screenDensity, paint);
                } else {
                    canvas.drawBitmap(text3, 25 * screenDensity, 142 * screenDensity, paint);
                }
            }

            Bitmap text4 = getImageId(dataStr[3], 0);
            if (null != text4) {
                if (text4.getWidth() < 60) {
                    canvas.drawBitmap(text4, 148 * screenDensity, 150 * screenDensity, paint);
                } else {
                    canvas.drawBitmap(text4, 143 * screenDensity, 142 * screenDensity, paint);
                }
            }

        }
    }

    /*
     * 返回颜色值
     * */
    private int getColor(int i) {
        // Any level outside 1 to 5 returns 0, a fully transparent colour.
        int color = 0;
        switch (i) {
            case 1:
                color = RED;
                break;

            case 2:
                color = YELLOW;
                break;

            case 3:
                color = GRAY;
                break;

            case 4:
                color = BLUE;
                break;

            case 5:
                color = GREEN;
                break;
        }
        return color;
    }

    /*
     * 返回文字图片
     * */
    private Bitmap getImageId(int level, int type) {
        int in = 0;

        // type 0 selects the left-hand label images; any other value selects the right-hand set.
        if (type == 0)//左
        {
            switch (level) {
                case 1://很差
                    in = R.drawable.text_detail_terrible_left;
                    break;
                case 2://较差
                    in = R.drawable.text_detail_poor_left;
                    break;
                case 3://一般
                    in = R.drawable.text_detail_general_left;
                    break;
                case 4://良好
                    in = R.drawable.text_detail_good_left;
                    break;
                case 5://完美
                    in = R.drawable.text_detail_perfect_left;
                    break;
            }
        } else//右
        {
            switch (level) {
                case 1://很差
                    in = R.drawable.text_detail_terrible_right;
                    break;
                case 2://较差
                    in = R.drawable.text_detail_poor_right;
                    break;
                case 3://一般
                    in = R.drawable.text_detail_general_right;
                    break;
                case 4://良好
                    in = R.drawable.text_detail_good_right;
                    break;
                case 5://完美
                    in = R.drawable.text_detail_perfect_right;
                    break;
            }
        }
        // in stays 0 when level is outside 1 to 5; resource ids are never 0, so this returns null,
        // which drawText skips.
        Bitmap b = null;
        if (in > 0) {
            b = BitmapFactory.decodeResource(this.getResources(), in);
        }
        return b;
    }


    /**
     * Only the first four entries are read, and the search starts at 0, so negative values give a
     * maxLap of 0.
     */
    private int getMaxLapValue(int[] itemValue) {
        int maxLap = 0;
        for (int i = 0; i < 4; i++) {
            if (itemValue[i] > maxLap) {
                maxLap = itemValue[i];
            }
        }

        return maxLap;
    }


    /*
     * 开始画
     * */
    public void startPaint(int[] item) {
        // The check only rejects null or empty input, yet onDraw reads indexes 0 to 3 unguarded,
        // so callers must pass at least four values. The array is stored, not copied, so editing
        // it later changes later frames.
        if (item != null && item.length > 0) {
            isStart = true;
            drawNum = 0;
            itemValue = item;
            // Queues frame 0 of the animation.
            invalidate();
        }
    }
}
