/*
 * Looks up sixteen views of the A3 home module layout inside a source view and stores them in the
 * widget's fields, then clears those fields again on unbind. Every lookup is required, so if an id
 * is absent or a view has another type, the whole binding fails with an exception that names the
 * field. The binding's only state is the widget reference, and unbind can succeed once.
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

public class HomeModuleA3Widget_ViewBinding implements Unbinder {
  /**
   * Widget whose fields are filled. Unbind sets this to null, which also marks the binding as
   * spent.
   */
  private HomeModuleA3Widget target;

  /**
   * Writes the target's fields directly, so they must be visible from this package. The target is
   * stored first so that unbind can reach it.
   */
  @UiThread
  public HomeModuleA3Widget_ViewBinding(HomeModuleA3Widget target, View source) {
    this.target = target;

    // Each of the three slots gets icon, title, content and superscript views.
    // findRequiredViewAsType throws with the quoted field name in its message if the id is not
    // found in source or the view is not an ImageView.
    target.mIvItHomeModuleA3Icon1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA3Icon1, "field 'mIvItHomeModuleA3Icon1'", ImageView.class);
    target.mTvItHomeModuleA3Title1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA3Title1, "field 'mTvItHomeModuleA3Title1'", TextView.class);
    target.mTvItHomeModuleA3Content1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA3Content1, "field 'mTvItHomeModuleA3Content1'", TextView.class);
    target.mIvItHomeModuleA3Superscript1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA3Superscript1, "field 'mIvItHomeModuleA3Superscript1'", ImageView.class);

    target.mIvItHomeModuleA3Icon2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA3Icon2, "field 'mIvItHomeModuleA3Icon2'", ImageView.class);
    target.mTvItHomeModuleA3Title2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA3Title2, "field 'mTvItHomeModuleA3Title2'", TextView.class);
    target.mTvItHomeModuleA3Content2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA3Content2, "field 'mTvItHomeModuleA3Content2'", TextView.class);
    target.mIvItHomeModuleA3Superscript2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA3Superscript2, "field 'mIvItHomeModuleA3Superscript2'", ImageView.class);

    target.mIvItHomeModuleA3Icon3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA3Icon3, "field 'mIvItHomeModuleA3Icon3'", ImageView.class);
    target.mTvItHomeModuleA3Title3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA3Title3, "field 'mTvItHomeModuleA3Title3'", TextView.class);
    target.mTvItHomeModuleA3Content3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA3Content3, "field 'mTvItHomeModuleA3Content3'", TextView.class);
    target.mIvItHomeModuleA3Superscript3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA3Superscript3, "field 'mIvItHomeModuleA3Superscript3'", ImageView.class);

    // Heading shared by the three slots.
    target.mTvItHomeModuleA3Title = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA3Title, "field 'mTvItHomeModuleA3Title'", TextView.class);

    // Per-slot containers. These are the views the widget makes clickable.
    target.mRlItHomeModuleA3Container1 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA3Container1, "field 'mRlItHomeModuleA3Container1'", RelativeLayout.class);
    target.mRlItHomeModuleA3Container2 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA3Container2, "field 'mRlItHomeModuleA3Container2'", RelativeLayout.class);
    target.mRlItHomeModuleA3Container3 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA3Container3, "field 'mRlItHomeModuleA3Container3'", RelativeLayout.class);
  }

  /**
   * Drops the view references so the widget no longer holds the layout. A second call throws
   * instead of doing nothing.
   */
  @Override
  public void unbind() {
    HomeModuleA3Widget target = this.target;
    // This null check is what turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as spent as soon as unbind starts.
    this.target = null;

    // Fields are nulled in the same groups they were bound in. Widget code that reads them
    // afterwards sees null.
    target.mIvItHomeModuleA3Icon1 = null;
    target.mTvItHomeModuleA3Title1 = null;
    target.mTvItHomeModuleA3Content1 = null;
    target.mIvItHomeModuleA3Superscript1 = null;

    target.mIvItHomeModuleA3Icon2 = null;
    target.mTvItHomeModuleA3Title2 = null;
    target.mTvItHomeModuleA3Content2 = null;
    target.mIvItHomeModuleA3Superscript2 = null;

    target.mIvItHomeModuleA3Icon3 = null;
    target.mTvItHomeModuleA3Title3 = null;
    target.mTvItHomeModuleA3Content3 = null;
    target.mIvItHomeModuleA3Superscript3 = null;

    target.mTvItHomeModuleA3Title = null;

    target.mRlItHomeModuleA3Container1 = null;
    target.mRlItHomeModuleA3Container2 = null;
    target.mRlItHomeModuleA3Container3 = null;
  }
}
