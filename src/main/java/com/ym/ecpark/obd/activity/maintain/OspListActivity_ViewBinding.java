/*
 * Connects OspListActivity to its layout. The constructor looks up the RecyclerView and the
 * action-bar save TextView in source and stores them in the activity's fields. Taps on the save
 * view go to onClick through a debouncing listener. unbind clears the fields and the listener, and
 * a second unbind throws.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class OspListActivity_ViewBinding implements Unbinder {
  private OspListActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's field is cleared.
   */
  private View saveBtnView;

  @UiThread
  public OspListActivity_ViewBinding(final OspListActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_osp_list_view, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OspListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
