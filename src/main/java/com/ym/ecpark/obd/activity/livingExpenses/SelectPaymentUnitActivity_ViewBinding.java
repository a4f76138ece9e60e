/*
 * Connects the city label, the city button and the company list to the activity's fields, and
 * routes clicks on the button to the activity's onClick. The button view is kept so that unbind
 * can remove its listener after the fields are cleared.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SelectPaymentUnitActivity_ViewBinding implements Unbinder {
    private SelectPaymentUnitActivity target;

    private View viewSelectCityBtn;

    @UiThread
    public SelectPaymentUnitActivity_ViewBinding(final SelectPaymentUnitActivity target, View source) {
        this.target = target;

        View view;
        target.mCurrentCity = Utils.findRequiredViewAsType(source, R.id.tvCurrentCity, "field 'mCurrentCity'", TextView.class);
        // Looked up once and used both as the field and as the click source. A missing view throws
        // with the quoted description.
        view = Utils.findRequiredView(source, R.id.tvSelectCityBtn, "field 'mSelectCityBtn' and method 'onClick'");
        target.mSelectCityBtn = Utils.castView(view, R.id.tvSelectCityBtn, "field 'mSelectCityBtn'", TextView.class);
        viewSelectCityBtn = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so a
        // fast double tap opens the city picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCityRecycleView = Utils.findRequiredViewAsType(source, R.id.rvLivingExpenseSelectCity, "field 'mCityRecycleView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectPaymentUnitActivity target = this.target;
        // Calling unbind twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentCity = null;
        target.mSelectCityBtn = null;
        target.mCityRecycleView = null;

        // Removing the listener drops the activity reference that the anonymous listener holds.
        viewSelectCityBtn.setOnClickListener(null);
        viewSelectCityBtn = null;
    }
}
