/*
 * Assigns the four view fields of a TestBrowserActivity from a root view and clears them again on
 * unbind. The constructor looks up each id under source. findRequiredView and
 * findRequiredViewAsType throw IllegalStateException, naming the field, when a view is missing or
 * has the wrong type.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.commons.view.NestedWebView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.HomeScrollView;

public class TestBrowserActivity_ViewBinding implements Unbinder {
  private TestBrowserActivity target;

  @UiThread
  public TestBrowserActivity_ViewBinding(TestBrowserActivity target, View source) {
    this.target = target;

    target.homeScrollView = Utils.findRequiredViewAsType(source, R.id.homeScrollView, "field 'homeScrollView'", HomeScrollView.class);
    target.nestedWebView = Utils.findRequiredViewAsType(source, R.id.nestedWebView, "field 'nestedWebView'", NestedWebView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // viewNavigationLine is a plain View, so no type cast is checked for it.
    target.viewNavigationLine = Utils.findRequiredView(source, R.id.viewNavigationLine, "field 'viewNavigationLine'");
  }

  /**
   * Works only once: it drops the stored target before nulling the fields, so a second call hits
   * the null check and throws.
   */
  @Override
  public void unbind() {
    TestBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeScrollView = null;
    target.nestedWebView = null;
    target.text = null;
    target.viewNavigationLine = null;
  }
}
