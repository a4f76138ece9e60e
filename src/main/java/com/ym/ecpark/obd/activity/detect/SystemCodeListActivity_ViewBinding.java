/*
 * Connects the list and title fields of SystemCodeListActivity to views found under a root view,
 * and clears them again on unbind.
 */
package com.ym.ecpark.obd.activity.detect;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SystemCodeListActivity_ViewBinding implements Unbinder {
    private SystemCodeListActivity target;

    @UiThread
    public SystemCodeListActivity_ViewBinding(SystemCodeListActivity target, View source) {
        this.target = target;

        // Throws if either view is missing or has the wrong type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.detect_system_codelist_lv, "field 'mListView'", ListView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SystemCodeListActivity target = this.target;
        // Calling unbind a second time throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mTitle = null;
    }
}
