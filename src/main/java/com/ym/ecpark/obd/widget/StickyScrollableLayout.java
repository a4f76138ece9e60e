package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.ym.ecpark.obd.R;

/**
 * Vertical layout where the header (child 0) scrolls away first, then the view with id stickyView
 * stays pinned while the view with id nestedContainer scrolls. Own scroll is limited to
 * 0..headerHeight.
 */
public class StickyScrollableLayout extends LinearLayout implements NestedScrollingParent2 {

    private NestedScrollingParentHelper nestedScrollingParentHelper;

    private View nestedContainer;

    private View headerView;
    private int headerHeight;

    private View stickyView;
    private int stickyHeight;

    public StickyScrollableLayout(Context context) {
        this(context, null);
    }

    public StickyScrollableLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyScrollableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no children every view field stays null and headerHeight stays 0, so the layout
        // never scrolls itself.
        if (getChildCount() == 0) {
            return;
        }

        // 头部的View
        headerView = getChildAt(0);
        // layout中的顺序为: 头部--sticky--nestedScrollingContainer

        stickyView = findViewById(R.id.stickyView);
        // 容器View
        nestedContainer = findViewById(R.id.nestedContainer);
    }

    /**
     * Container height = layout height minus sticky height. This lets sticky plus container fill
     * the viewport once the header is fully hidden; for example, 1000 - 100 gives a 900 container.
     * Both values come from the previous pass, because getMeasuredHeight() is read before
     * super.onMeasure and stickyHeight is set only in onSizeChanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 修改可滚动容器的高度, StickyScrollableLayout的高度减去StickyView的高度
        if (nestedContainer != null) {
            ViewGroup.LayoutParams lp = nestedContainer.getLayoutParams();
            lp.height = getMeasuredHeight() - stickyHeight;
            nestedContainer.setLayoutParams(lp);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // headerHeight and stickyHeight are refreshed only when this layout's own size changes,
        // not when a child's height changes alone.
        super.onSizeChanged(w, h, oldw, oldh);
        // 移动总距离
        if (headerView != null) {
            headerHeight = headerView.getMeasuredHeight();
        }
        if (stickyView != null) {
            stickyHeight = stickyView.getMeasuredHeight();
        }
    }

    /**
     * 是否支持滑动
     *
     * @param child  声明 nested scrolling operation 的布局.
     * @param target 用户尝试去 nested scroll.
     *               发起滑动的子View, 这个View可能不是child
     * @param axes   滑动的方向, 期望是竖直方向
     * @param type   触发的类型, 有两种:
     *               1. ViewCompat.TYPE_TOUCH 手指触发
     *               2. ViewCompat.TYPE_NON_TOUCH  方式产生的
     * @return the implementation's reaction to nested scrolling
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // 支持竖直方向的滚动
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    // 滑动发生前回调
    // 和NestedScroll不同, dxUnconsumed,dyUnconsumed表示还没消耗的距离, 而本方法, dx, dy表示准备要滑动的距离, 和consumed是一个意思
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // dy : 上滑是正数, 下滑为负数
        // 判断本布局是否需要先滑动
        boolean canUp = dy > 0 && getScrollY() < headerHeight;
        // Pull-down is taken by this layout only once the target cannot scroll further up, meaning
        // it is at its top.
        boolean canDown = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
        // Up-scrolls go to this layout until the header is hidden. All of dy is reported consumed
        // even when scrollTo clamps part of it; for example, at scrollY 190 with header 200 and dy
        // 30, the extra 20 is dropped.
        if (canUp || canDown) {
            // 由本布局滑动这段距离
            scrollBy(0, dy);
            // 消耗的距离 也要全部传过去
            // scrollBy()的作用是让这个ViewGroup的内容进行偏移, 对该ViewGroup的位置没有任何影响
            consumed[1] = dy;
        }
    }


    /**
     * 过程的回调,中间调用, 类似onTouchEvent() - MOVE
     * 这里的参数, dxUnconsumed, dyUnconsumed等表示还没消耗的距离
     * 有未消耗的距离表示NestedScrollChild不能继续滚动, 此时将剩余的滚动距离交给本布局来处理
     *
     * @param target        嵌套滑动的子View对象
     * @param dxConsumed    target 消费X方向的距离, 有NestedScrollChild消耗
     * @param dyConsumed    target 消费Y方向的距离
     * @param dxUnconsumed  x方向上滚动还剩余的距离
     * @param dyUnconsumed  y方向上滚动还剩余的距离
     * @param type          触发的类型
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // dy 上滑是正数, 下滑为负数
        // child的滑动不能消耗所有的滑动距离, 剩余的由自己来消耗, 此方法是处理 child滑到顶部之后, 继续下滑
        if (dyUnconsumed < 0) {
            // 注意, 这里是负数
            scrollBy(0, dyUnconsumed);
        }
    }


    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        nestedScrollingParentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    /**
     * 惯性滑动回调, 交给父类处理
     *
     * @param target    滚动的View
     * @param velocityX x方向的速度
     * @param velocityY y方向的速度
     * @param consumed  target是否已经消耗了惯性滑动
     * @return 是否消耗了惯性滑动
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }


    /**
     * scrollBy passes through here, so every scroll of this layout, nested or not, is clamped to
     * 0..headerHeight.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }
        super.scrollTo(x, y);
    }


}
