/*
 * Connects the main activity to its layout. It finds the title-right text view and the back button
 * in the given root, stores the text view in the activity's field, and routes clicks on both to
 * the activity's onClick through debouncing listeners. unbind undoes all of this and works only
 * once.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TrafficJamMainActivity_ViewBinding implements Unbinder {
  private TrafficJamMainActivity target;

  private View titleRightView;

  private View navBackView;

  @UiThread
  public TrafficJamMainActivity_ViewBinding(final TrafficJamMainActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout. The message names the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.tvActTrafficJamNavTitleRight, "field 'tvActTrafficJamNavTitleRight' and method 'onClick'");
    target.tvActTrafficJamNavTitleRight = Utils.castView(view, R.id.tvActTrafficJamNavTitleRight, "field 'tvActTrafficJamNavTitleRight'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnActTrafficJamNavBack, "method 'onClick'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficJamMainActivity target = this.target;
    // The target is set to null just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActTrafficJamNavTitleRight = null;

    titleRightView.setOnClickListener(null);
    titleRightView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
