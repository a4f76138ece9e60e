package com.bririrex.app.ui.widget.gridview.StickyGrid;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 分组头吸顶的GridView: 适配器为StickyGridHeadersSimpleAdapter时, 在顶部画出第一个可见项所在组的组头
 */
public class StickyGridHeadersGridView extends GridView {
    private StickyGridHeadersSimpleAdapter headerAdapter;
    private View headerView;
    private long headerId = Long.MIN_VALUE;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = adapter instanceof StickyGridHeadersSimpleAdapter ? (StickyGridHeadersSimpleAdapter) adapter : null;
        headerId = Long.MIN_VALUE;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerAdapter == null || getChildCount() == 0 || headerAdapter.getCount() == 0) {
            return;
        }
        int position = getFirstVisiblePosition();
        long id = headerAdapter.getHeaderId(position);
        if (headerView == null || id != headerId) {
            headerView = headerAdapter.getHeaderView(position, headerView, this);
            headerId = id;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        headerView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        headerView.draw(canvas);
        canvas.restore();
    }
}
