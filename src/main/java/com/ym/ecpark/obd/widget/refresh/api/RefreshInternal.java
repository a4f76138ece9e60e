package com.ym.ecpark.obd.widget.refresh.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.ym.ecpark.obd.widget.refresh.constant.SpinnerStyle;
import com.ym.ecpark.obd.widget.refresh.listener.OnStateChangedListener;

/**
 * 刷新头部和尾部共同的回调
 */
public interface RefreshInternal extends OnStateChangedListener {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * @return 完成后延迟多少毫秒再收起
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();
}
