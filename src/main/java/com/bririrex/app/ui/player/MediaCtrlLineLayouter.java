package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.bririrex.app.ui.widget.player.VideoControlBar;

/**
 * 播放页的控制层: 承载控制条布局; 控制条显示时触摸本层会重新计时自动隐藏,
 * 控件没有处理的触摸交给下面的画面(FrameSurfaceView)处理手势
 */
public class MediaCtrlLineLayouter extends LinearLayout {
    private PlayerMediaController mediaCtrl;
    private RemoteMediaController remoteMediaCtrl;
    private VideoControlBar simpleMediaCtrl;
    private FrameSurfaceView frameSurfaceView;
    private FrameVerticalShowView frameVerticalShowView;
    private FrameHorizontalShowView frameHorizontalShowView;

    public MediaCtrlLineLayouter(Context context) {
        super(context);
    }

    public MediaCtrlLineLayouter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaCtrl(PlayerMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    public void setRemtoteMediaCtr(RemoteMediaController remoteMediaCtrl) {
        this.remoteMediaCtrl = remoteMediaCtrl;
    }

    public void setSimpleMediaCtrl(VideoControlBar simpleMediaCtrl) {
        this.simpleMediaCtrl = simpleMediaCtrl;
    }

    /** 控制层下面的画面和竖屏/横屏信息层 */
    public void setmFrameSurfaceView(FrameSurfaceView surfaceView, FrameVerticalShowView verticalShowView,
                                     FrameHorizontalShowView horizontalShowView) {
        this.frameSurfaceView = surfaceView;
        this.frameVerticalShowView = verticalShowView;
        this.frameHorizontalShowView = horizontalShowView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mediaCtrl != null && mediaCtrl.isShowing()) {
                mediaCtrl.show();
            }
            if (remoteMediaCtrl != null && remoteMediaCtrl.isShowing()) {
                remoteMediaCtrl.showTemporarily();
            }
            if (simpleMediaCtrl != null && simpleMediaCtrl.isShowing()) {
                simpleMediaCtrl.show();
            }
        }
        if (super.dispatchTouchEvent(ev)) {
            return true;
        }
        if (frameHorizontalShowView != null && frameHorizontalShowView.getVisibility() == VISIBLE) {
            frameHorizontalShowView.dispatchMediaSwitchTouch(ev);
        }
        if (frameVerticalShowView != null && frameVerticalShowView.getVisibility() == VISIBLE
                && frameVerticalShowView.dispatchTouchEvent(ev)) {
            return true;
        }
        return frameSurfaceView != null && frameSurfaceView.dispatchTouchEvent(ev);
    }
}
