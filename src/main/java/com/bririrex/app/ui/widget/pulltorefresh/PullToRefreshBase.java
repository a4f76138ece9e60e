package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉/上拉刷新容器: 内容视图到顶时下拉触发onPullDownToRefresh, 到底时上拉触发onPullUpToRefresh;
 * 刷新结束调用onRefreshComplete后才能再次触发
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private float downY;
    private final int pullThreshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容是否在最顶端 */
    protected abstract boolean isReadyForPullStart();

    /** 内容是否在最底端 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (refreshing || refreshListener == null) {
                    break;
                }
                if (dy > pullThreshold && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START) && isReadyForPullStart()) {
                    refreshing = true;
                    refreshListener.onPullDownToRefresh(this);
                } else if (-dy > pullThreshold && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                    refreshing = true;
                    refreshListener.onPullUpToRefresh(this);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
