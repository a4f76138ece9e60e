/*
 * Binds ServiceContinuedActivity's list, its day and expiry text views and its right navigation
 * button to the activity's fields. Clicks on that button and on the left navigation icon go to the
 * same onClick, which tells them apart by id. The left icon gets only a listener, not a field.
 * unbind clears the fields, detaches both listeners and throws if called twice.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ServiceContinuedActivity_ViewBinding implements Unbinder {
    private ServiceContinuedActivity target;

    /**
     * Both click views are kept only so unbind can remove their listeners.
     */
    private View navigationRightView;
    private View navigationLeftView;

    @UiThread
    public ServiceContinuedActivity_ViewBinding(final ServiceContinuedActivity target,
                                                View source) {
        this.target = target;

        View view;
        target.rvActServiceList = Utils.findRequiredViewAsType(source, R.id.rvActServiceList, "field 'rvActServiceList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'tvNavigationRightBtn' and method 'onClick'");
        target.tvNavigationRightBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'tvNavigationRightBtn'", TextView.class);
        navigationRightView = view;
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap cannot open the detail page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvActServiceContinuedDay = Utils.findRequiredViewAsType(source, R.id.tvActServiceContinuedDay, "field 'tvActServiceContinuedDay'", TextView.class);
        target.tvActServiceContinuedText2 = Utils.findRequiredViewAsType(source, R.id.tvActServiceContinuedText2, "field 'tvActServiceContinuedText2'", TextView.class);

        // Looked up without a type cast because only its click is bound.
        view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
        navigationLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ServiceContinuedActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvActServiceList = null;
        target.tvNavigationRightBtn = null;
        target.tvActServiceContinuedDay = null;
        target.tvActServiceContinuedText2 = null;

        navigationRightView.setOnClickListener(null);
        navigationRightView = null;
        navigationLeftView.setOnClickListener(null);
        navigationLeftView = null;
    }
}
