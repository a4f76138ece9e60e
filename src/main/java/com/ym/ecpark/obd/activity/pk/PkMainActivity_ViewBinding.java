/*
 * Connects a PkMainActivity to the views of its inflated layout. The constructor looks up each
 * required view under the source view by resource id, stores it in a field of the activity, and
 * attaches debounced click listeners that forward to the activity's onClick. Six of the clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners later.
 * The constructor must run once on the UI thread before the activity touches any bound field.
 * unbind may be called only once, and afterwards the activity's view fields are null.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkMainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value here is how unbind
   * detects that it has already run.
   */
  private PkMainActivity target;

  /**
   * Each of the six view fields below holds one clickable view found in the constructor, so unbind
   * can remove its click listener. The views behind view7f090b08, view7f0912c6 and view7f090e7e
   * have no matching field in the activity, so these fields are the only references this class
   * keeps to them.
   */
  private View view7f090e80;

  private View view7f090e82;

  private View view7f090e7d;

  private View view7f090b08;

  private View view7f0912c6;

  private View view7f090e7e;

  /**
   * Every lookup here is required. It throws if an id is missing from source, or if the found view
   * is not of the requested class. The quoted strings only name the field or method in that error
   * message. It runs on the UI thread because it sets listeners on views.
   */
  @UiThread
  public PkMainActivity_ViewBinding(final PkMainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so one reference can go into the activity field, this
    // object's field and setOnClickListener in turn.
    View view;
    // Typed lookups cast the found view to the given class before assigning it to the activity
    // field.
    target.ivActPkMainAchievementAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkMainAchievementAvatar, "field 'ivActPkMainAchievementAvatar'", ImageView.class);
    target.tvActPkMainAchievementWin = Utils.findRequiredViewAsType(source, R.id.tvActPkMainAchievementWin, "field 'tvActPkMainAchievementWin'", TextView.class);
    target.tvActPkMainAchievementLose = Utils.findRequiredViewAsType(source, R.id.tvActPkMainAchievementLose, "field 'tvActPkMainAchievementLose'", TextView.class);
    target.tvActPkMainAchievementDraw = Utils.findRequiredViewAsType(source, R.id.tvActPkMainAchievementDraw, "field 'tvActPkMainAchievementDraw'", TextView.class);
    target.tvActPkMainLeftName = Utils.findRequiredViewAsType(source, R.id.tvActPkMainLeftName, "field 'tvActPkMainLeftName'", TextView.class);
    target.tvActPkMainLeftScore = Utils.findRequiredViewAsType(source, R.id.tvActPkMainLeftScore, "field 'tvActPkMainLeftScore'", TextView.class);
    target.ivActPkMainLeftAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkMainLeftAvatar, "field 'ivActPkMainLeftAvatar'", ImageView.class);
    target.ivActPkMainLeftGender = Utils.findRequiredViewAsType(source, R.id.ivActPkMainLeftGender, "field 'ivActPkMainLeftGender'", ImageView.class);
    target.ivActPkMainLeftWin = Utils.findRequiredViewAsType(source, R.id.ivActPkMainLeftWin, "field 'ivActPkMainLeftWin'", ImageView.class);
    target.ivActPkMainDraw = Utils.findRequiredViewAsType(source, R.id.ivActPkMainDraw, "field 'ivActPkMainDraw'", ImageView.class);
    target.ivActPkMainRightWin = Utils.findRequiredViewAsType(source, R.id.ivActPkMainRightWin, "field 'ivActPkMainRightWin'", ImageView.class);
    // Bound with the untyped lookup, so the activity only gets a plain View here. The same holds
    // for the other findRequiredView assignments to activity fields.
    target.llActPkMainRightScoreContainer = Utils.findRequiredView(source, R.id.llActPkMainRightScoreContainer, "field 'llActPkMainRightScoreContainer'");
    target.tvActPkMainRightName = Utils.findRequiredViewAsType(source, R.id.tvActPkMainRightName, "field 'tvActPkMainRightName'", TextView.class);
    target.tvActPkMainRightScore = Utils.findRequiredViewAsType(source, R.id.tvActPkMainRightScore, "field 'tvActPkMainRightScore'", TextView.class);
    target.ivActPkMainRightAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkMainRightAvatar, "field 'ivActPkMainRightAvatar'", ImageView.class);
    target.ivActPkMainRightGender = Utils.findRequiredViewAsType(source, R.id.ivActPkMainRightGender, "field 'ivActPkMainRightGender'", ImageView.class);
    target.llActPkMainDriveDetailContainer = Utils.findRequiredViewAsType(source, R.id.llActPkMainDriveDetailContainer, "field 'llActPkMainDriveDetailContainer'", LinearLayout.class);
    target.tvActPkMainInviteRecord = Utils.findRequiredViewAsType(source, R.id.tvActPkMainInviteRecord, "field 'tvActPkMainInviteRecord'", TextView.class);
    target.tvActPkMainOfficialDriveScore = Utils.findRequiredViewAsType(source, R.id.tvActPkMainOfficialDriveScore, "field 'tvActPkMainOfficialDriveScore'", TextView.class);
    target.ivActPkMainOfficialGroupAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkMainOfficialGroupAvatar, "field 'ivActPkMainOfficialGroupAvatar'", ImageView.class);
    target.tvActPkMainOfficialGroupName = Utils.findRequiredViewAsType(source, R.id.tvActPkMainOfficialGroupName, "field 'tvActPkMainOfficialGroupName'", TextView.class);
    target.ivActPkMainOfficialGroupFirstAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkMainOfficialGroupFirstAvatar, "field 'ivActPkMainOfficialGroupFirstAvatar'", ImageView.class);
    target.ivActPkMainOfficialGroupFirstGender = Utils.findRequiredViewAsType(source, R.id.ivActPkMainOfficialGroupFirstGender, "field 'ivActPkMainOfficialGroupFirstGender'", ImageView.class);
    target.tvActPkMainOfficialGroupFirstName = Utils.findRequiredViewAsType(source, R.id.tvActPkMainOfficialGroupFirstName, "field 'tvActPkMainOfficialGroupFirstName'", TextView.class);
    target.ivActPkMainOfficialGroupSecondAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkMainOfficialGroupSecondAvatar, "field 'ivActPkMainOfficialGroupSecondAvatar'", ImageView.class);
    target.ivActPkMainOfficialGroupSecondGender = Utils.findRequiredViewAsType(source, R.id.ivActPkMainOfficialGroupSecondGender, "field 'ivActPkMainOfficialGroupSecondGender'", ImageView.class);
    target.tvActPkMainOfficialGroupSecondName = Utils.findRequiredViewAsType(source, R.id.tvActPkMainOfficialGroupSecondName, "field 'tvActPkMainOfficialGroupSecondName'", TextView.class);
    target.ivActPkMainOfficialGroupThirdAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkMainOfficialGroupThirdAvatar, "field 'ivActPkMainOfficialGroupThirdAvatar'", ImageView.class);
    target.ivActPkMainOfficialGroupThirdGender = Utils.findRequiredViewAsType(source, R.id.ivActPkMainOfficialGroupThirdGender, "field 'ivActPkMainOfficialGroupThirdGender'", ImageView.class);
    target.tvActPkMainOfficialGroupThirdName = Utils.findRequiredViewAsType(source, R.id.tvActPkMainOfficialGroupThirdName, "field 'tvActPkMainOfficialGroupThirdName'", TextView.class);
    target.llActPkMainPersonalGroupItemContainer = Utils.findRequiredViewAsType(source, R.id.llActPkMainPersonalGroupItemContainer, "field 'llActPkMainPersonalGroupItemContainer'", LinearLayout.class);
    // The description names both the field and onClick, because this view is stored in the
    // activity and also gets a listener.
    view = Utils.findRequiredView(source, R.id.rlActPkMainInviteRecord, "field 'rlActPkMainInviteRecord' and method 'onClick'");
    target.rlActPkMainInviteRecord = view;
    // Kept here as well, so unbind can still reach the view to detach its listener after it has
    // nulled the activity field.
    view7f090e80 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, then
    // calls doClick. Every clickable view in this class routes to the same target.onClick, which
    // must tell the views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, passed on unchanged. The anonymous listener captures
        // target, so it holds the activity for as long as the listener stays set.
        target.onClick(p0);
      }
    });
    target.llActPkMainPersonalGroupContainer = Utils.findRequiredView(source, R.id.llActPkMainPersonalGroupContainer, "field 'llActPkMainPersonalGroupContainer'");
    target.llActPkMainOfficialGroupRankContainer = Utils.findRequiredView(source, R.id.llActPkMainOfficialGroupRankContainer, "field 'llActPkMainOfficialGroupRankContainer'");
    target.rgActPkMainDate = Utils.findRequiredViewAsType(source, R.id.rgActPkMainDate, "field 'rgActPkMainDate'", RadioGroup.class);
    target.tvActPkMainChallengeLetter = Utils.findRequiredViewAsType(source, R.id.tvActPkMainChallengeLetter, "field 'tvActPkMainChallengeLetter'", TextView.class);
    target.tvActPkMainOfficialNotDrive = Utils.findRequiredViewAsType(source, R.id.tvActPkMainOfficialNotDrive, "field 'tvActPkMainOfficialNotDrive'", TextView.class);
    // Same pattern as the invite record view: stored in the activity, kept in view7f090e82 and
    // given a forwarding listener.
    view = Utils.findRequiredView(source, R.id.rlActPkMainOfficialGroupCreate, "field 'rlActPkMainOfficialGroupCreate' and method 'onClick'");
    target.rlActPkMainOfficialGroupCreate = view;
    view7f090e82 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llActPkMainOfficialGroupScoreContainer = Utils.findRequiredView(source, R.id.llActPkMainOfficialGroupScoreContainer, "field 'llActPkMainOfficialGroupScoreContainer'");
    target.ivActPkMainTopBg = Utils.findRequiredViewAsType(source, R.id.ivActPkMainTopBg, "field 'ivActPkMainTopBg'", ImageView.class);
    target.ivActPkMainNoDriveBg = Utils.findRequiredViewAsType(source, R.id.ivActPkMainNoDriveBg, "field 'ivActPkMainNoDriveBg'", ImageView.class);
    target.clActPkMainTopContainer = Utils.findRequiredView(source, R.id.clActPkMainTopContainer, "field 'clActPkMainTopContainer'");
    target.llPkMainParent = Utils.findRequiredView(source, R.id.llPkMainParent, "field 'llPkMainParent'");
    target.ivActPkMainRedPoint = Utils.findRequiredViewAsType(source, R.id.ivActPkMainRedPoint, "field 'ivActPkMainRedPoint'", ImageView.class);
    target.tvActPkMainResultCounting = Utils.findRequiredViewAsType(source, R.id.tvActPkMainResultCounting, "field 'tvActPkMainResultCounting'", TextView.class);
    target.llActPkMainResultContainer = Utils.findRequiredView(source, R.id.llActPkMainResultContainer, "field 'llActPkMainResultContainer'");
    // Same pattern again, with view7f090e7d as this object's reference for the listener cleanup.
    view = Utils.findRequiredView(source, R.id.rlActPkMainChallengeLetter, "field 'rlActPkMainChallengeLetter' and method 'onClick'");
    target.rlActPkMainChallengeLetter = view;
    view7f090e7d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlActPkMainCreatePersonGroupParent = Utils.findRequiredView(source, R.id.rlActPkMainCreatePersonGroupParent, "field 'rlActPkMainCreatePersonGroupParent'");
    // Only the click handler is bound here; the description names no field. The activity keeps no
    // reference to this view, so view7f090b08 is the sole one.
    view = Utils.findRequiredView(source, R.id.llActPkMainOfficialGroupContainer, "method 'onClick'");
    view7f090b08 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Listener-only binding like the one above; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tvActPkMainMyAchievement, "method 'onClick'");
    view7f0912c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last listener-only binding. The layout holds both rlActPkMainCreatePersonGroupParent, bound
    // as a field, and this container, which only receives clicks.
    view = Utils.findRequiredView(source, R.id.rlActPkMainCreatePersonGroupContainer, "method 'onClick'");
    view7f090e7e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor. It first nulls each activity field the constructor set, then removes
   * the six click listeners and drops this object's own references.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still use the
    // activity. A second call then sees null and fails at the check below.
    PkMainActivity target = this.target;
    // Fails on a second call instead of passing silently, which would otherwise hit a
    // NullPointerException on the now-null listener fields further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the views be released while the activity object may still be
    // alive. Any activity code that reads these fields after unbind gets null, so it must check
    // for it or stop running first.
    target.ivActPkMainAchievementAvatar = null;
    target.tvActPkMainAchievementWin = null;
    target.tvActPkMainAchievementLose = null;
    target.tvActPkMainAchievementDraw = null;
    target.tvActPkMainLeftName = null;
    target.tvActPkMainLeftScore = null;
    target.ivActPkMainLeftAvatar = null;
    target.ivActPkMainLeftGender = null;
    target.ivActPkMainLeftWin = null;
    target.ivActPkMainDraw = null;
    target.ivActPkMainRightWin = null;
    target.llActPkMainRightScoreContainer = null;
    target.tvActPkMainRightName = null;
    target.tvActPkMainRightScore = null;
    target.ivActPkMainRightAvatar = null;
    target.ivActPkMainRightGender = null;
    target.llActPkMainDriveDetailContainer = null;
    target.tvActPkMainInviteRecord = null;
    target.tvActPkMainOfficialDriveScore = null;
    target.ivActPkMainOfficialGroupAvatar = null;
    target.tvActPkMainOfficialGroupName = null;
    target.ivActPkMainOfficialGroupFirstAvatar = null;
    target.ivActPkMainOfficialGroupFirstGender = null;
    target.tvActPkMainOfficialGroupFirstName = null;
    target.ivActPkMainOfficialGroupSecondAvatar = null;
    target.ivActPkMainOfficialGroupSecondGender = null;
    target.tvActPkMainOfficialGroupSecondName = null;
    target.ivActPkMainOfficialGroupThirdAvatar = null;
    target.ivActPkMainOfficialGroupThirdGender = null;
    target.tvActPkMainOfficialGroupThirdName = null;
    target.llActPkMainPersonalGroupItemContainer = null;
    target.rlActPkMainInviteRecord = null;
    target.llActPkMainPersonalGroupContainer = null;
    target.llActPkMainOfficialGroupRankContainer = null;
    target.rgActPkMainDate = null;
    target.tvActPkMainChallengeLetter = null;
    target.tvActPkMainOfficialNotDrive = null;
    target.rlActPkMainOfficialGroupCreate = null;
    target.llActPkMainOfficialGroupScoreContainer = null;
    target.ivActPkMainTopBg = null;
    target.ivActPkMainNoDriveBg = null;
    target.clActPkMainTopContainer = null;
    target.llPkMainParent = null;
    target.ivActPkMainRedPoint = null;
    target.tvActPkMainResultCounting = null;
    target.llActPkMainResultContainer = null;
    target.rlActPkMainChallengeLetter = null;
    target.rlActPkMainCreatePersonGroupParent = null;

    // A null listener replaces the anonymous forwarding listener, which drops its captured
    // reference to the activity. It also stops late clicks from reaching onClick after the fields
    // above are gone.
    view7f090e80.setOnClickListener(null);
    view7f090e80 = null;
    view7f090e82.setOnClickListener(null);
    view7f090e82 = null;
    view7f090e7d.setOnClickListener(null);
    view7f090e7d = null;
    // This view and the two after it have no activity field, so detaching the listener and
    // clearing this field is all the cleanup they get.
    view7f090b08.setOnClickListener(null);
    view7f090b08 = null;
    view7f0912c6.setOnClickListener(null);
    view7f0912c6 = null;
    view7f090e7e.setOnClickListener(null);
    // After this line none of this object's fields refer to any view or to the activity.
    view7f090e7e = null;
  }
}
