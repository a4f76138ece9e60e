/*
 * ButterKnife binding for BaseMdActivity: the constructor resolves each bound id in the source
 * view and writes it into the activity's fields, and unbind sets them all back to null.
 * Utils.findRequiredViewAsType fails when an id is absent or the view has another type, so the
 * layout must contain all nine views. viewLine is taken as a plain View without a type check.
 */
package com.ym.ecpark.obd.activity.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ym.ecpark.obd.R;

public class BaseMdActivity_ViewBinding implements Unbinder {
  private BaseMdActivity target;

  @UiThread
  public BaseMdActivity_ViewBinding(BaseMdActivity target, View source) {
    this.target = target;

    // The quoted field names appear in the error message when a required view is missing.
    target.ctlActToolbar = Utils.findRequiredViewAsType(source, R.id.ctlActToolbar, "field 'ctlActToolbar'", CollapsingToolbarLayout.class);
    target.ablActAppBar = Utils.findRequiredViewAsType(source, R.id.ablActAppBar, "field 'ablActAppBar'", AppBarLayout.class);
    target.clActToolbarContainer = Utils.findRequiredViewAsType(source, R.id.clActToolbarContainer, "field 'clActToolbarContainer'", ConstraintLayout.class);
    target.clActRootLayout = Utils.findRequiredViewAsType(source, R.id.clActRootLayout, "field 'clActRootLayout'", CoordinatorLayout.class);
    target.tvActTitle = Utils.findRequiredViewAsType(source, R.id.tvActTitle, "field 'tvActTitle'", TextView.class);
    target.tvActRight = Utils.findRequiredViewAsType(source, R.id.tvActRight, "field 'tvActRight'", TextView.class);
    target.igbtActBack = Utils.findRequiredViewAsType(source, R.id.igbtActBack, "field 'igbtActBack'", ImageButton.class);
    target.igbtActRight = Utils.findRequiredViewAsType(source, R.id.igbtActRight, "field 'igbtActRight'", ImageButton.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    BaseMdActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctlActToolbar = null;
    target.ablActAppBar = null;
    target.clActToolbarContainer = null;
    target.clActRootLayout = null;
    target.tvActTitle = null;
    target.tvActRight = null;
    target.igbtActBack = null;
    target.igbtActRight = null;
    target.viewLine = null;
  }
}
