/*
 * Connects TitleListActivity to the RecyclerView in its layout, which is a required view, and
 * nulls that field when unbind is called. unbind may be called only once.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TitleListActivity_ViewBinding implements Unbinder {
    private TitleListActivity target;

    @UiThread
    public TitleListActivity_ViewBinding(TitleListActivity target, View source) {
        this.target = target;

        target.titleList = Utils.findRequiredViewAsType(source, R.id.rv_title_list, "field 'titleList'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        TitleListActivity target = this.target;
        // A second call throws because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleList = null;

    }
}
