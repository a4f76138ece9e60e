/*
 * Binds PkMemberEditActivity's annotated fields to views found in the given root view and wires
 * clicks on the search action view to the activity's onClick. The constructor must run before
 * those fields are used. unbind reverses it by nulling the fields and removing the click listener.
 * A second unbind throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SideBar;

public class PkMemberEditActivity_ViewBinding implements Unbinder {
  private PkMemberEditActivity target;

  private View tvActPkMemberSearchActionView;

  @UiThread
  public PkMemberEditActivity_ViewBinding(final PkMemberEditActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if its view is absent or of
    // another type.
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.act_lv, "field 'mContactView'", RecyclerView.class);
    target.mCenterTipView = Utils.findRequiredViewAsType(source, R.id.act_tv_dialog, "field 'mCenterTipView'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.act_sidebar, "field 'mSideBar'", SideBar.class);
    target.etActPkMemberSearch = Utils.findRequiredViewAsType(source, R.id.etActPkMemberSearch, "field 'etActPkMemberSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvActPkMemberSearchAction, "method 'onClick'");
    tvActPkMemberSearchActionView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PkMemberEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast instead of running twice.
    this.target = null;

    target.mContactView = null;
    target.mCenterTipView = null;
    target.mSideBar = null;
    target.etActPkMemberSearch = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    tvActPkMemberSearchActionView.setOnClickListener(null);
    tvActPkMemberSearchActionView = null;
  }
}
