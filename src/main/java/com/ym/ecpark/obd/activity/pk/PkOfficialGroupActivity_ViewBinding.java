/*
 * Binds the pk official group activity's views from its inflated layout and wires its clickable
 * views to the activity's single onClick handler. The constructor looks up each view by id in
 * source, assigns it to the matching field on the activity, and attaches a click listener to the
 * back icon, the settings icon and the rank explanation text. unbind reverses this by nulling
 * every field and detaching the three listeners, and it may run only once per binding. Any id
 * missing from the layout, or bound to a view of the wrong type, makes the constructor throw
 * rather than leave a field null.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;

public class PkOfficialGroupActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays non-null until unbind, and unbind uses a null value here to
   * detect a repeated call.
   */
  private PkOfficialGroupActivity target;

  /**
   * Holds the back icon so unbind can detach the click listener set on it.
   */
  private View view7f0908e5;

  /**
   * Holds the settings icon so unbind can detach its click listener.
   */
  private View view7f0908e0;

  /**
   * Holds the rank explanation text, which has no field on the activity, so this is the only
   * reference unbind can use to detach its listener.
   */
  private View view7f0912dc;

  /**
   * Must run on the UI thread after the layout is inflated, since every lookup goes through
   * source; the string passed with each id appears in the exception thrown when that view is
   * missing or of the wrong type.
   */
  @UiThread
  public PkOfficialGroupActivity_ViewBinding(final PkOfficialGroupActivity target, View source) {
    this.target = target;

    View view;
    target.tbActPkOfficialGroupTitle = Utils.findRequiredViewAsType(source, R.id.tbActPkOfficialGroupTitle, "field 'tbActPkOfficialGroupTitle'", Toolbar.class);
    target.ablActPkOfficialGroupTop = Utils.findRequiredViewAsType(source, R.id.ablActPkOfficialGroupTop, "field 'ablActPkOfficialGroupTop'", AppBarLayout.class);
    // The lookup and the cast are split so the untyped view can be kept for the listener while the
    // activity gets the ImageView-typed reference.
    view = Utils.findRequiredView(source, R.id.ivActPkOfficialGroupTitleBack, "field 'ivActPkOfficialGroupTitleBack' and method 'onClick'");
    target.ivActPkOfficialGroupTitleBack = Utils.castView(view, R.id.ivActPkOfficialGroupTitleBack, "field 'ivActPkOfficialGroupTitleBack'", ImageView.class);
    view7f0908e5 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity; all
    // three listeners call the same onClick, so that method has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvActPkOfficialGroupTitle = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupTitle, "field 'tvActPkOfficialGroupTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivActPkOfficialGroupSetting, "field 'ivActPkOfficialGroupSetting' and method 'onClick'");
    target.ivActPkOfficialGroupSetting = Utils.castView(view, R.id.ivActPkOfficialGroupSetting, "field 'ivActPkOfficialGroupSetting'", ImageView.class);
    view7f0908e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivActPkOfficialGroupFirstAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupFirstAvatar, "field 'ivActPkOfficialGroupFirstAvatar'", ImageView.class);
    target.ivActPkOfficialGroupFirstGender = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupFirstGender, "field 'ivActPkOfficialGroupFirstGender'", ImageView.class);
    target.tvActPkOfficialGroupFirstName = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupFirstName, "field 'tvActPkOfficialGroupFirstName'", TextView.class);
    target.tvActPkOfficialGroupFirstScore = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupFirstScore, "field 'tvActPkOfficialGroupFirstScore'", TextView.class);
    target.ivActPkOfficialGroupFirstCrown = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupFirstCrown, "field 'ivActPkOfficialGroupFirstCrown'", ImageView.class);
    target.ivActPkOfficialGroupSecondAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupSecondAvatar, "field 'ivActPkOfficialGroupSecondAvatar'", ImageView.class);
    target.ivActPkOfficialGroupSecondGender = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupSecondGender, "field 'ivActPkOfficialGroupSecondGender'", ImageView.class);
    target.tvActPkOfficialGroupSecondName = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupSecondName, "field 'tvActPkOfficialGroupSecondName'", TextView.class);
    target.tvActPkOfficialGroupSecondScore = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupSecondScore, "field 'tvActPkOfficialGroupSecondScore'", TextView.class);
    target.ivActPkOfficialGroupSecondCrown = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupSecondCrown, "field 'ivActPkOfficialGroupSecondCrown'", ImageView.class);
    target.ivActPkOfficialGroupThirdAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupThirdAvatar, "field 'ivActPkOfficialGroupThirdAvatar'", ImageView.class);
    target.ivActPkOfficialGroupThirdGender = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupThirdGender, "field 'ivActPkOfficialGroupThirdGender'", ImageView.class);
    target.tvActPkOfficialGroupThirdName = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupThirdName, "field 'tvActPkOfficialGroupThirdName'", TextView.class);
    target.tvActPkOfficialGroupThirdScore = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupThirdScore, "field 'tvActPkOfficialGroupThirdScore'", TextView.class);
    target.ivActPkOfficialGroupThirdCrown = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupThirdCrown, "field 'ivActPkOfficialGroupThirdCrown'", ImageView.class);
    target.rvActPkOfficialGroupList = Utils.findRequiredViewAsType(source, R.id.rvActPkOfficialGroupList, "field 'rvActPkOfficialGroupList'", RecyclerView.class);
    // These container lookups use findRequiredView without a type, so the activity's fields for
    // them only need to be of type View.
    target.rlActPkOfficialGroupSelfRankNoDriveContainer = Utils.findRequiredView(source, R.id.rlActPkOfficialGroupSelfRankNoDriveContainer, "field 'rlActPkOfficialGroupSelfRankNoDriveContainer'");
    target.ivActPkOfficialGroupSelfAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupSelfAvatar, "field 'ivActPkOfficialGroupSelfAvatar'", ImageView.class);
    target.tvActPkOfficialGroupSelfPercent = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupSelfPercent, "field 'tvActPkOfficialGroupSelfPercent'", TextView.class);
    target.tvActPkOfficialGroupSelfRank = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupSelfRank, "field 'tvActPkOfficialGroupSelfRank'", TextView.class);
    target.tvActPkOfficialGroupDate = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupDate, "field 'tvActPkOfficialGroupDate'", TextView.class);
    target.rlActPkOfficialGroupSelfRankParent = Utils.findRequiredView(source, R.id.rlActPkOfficialGroupSelfRankParent, "field 'rlActPkOfficialGroupSelfRankParent'");
    target.rlActPkOfficialGroupHasScoreContainer = Utils.findRequiredView(source, R.id.rlActPkOfficialGroupHasScoreContainer, "field 'rlActPkOfficialGroupHasScoreContainer'");
    target.ivActPkOfficialGroupHasScoreRank = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupHasScoreRank, "field 'ivActPkOfficialGroupHasScoreRank'", ImageView.class);
    target.tvActPkOfficialGroupHasScoreRank = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupHasScoreRank, "field 'tvActPkOfficialGroupHasScoreRank'", TextView.class);
    target.tvActPkOfficialGroupHasScoreScore = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupHasScoreScore, "field 'tvActPkOfficialGroupHasScoreScore'", TextView.class);
    target.tvActPkOfficialGroupHasScorePercent = Utils.findRequiredViewAsType(source, R.id.tvActPkOfficialGroupHasScorePercent, "field 'tvActPkOfficialGroupHasScorePercent'", TextView.class);
    target.pbActPkOfficialGroupHasScorePercent = Utils.findRequiredViewAsType(source, R.id.pbActPkOfficialGroupHasScorePercent, "field 'pbActPkOfficialGroupHasScorePercent'", ProgressBar.class);
    target.ivActPkOfficialGroupHasScoreAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkOfficialGroupHasScoreAvatar, "field 'ivActPkOfficialGroupHasScoreAvatar'", ImageView.class);
    target.rlActPkOfficialGroupEmptyContainer = Utils.findRequiredView(source, R.id.rlActPkOfficialGroupEmptyContainer, "field 'rlActPkOfficialGroupEmptyContainer'");
    target.rvActPkOfficialGroupRankTextContainer = Utils.findRequiredView(source, R.id.rvActPkOfficialGroupRankTextContainer, "field 'rvActPkOfficialGroupRankTextContainer'");
    target.vTitleLine = Utils.findRequiredView(source, R.id.vTitleLine, "field 'vTitleLine'");
    // Only the click is bound here; the activity gets no field for this view, and the description
    // therefore mentions just the method.
    view = Utils.findRequiredView(source, R.id.tvActPkOfficialGroupRankExplanation, "method 'onClick'");
    view7f0912dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every reference the constructor created so the activity's views and listeners can be
   * released once the activity's view lifetime ends.
   */
  @Override
  public void unbind() {
    PkOfficialGroupActivity target = this.target;
    // A second call finds target already null and throws instead of dereferencing the null
    // listener fields further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the work so that any later call fails at the check
    // above even if this one throws partway.
    this.target = null;

    target.tbActPkOfficialGroupTitle = null;
    target.ablActPkOfficialGroupTop = null;
    target.ivActPkOfficialGroupTitleBack = null;
    target.tvActPkOfficialGroupTitle = null;
    target.ivActPkOfficialGroupSetting = null;
    target.ivActPkOfficialGroupFirstAvatar = null;
    target.ivActPkOfficialGroupFirstGender = null;
    target.tvActPkOfficialGroupFirstName = null;
    target.tvActPkOfficialGroupFirstScore = null;
    target.ivActPkOfficialGroupFirstCrown = null;
    target.ivActPkOfficialGroupSecondAvatar = null;
    target.ivActPkOfficialGroupSecondGender = null;
    target.tvActPkOfficialGroupSecondName = null;
    target.tvActPkOfficialGroupSecondScore = null;
    target.ivActPkOfficialGroupSecondCrown = null;
    target.ivActPkOfficialGroupThirdAvatar = null;
    target.ivActPkOfficialGroupThirdGender = null;
    target.tvActPkOfficialGroupThirdName = null;
    target.tvActPkOfficialGroupThirdScore = null;
    target.ivActPkOfficialGroupThirdCrown = null;
    target.rvActPkOfficialGroupList = null;
    target.rlActPkOfficialGroupSelfRankNoDriveContainer = null;
    target.ivActPkOfficialGroupSelfAvatar = null;
    target.tvActPkOfficialGroupSelfPercent = null;
    target.tvActPkOfficialGroupSelfRank = null;
    target.tvActPkOfficialGroupDate = null;
    target.rlActPkOfficialGroupSelfRankParent = null;
    target.rlActPkOfficialGroupHasScoreContainer = null;
    target.ivActPkOfficialGroupHasScoreRank = null;
    target.tvActPkOfficialGroupHasScoreRank = null;
    target.tvActPkOfficialGroupHasScoreScore = null;
    target.tvActPkOfficialGroupHasScorePercent = null;
    target.pbActPkOfficialGroupHasScorePercent = null;
    target.ivActPkOfficialGroupHasScoreAvatar = null;
    target.rlActPkOfficialGroupEmptyContainer = null;
    target.rvActPkOfficialGroupRankTextContainer = null;
    target.vTitleLine = null;

    // Detaching the listeners matters because each anonymous listener captures the activity, so a
    // retained view would otherwise keep the activity reachable.
    view7f0908e5.setOnClickListener(null);
    view7f0908e5 = null;
    view7f0908e0.setOnClickListener(null);
    view7f0908e0 = null;
    view7f0912dc.setOnClickListener(null);
    view7f0912dc = null;
  }
}
