/*
 * Connects a HomeModuleB2Widget to the views of its inflated layout and later disconnects them.
 * The constructor looks up each of the 21 bound ids in the source tree and assigns the typed view
 * to the matching widget field. unbind drops the widget reference and nulls those same fields.
 * ButterKnife.bind in the widget's initView locates this class by name, so the ids here must match
 * the @BindView annotations on the widget.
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

public class HomeModuleB2Widget_ViewBinding implements Unbinder {
  /**
   * The widget whose fields are filled; null after unbind, which is how a second unbind is
   * detected.
   */
  private HomeModuleB2Widget target;

  /**
   * Marked for the UI thread, where view lookups belong.
   */
  @UiThread
  public HomeModuleB2Widget_ViewBinding(HomeModuleB2Widget target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from the source tree or the
    // view has a different type; the quoted field description is used only in that message.
    target.mIvItHomeModuleB2Icon1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Icon1, "field 'mIvItHomeModuleB2Icon1'", ImageView.class);
    target.mTvItHomeModuleB2Title1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Title1, "field 'mTvItHomeModuleB2Title1'", TextView.class);
    target.mTvItHomeModuleB2Content1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Content1, "field 'mTvItHomeModuleB2Content1'", TextView.class);
    target.mIvItHomeModuleB2Superscript1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Superscript1, "field 'mIvItHomeModuleB2Superscript1'", ImageView.class);
    target.mIvItHomeModuleB2Icon2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Icon2, "field 'mIvItHomeModuleB2Icon2'", ImageView.class);
    target.mTvItHomeModuleB2Title2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Title2, "field 'mTvItHomeModuleB2Title2'", TextView.class);
    target.mTvItHomeModuleB2Content2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Content2, "field 'mTvItHomeModuleB2Content2'", TextView.class);
    target.mIvItHomeModuleB2Superscript2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Superscript2, "field 'mIvItHomeModuleB2Superscript2'", ImageView.class);
    target.mIvItHomeModuleB2Icon3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Icon3, "field 'mIvItHomeModuleB2Icon3'", ImageView.class);
    target.mTvItHomeModuleB2Title3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Title3, "field 'mTvItHomeModuleB2Title3'", TextView.class);
    target.mTvItHomeModuleB2Content3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Content3, "field 'mTvItHomeModuleB2Content3'", TextView.class);
    target.mIvItHomeModuleB2Superscript3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Superscript3, "field 'mIvItHomeModuleB2Superscript3'", ImageView.class);
    target.mIvItHomeModuleB2Icon4 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Icon4, "field 'mIvItHomeModuleB2Icon4'", ImageView.class);
    target.mTvItHomeModuleB2Title4 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Title4, "field 'mTvItHomeModuleB2Title4'", TextView.class);
    target.mTvItHomeModuleB2Content4 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Content4, "field 'mTvItHomeModuleB2Content4'", TextView.class);
    target.mIvItHomeModuleB2Superscript4 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleB2Superscript4, "field 'mIvItHomeModuleB2Superscript4'", ImageView.class);
    target.mTvItHomeModuleB2Title = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleB2Title, "field 'mTvItHomeModuleB2Title'", TextView.class);
    // The four containers are bound like the other views; refreshUI attaches the click listeners
    // to them.
    target.mRlItHomeModuleB2Container1 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB2Container1, "field 'mRlItHomeModuleB2Container1'", RelativeLayout.class);
    target.mRlItHomeModuleB2Container2 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB2Container2, "field 'mRlItHomeModuleB2Container2'", RelativeLayout.class);
    target.mRlItHomeModuleB2Container3 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB2Container3, "field 'mRlItHomeModuleB2Container3'", RelativeLayout.class);
    target.mRlItHomeModuleB2Container4 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleB2Container4, "field 'mRlItHomeModuleB2Container4'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local variable so the fields can still be nulled after this.target is reset.
    HomeModuleB2Widget target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the widget's references to the views, so refreshUI must not run
    // on this widget afterwards.
    target.mIvItHomeModuleB2Icon1 = null;
    target.mTvItHomeModuleB2Title1 = null;
    target.mTvItHomeModuleB2Content1 = null;
    target.mIvItHomeModuleB2Superscript1 = null;
    target.mIvItHomeModuleB2Icon2 = null;
    target.mTvItHomeModuleB2Title2 = null;
    target.mTvItHomeModuleB2Content2 = null;
    target.mIvItHomeModuleB2Superscript2 = null;
    target.mIvItHomeModuleB2Icon3 = null;
    target.mTvItHomeModuleB2Title3 = null;
    target.mTvItHomeModuleB2Content3 = null;
    target.mIvItHomeModuleB2Superscript3 = null;
    target.mIvItHomeModuleB2Icon4 = null;
    target.mTvItHomeModuleB2Title4 = null;
    target.mTvItHomeModuleB2Content4 = null;
    target.mIvItHomeModuleB2Superscript4 = null;
    target.mTvItHomeModuleB2Title = null;
    target.mRlItHomeModuleB2Container1 = null;
    target.mRlItHomeModuleB2Container2 = null;
    target.mRlItHomeModuleB2Container3 = null;
    target.mRlItHomeModuleB2Container4 = null;
  }
}
