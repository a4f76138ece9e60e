/*
 * Bottom-anchored popup over an activity's decor view, optionally dimming the activity window
 * while shown. Every show call is routed through scheduleShow, which posts message 6688 to the
 * handler. The handler shows the popup only if it is not already showing, after dimming and
 * notifying the ShowDismissListener. The popup registers itself as its own dismiss listener, so
 * dismissal restores the window alpha and reports onDismiss2 to that listener instead of to a
 * caller-supplied OnDismissListener.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.VLog;

public class BottomDialog extends PopupWindow implements PopupWindow.OnDismissListener{
    private View contentView;
    private boolean dimBackground = false;
    private boolean alphaEnabled = true;
    private float backgroundAlpha = 0.5f;
    private Activity activity;
    private int gravity = Gravity.BOTTOM;
    /**
     * Handles message 6688 by showing the popup. A second scheduleShow while it is showing is
     * dropped by the isShowing check, and any exception restores full alpha so the activity is not
     * left dimmed.
     */
    private WeakHandler<BottomDialog> handler = new WeakHandler<BottomDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 6688: {
                        if (isShowing()) return;
                        View parent = activity.getWindow().getDecorView();
                        // Dimming and onShow happen before showAtLocation, so the listener runs
                        // even if the show then throws.
                        if (dimBackground) setBackgroundAlpha(backgroundAlpha);
                        if (listener != null) listener.onShow();
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        // super is called directly because this class's own showAtLocation only
                        // reschedules.
                        BottomDialog.super.showAtLocation(parent, gravity, 0, 0);
                        break;
                    }
                }
            } catch (Exception e) {
                VLog.v("BottomDialog", "show failed: " + e);
                if (dimBackground) setBackgroundAlpha(1f);
            }
        }
    };
    private ShowDismissListener listener;

    public BottomDialog(Activity activity, View contentView) {
        super();
        this.activity = activity;
        //设置一个动效
        setAnimationStyle(R.style.widget_dialog_bottom_style);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        this.contentView = contentView;
        // super is used because this class's override of setOnDismissListener discards its
        // argument.
        super.setOnDismissListener(this);
    }

    public BottomDialog(Activity activity, View contentView, boolean fullscreen) {
        super();
        this.activity = activity;
        if (fullscreen) {
            // Full-screen mode fills both dimensions and skips the slide animation.
            setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else {
            //设置一个动效
            setAnimationStyle(R.style.widget_dialog_bottom_style);
            setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(contentView);
        this.contentView = contentView;
        super.setOnDismissListener(this);
    }

    private void setBackgroundAlpha(float bgAlpha) {
        VLog.v("BottomDialog", "setBackgroundAlpha bgAlpha = " + bgAlpha);
        if (alphaEnabled == false) {
            return;
        }

        // Dimming sets the alpha of the whole activity window; 1f restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /** 内容显示在导航栏之上: 底部留出navBarHeight像素 */
    public void setNavBarHeight(int navBarHeight) {
        // Only the bottom padding is replaced, so repeated calls overwrite rather than add up.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), navBarHeight);
    }

    // 通过handler在主线程显示
    public void scheduleShow() {
        handler.sendEmptyMessage(6688);
    }

    //强制用户使用scheduleShow而非show
    @Override
    public void showAsDropDown(View anchor) {
        scheduleShow();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        scheduleShow();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        scheduleShow();
    }

    @Override
    @Deprecated
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {}

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        Drawable drawable = null;
        // Enabling dim makes the popup outside-touchable and supplies a background only if none is
        // set, so an existing background is kept. Disabling clears the background to null but
        // leaves outside-touchable as it was.
        if (dimBackground) {
            setOutsideTouchable(true);
            if (getBackground() != null) return;
            drawable = activity.getResources().getDrawable(R.drawable.comm_empty_inexist);
        }
        setBackgroundDrawable(drawable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss() {
        if (dimBackground) setBackgroundAlpha(1f);
        if (listener != null) listener.onDismiss2();
    }

    public interface ShowDismissListener {
        void onShow();
        void onDismiss2();
    }
}
