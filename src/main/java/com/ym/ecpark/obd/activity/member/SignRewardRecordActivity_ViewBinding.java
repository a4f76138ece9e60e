/*
 * Binds SignRewardRecordActivity's list and empty-state container from the inflated layout, and
 * clears both fields on unbind. unbind may be called only once.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SignRewardRecordActivity_ViewBinding implements Unbinder {
  private SignRewardRecordActivity target;

  @UiThread
  public SignRewardRecordActivity_ViewBinding(SignRewardRecordActivity target, View source) {
    this.target = target;

    // Both views are required. A missing id or a view of the wrong type throws here instead of
    // leaving a null field.
    target.mRcyList = Utils.findRequiredViewAsType(source, R.id.rcyList, "field 'mRcyList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.clEmptyListContainer, "field 'mEmptyView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SignRewardRecordActivity target = this.target;
    // Calling unbind a second time throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyList = null;
    target.mEmptyView = null;
  }
}
