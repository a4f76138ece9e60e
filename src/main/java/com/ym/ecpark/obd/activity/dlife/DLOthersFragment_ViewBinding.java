/*
 * Wires the views of the DLOthersFragment layout into the fragment's fields and routes taps on
 * nine views to the fragment's single onClick(View). The constructor looks up each view by id
 * inside source and fails at once, with the quoted field description, if a required view is absent
 * or of the wrong class. It also stores each clickable view in a private field of this binder.
 * unbind() may be called only once; afterwards the fragment's view fields are null and those nine
 * views no longer hold a listener that points back at the fragment.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.BubbleLayout;
import com.ym.ecpark.obd.widget.CircleImageView;
import com.ym.ecpark.obd.widget.RaiseButton;

import pl.droidsonroids.gif.GifImageView;

public class DLOthersFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind() sets it to null; a null value is how unbind() detects a second call and
   * refuses it.
   */
  private DLOthersFragment target;

  /**
   * Each ...View field keeps the view that was given a click listener, so unbind() can remove that
   * listener even for views that have no matching field in the fragment.
   */
  private View igbtActDriveLifeMainBackView;

  private View ivActDriveLifeAvatarView;

  private View tvFmDlAchieveMoreView;

  private View ivActDriveLifeTab2View;

  private View rbtnFmDlOtherFollowView;

  private View rbtnFmDlOtherPkChallengeView;

  private View ivFmDlPkRightUserIconView;

  private View cdDlBottomView;

  private View ivActDriveLifeTab1View;

  /**
   * Must run on the main thread after the layout has been inflated into source; a layout missing
   * any listed id throws IllegalStateException here rather than later inside the fragment.
   */
  @UiThread
  public DLOthersFragment_ViewBinding(final DLOthersFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched as plain View first, so the same reference can be cast into the
    // typed fragment field and also kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.igbtActDriveLifeMainBack, "field 'igbtActDriveLifeMainBack' and method 'onClick'");
    target.igbtActDriveLifeMainBack = Utils.castView(view, R.id.igbtActDriveLifeMainBack, "field 'igbtActDriveLifeMainBack'", ImageButton.class);
    igbtActDriveLifeMainBackView = view;
    // The debouncing listener drops a tap that follows the previous one too quickly, so a double
    // tap does not run onClick twice; every clickable view forwards to this same onClick, which
    // must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Non-clickable views are found and cast in one call; a view whose class is not the requested
    // type, for example a plain ImageView where GifImageView is expected, fails with the field
    // name in the message.
    target.ivActDriveLifeGender = Utils.findRequiredViewAsType(source, R.id.ivActDriveLifeGender, "field 'ivActDriveLifeGender'", ImageView.class);
    target.gifDlGifRobot = Utils.findRequiredViewAsType(source, R.id.gifDlGifRobot, "field 'gifDlGifRobot'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.ivActDriveLifeAvatar, "field 'ivActDriveLifeAvatar' and method 'onClick'");
    target.ivActDriveLifeAvatar = Utils.castView(view, R.id.ivActDriveLifeAvatar, "field 'ivActDriveLifeAvatar'", CircleImageView.class);
    ivActDriveLifeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvActDriveLifeScore = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeScore, "field 'tvActDriveLifeScore'", TextView.class);
    target.tvActDriveLifeScoreTitle = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeScoreTitle, "field 'tvActDriveLifeScoreTitle'", TextView.class);
    target.tvActDlInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvActDlInfoTitle, "field 'tvActDlInfoTitle'", TextView.class);
    target.tvActDriveLifeCoin = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeCoin, "field 'tvActDriveLifeCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFmDlAchieveMore, "field 'tvFmDlAchieveMore' and method 'onClick'");
    target.tvFmDlAchieveMore = Utils.castView(view, R.id.tvFmDlAchieveMore, "field 'tvFmDlAchieveMore'", TextView.class);
    tvFmDlAchieveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvFmDlOtherFansAmount = Utils.findRequiredViewAsType(source, R.id.tvFmDlOtherFansAmount, "field 'tvFmDlOtherFansAmount'", TextView.class);
    target.tvFmDlOtherInfo = Utils.findRequiredViewAsType(source, R.id.tvFmDlOtherInfo, "field 'tvFmDlOtherInfo'", TextView.class);
    target.driveBubbleLayout = Utils.findRequiredViewAsType(source, R.id.driveBubbleLayout, "field 'driveBubbleLayout'", BubbleLayout.class);
    target.rvFmDlOtherAchievementList = Utils.findRequiredViewAsType(source, R.id.rvFmDlOtherAchievementList, "field 'rvFmDlOtherAchievementList'", RecyclerView.class);
    // These three are bound as plain View with no cast, so any view class in the layout is
    // accepted for them.
    target.flFmDlOtherAchieveEmpty = Utils.findRequiredView(source, R.id.flFmDlOtherAchieveEmpty, "field 'flFmDlOtherAchieveEmpty'");
    target.flFmDlOtherPkEmpty = Utils.findRequiredView(source, R.id.flFmDlOtherPkEmpty, "field 'flFmDlOtherPkEmpty'");
    target.clFmDlOtherPk = Utils.findRequiredView(source, R.id.clFmDlOtherPk, "field 'clFmDlOtherPk'");
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nslDlOther = Utils.findRequiredViewAsType(source, R.id.nslDlOther, "field 'nslDlOther'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivActDriveLifeTab2, "field 'ivActDriveLifeTab2' and method 'onClick'");
    target.ivActDriveLifeTab2 = Utils.castView(view, R.id.ivActDriveLifeTab2, "field 'ivActDriveLifeTab2'", ImageView.class);
    ivActDriveLifeTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtnFmDlOtherFollow, "field 'rbtnFmDlOtherFollow' and method 'onClick'");
    target.rbtnFmDlOtherFollow = Utils.castView(view, R.id.rbtnFmDlOtherFollow, "field 'rbtnFmDlOtherFollow'", RaiseButton.class);
    rbtnFmDlOtherFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id is rbtnFmDlOtherPkChallenge while the fragment field is
    // rbtnFmDlOtherChallenge; the description string names the field, so renaming either one means
    // updating this pair together.
    view = Utils.findRequiredView(source, R.id.rbtnFmDlOtherPkChallenge, "field 'rbtnFmDlOtherChallenge' and method 'onClick'");
    target.rbtnFmDlOtherChallenge = Utils.castView(view, R.id.rbtnFmDlOtherPkChallenge, "field 'rbtnFmDlOtherChallenge'", RaiseButton.class);
    rbtnFmDlOtherPkChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFmDlOtherWinStatus = Utils.findRequiredViewAsType(source, R.id.tvFmDlOtherWinStatus, "field 'tvFmDlOtherWinStatus'", TextView.class);
    target.tvPkTitle = Utils.findRequiredViewAsType(source, R.id.tvPkTitle, "field 'tvPkTitle'", TextView.class);
    target.tvMedalTitle = Utils.findRequiredViewAsType(source, R.id.tvMedalTitle, "field 'tvMedalTitle'", TextView.class);
    target.tvDlMedalEmptyTips = Utils.findRequiredViewAsType(source, R.id.tvDlMedalEmptyTips, "field 'tvDlMedalEmptyTips'", TextView.class);
    target.ivFmDlPkLeftUserIcon = Utils.findRequiredViewAsType(source, R.id.ivFmDlPkLeftUserIcon, "field 'ivFmDlPkLeftUserIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivFmDlPkRightUserIcon, "field 'ivFmDlPkRightUserIcon' and method 'onClick'");
    target.ivFmDlPkRightUserIcon = Utils.castView(view, R.id.ivFmDlPkRightUserIcon, "field 'ivFmDlPkRightUserIcon'", ImageView.class);
    ivFmDlPkRightUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFmDlPkLeftGender = Utils.findRequiredViewAsType(source, R.id.ivFmDlPkLeftGender, "field 'ivFmDlPkLeftGender'", ImageView.class);
    target.ivFmDlPkRightGender = Utils.findRequiredViewAsType(source, R.id.ivFmDlPkRightGender, "field 'ivFmDlPkRightGender'", ImageView.class);
    // Here too the id tvFmDlPkUserLeftScore fills a field with a different name,
    // tvFmDlPkLeftScore.
    target.tvFmDlPkLeftScore = Utils.findRequiredViewAsType(source, R.id.tvFmDlPkUserLeftScore, "field 'tvFmDlPkLeftScore'", TextView.class);
    target.tvFmDlPkRightScore = Utils.findRequiredViewAsType(source, R.id.tvFmDlPkRightScore, "field 'tvFmDlPkRightScore'", TextView.class);
    target.tvFmMainCzhPkLeftName = Utils.findRequiredViewAsType(source, R.id.tvFmMainCzhPkLeftName, "field 'tvFmMainCzhPkLeftName'", TextView.class);
    target.tvDlPkEmptyTips = Utils.findRequiredViewAsType(source, R.id.tvDlPkEmptyTips, "field 'tvDlPkEmptyTips'", TextView.class);
    // cdDlBottom and ivActDriveLifeTab1 have no fragment field and exist only as click sources, so
    // this binder's reference is the only way unbind() can reach them to clear their listeners.
    view = Utils.findRequiredView(source, R.id.cdDlBottom, "method 'onClick'");
    cdDlBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActDriveLifeTab1, "method 'onClick'");
    ivActDriveLifeTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling this.target before any other work makes a second call
    // fail fast with IllegalStateException instead of repeating the teardown.
    DLOthersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops the fragment from keeping the old view hierarchy
    // reachable; any fragment code that reads these fields after unbind gets null.
    target.igbtActDriveLifeMainBack = null;
    target.ivActDriveLifeGender = null;
    target.gifDlGifRobot = null;
    target.ivActDriveLifeAvatar = null;
    target.tvActDriveLifeScore = null;
    target.tvActDriveLifeScoreTitle = null;
    target.tvActDlInfoTitle = null;
    target.tvActDriveLifeCoin = null;
    target.tvFmDlAchieveMore = null;
    target.tvNickName = null;
    target.tvFmDlOtherFansAmount = null;
    target.tvFmDlOtherInfo = null;
    target.driveBubbleLayout = null;
    target.rvFmDlOtherAchievementList = null;
    target.flFmDlOtherAchieveEmpty = null;
    target.flFmDlOtherPkEmpty = null;
    target.clFmDlOtherPk = null;
    target.lottieAnimationView = null;
    target.toolbar = null;
    target.nslDlOther = null;
    target.ivActDriveLifeTab2 = null;
    target.rbtnFmDlOtherFollow = null;
    target.rbtnFmDlOtherChallenge = null;
    target.tvFmDlOtherWinStatus = null;
    target.tvPkTitle = null;
    target.tvMedalTitle = null;
    target.tvDlMedalEmptyTips = null;
    target.ivFmDlPkLeftUserIcon = null;
    target.ivFmDlPkRightUserIcon = null;
    target.ivFmDlPkLeftGender = null;
    target.ivFmDlPkRightGender = null;
    target.tvFmDlPkLeftScore = null;
    target.tvFmDlPkRightScore = null;
    target.tvFmMainCzhPkLeftName = null;
    target.tvDlPkEmptyTips = null;

    // Each anonymous listener captures target, so it is removed to drop the views' reference back
    // to the fragment; these calls assume the constructor completed, since the fields are used
    // without a null check.
    igbtActDriveLifeMainBackView.setOnClickListener(null);
    igbtActDriveLifeMainBackView = null;
    ivActDriveLifeAvatarView.setOnClickListener(null);
    ivActDriveLifeAvatarView = null;
    tvFmDlAchieveMoreView.setOnClickListener(null);
    tvFmDlAchieveMoreView = null;
    ivActDriveLifeTab2View.setOnClickListener(null);
    ivActDriveLifeTab2View = null;
    rbtnFmDlOtherFollowView.setOnClickListener(null);
    rbtnFmDlOtherFollowView = null;
    rbtnFmDlOtherPkChallengeView.setOnClickListener(null);
    rbtnFmDlOtherPkChallengeView = null;
    ivFmDlPkRightUserIconView.setOnClickListener(null);
    ivFmDlPkRightUserIconView = null;
    cdDlBottomView.setOnClickListener(null);
    cdDlBottomView = null;
    ivActDriveLifeTab1View.setOnClickListener(null);
    ivActDriveLifeTab1View = null;
  }
}
