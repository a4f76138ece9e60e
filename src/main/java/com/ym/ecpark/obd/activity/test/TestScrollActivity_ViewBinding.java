/*
 * Fills TestScrollActivity's guide image and scroll text fields from the inflated source view, and
 * clears both again on unbind. Each lookup throws when its id is absent or its view is not of the
 * expected class. unbind throws if it is called a second time.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestScrollActivity_ViewBinding implements Unbinder {
  private TestScrollActivity target;

  @UiThread
  public TestScrollActivity_ViewBinding(TestScrollActivity target, View source) {
    this.target = target;

    target.ivTestGuide = Utils.findRequiredViewAsType(source, R.id.ivTestGuide, "field 'ivTestGuide'", ImageView.class);
    target.tvTestScroll = Utils.findRequiredViewAsType(source, R.id.tvTestScroll, "field 'tvTestScroll'", TextView.class);
  }

  @Override
  public void unbind() {
    TestScrollActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTestGuide = null;
    target.tvTestScroll = null;
  }
}
