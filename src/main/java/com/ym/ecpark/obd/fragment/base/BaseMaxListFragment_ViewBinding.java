/*
 * Binds and unbinds the mList field of a BaseMaxListFragment to the view with id
 * fragment_base_max_list_rv found in the given root view.
 */
package com.ym.ecpark.obd.fragment.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.MaxRecyclerView;

public class BaseMaxListFragment_ViewBinding implements Unbinder {
  private BaseMaxListFragment target;

  @UiThread
  public BaseMaxListFragment_ViewBinding(BaseMaxListFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.fragment_base_max_list_rv, "field 'mList'", MaxRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseMaxListFragment target = this.target;
    // Unbinding can happen once. A second call throws IllegalStateException because target has
    // already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
