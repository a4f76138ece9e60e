/*
 * Connects PkMemberAddActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and routes clicks on the search box, the send button and the
 * add-more view to the activity's onClick through debouncing listeners. unbind undoes this by
 * nulling those fields and removing the three listeners. Because target is cleared first, a second
 * unbind throws.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SideBar;

public class PkMemberAddActivity_ViewBinding implements Unbinder {
    private PkMemberAddActivity target;

    /**
     * The three clickable views are kept here only so that unbind can detach their listeners.
     */
    private View searchView;
    private View searchActionView;
    private View addMoreView;

    @UiThread
    public PkMemberAddActivity_ViewBinding(final PkMemberAddActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type makes the lookup throw, and the quoted text
        // names the field in the error.
        target.mContactView = Utils.findRequiredViewAsType(source, R.id.act_lv, "field 'mContactView'", RecyclerView.class);
        target.mCenterTipView = Utils.findRequiredViewAsType(source, R.id.act_tv_dialog, "field 'mCenterTipView'", TextView.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.act_sidebar, "field 'mSideBar'", SideBar.class);
        view = Utils.findRequiredView(source, R.id.tvActPkMemberSearch, "field 'tvActPkMemberSearch' and method 'onClick'");
        target.tvActPkMemberSearch = Utils.castView(view, R.id.tvActPkMemberSearch, "field 'tvActPkMemberSearch'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActPkMemberSearchAction, "field 'tvActPkMemberSearchAction' and method 'onClick'");
        target.tvActPkMemberSearchAction = Utils.castView(view, R.id.tvActPkMemberSearchAction, "field 'tvActPkMemberSearchAction'", TextView.class);
        searchActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llActPkMemberListContainer = Utils.findRequiredView(source, R.id.llActPkMemberListContainer, "field 'llActPkMemberListContainer'");
        target.rlActPkMemberEmptyContainer = Utils.findRequiredView(source, R.id.rlActPkMemberEmptyContainer, "field 'rlActPkMemberEmptyContainer'");
        // The add-more view is bound only for its click and is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.rtvAddMore, "method 'onClick'");
        addMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PkMemberAddActivity target = this.target;
        // The first unbind clears target, so calling it again throws instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContactView = null;
        target.mCenterTipView = null;
        target.mSideBar = null;
        target.tvActPkMemberSearch = null;
        target.tvActPkMemberSearchAction = null;
        target.llActPkMemberListContainer = null;
        target.rlActPkMemberEmptyContainer = null;

        // Listeners are removed so that views still held elsewhere no longer call into the
        // activity after unbinding.
        searchView.setOnClickListener(null);
        searchView = null;
        searchActionView.setOnClickListener(null);
        searchActionView = null;
        addMoreView.setOnClickListener(null);
        addMoreView = null;
    }
}
