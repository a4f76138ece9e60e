/*
 * Binds TestInfoActivity's two info TextViews into its fields and routes taps on the two copy
 * views to its onClick, undoing all of it in unbind. Fields are filled before the listeners are
 * set, so both TextViews are assigned by the time a tap can arrive. unbind reads target into a
 * local before clearing the field, because it still needs the activity to null its view fields.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestInfoActivity_ViewBinding implements Unbinder {
  private TestInfoActivity target;

  private View tvActTestCopyUserInfoView;

  private View tvActTestCopyDevicesInfoView;

  @UiThread
  public TestInfoActivity_ViewBinding(TestInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view found is not a TextView.
    target.mUserInfoTv = Utils.findRequiredViewAsType(source, R.id.tvActTestUserInfo, "field 'mUserInfoTv'", TextView.class);
    target.mDevicesInfoTv = Utils.findRequiredViewAsType(source, R.id.tvActTestDevicesInfo, "field 'mDevicesInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvActTestCopyUserInfo, "method 'onClick'");
    tvActTestCopyUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActTestCopyDevicesInfo, "method 'onClick'");
    tvActTestCopyDevicesInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call sees the field already null and throws.
    TestInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserInfoTv = null;
    target.mDevicesInfoTv = null;

    // The copy views are held here rather than in the activity, so only this class can detach
    // their listeners.
    tvActTestCopyUserInfoView.setOnClickListener(null);
    tvActTestCopyUserInfoView = null;
    tvActTestCopyDevicesInfoView.setOnClickListener(null);
    tvActTestCopyDevicesInfoView = null;
  }
}
