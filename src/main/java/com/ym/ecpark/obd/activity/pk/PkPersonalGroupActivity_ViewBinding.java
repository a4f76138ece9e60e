/*
 * Finds the activity's views in a source hierarchy with ButterKnife's Utils helpers, casts them to
 * their expected widget types and stores them on fields of the target activity. It also wires four
 * views to the activity's single onClick method through debouncing click listeners. The
 * constructor does all the binding, and unbind undoes it in reverse: it nulls every view field on
 * the activity, then detaches the four listeners. Views that carry a listener are also kept in
 * this object's own fields, because unbind needs them to remove those listeners after the
 * activity's fields are cleared.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class PkPersonalGroupActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private PkPersonalGroupActivity target;

  /**
   * Keeps the back-button view so unbind can remove its click listener; the field names are used
   * as they stand.
   */
  private View view7f0908b8;

  private View view7f0908f1;

  private View view7f0908f2;

  private View view7f0912e9;

  /**
   * Must run on the UI thread. Each required lookup fails with an exception when the id is absent
   * from source or the view has the wrong type, so a layout missing any of these ids cannot be
   * bound at all.
   */
  @UiThread
  public PkPersonalGroupActivity_ViewBinding(final PkPersonalGroupActivity target, View source) {
    this.target = target;

    // One local is reused for every view that gets a listener. It lets the same found view be both
    // cast into the activity field and stored for unbind.
    View view;
    target.tbActPkPersonGroupTitle = Utils.findRequiredViewAsType(source, R.id.tbActPkPersonGroupTitle, "field 'tbActPkPersonGroupTitle'", Toolbar.class);
    target.ablActPkPersonGroupTop = Utils.findRequiredViewAsType(source, R.id.ablActPkPersonGroupTop, "field 'ablActPkPersonGroupTop'", AppBarLayout.class);
    // The description names both the field and the method, so a lookup failure says which binding
    // needed the view.
    view = Utils.findRequiredView(source, R.id.ivActPersonGroupTitleBack, "field 'ivActPersonGroupTitleBack' and method 'onClick'");
    target.ivActPersonGroupTitleBack = Utils.castView(view, R.id.ivActPersonGroupTitleBack, "field 'ivActPersonGroupTitleBack'", ImageView.class);
    view7f0908b8 = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // finished, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward to the same target.onClick. That method must tell the views
        // apart by the view passed in. The anonymous class captures the final target parameter, so
        // the view keeps a reference to the activity until its listener is removed.
        target.onClick(p0);
      }
    });
    target.tvActPkPersonGroupTitle = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupTitle, "field 'tvActPkPersonGroupTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivActPkPersonGroupSetting, "field 'ivActPkPersonGroupSetting' and method 'onClick'");
    target.ivActPkPersonGroupSetting = Utils.castView(view, R.id.ivActPkPersonGroupSetting, "field 'ivActPkPersonGroupSetting'", ImageView.class);
    view7f0908f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActPkPersonGroupShare, "field 'ivActPkPersonGroupShare' and method 'onClick'");
    target.ivActPkPersonGroupShare = Utils.castView(view, R.id.ivActPkPersonGroupShare, "field 'ivActPkPersonGroupShare'", ImageView.class);
    view7f0908f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name differs from the id: the list is looked up by rvActPkPersonGroupList but
    // stored in mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvActPkPersonGroupList, "field 'mRecyclerView'", RecyclerView.class);
    // The three podium score views are cast to RoundTextView, while the self score below is a
    // plain TextView.
    target.tvActPkPersonGroupSecondScore = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupSecondScore, "field 'tvActPkPersonGroupSecondScore'", RoundTextView.class);
    target.tvActPkPersonGroupSecondName = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupSecondName, "field 'tvActPkPersonGroupSecondName'", TextView.class);
    target.ivActPkPersonGroupSecondAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupSecondAvatar, "field 'ivActPkPersonGroupSecondAvatar'", ImageView.class);
    target.ivActPkPersonGroupSecondGender = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupSecondGender, "field 'ivActPkPersonGroupSecondGender'", ImageView.class);
    target.ivActPkPersonGroupSecondCrown = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupSecondCrown, "field 'ivActPkPersonGroupSecondCrown'", ImageView.class);
    target.tvActPkPersonGroupFirstScore = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupFirstScore, "field 'tvActPkPersonGroupFirstScore'", RoundTextView.class);
    target.tvActPkPersonGroupFirstName = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupFirstName, "field 'tvActPkPersonGroupFirstName'", TextView.class);
    target.ivActPkPersonGroupFirstAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupFirstAvatar, "field 'ivActPkPersonGroupFirstAvatar'", ImageView.class);
    target.ivActPkPersonGroupFirstGender = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupFirstGender, "field 'ivActPkPersonGroupFirstGender'", ImageView.class);
    target.ivActPkPersonGroupFirstCrown = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupFirstCrown, "field 'ivActPkPersonGroupFirstCrown'", ImageView.class);
    target.tvActPkPersonGroupThirdScore = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupThirdScore, "field 'tvActPkPersonGroupThirdScore'", RoundTextView.class);
    target.tvActPkPersonGroupThirdName = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupThirdName, "field 'tvActPkPersonGroupThirdName'", TextView.class);
    target.ivActPkPersonGroupThirdAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupThirdAvatar, "field 'ivActPkPersonGroupThirdAvatar'", ImageView.class);
    target.ivActPkPersonGroupThirdGender = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupThirdGender, "field 'ivActPkPersonGroupThirdGender'", ImageView.class);
    target.ivActPkPersonGroupThirdCrown = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupThirdCrown, "field 'ivActPkPersonGroupThirdCrown'", ImageView.class);
    target.tvActPkPersonGroupSelfRank = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupSelfRank, "field 'tvActPkPersonGroupSelfRank'", TextView.class);
    target.tvActPkPersonGroupSelfMileage = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupSelfMileage, "field 'tvActPkPersonGroupSelfMileage'", TextView.class);
    target.ivActPkPersonGroupSelfAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupSelfAvatar, "field 'ivActPkPersonGroupSelfAvatar'", ImageView.class);
    target.ivActPkPersonGroupSelfGender = Utils.findRequiredViewAsType(source, R.id.ivActPkPersonGroupSelfGender, "field 'ivActPkPersonGroupSelfGender'", ImageView.class);
    target.tvActPkPersonGroupSelfNoDrive = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupSelfNoDrive, "field 'tvActPkPersonGroupSelfNoDrive'", TextView.class);
    target.tvActPkPersonGroupSelfScore = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupSelfScore, "field 'tvActPkPersonGroupSelfScore'", TextView.class);
    target.tvActPkPersonGroupSelfScoreUnit = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupSelfScoreUnit, "field 'tvActPkPersonGroupSelfScoreUnit'", TextView.class);
    target.tvActPkPersonGroupDate = Utils.findRequiredViewAsType(source, R.id.tvActPkPersonGroupDate, "field 'tvActPkPersonGroupDate'", TextView.class);
    // These container lookups use findRequiredView with no cast, so the activity fields only need
    // to accept a View.
    target.rlActPkPersonGroupSelfRankParent = Utils.findRequiredView(source, R.id.rlActPkPersonGroupSelfRankParent, "field 'rlActPkPersonGroupSelfRankParent'");
    target.rvActPkPersonGroupEmptyContainer = Utils.findRequiredView(source, R.id.rvActPkPersonGroupEmptyContainer, "field 'rvActPkPersonGroupEmptyContainer'");
    target.vTitleLine = Utils.findRequiredView(source, R.id.vTitleLine, "field 'vTitleLine'");
    target.rvActPkPersonGroupRankTextContainer = Utils.findRequiredView(source, R.id.rvActPkPersonGroupRankTextContainer, "field 'rvActPkPersonGroupRankTextContainer'");
    // The rank-explanation view gets a click handler but no activity field. Only view7f0912e9
    // holds it, for unbind.
    view = Utils.findRequiredView(source, R.id.tvActPkPersonGroupRankExplanation, "method 'onClick'");
    view7f0912e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor bound. It can succeed only once per binding.
   */
  @Override
  public void unbind() {
    PkPersonalGroupActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared first, so that even the later steps leave no link from
    // this object to the activity.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer holds its views
    // after unbind. Any field added to the constructor needs a matching line here.
    target.tbActPkPersonGroupTitle = null;
    target.ablActPkPersonGroupTop = null;
    target.ivActPersonGroupTitleBack = null;
    target.tvActPkPersonGroupTitle = null;
    target.ivActPkPersonGroupSetting = null;
    target.ivActPkPersonGroupShare = null;
    target.mRecyclerView = null;
    target.tvActPkPersonGroupSecondScore = null;
    target.tvActPkPersonGroupSecondName = null;
    target.ivActPkPersonGroupSecondAvatar = null;
    target.ivActPkPersonGroupSecondGender = null;
    target.ivActPkPersonGroupSecondCrown = null;
    target.tvActPkPersonGroupFirstScore = null;
    target.tvActPkPersonGroupFirstName = null;
    target.ivActPkPersonGroupFirstAvatar = null;
    target.ivActPkPersonGroupFirstGender = null;
    target.ivActPkPersonGroupFirstCrown = null;
    target.tvActPkPersonGroupThirdScore = null;
    target.tvActPkPersonGroupThirdName = null;
    target.ivActPkPersonGroupThirdAvatar = null;
    target.ivActPkPersonGroupThirdGender = null;
    target.ivActPkPersonGroupThirdCrown = null;
    target.tvActPkPersonGroupSelfRank = null;
    target.tvActPkPersonGroupSelfMileage = null;
    target.ivActPkPersonGroupSelfAvatar = null;
    target.ivActPkPersonGroupSelfGender = null;
    target.tvActPkPersonGroupSelfNoDrive = null;
    target.tvActPkPersonGroupSelfScore = null;
    target.tvActPkPersonGroupSelfScoreUnit = null;
    target.tvActPkPersonGroupDate = null;
    target.rlActPkPersonGroupSelfRankParent = null;
    target.rvActPkPersonGroupEmptyContainer = null;
    target.vTitleLine = null;
    target.rvActPkPersonGroupRankTextContainer = null;

    // Removing each listener breaks the view-to-activity reference held by the captured target.
    // The stored view field is then nulled so this object drops the view too.
    view7f0908b8.setOnClickListener(null);
    view7f0908b8 = null;
    view7f0908f1.setOnClickListener(null);
    view7f0908f1 = null;
    view7f0908f2.setOnClickListener(null);
    view7f0908f2 = null;
    view7f0912e9.setOnClickListener(null);
    view7f0912e9 = null;
  }
}
