/*
 * Creates and shows a PopupWindow that holds a content view supplied by the caller, placed at
 * window coordinates worked out from the anchor view's on-screen position and the content's
 * measured size. Most methods follow the same sequence: read the anchor's location, measure the
 * content, build the window, set touch, animation and background options, compute x and y, then
 * call showAtLocation with NO_GRAVITY. Each method stores the new window in the shared field and
 * also returns it, so a later call replaces the field's reference and dismissing is left to the
 * caller.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cam.ami_app.R;

public class PopupAnchorHelper {

    /**
     * Holds only the window from the most recent show call; every method overwrites it, and
     * nothing in this class reads it back or dismisses it.
     */
    private PopupWindow popupWindow;

    /**
     * Places the popup to the left of the anchor and above its vertical centre, moved by two
     * dimension resources. Example: an anchor at (400, 300) with measured height 40, content
     * measured 200 by 100, right margin 10 and top margin 8 give x = 400 - 120 - 10 = 270 and y =
     * 300 + 20 - 100 - 8 = 212.
     */
    public PopupWindow showBesideAnchor(Context context, View anchorView, View contentView) {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Measuring must come before the window is built, because the measured width and height
        // read below come from this pass; UNSPECIFIED lets the content take its natural size.
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));

        int showDis = context.getResources().getDimensionPixelSize(
                R.dimen.popupview_video_qualit_switch_margin_right);
        // Multiplication runs before division, so there is no early truncation: 200 * 3 / 5 is
        // 120.
        int tipX = location[0] - contentView.getMeasuredWidth() * 3 / 5 - showDis;

        int disTop = context.getResources()
                .getDimensionPixelSize(R.dimen.popupview_video_qualit_switch_margin);
        int tipY = location[1] + anchorView.getMeasuredHeight() / 2
                - contentView.getMeasuredHeight() - disTop;

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, tipX, tipY);
        return popupWindow;
    }
    
    /**
     * Picks the position from the direction code. Code 0 puts the popup left of the anchor and
     * code 1 puts it right of the anchor, each with a 5-pixel gap and top-aligned with the anchor.
     * Code 2 centres it horizontally over the anchor, 3 pixels above it. Code 5 uses fixed offsets
     * from the anchor's top-left corner. Any other code leaves x and y at 0, so the popup shows at
     * (0, 0).
     */
    public PopupWindow showAtDirection(Context context, View anchorView, View contentView,int direction) {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // For code 5 the window is not made focusable and gets no background drawable here, unlike
        // the other codes.
        if(direction != 5){
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        }

        int tipX = 0;
        int tipY = 0;
        
        switch (direction) {
            case 0:
                tipX = location[0] - contentView.getMeasuredWidth() - 5;
                tipY = location[1];
                break;
            case 1:
                tipX = location[0] + anchorView.getWidth() + 5;
                tipY = location[1];
                break;
            case 2:
                // Example: an anchor at x 100 that is 80 wide, with content 200 wide, gives 100 -
                // (200 - 80) / 2 = 40, so both centres sit at 140.
                tipX = location[0] - (contentView.getMeasuredWidth() - anchorView.getWidth()) / 2;
                tipY = location[1] - contentView.getMeasuredHeight() - 3;
                break;
            case 5:
            	tipX = location[0] - contentView.getMeasuredWidth() + 60;
                // Multiplication runs before division: content 100 pixels tall lifts the popup's
                // top 125 pixels above the anchor's top.
                tipY = location[1] - contentView.getMeasuredHeight()*5/4;
                break;
            default:
                break;
        }

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, tipX, tipY);
        return popupWindow;
    }
    
    /**
     * Only direction 0 computes a position: the popup sits left of the anchor, a 5-pixel gap plus
     * offset away, with its bottom edge on the anchor's vertical centre. Any other direction shows
     * it at (0, 0).
     */
    public PopupWindow showLeftWithOffset(Context context, View anchorView, View contentView,int direction,int offset) {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        
        int tipX = 0;
        int tipY = 0;
        
        switch (direction) {
            case 0:
		        tipX = location[0] - contentView.getMeasuredWidth() - 5 - offset;
		        tipY = location[1] + anchorView.getMeasuredHeight()/2 - contentView.getMeasuredHeight();
                break;
            default:
                break;
        }

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, tipX, tipY);
        return popupWindow;
    }

    /**
     * Shows the popup at the point the caller chooses, sized by the given layout params rather
     * than by measurement. When bgDrawable is null it uses the shared transparent background
     * instead.
     */
    public PopupWindow showAtPoint(Context context, View anchorView, View contentView, Point point, ViewGroup.LayoutParams layoutParams, Drawable bgDrawable) {
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(contentView, layoutParams.width,layoutParams.height);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        if (bgDrawable != null) {
            popupWindow.setBackgroundDrawable(bgDrawable);
        } else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        }
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, point.x, point.y);
        return popupWindow;
    }

    /**
     * Uses offsets[0] and offsets[1] directly as x and y, so the array must hold at least two
     * values. In this method the window wraps its content, is never set focusable and gets no
     * background drawable.
     */
    public PopupWindow showAtOffset(Context context, View anchorView, View contentView, int[] offsets) {
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsets[0], offsets[1]);
        return popupWindow;
    }


    /**
     * Mode 0 places the popup left of the anchor, shifted right by a dimension resource, and
     * centres it vertically on the anchor. Mode 3 centres it horizontally below the anchor. Mode 4
     * puts it below the anchor, with its right edge a set distance right of the anchor's centre.
     * Other modes show it at (0, 0).
     */
    public PopupWindow showTrackTip(Context context, View anchorView, View contentView, int mode) {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));

        int tipX = 0;
        int tipY = 0;

        switch (mode) {
            case 0:
                tipX = location[0] - contentView.getMeasuredWidth()+context.getResources().getDimensionPixelSize(R.dimen.sport_player_more_tip_distance);
                // Example: an anchor top of 300 and height 40, with content 100 tall, gives 300 +
                // 20 - 50 = 270, which lines up both vertical centres.
                tipY = location[1] + anchorView.getHeight()/2 - contentView.getMeasuredHeight()/2;
                break;

            case 3:
                tipX = location[0] + anchorView.getWidth()/2 - contentView.getMeasuredWidth()/2;
                tipY = location[1] + anchorView.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case 4:
                tipX = location[0] + anchorView.getWidth()/2 + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip2_pop_show_distance)-contentView.getMeasuredWidth();
                tipY = location[1] + anchorView.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            default:
                break;
        }

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, tipX, tipY);
        return popupWindow;
    }

    /**
     * Handles modes 0, 3 and 4 the same way as showTrackTip, but fixes the window height at the
     * measured content height instead of wrapping. It adds mode 6, which starts the popup two
     * thirds of the way down the anchor rather than at its bottom.
     */
    public PopupWindow showTrackTipAbove(Context context, View anchorView, View contentView, int mode) {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));

        int tipX = 0;
        int tipY = 0;

        switch (mode) {
            case 0:
                tipX = location[0] - contentView.getMeasuredWidth()+context.getResources().getDimensionPixelSize(R.dimen.sport_player_more_tip_distance);
                tipY = location[1] + anchorView.getHeight()/2 - contentView.getMeasuredHeight()/2;
                break;

            case 3:
                tipX = location[0] + anchorView.getWidth()/2 - contentView.getMeasuredWidth()/2;
                tipY = location[1] + anchorView.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case 4:
                tipX = location[0] + anchorView.getWidth()/2 + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip2_pop_show_distance)-contentView.getMeasuredWidth();
                tipY = location[1] + anchorView.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case 6:
                tipX = location[0] + anchorView.getWidth()/2 + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip2_pop_show_distance)-contentView.getMeasuredWidth();
                // Division runs first, so the fraction truncates: a 40-pixel anchor gives 40 / 3 *
                // 2 = 13 * 2 = 26.
                tipY = location[1] + anchorView.getHeight()/3*2 + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            default:
                break;
        }

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, tipX, tipY);
        return popupWindow;
    }

    
}
