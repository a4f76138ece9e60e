/*
 * Injects the TextView with id tv into TestGifImageActivity.mTv and clears it again on unbind; the
 * constructor throws if that view is missing or is not a TextView, and a second unbind throws as
 * well.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestGifImageActivity_ViewBinding implements Unbinder {
  private TestGifImageActivity target;

  @UiThread
  public TestGifImageActivity_ViewBinding(TestGifImageActivity target, View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TestGifImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv = null;
  }
}
