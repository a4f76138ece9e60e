package com.ym.ecpark.obd.activity.emergency;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * Binds mRecordTv and sends its clicks to onClick. The debouncing listener drops rapid repeat
 * taps.
 */
public class EmergencyActivity_ViewBinding implements Unbinder {
  private EmergencyActivity target;

  private View recordView;

  @UiThread
  public EmergencyActivity_ViewBinding(EmergencyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mRecordTv' and method 'onClick'");
    target.mRecordTv = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mRecordTv'", TextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyActivity target = this.target;
    // unbind may run only once. A second call throws because target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordTv = null;

    // Detaching the listener drops its reference to the activity.
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
