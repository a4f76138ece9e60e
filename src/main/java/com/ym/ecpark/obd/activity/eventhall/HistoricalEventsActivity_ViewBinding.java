/*
 * Connects the activity's list, refresh layout and empty layout fields to the views in the
 * inflated layout, and clears them again. The constructor finds each id in source and casts it to
 * the field's type, and the lookup error names the field if the view is absent. unbind nulls the
 * three fields and the stored target.
 */
package com.ym.ecpark.obd.activity.eventhall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.ym.ecpark.obd.R;

public class HistoricalEventsActivity_ViewBinding implements Unbinder {
    private HistoricalEventsActivity target;

    @UiThread
    public HistoricalEventsActivity_ViewBinding(HistoricalEventsActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_historical_lv, "field 'mListView'", ListView.class);
        target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.historical_swipyrefreshlayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.historical_ly, "field 'mEmptyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HistoricalEventsActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.swipyRefreshLayout = null;
        target.mEmptyLayout = null;
    }
}
