/*
 * Connects each annotated view field of HomeModuleA2Widget to its view in the inflated layout, and
 * clears those fields later. The constructor resolves all sixteen ids against the source view and
 * casts each one to its field's type. unbind drops the target reference and nulls the same sixteen
 * fields, so both lists must stay in step with the @BindView fields in the widget.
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

public class HomeModuleA2Widget_ViewBinding implements Unbinder {
  /**
   * Set only by the constructor and nulled by unbind; that null is how unbind detects a second
   * call.
   */
  private HomeModuleA2Widget target;

  /**
   * Meant for the main thread, where ButterKnife.bind constructs it with the widget and its root
   * view.
   */
  @UiThread
  public HomeModuleA2Widget_ViewBinding(HomeModuleA2Widget target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view is not of the requested class. A layout change that drops or retypes a
    // view therefore fails at bind time, not later in refreshUI.
    target.mIvItHomeModuleA2Icon1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA2Icon1, "field 'mIvItHomeModuleA2Icon1'", ImageView.class);
    target.mTvItHomeModuleA2Title1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA2Title1, "field 'mTvItHomeModuleA2Title1'", TextView.class);
    target.mTvItHomeModuleA2Content1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA2Content1, "field 'mTvItHomeModuleA2Content1'", TextView.class);
    target.mIvItHomeModuleA2Superscript1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA2Superscript1, "field 'mIvItHomeModuleA2Superscript1'", ImageView.class);
    target.mIvItHomeModuleA2Icon2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA2Icon2, "field 'mIvItHomeModuleA2Icon2'", ImageView.class);
    target.mTvItHomeModuleA2Title2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA2Title2, "field 'mTvItHomeModuleA2Title2'", TextView.class);
    target.mTvItHomeModuleA2Content2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA2Content2, "field 'mTvItHomeModuleA2Content2'", TextView.class);
    target.mIvItHomeModuleA2Superscript2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA2Superscript2, "field 'mIvItHomeModuleA2Superscript2'", ImageView.class);
    target.mIvItHomeModuleA2Icon3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA2Icon3, "field 'mIvItHomeModuleA2Icon3'", ImageView.class);
    target.mTvItHomeModuleA2Title3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA2Title3, "field 'mTvItHomeModuleA2Title3'", TextView.class);
    target.mTvItHomeModuleA2Content3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA2Content3, "field 'mTvItHomeModuleA2Content3'", TextView.class);
    target.mIvItHomeModuleA2Superscript3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA2Superscript3, "field 'mIvItHomeModuleA2Superscript3'", ImageView.class);
    target.mTvItHomeModuleA2Title = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA2Title, "field 'mTvItHomeModuleA2Title'", TextView.class);
    // These three containers are the click targets that refreshUI attaches listeners to.
    target.mRlItHomeModuleContainer1 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA2Container1, "field 'mRlItHomeModuleContainer1'", RelativeLayout.class);
    target.mRlItHomeModuleContainer2 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA2Container2, "field 'mRlItHomeModuleContainer2'", RelativeLayout.class);
    target.mRlItHomeModuleContainer3 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA2Container3, "field 'mRlItHomeModuleContainer3'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeModuleA2Widget target = this.target;
    // A second unbind fails fast instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the check above rejects every later call.
    this.target = null;

    // From here on the widget's view fields are null, so refreshUI must not run on that widget
    // unless it is bound again.
    target.mIvItHomeModuleA2Icon1 = null;
    target.mTvItHomeModuleA2Title1 = null;
    target.mTvItHomeModuleA2Content1 = null;
    target.mIvItHomeModuleA2Superscript1 = null;
    target.mIvItHomeModuleA2Icon2 = null;
    target.mTvItHomeModuleA2Title2 = null;
    target.mTvItHomeModuleA2Content2 = null;
    target.mIvItHomeModuleA2Superscript2 = null;
    target.mIvItHomeModuleA2Icon3 = null;
    target.mTvItHomeModuleA2Title3 = null;
    target.mTvItHomeModuleA2Content3 = null;
    target.mIvItHomeModuleA2Superscript3 = null;
    target.mTvItHomeModuleA2Title = null;
    target.mRlItHomeModuleContainer1 = null;
    target.mRlItHomeModuleContainer2 = null;
    target.mRlItHomeModuleContainer3 = null;
  }
}
