/*
 * Fills the activity's four annotated view fields from the source view and routes resolve-button
 * clicks to the activity's onClick through a debouncing listener. The constructor must run before
 * init touches those fields. unbind reverses it by clearing the fields and the button's listener,
 * and works only once.
 */
package com.ym.ecpark.obd.activity.detect;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CheckFaultActivity_ViewBinding implements Unbinder {
  private CheckFaultActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View resolveButtonView;

  @UiThread
  public CheckFaultActivity_ViewBinding(final CheckFaultActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.vsActCheckFaultEmpty = Utils.findRequiredViewAsType(source, R.id.vsActCheckFaultEmpty, "field 'vsActCheckFaultEmpty'", ViewStub.class);
    // Looked up untyped first so one view serves both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.btnActCheckFaultResolve, "field 'btnActCheckFaultResolve' and method 'onClick'");
    target.btnActCheckFaultResolve = Utils.castView(view, R.id.btnActCheckFaultResolve, "field 'btnActCheckFaultResolve'", Button.class);
    resolveButtonView = view;
    // Filters out rapid repeated clicks before passing one on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CheckFaultActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.vsActCheckFaultEmpty = null;
    target.btnActCheckFaultResolve = null;

    resolveButtonView.setOnClickListener(null);
    resolveButtonView = null;
  }
}
