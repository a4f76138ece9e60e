/*
 * Connects the follow-search layout to FriendSysFollowSearchActivity. The constructor looks up
 * five views in source by id and stores them in the activity's fields. It also routes clicks on
 * three views to the activity's single onClick. unbind reverses all of it and may run only once,
 * because a second call throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class FriendSysFollowSearchActivity_ViewBinding implements Unbinder {
  private FriendSysFollowSearchActivity target;

  /**
   * These three view references are kept only so unbind can detach their click listeners later.
   */
  private View tvCancelView;

  private View rtvGotoAddView;

  private View rtvGotoAddInitView;

  @UiThread
  public FriendSysFollowSearchActivity_ViewBinding(FriendSysFollowSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id in source and casts it to the given class. The quoted text
    // names the field in ButterKnife's error when the id is missing from the layout.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.cetActFollow, "field 'mEditText'", ClearEditText.class);
    target.mRcyList = Utils.findRequiredViewAsType(source, R.id.clvList, "field 'mRcyList'", RecyclerView.class);
    target.mInitContainer = Utils.findRequiredViewAsType(source, R.id.clInitTipContainer, "field 'mInitContainer'", ConstraintLayout.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.clEmptyListContainer, "field 'mEmptyContainer'", ConstraintLayout.class);
    target.mLlRcyContainer = Utils.findRequiredViewAsType(source, R.id.llRcyContainer, "field 'mLlRcyContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    tvCancelView = view;
    // All three listeners call the same target.onClick, so the activity must tell the buttons
    // apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtvGotoAdd, "method 'onClick'");
    rtvGotoAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtvGotoAddInit, "method 'onClick'");
    rtvGotoAddInitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FriendSysFollowSearchActivity target = this.target;
    // Nulling target right after the check makes any later unbind fail here, before it can touch
    // the fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mRcyList = null;
    target.mInitContainer = null;
    target.mEmptyContainer = null;
    target.mLlRcyContainer = null;

    // Listeners are removed before the references are dropped, so a late click cannot reach an
    // activity whose fields are now null.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    rtvGotoAddView.setOnClickListener(null);
    rtvGotoAddView = null;
    rtvGotoAddInitView.setOnClickListener(null);
    rtvGotoAddInitView = null;
  }
}
