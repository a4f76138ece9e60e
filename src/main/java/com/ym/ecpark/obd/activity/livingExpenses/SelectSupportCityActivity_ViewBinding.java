/*
 * Binds the three views of SelectSupportCityActivity from an inflated layout and later releases
 * them. The constructor looks up each view by id and fails with a message naming the field if a
 * view is missing or has the wrong type. unbind sets the fields to null and throws if it is called
 * a second time.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SideBar;

public class SelectSupportCityActivity_ViewBinding implements Unbinder {
  private SelectSupportCityActivity target;

  @UiThread
  public SelectSupportCityActivity_ViewBinding(SelectSupportCityActivity target, View source) {
    this.target = target;

    target.mCityListView = Utils.findRequiredViewAsType(source, R.id.act_select_city_lv, "field 'mCityListView'", RecyclerView.class);
    target.mCenterTipView = Utils.findRequiredViewAsType(source, R.id.act_select_city_tv_dialog, "field 'mCenterTipView'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.act_select_city_sidebar, "field 'mSideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    SelectSupportCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mCityListView = null;
    target.mCenterTipView = null;
    target.mSideBar = null;
  }
}
