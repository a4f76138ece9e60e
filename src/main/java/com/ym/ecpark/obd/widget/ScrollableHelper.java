package com.ym.ecpark.obd.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 记录 ScrollableLayout 当前页面中的可滚动视图，用于判断它是否已滚到顶部
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * 可滚动视图是否在顶部（没有可滚动视图时视为在顶部）
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    public void scrollToTop() {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).scrollTo(0, 0);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).scrollTo(0, 0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
    }
}
