/*
 * Butter Knife binding for MineVipHeaderView: the constructor finds the header's views under
 * source by id and stores them in the target's fields, and wires the sign text, task card and gift
 * card to call target.onClick. These three views are kept so unbind can detach their listeners
 * after nulling every field. Each lookup throws with the quoted description when the id is missing
 * or the view has the wrong type.
 */
package com.ym.ecpark.obd.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MineVipHeaderView_ViewBinding implements Unbinder {
  private MineVipHeaderView target;

  /**
   * Held only so unbind can remove the click listeners; the task and gift cards have no target
   * field of their own.
   */
  private View signView;
  private View taskView;
  private View giftView;

  @UiThread
  public MineVipHeaderView_ViewBinding(MineVipHeaderView target, View source) {
    this.target = target;

    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tvActMineVipNickName, "field 'nickNameTv'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.ivActMineVipUserHead, "field 'userHead'", ImageView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, R.id.tvActMineVipLevel, "field 'userLevelTv'", TextView.class);
    target.expGapTv = Utils.findRequiredViewAsType(source, R.id.tvActMineVipExpGap, "field 'expGapTv'", TextView.class);
    target.expTv = Utils.findRequiredViewAsType(source, R.id.tvActMineVipExp, "field 'expTv'", TextView.class);
    target.mExpProgressBar = Utils.findRequiredViewAsType(source, R.id.prActMineVipExp, "field 'mExpProgressBar'", ProgressBar.class);
    View view;
    // The sign view is both a field and a click source, so it is found untyped first and then
    // cast, keeping one lookup for both uses.
    view = Utils.findRequiredView(source, R.id.tvActMineVipSign, "field 'mSignTv' and method 'onClick'");
    target.mSignTv = Utils.castView(view, R.id.tvActMineVipSign, "field 'mSignTv'", TextView.class);
    signView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the first one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so target.onClick tells the three sources apart by
        // the view it gets.
        target.onClick(clicked);
      }
    });
    target.mMineVipTaskTv = Utils.findRequiredViewAsType(source, R.id.tvActMineVipTask, "field 'mMineVipTaskTv'", TextView.class);
    target.mMineVipGiftTv = Utils.findRequiredViewAsType(source, R.id.tvActMineVipGift, "field 'mMineVipGiftTv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpFmVipBenefit, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tlFmVipBenefit, "field 'mTabLayout'", EnhanceTabLayout.class);
    target.mBenefitContainer = Utils.findRequiredViewAsType(source, R.id.llFmVipBenefitContainer, "field 'mBenefitContainer'", LinearLayout.class);
    target.mBenefitMaxContainer = Utils.findRequiredViewAsType(source, R.id.llFmVipBenefitMaxContainer, "field 'mBenefitMaxContainer'", LinearLayout.class);
    target.vipGiftIcon = Utils.findRequiredViewAsType(source, R.id.ivActMineVipGiftIcon, "field 'vipGiftIcon'", ImageView.class);
    target.mGiftPoint = Utils.findRequiredViewAsType(source, R.id.ivActMineVipGiftPoint, "field 'mGiftPoint'", ImageView.class);
    target.mMineVipTopTask = Utils.findRequiredViewAsType(source, R.id.rlActMineVipTopTask, "field 'mMineVipTopTask'", RelativeLayout.class);
    target.mMineVipTopRank = Utils.findRequiredViewAsType(source, R.id.ivActMineVipTaskRank, "field 'mMineVipTopRank'", ImageView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.ivActMineViewBackground, "field 'mBg'", ImageView.class);
    target.mVipContainer = Utils.findRequiredViewAsType(source, R.id.llActMineVipContainer, "field 'mVipContainer'", RelativeLayout.class);
    target.mShadeBg = Utils.findRequiredViewAsType(source, R.id.ivActMineViewShade, "field 'mShadeBg'", ImageView.class);
    // Only the click is wired for the task card; no field of the target receives it.
    view = Utils.findRequiredView(source, R.id.cvActMineVipTask, "method 'onClick'");
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvActMineVipGift, "method 'onClick'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineVipHeaderView target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickNameTv = null;
    target.userHead = null;
    target.userLevelTv = null;
    target.expGapTv = null;
    target.expTv = null;
    target.mExpProgressBar = null;
    target.mSignTv = null;
    target.mMineVipTaskTv = null;
    target.mMineVipGiftTv = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mBenefitContainer = null;
    target.mBenefitMaxContainer = null;
    target.vipGiftIcon = null;
    target.mGiftPoint = null;
    target.mMineVipTopTask = null;
    target.mMineVipTopRank = null;
    target.mBg = null;
    target.mVipContainer = null;
    target.mShadeBg = null;

    // Listeners are removed after the fields are nulled, so the captured target can no longer be
    // reached through these views.
    signView.setOnClickListener(null);
    signView = null;
    taskView.setOnClickListener(null);
    taskView = null;
    giftView.setOnClickListener(null);
    giftView = null;
  }
}
