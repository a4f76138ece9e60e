/*
 * Connects SelectCityActivity's four view fields to the views found in the given source view and
 * routes clicks on the search view to the activity's onClick. unbind reverses this: it nulls the
 * fields, detaches the click listener and drops the activity reference. It may be called only
 * once.
 */
package com.ym.ecpark.obd.activity.main.city;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SideBar;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  private View searchCityView;

  @UiThread
  public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
    this.target = target;

    View view;
    // The search view both fills mSearchTv and receives a debouncing listener that calls
    // target.onClick. A view missing from the layout makes the lookup throw an exception whose
    // message names the field.
    view = Utils.findRequiredView(source, R.id.act_select_city_tv_search_city, "field 'mSearchTv' and method 'onClick'");
    target.mSearchTv = Utils.castView(view, R.id.act_select_city_tv_search_city, "field 'mSearchTv'", TextView.class);
    searchCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.act_select_city_sidebar, "field 'mSideBar'", SideBar.class);
    target.mDialogTv = Utils.findRequiredViewAsType(source, R.id.act_select_city_tv_dialog, "field 'mDialogTv'", TextView.class);
    target.mCityListLv = Utils.findRequiredViewAsType(source, R.id.act_select_city_lv, "field 'mCityListLv'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTv = null;
    target.mSideBar = null;
    target.mDialogTv = null;
    target.mCityListLv = null;

    // Detaching the listener stops later clicks from reaching the activity after unbinding.
    searchCityView.setOnClickListener(null);
    searchCityView = null;
  }
}
