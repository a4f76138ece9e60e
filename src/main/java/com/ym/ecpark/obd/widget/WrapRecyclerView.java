/*
 * Lets a RecyclerView show header and footer views by wrapping the given adapter in
 * RecyclerWrapAdapter when either list is non-empty; otherwise the adapter is set unchanged.
 * mAdapter keeps whichever adapter was actually installed.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.obd.adapter.eventhall.detail.RecyclerWrapAdapter;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {

    private RecyclerView.Adapter mAdapter;
    private ArrayList mHeaderViews = new ArrayList();
    private ArrayList mFootViews = new ArrayList();

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The lists are checked only here, so headers and footers must be in them before
        // setAdapter is called.
        if (mHeaderViews.isEmpty() && mFootViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            RecyclerWrapAdapter recyclerWrapAdapter = new RecyclerWrapAdapter(mHeaderViews, mFootViews, adapter);
            super.setAdapter(recyclerWrapAdapter);
            // From here on mAdapter refers to the wrapper, not the adapter the caller passed in.
            adapter = recyclerWrapAdapter;
        }
        mAdapter = adapter;
    }
}
