/*
 * Binds PkSettingMemberActivity's views from a root view. Each id is looked up as a required view,
 * cast to its widget type and stored in the activity's field, and three of the views also get a
 * click handler that forwards to the activity's onClick. unbind reverses this and must be called
 * at most once: it clears the activity's fields, detaches the three click listeners and drops the
 * view references held here.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkSettingMemberActivity_ViewBinding implements Unbinder {
  private PkSettingMemberActivity target;

  /**
   * These three View fields are kept only so that unbind can detach the click listeners. The
   * activity does not hold every clickable view itself; llGroupName, for example, has no field on
   * the target.
   */
  private View rtvBottomView;

  private View pkListMoreView;

  private View groupNameView;

  @UiThread
  public PkSettingMemberActivity_ViewBinding(PkSettingMemberActivity target, View source) {
    this.target = target;

    View view;
    // The message names the field and method that need this view. ButterKnife puts it into the
    // error it raises when the id is missing from the inflated layout.
    view = Utils.findRequiredView(source, R.id.rtvActPkSettingMember, "field 'mRtvBottom' and method 'onClick'");
    target.mRtvBottom = Utils.castView(view, R.id.rtvActPkSettingMember, "field 'mRtvBottom'", TextView.class);
    rtvBottomView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All three listeners call the same
    // onClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActPkSettingMore, "field 'mPkListMore' and method 'onClick'");
    target.mPkListMore = Utils.castView(view, R.id.tvActPkSettingMore, "field 'mPkListMore'", TextView.class);
    pkListMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvGroupOwner = Utils.findRequiredViewAsType(source, R.id.tvGroupOwner, "field 'tvGroupOwner'", TextView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
    target.tvGroupUserCount = Utils.findRequiredViewAsType(source, R.id.tvGroupUserCount, "field 'tvGroupUserCount'", TextView.class);
    target.ivGroupNameArrow = Utils.findRequiredViewAsType(source, R.id.ivGroupNameArrow, "field 'ivGroupNameArrow'", ImageView.class);
    target.rvActPkSettingMemberList = Utils.findRequiredViewAsType(source, R.id.rvActPkSettingMemberList, "field 'rvActPkSettingMemberList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llGroupName, "method 'onClick'");
    groupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PkSettingMemberActivity target = this.target;
    // Clearing target before anything else makes a second unbind call fail at once, before it can
    // touch views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRtvBottom = null;
    target.mPkListMore = null;
    target.tvGroupOwner = null;
    target.tvGroupName = null;
    target.tvGroupUserCount = null;
    target.ivGroupNameArrow = null;
    target.rvActPkSettingMemberList = null;

    rtvBottomView.setOnClickListener(null);
    rtvBottomView = null;
    pkListMoreView.setOnClickListener(null);
    pkListMoreView = null;
    groupNameView.setOnClickListener(null);
    groupNameView = null;
  }
}
