/*
 * Connects DeleteMemberActivity's list and remove-button fields to views in the given source
 * layout and forwards taps on the button to the activity's onClick. unbind releases these links
 * and may be called only once.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class DeleteMemberActivity_ViewBinding implements Unbinder {
  private DeleteMemberActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's deleteBtn field has been
   * nulled.
   */
  private View deleteBtnView;

  @UiThread
  public DeleteMemberActivity_ViewBinding(final DeleteMemberActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from source or is not a RecyclerView, naming the field in the
    // message.
    target.membersRcv = Utils.findRequiredViewAsType(source, R.id.activity_delete_member_rcv, "field 'membersRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'deleteBtn'", TextView.class);
    deleteBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeleteMemberActivity target = this.target;
    // A second call throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.membersRcv = null;
    target.deleteBtn = null;

    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
