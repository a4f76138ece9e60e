/*
 * Connects a RankingsActivity to the views of its layout. Two tab labels become both fields and
 * click targets that call the activity's onClick through debouncing listeners. The underline and
 * the ViewPager become plain fields. unbind nulls all four fields and detaches both listeners, and
 * it may run only once.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class RankingsActivity_ViewBinding implements Unbinder {
    private RankingsActivity target;

    /**
     * Kept so that unbind can detach the listeners from the same view instances that received
     * them.
     */
    private View totalListView;
    private View activitiesListView;

    @UiThread
    public RankingsActivity_ViewBinding(final RankingsActivity target, View source) {
        this.target = target;

        View view;
        // The view is found untyped first and then cast to TextView. The listener is therefore
        // attached to the same view that the field holds.
        view = Utils.findRequiredView(source, R.id.tv_total_list, "field 'totalList' and method 'onClick'");
        target.totalList = Utils.castView(view, R.id.tv_total_list, "field 'totalList'", TextView.class);
        totalListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_activities_list, "field 'activitiesList' and method 'onClick'");
        target.activitiesList = Utils.castView(view, R.id.tv_activities_list, "field 'activitiesList'", TextView.class);
        activitiesListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views are required but not clickable, so they are only assigned.
        target.bottomLine = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'bottomLine'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }


    @Override
    public void unbind() {
        RankingsActivity target = this.target;
        // target was cleared by the first call, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalList = null;
        target.activitiesList = null;
        target.bottomLine = null;
        target.viewPager = null;

        totalListView.setOnClickListener(null);
        totalListView = null;
        activitiesListView.setOnClickListener(null);
        activitiesListView = null;
    }
}
