/*
 * Looks up six views inside a source view by resource id with Butter Knife's Utils and stores them
 * in fields of a HomeModuleB3Widget, and unbind later sets those same fields back to null. The
 * constructor does all the binding at once, so the target must already exist, and unbind can
 * succeed only once per binding object.
 */
package com.ym.ecpark.obd.main.module.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class HomeModuleB3Widget_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can reach the fields; it is set to null by the first unbind, which
   * marks the binding as cleared.
   */
  private HomeModuleB3Widget target;

  @UiThread
  public HomeModuleB3Widget_ViewBinding(HomeModuleB3Widget target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class, so every one of the six views must exist in the layout.
    target.mIvItHomeModuleB3Icon1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB3Icon1, "field 'mIvItHomeModuleB3Icon1'", ImageView.class);
    target.mTvItHomeModuleB3Title1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB3Title1, "field 'mTvItHomeModuleB3Title1'", TextView.class);
    target.mTvItHomeModuleB3Content1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB3Content1, "field 'mTvItHomeModuleB3Content1'", TextView.class);
    target.mIvItHomeModuleB3Superscript1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB3Superscript1, "field 'mIvItHomeModuleB3Superscript1'", ImageView.class);
    target.mTvItHomeModuleB3Title = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB3Title, "field 'mTvItHomeModuleB3Title'", TextView.class);
    target.mRlItHomeModuleB3Container1 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB3Container1, "field 'mRlItHomeModuleB3Container1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeModuleB3Widget target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvItHomeModuleB3Icon1 = null;
    target.mTvItHomeModuleB3Title1 = null;
    target.mTvItHomeModuleB3Content1 = null;
    target.mIvItHomeModuleB3Superscript1 = null;
    target.mTvItHomeModuleB3Title = null;
    target.mRlItHomeModuleB3Container1 = null;
  }
}
