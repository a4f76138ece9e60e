/*
 * Binds each annotated view field of ConversionCenterActivity to its view in the source layout,
 * and sends clicks on the back icon and the record text to target.onClick. unbind clears every
 * field and removes both listeners, and it may run only once.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ConversionCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a later unbind sees the null and throws.
     */
    private ConversionCenterActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View conversionBackView;
    private View conversionRecordView;

    @UiThread
    public ConversionCenterActivity_ViewBinding(final ConversionCenterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is absent from the layout or the view has a
        // different type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.rlActConversionCenterList, "field 'mList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rlActConversionCenterRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // The view is looked up once and used both for the field and for the click listener.
        view = Utils.findRequiredView(source, R.id.ivActConversionBack, "field 'conversionBack' and method 'onClick'");
        target.conversionBack = Utils.castView(view, R.id.ivActConversionBack, "field 'conversionBack'", ImageView.class);
        conversionBackView = view;
        // The debouncing listener filters rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mConversionTitle = Utils.findRequiredViewAsType(source, R.id.ivActConversionTitle, "field 'mConversionTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvActConversionRecord, "field 'mConversionRecord' and method 'onClick'");
        target.mConversionRecord = Utils.castView(view, R.id.tvActConversionRecord, "field 'mConversionRecord'", TextView.class);
        conversionRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tlActConversionBar, "field 'mToolbar'", Toolbar.class);
        target.mListEmptyContent = Utils.findRequiredViewAsType(source, R.id.tvActConversionCenterEmpty, "field 'mListEmptyContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ConversionCenterActivity target = this.target;
        // A second call fails here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mRefreshLayout = null;
        target.conversionBack = null;
        target.mConversionTitle = null;
        target.mConversionRecord = null;
        target.mToolbar = null;
        target.mListEmptyContent = null;

        // Removing the listeners drops their reference to the activity.
        conversionBackView.setOnClickListener(null);
        conversionBackView = null;
        conversionRecordView.setOnClickListener(null);
        conversionRecordView = null;
    }
}
