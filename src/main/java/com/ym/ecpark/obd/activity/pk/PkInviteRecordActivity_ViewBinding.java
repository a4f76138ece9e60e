/*
 * Butter Knife binding for the invite-record screen. The constructor looks up each bound view in
 * the inflated source view by id and assigns it to the activity's fields. Clicks on the back and
 * ignore-all views are routed to the activity's onClick. unbind clears those fields and listeners.
 * It may run only once per binding.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class PkInviteRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PkInviteRecordActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the target
     * fields are cleared.
     */
    private View viewTitleBack;
    private View viewIgnoreAll;

    @UiThread
    public PkInviteRecordActivity_ViewBinding(final PkInviteRecordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id. The description string names the
        // field in that error.
        target.tbActPkInviteRecordTitle = Utils.findRequiredView(source, R.id.tbActPkInviteRecordTitle, "field 'tbActPkInviteRecordTitle'");
        target.vTitleLine = Utils.findRequiredView(source, R.id.vTitleLine, "field 'vTitleLine'");
        target.rvActPkInviteRecordList = Utils.findRequiredViewAsType(source, R.id.rvActPkInviteRecordList, "field 'rvActPkInviteRecordList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivActPkInviteRecordTitleBack, "field 'ivActPkInviteRecordTitleBack' and method 'onClick'");
        target.ivActPkInviteRecordTitleBack = Utils.castView(view, R.id.ivActPkInviteRecordTitleBack, "field 'ivActPkInviteRecordTitleBack'", ImageView.class);
        viewTitleBack = view;
        // A debouncing listener drops rapid repeat clicks before calling the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvActPkInviteRecordTitle = Utils.findRequiredViewAsType(source, R.id.tvActPkInviteRecordTitle, "field 'tvActPkInviteRecordTitle'", TextView.class);
        target.ablActPkInviteRecordTop = Utils.findRequiredViewAsType(source, R.id.ablActPkInviteRecordTop, "field 'ablActPkInviteRecordTop'", AppBarLayout.class);
        target.tvActPkInviteRecordCount = Utils.findRequiredViewAsType(source, R.id.tvActPkInviteRecordCount, "field 'tvActPkInviteRecordCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvActPkInviteRecordIgnoreAll, "field 'tvActPkInviteRecordIgnoreAll' and method 'onClick'");
        target.tvActPkInviteRecordIgnoreAll = Utils.castView(view, R.id.tvActPkInviteRecordIgnoreAll, "field 'tvActPkInviteRecordIgnoreAll'", RoundTextView.class);
        viewIgnoreAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PkInviteRecordActivity target = this.target;
        // A second unbind fails here instead of clearing an already cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbActPkInviteRecordTitle = null;
        target.vTitleLine = null;
        target.rvActPkInviteRecordList = null;
        target.ivActPkInviteRecordTitleBack = null;
        target.tvActPkInviteRecordTitle = null;
        target.ablActPkInviteRecordTop = null;
        target.tvActPkInviteRecordCount = null;
        target.tvActPkInviteRecordIgnoreAll = null;

        // Removing the listeners drops the views' references to the activity held through the
        // anonymous click handlers.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewIgnoreAll.setOnClickListener(null);
        viewIgnoreAll = null;
    }
}
