package com.bririrex.app.ui.widget.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 操作引导层: 在页面上盖一层引导布局, 把布局中的图标移到目标控件的位置、说明跟在图标下方, 点击任意处关闭
 */
public class GuideBuilder {
    private final Activity activity;
    private final int layoutId;
    private View target;
    private int iconId;
    private int moveId;
    private GuideDismissListener dismissListener;

    public GuideBuilder(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /**
     * @param target 被引导的控件
     * @param iconId 引导布局中盖在target上的图标
     * @param moveId 引导布局中跟随图标的说明
     */
    public GuideBuilder addTargets(View target, int iconId, int moveId) {
        this.target = target;
        this.iconId = iconId;
        this.moveId = moveId;
        return this;
    }

    public GuideBuilder setDismissListener(GuideDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show() {
        showWithOffset(0);
    }

    /** yOffset: 图标和说明整体上移的距离(如导航栏高度) */
    public void showWithOffset(final int yOffset) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
        View.inflate(activity, layoutId, overlay);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.post(new Runnable() {
            @Override
            public void run() {
                placeAtTarget(overlay, yOffset);
            }
        });
    }

    private void placeAtTarget(View overlay, int yOffset) {
        if (target == null) {
            return;
        }
        int[] targetPos = new int[2];
        int[] overlayPos = new int[2];
        target.getLocationInWindow(targetPos);
        overlay.getLocationInWindow(overlayPos);
        View icon = overlay.findViewById(iconId);
        View move = overlay.findViewById(moveId);
        if (icon != null) {
            icon.setX(targetPos[0] - overlayPos[0]);
            icon.setY(targetPos[1] - overlayPos[1] - yOffset);
        }
        if (move != null) {
            move.setY(targetPos[1] - overlayPos[1] - yOffset + target.getHeight());
        }
    }
}
