package com.ym.ecpark.obd.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ym.ecpark.obd.widget.refresh.api.RefreshHeader;
import com.ym.ecpark.obd.widget.refresh.api.RefreshInternal;
import com.ym.ecpark.obd.widget.refresh.api.RefreshKernel;
import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;
import com.ym.ecpark.obd.widget.refresh.constant.RefreshState;
import com.ym.ecpark.obd.widget.refresh.listener.OnMultiPurposeListener;
import com.ym.ecpark.obd.widget.refresh.listener.OnRefreshListener;
import com.ym.ecpark.obd.widget.refresh.util.SmartUtil;

/**
 * 下拉刷新布局：内容到顶后继续下拉露出头部，超过头部高度松手即进入刷新并回调 OnRefreshListener，
 * 调用 finishRefresh 后头部收起。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshHeader mRefreshHeader;
    private View mContentView;
    private int mHeaderHeight = SmartUtil.dp2px(100);
    private int mSpinner;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnMultiPurposeListener mMultiPurposeListener;
    private boolean mEnableNestedScroll = true;
    private final int mTouchSlop;
    private float mTouchY;
    private int mTouchSpinner;
    private boolean mIsBeingDragged;
    private ValueAnimator mAnimator;
    private final Paint mBackgroundPaint = new Paint();
    private int mHeaderBackgroundColor;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null || child != mRefreshHeader.getView()) {
                mContentView = child;
                break;
            }
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.onInitialized(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        }
        return this;
    }

    /**
     * @param heightDp 头部高度（dp）
     */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = SmartUtil.dp2px(heightDp);
        if (mRefreshHeader != null) {
            mRefreshHeader.onInitialized(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        }
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        mEnableNestedScroll = enabled;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    /**
     * 立即进入刷新状态（与用户下拉松手相同）
     */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int delay = 0;
        if (mRefreshHeader != null) {
            delay = mRefreshHeader.onFinish(this, true);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderFinish(mRefreshHeader, true);
            }
        }
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(0, delay));
        return this;
    }

    @NonNull
    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
        mHeaderBackgroundColor = backgroundColor;
        mBackgroundPaint.setColor(backgroundColor);
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - mHeaderHeight + mSpinner, left + child.getMeasuredWidth(), top + mSpinner);
            } else {
                child.layout(left, top + mSpinner, left + child.getMeasuredWidth(), top + mSpinner + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSpinner > 0 && mHeaderBackgroundColor != 0) {
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + mSpinner, mBackgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    private boolean canContentScrollUp() {
        return mContentView != null && mContentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshHeader == null || mState == RefreshState.Refreshing || mState == RefreshState.RefreshFinish) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mTouchSpinner = mSpinner;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (dy > mTouchSlop && !canContentScrollUp()) {
                    mIsBeingDragged = true;
                    mTouchY = ev.getY();
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    mTouchSpinner = mSpinner;
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshHeader == null || mState == RefreshState.Refreshing || mState == RefreshState.RefreshFinish) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mTouchY = ev.getY();
                mTouchSpinner = mSpinner;
                return true;
            case MotionEvent.ACTION_MOVE:
                int spinner = (int) (mTouchSpinner + (ev.getY() - mTouchY) * DRAG_RATE);
                spinner = Math.max(0, Math.min(spinner, (int) (mHeaderHeight * MAX_DRAG_RATE)));
                moveSpinner(spinner, true);
                setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (mSpinner >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
                    }
                    startRefresh();
                } else {
                    setState(RefreshState.PullDownCanceled);
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            }
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        if (mSpinner == spinner) {
            return;
        }
        mSpinner = spinner;
        requestLayout();
        invalidate();
        if (mRefreshHeader != null) {
            float percent = mHeaderHeight == 0 ? 0 : 1f * spinner / mHeaderHeight;
            int maxDrag = (int) (mHeaderHeight * MAX_DRAG_RATE);
            mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, maxDrag);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, spinner, mHeaderHeight, maxDrag);
            }
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
    }
}
