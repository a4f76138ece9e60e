/*
 * Binds TaskCenterActivity's view fields and click handlers from a root view, in the ButterKnife
 * binding style. The constructor looks up each required view by id, casts it to the field's type
 * and routes clicks on five views to target.onClick through a DebouncingOnClickListener. It keeps
 * its own references to those five clickable views so unbind can detach their listeners; unbind
 * then nulls every bound field and may run only once.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundConstraintLayout;
import com.ym.ecpark.obd.widget.RoundFrameLayout;
import com.ym.ecpark.obd.widget.XCheckBox;

public class TaskCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private TaskCenterActivity target;

  /**
   * Clickable views are held here because two of them (the all-tasks text and the right navigation
   * button) have no field on the target, and unbind needs all five to remove listeners.
   */
  private View viewTaskCenterOne;

  private View viewTaskCenterTwo;

  private View viewRclBtnContainer;

  private View viewAllTask;

  private View viewNavigationRightBtn;

  @UiThread
  public TaskCenterActivity_ViewBinding(final TaskCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mSwitchBubble = Utils.findRequiredViewAsType(source, R.id.rtvSwitchBubble, "field 'mSwitchBubble'", TextView.class);
    // One lookup serves both the field and the click handler: findRequiredView, then castView to
    // the field's type.
    view = Utils.findRequiredView(source, R.id.ivActTaskCenterOne, "field 'mTaskCenterOne' and method 'onClick'");
    target.mTaskCenterOne = Utils.castView(view, R.id.ivActTaskCenterOne, "field 'mTaskCenterOne'", ImageView.class);
    viewTaskCenterOne = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // target.onClick, which must tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mConCheckInText = Utils.findRequiredViewAsType(source, R.id.tvConCheckIn, "field 'mConCheckInText'", TextView.class);
    target.mCbSignSwitch = Utils.findRequiredViewAsType(source, R.id.cbSignSwitch, "field 'mCbSignSwitch'", XCheckBox.class);
    view = Utils.findRequiredView(source, R.id.ivActTaskCenterTwo, "field 'mTaskCenterTwo' and method 'onClick'");
    target.mTaskCenterTwo = Utils.castView(view, R.id.ivActTaskCenterTwo, "field 'mTaskCenterTwo'", ImageView.class);
    viewTaskCenterTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRflSignBtnBg = Utils.findRequiredViewAsType(source, R.id.rflSignBtnBg, "field 'mRflSignBtnBg'", RoundFrameLayout.class);
    target.mTvSignBtnText = Utils.findRequiredViewAsType(source, R.id.tvSignBtnText, "field 'mTvSignBtnText'", TextView.class);
    target.mIvSignBtnBubble = Utils.findRequiredViewAsType(source, R.id.ivSignBtnBubble, "field 'mIvSignBtnBubble'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rclBtnContainer, "field 'mRclBtnContainer' and method 'onClick'");
    target.mRclBtnContainer = Utils.castView(view, R.id.rclBtnContainer, "field 'mRclBtnContainer'", RoundConstraintLayout.class);
    viewRclBtnContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRcyActSignGiftPack = Utils.findRequiredViewAsType(source, R.id.rcyActSignGiftPack, "field 'mRcyActSignGiftPack'", RecyclerView.class);
    target.mIvGiftPackConnectImg = Utils.findRequiredViewAsType(source, R.id.ivGiftPackConnectImg, "field 'mIvGiftPackConnectImg'", ImageView.class);
    target.mFlGifPackageContainer = Utils.findRequiredViewAsType(source, R.id.flGifPackageContainer, "field 'mFlGifPackageContainer'", RelativeLayout.class);
    target.mLlSignCardContainer = Utils.findRequiredViewAsType(source, R.id.llSignCardContainer, "field 'mLlSignCardContainer'", LinearLayout.class);
    target.mTvSignAreaTip = Utils.findRequiredViewAsType(source, R.id.tvSignAreaTip, "field 'mTvSignAreaTip'", TextView.class);
    // Click-only binding: the view is kept just here, not on the target.
    view = Utils.findRequiredView(source, R.id.tvActTaskCenterAllTask, "method 'onClick'");
    viewAllTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "method 'onClick'");
    viewNavigationRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaskCenterActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.mSwitchBubble = null;
    target.mTaskCenterOne = null;
    target.mConCheckInText = null;
    target.mCbSignSwitch = null;
    target.mTaskCenterTwo = null;
    target.mRflSignBtnBg = null;
    target.mTvSignBtnText = null;
    target.mIvSignBtnBubble = null;
    target.mRclBtnContainer = null;
    target.mRcyActSignGiftPack = null;
    target.mIvGiftPackConnectImg = null;
    target.mFlGifPackageContainer = null;
    target.mLlSignCardContainer = null;
    target.mTvSignAreaTip = null;

    // Listeners are cleared so the views stop holding the anonymous listeners, and through them
    // the activity, after unbinding.
    viewTaskCenterOne.setOnClickListener(null);
    viewTaskCenterOne = null;
    viewTaskCenterTwo.setOnClickListener(null);
    viewTaskCenterTwo = null;
    viewRclBtnContainer.setOnClickListener(null);
    viewRclBtnContainer = null;
    viewAllTask.setOnClickListener(null);
    viewAllTask = null;
    viewNavigationRightBtn.setOnClickListener(null);
    viewNavigationRightBtn = null;
  }
}
