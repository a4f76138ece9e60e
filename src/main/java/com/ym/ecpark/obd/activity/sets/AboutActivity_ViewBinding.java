/*
 * Binds four AboutActivity fields to their views and forwards clicks on the user-protocol and
 * privacy-policy texts to AboutActivity.onClick through debounced listeners. unbind nulls those
 * fields and detaches both listeners, and it may run only once.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The activity has no fields for these two clickable texts, so the binding keeps them itself so
   * that unbind can remove their listeners.
   */
  private View viewUserProtocol;

  private View viewPrivatePolicy;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested class.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.activity_sets_about_version, "field 'versionTv'", TextView.class);
    target.ivActAboutUpdate = Utils.findRequiredViewAsType(source, R.id.ivActAboutUpdate, "field 'ivActAboutUpdate'", ImageView.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.ivActAbortAppIcon, "field 'mAppIcon'", ImageView.class);
    target.mUserDebugItem = Utils.findRequiredViewAsType(source, R.id.rtlActAboutUserDebug, "field 'mUserDebugItem'", RelativeLayout.class);
    // The description mentions only the method because this view is bound for its click and not
    // stored in a field.
    view = Utils.findRequiredView(source, R.id.tvActAboutUserProtocol, "method 'onClick'");
    viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActAboutPrivatePolicy, "method 'onClick'");
    viewPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.ivActAboutUpdate = null;
    target.mAppIcon = null;
    target.mUserDebugItem = null;

    // Detaching the listeners releases their captured reference to the activity.
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewPrivatePolicy.setOnClickListener(null);
    viewPrivatePolicy = null;
  }
}
