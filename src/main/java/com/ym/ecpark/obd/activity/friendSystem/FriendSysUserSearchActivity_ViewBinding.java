/*
 * Connects the user-search layout to FriendSysUserSearchActivity. It stores five views from source
 * in the activity's fields and sends tvCancel clicks to the activity's onClick. unbind nulls those
 * fields and removes the click listener. It must run only once, because a second call throws
 * IllegalStateException.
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

public class FriendSysUserSearchActivity_ViewBinding implements Unbinder {
  private FriendSysUserSearchActivity target;

  /**
   * Kept only so unbind can remove the cancel button's listener.
   */
  private View tvCancelView;

  @UiThread
  public FriendSysUserSearchActivity_ViewBinding(FriendSysUserSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id in source and casts it to the given class. The quoted text
    // names the field in the error raised when the id is missing.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.cetActSearch, "field 'mEditText'", ClearEditText.class);
    target.mRcyList = Utils.findRequiredViewAsType(source, R.id.clvSearchList, "field 'mRcyList'", RecyclerView.class);
    target.mClvRecommendList = Utils.findRequiredViewAsType(source, R.id.clvRecommendList, "field 'mClvRecommendList'", RecyclerView.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.clEmptyListContainer, "field 'mEmptyContainer'", ConstraintLayout.class);
    target.mLlRecommendContainer = Utils.findRequiredViewAsType(source, R.id.llRecommendContainer, "field 'mLlRecommendContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FriendSysUserSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.mEditText = null;
    target.mRcyList = null;
    target.mClvRecommendList = null;
    target.mEmptyContainer = null;
    target.mLlRecommendContainer = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the released activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
