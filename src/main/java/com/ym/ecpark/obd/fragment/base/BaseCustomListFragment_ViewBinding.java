/*
 * Binds and releases the list field of a BaseCustomListFragment: the constructor finds the
 * RecyclerView by its id and fails if the view is missing or has another type, and unbind sets the
 * field back to null.
 */
package com.ym.ecpark.obd.fragment.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class BaseCustomListFragment_ViewBinding implements Unbinder {
    private BaseCustomListFragment target;

    @UiThread
    public BaseCustomListFragment_ViewBinding(BaseCustomListFragment target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.fragment_base_list_rv, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseCustomListFragment target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
    }
}
