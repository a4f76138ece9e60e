/*
 * Finds sixteen views of the B1 layout in a source view and assigns them to the HomeModuleB1Widget
 * fields that refreshUI reads, then nulls those fields on unbind. Each lookup is required, so a
 * missing id or a view of the wrong type aborts binding with an exception naming the field. The
 * widget reference is the only state kept, and unbinding works once.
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

public class HomeModuleB1Widget_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Its being null is the signal that bindings are
   * gone.
   */
  private HomeModuleB1Widget target;

  /**
   * Must run once the B1 layout has been inflated into source, since every id is looked up there.
   * Fields are assigned directly, so they cannot be private in the widget.
   */
  @UiThread
  public HomeModuleB1Widget_ViewBinding(HomeModuleB1Widget target, View source) {
    // Stored before the lookups so that unbind can find the widget later.
    this.target = target;

    // Slot views come in sets of icon, title, content and superscript. The quoted string is only
    // used in the error message when a lookup fails.
    target.mIvItHomeModuleB1Icon1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB1Icon1, "field 'mIvItHomeModuleB1Icon1'", ImageView.class);
    target.mTvItHomeModuleB1Title1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB1Title1, "field 'mTvItHomeModuleB1Title1'", TextView.class);
    target.mTvItHomeModuleB1Content1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB1Content1, "field 'mTvItHomeModuleB1Content1'", TextView.class);
    target.mIvItHomeModuleB1Superscript1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB1Superscript1, "field 'mIvItHomeModuleB1Superscript1'", ImageView.class);

    target.mIvItHomeModuleB1Icon2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB1Icon2, "field 'mIvItHomeModuleB1Icon2'", ImageView.class);
    target.mTvItHomeModuleB1Title2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB1Title2, "field 'mTvItHomeModuleB1Title2'", TextView.class);
    target.mTvItHomeModuleB1Content2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB1Content2, "field 'mTvItHomeModuleB1Content2'", TextView.class);
    target.mIvItHomeModuleB1Superscript2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB1Superscript2, "field 'mIvItHomeModuleB1Superscript2'", ImageView.class);

    target.mIvItHomeModuleB1Icon3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB1Icon3, "field 'mIvItHomeModuleB1Icon3'", ImageView.class);
    target.mTvItHomeModuleB1Title3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB1Title3, "field 'mTvItHomeModuleB1Title3'", TextView.class);
    target.mTvItHomeModuleB1Content3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB1Content3, "field 'mTvItHomeModuleB1Content3'", TextView.class);
    target.mIvItHomeModuleB1Superscript3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB1Superscript3, "field 'mIvItHomeModuleB1Superscript3'", ImageView.class);

    // Heading above the three slots, which refreshUI shows or hides by template title.
    target.mTvItHomeModuleB1Title = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB1Title, "field 'mTvItHomeModuleB1Title'", TextView.class);

    // Containers that refreshUI fills with click listeners, one per ranked item.
    target.mRlItHomeModuleB1Container1 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB1Container1, "field 'mRlItHomeModuleB1Container1'", RelativeLayout.class);
    target.mRlItHomeModuleB1Container2 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB1Container2, "field 'mRlItHomeModuleB1Container2'", RelativeLayout.class);
    target.mRlItHomeModuleB1Container3 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB1Container3, "field 'mRlItHomeModuleB1Container3'", RelativeLayout.class);
  }

  /**
   * Releases every bound view so the widget stops referencing the layout. A repeated call throws.
   */
  @Override
  public void unbind() {
    HomeModuleB1Widget target = this.target;
    // A second unbind fails here with IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding is marked spent before any widget field is touched.
    this.target = null;

    // Widget fields are nulled group by group, matching the order used when binding.
    target.mIvItHomeModuleB1Icon1 = null;
    target.mTvItHomeModuleB1Title1 = null;
    target.mTvItHomeModuleB1Content1 = null;
    target.mIvItHomeModuleB1Superscript1 = null;

    target.mIvItHomeModuleB1Icon2 = null;
    target.mTvItHomeModuleB1Title2 = null;
    target.mTvItHomeModuleB1Content2 = null;
    target.mIvItHomeModuleB1Superscript2 = null;

    target.mIvItHomeModuleB1Icon3 = null;
    target.mTvItHomeModuleB1Title3 = null;
    target.mTvItHomeModuleB1Content3 = null;
    target.mIvItHomeModuleB1Superscript3 = null;

    target.mTvItHomeModuleB1Title = null;

    target.mRlItHomeModuleB1Container1 = null;
    target.mRlItHomeModuleB1Container2 = null;
    target.mRlItHomeModuleB1Container3 = null;
  }
}
