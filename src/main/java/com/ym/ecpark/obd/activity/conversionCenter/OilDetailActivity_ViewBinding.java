/*
 * Binds OilDetailActivity's five annotated view fields from the layout and routes taps on the back
 * icon to its onClick through a debouncing listener. unbind nulls those fields, removes that
 * listener, and throws if called a second time.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class OilDetailActivity_ViewBinding implements Unbinder {
    private OilDetailActivity target;

    /**
     * Held so unbind can clear the listener on the same back icon view that also fills mBack.
     */
    private View viewIvActOilBack;

    @UiThread
    public OilDetailActivity_ViewBinding(final OilDetailActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the mBack field and the click handler, so a missing id fails here
        // with a message naming both.
        view = Utils.findRequiredView(source, R.id.ivActOilBack, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.ivActOilBack, "field 'mBack'", ImageView.class);
        viewIvActOilBack = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRuleTv = Utils.findRequiredViewAsType(source, R.id.tvActOilRule, "field 'mRuleTv'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvActOilTitle, "field 'mTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tlActOilBar, "field 'mToolbar'", Toolbar.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.rlActOilDetailList, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OilDetailActivity target = this.target;
        // Guards against double release: target is nulled before the fields, so a repeated call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mRuleTv = null;
        target.mTitle = null;
        target.mToolbar = null;
        target.mList = null;

        viewIvActOilBack.setOnClickListener(null);
        viewIvActOilBack = null;
    }
}
