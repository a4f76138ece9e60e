/*
 * Wires MineVipActivity's views to its fields by id and sends clicks on the explain text and the
 * back icon to its onClick; unbind undoes all of this. The constructor must run on the UI thread
 * after the layout holding every listed id is in place, because each lookup is required and fails
 * when the id is missing or the view has the wrong type. The two clickable views are kept in this
 * class's fields so unbind can detach their listeners after it clears the activity's references.
 */
package com.ym.ecpark.obd.activity.member;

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
import com.ym.ecpark.obd.widget.TrapezoidColorView;

public class MineVipActivity_ViewBinding implements Unbinder {
    private MineVipActivity target;
    /**
     * Held only so unbind can remove the click listener; the activity's own field for this view is
     * cleared separately.
     */
    private View explainClickView;
    private View backClickView;

    @UiThread
    public MineVipActivity_ViewBinding(MineVipActivity target, View source) {
        this.target = target;

        target.srfActMineVipList = Utils.findRequiredViewAsType(source, R.id.srfActMineVipList, "field 'srfActMineVipList'", SwipeRefreshLayout.class);
        target.rvActMineVipList = Utils.findRequiredViewAsType(source, R.id.rvActMineVipList, "field 'rvActMineVipList'", RecyclerView.class);

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tlActMineVipBar, "field 'mToolbar'", Toolbar.class);
        target.mineTopTitleTv = Utils.findRequiredViewAsType(source, R.id.tvActMineVipTitle, "field 'mineTopTitleTv'", TextView.class);
        View view;
        // Looked up without a type first because the same view also gets a listener; castView then
        // checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.tvActMineVipExplain, "field 'mineTopExplainTv' and method 'onClick'");
        target.mineTopExplainTv = Utils.castView(view, R.id.tvActMineVipExplain, "field 'mineTopExplainTv'", TextView.class);
        explainClickView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActMineVipBack, "field 'mineTopBackIv' and method 'onClick'");
        target.mineTopBackIv = Utils.castView(view, R.id.ivActMineVipBack, "field 'mineTopBackIv'", ImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.trapezoidColorView = Utils.findRequiredViewAsType(source, R.id.trapezoidColorView, "field 'trapezoidColorView'", TrapezoidColorView.class);
    }

    @Override
    public void unbind() {
        MineVipActivity target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.srfActMineVipList = null;
        target.rvActMineVipList = null;

        target.mToolbar = null;
        target.mineTopTitleTv = null;
        target.mineTopExplainTv = null;
        target.mineTopBackIv = null;

        target.trapezoidColorView = null;

        explainClickView.setOnClickListener(null);
        explainClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
