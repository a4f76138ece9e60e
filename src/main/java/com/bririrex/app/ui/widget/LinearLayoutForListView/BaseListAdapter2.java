/*
 * Minimal list adapter holding a context and an item list; subclasses build each row in
 * getView(position), while the count, item lookup and inflater all tolerate a null list or
 * context.
 */
package com.bririrex.app.ui.widget.LinearLayoutForListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * 简易的listadapter
 */
public abstract class BaseListAdapter2<T> {
    private Context context;
    private List<T>  items;

    public BaseListAdapter2(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract View getView(int position);

    public int getCount() {
        // A null list counts as empty.
        return null != items ? items.size() : 0;
    }

    public Object getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    public LayoutInflater getLayoutInflater2() {
        if (null != context) return LayoutInflater.from(context);
        return null;
    }
}
