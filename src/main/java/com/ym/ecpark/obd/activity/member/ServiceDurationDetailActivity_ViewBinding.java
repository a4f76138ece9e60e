/*
 * Binds ServiceDurationDetailActivity's RecyclerView field and routes clicks on the left
 * navigation icon to its onClick. unbind clears both references, so the binder can be unbound only
 * once.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ServiceDurationDetailActivity_ViewBinding implements Unbinder {
  private ServiceDurationDetailActivity target;

  private View viewNavigationLeftFirst;

  @UiThread
  public ServiceDurationDetailActivity_ViewBinding(final ServiceDurationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
    target.rvActServiceList = Utils.findRequiredViewAsType(source, R.id.rvActServiceListDetail, "field 'rvActServiceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
    viewNavigationLeftFirst = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceDurationDetailActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActServiceList = null;

    viewNavigationLeftFirst.setOnClickListener(null);
    viewNavigationLeftFirst = null;
  }
}
