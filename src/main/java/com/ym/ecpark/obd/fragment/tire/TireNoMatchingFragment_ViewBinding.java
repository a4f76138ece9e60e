/*
 * Binds the two clickable views of TireNoMatchingFragment. The fragment keeps no view fields, so
 * the binding only attaches debouncing listeners that forward to the fragment's onClick, and it
 * remembers the views. unbind detaches both listeners and clears the target, and it throws if
 * called a second time.
 */
package com.ym.ecpark.obd.fragment.tire;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TireNoMatchingFragment_ViewBinding implements Unbinder {
    private TireNoMatchingFragment target;

    private View bottomBtnView;
    private View explainView;

    @UiThread
    public TireNoMatchingFragment_ViewBinding(final TireNoMatchingFragment target, View source) {
        this.target = target;

        View view;
        // Both ids must be in the fragment's layout, or the lookup fails with the given
        // description.
        view = Utils.findRequiredView(source, R.id.activity_tire_bottom_btn, "method 'onClick'");
        bottomBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tire_no_matching_explain, "method 'onClick'");
        explainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TireNoMatchingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Only listeners need removing here, since no fragment fields were assigned.
        bottomBtnView.setOnClickListener(null);
        bottomBtnView = null;
        explainView.setOnClickListener(null);
        explainView = null;
    }
}
