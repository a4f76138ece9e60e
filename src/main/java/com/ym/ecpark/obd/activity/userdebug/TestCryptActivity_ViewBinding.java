package com.ym.ecpark.obd.activity.userdebug;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestCryptActivity_ViewBinding implements Unbinder {
  private TestCryptActivity target;

  private View view7f09028b;

  private View view7f090279;

  private View view7f090277;

  @UiThread
  public TestCryptActivity_ViewBinding(final TestCryptActivity target, View source) {
    this.target = target;

    View view;
    target.etSourceText = Utils.findRequiredViewAsType(source, R.id.etSourceText, "field 'etSourceText'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnEncrypt, "method 'onClick'");
    view7f09028b = view;
    // The same handler serves all three buttons; the debouncing listener drops a click that
    // arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDecrypt, "method 'onClick'");
    view7f090279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCopy, "method 'onClick'");
    view7f090277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TestCryptActivity target = this.target;
    // A second unbind() fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the activity is no longer reachable from this binding.
    this.target = null;

    target.etSourceText = null;
    target.tvResult = null;

    // Listeners are detached because each one captures the activity.
    view7f09028b.setOnClickListener(null);
    view7f09028b = null;
    view7f090279.setOnClickListener(null);
    view7f090279 = null;
    view7f090277.setOnClickListener(null);
    view7f090277 = null;
  }
}
