/*
 * A LinearLayout that creates its own full-size vertical RecyclerView, with fixed size and no
 * overscroll effect; callers attach an adapter through setup.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DLTabPageView extends LinearLayout {
    private RecyclerView recyclerView;

    public DLTabPageView(@NonNull Context context) {
        this(context, null);
    }

    public DLTabPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    public void setup(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, leaving any previous adapter in place.
        if (recyclerView != null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }
}
