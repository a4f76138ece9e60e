/*
 * Binds SearchCityActivity's cancel label, search box and result list to views found by id, and
 * routes clicks on the cancel label to the activity's onClick. unbind clears the fields and
 * detaches the click listener so the view no longer points at the activity. Calling unbind a
 * second time throws.
 */
package com.ym.ecpark.obd.activity.main.city;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SearchCityActivity_ViewBinding implements Unbinder {
  private SearchCityActivity target;

  private View cancelTvView;

  @UiThread
  public SearchCityActivity_ViewBinding(final SearchCityActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the view is kept in cancelTvView
    // so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.act_search_city_tv_cancel, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.act_search_city_tv_cancel, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    // The debouncing listener drops taps that arrive in quick succession, so finish is not
    // triggered several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.act_search_city_et, "field 'mSearchEt'", EditText.class);
    target.mResultRv = Utils.findRequiredViewAsType(source, R.id.act_search_city_rv, "field 'mResultRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelTv = null;
    target.mSearchEt = null;
    target.mResultRv = null;

    // Removing the listener drops the view's reference to the activity held through the click
    // handler.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
