/*
 * Abstract base for one row type in a multi-type list. Each subclass supplies its view type,
 * layout and convert binding, and may override the two empty click hooks. Nothing in this class
 * assigns the public mContext and mAdapter fields.
 */
package com.ym.ecpark.obd.adapter.provider.base;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.adapter.CustomQuickAdapter;

public abstract class BaseItemProvider {

    public Context mContext;
    public CustomQuickAdapter mAdapter;

    protected abstract int viewType();

    public abstract int layout();

    public abstract void convert(BaseViewHolder helper, Object data, int position);

    public void onChildClick(View view, Object data, int position) {
    }

    public void onClick(BaseViewHolder helper, Object data, int position) {
    }
}
