package com.bririrex.app.ui.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的列表: 适配器的各项依次横排, 数据变化时重建(复用旧的项视图)
 */
public class VHorizontalListView extends FrameLayout {

    public abstract static class HorizontalAdapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract View getView(int position, View convertView);

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    public final HorizontalScrollView innerList;
    private final LinearLayout itemLayout;
    private HorizontalAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }
    };

    public VHorizontalListView(Context context) {
        this(context, null);
    }

    public VHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerList = new HorizontalScrollView(context);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerList.addView(itemLayout);
        addView(innerList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(HorizontalAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(observer);
        }
        this.adapter = adapter;
        itemLayout.removeAllViews();
        if (adapter != null) {
            adapter.observable.registerObserver(observer);
            fillItems();
        }
    }

    private void fillItems() {
        List<View> oldViews = new ArrayList<>();
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            oldViews.add(itemLayout.getChildAt(i));
        }
        itemLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null);
            if (view != null) {
                itemLayout.addView(view);
            }
        }
    }
}
