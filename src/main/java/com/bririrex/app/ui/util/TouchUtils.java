/*
 * Hit-tests touch events against views, and classifies two events of a gesture by the angle of
 * their movement. The hit tests compare raw screen coordinates with the view's position from
 * getLocationOnScreen, except isNearCenter, which uses coordinates local to the view.
 */
package com.bririrex.app.ui.util;

import android.view.MotionEvent;
import android.view.View;

public class TouchUtils {

    /**
     * 点击的点是否在View内
     */
    public static boolean isInsideView(View view, MotionEvent event) {
        if (view == null || event == null) return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int leftSide, rightSide, topSide, bottomSide;

        rightSide = x + view.getWidth();
        bottomSide = y + view.getHeight();
        leftSide = x;
        topSide = y;

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Edges are inclusive: a view at (100, 200) sized 50 by 40 accepts raw x from 100 to 150
        // and raw y from 200 to 240.
        return rawX >= leftSide && rawX <= rightSide
               && rawY >= topSide
               && rawY <= bottomSide;
    }

    /**
     * 点击的点是否在View加边界内
     */
    public static boolean isInsideViewWithMargin(View view, MotionEvent event, int marginX, int marginY) {
        if (view == null || event == null) return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shifting the origin back by the margin and widening by twice the margin extends each
        // side by one margin. With marginX 10, the example view above accepts x from 90 to 160.
        location[0] -= marginX;
        location[1] -= marginY;
        int x = location[0];
        int y = location[1];
        int leftSide, rightSide, topSide, bottomSide;

        rightSide = x + view.getWidth() + marginX * 2;
        bottomSide = y + view.getHeight() + marginY * 2;
        leftSide = x;
        topSide = y;

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        return rawX >= leftSide && rawX <= rightSide
               && rawY >= topSide
               && rawY <= bottomSide;
    }

    /**
     * 检查手势是否水平滑动。
     *
     * @param maxVagus 允许的最大偏移角度，单位为度。
     * @return 如果手势为水平滑动，则返回true；否则返回false。
     */
    public static boolean isHorizontalSwipe(MotionEvent event, MotionEvent event2, int maxVagus) {
        if (event == null || event2 == null) {
            return false;
        }
        // 计算最大偏移量
        double tan = Math.tan(Math.toRadians(maxVagus));
        // True when the vertical move is strictly below tan(maxVagus) times the horizontal move.
        // At 30 degrees, a 100 pixel horizontal move allows a vertical move of up to about 57. A
        // maxVagus of 0 never passes.
        return Math.abs(event2.getY() - event.getY()) < Math.abs(tan * Math.abs(event2.getX() - event.getX()));
    }

    /**
     * True when the horizontal move is strictly below tan(maxVagus) times the vertical move. At 30
     * degrees, a 100 pixel vertical move allows a horizontal move of under about 57.
     */
    public static boolean isHorizontalSwipeByAngle(MotionEvent event, MotionEvent event2, int maxVagus) {
        if (event == null || event2 == null) return false;  // 空事件判断，无法判定手势方向
        // 计算最大偏移量
        // 检测水平方向上的偏移量是否小于Y轴方向上的偏移量，若是，则判定为竖直滑动
        return Math.abs(event2.getX() - event.getX())
               < Math.abs(Math.abs(event2.getY() - event.getY()) * (float) Math.tan(Math.toRadians(maxVagus)));
    }

    public static boolean isInsideLeftHalf(View view, MotionEvent event) {
        if (!isInsideView(view, event)) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Half the width uses integer division, and a touch exactly on the midpoint counts as the
        // right half.
        return event.getRawX() < view.getWidth() / 2 + location[0];
    }

    public static boolean isNearCenter(View view, MotionEvent event, int margin1, int margin2) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int halfWidth = view.getWidth() / 2;
        int halfHeight = view.getHeight() / 2;
        int left = halfWidth - margin1;
        int right = halfWidth + margin1;
        int top = halfHeight - margin2;
        int bottom = halfHeight + margin2;
        // Bounds are strict: with width 200, height 100 and margins 20 and 10, x from 81 to 119
        // and y from 41 to 59 pass.
        return x > left && x < right && y > top && y < bottom;
    }

}
