/*
 * Binds the achievement screen's annotated view fields by resource id and routes clicks on the
 * back icon to the activity's onClick. Binding happens in the constructor. unbind reverses it
 * once, nulling every field and detaching the click listener.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.EmptyView;

public class DLAchievementActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private DLAchievementActivity target;

  /**
   * Kept separately so unbind can remove the listener after the activity field has been nulled.
   */
  private View ivNavigationLeftFirstView;

  @UiThread
  public DLAchievementActivity_ViewBinding(final DLAchievementActivity target, View source) {
    this.target = target;

    View view;
    target.tvActDlAchievementAmount = Utils.findRequiredViewAsType(source, R.id.tvActDlAchievementAmount, "field 'tvActDlAchievementAmount'", TextView.class);
    target.tvActDlAchievementMedalTitle = Utils.findRequiredViewAsType(source, R.id.tvActDlAchievementMedalTitle, "field 'tvActDlAchievementMedalTitle'", TextView.class);
    target.tvActDlAchievementRecordTitle = Utils.findRequiredViewAsType(source, R.id.tvActDlAchievementRecordTitle, "field 'tvActDlAchievementRecordTitle'", TextView.class);
    target.glActDlAchievementMedal = Utils.findRequiredViewAsType(source, R.id.glActDlAchievementMedal, "field 'glActDlAchievementMedal'", GridLayout.class);
    target.glActDlAchievementRecord = Utils.findRequiredViewAsType(source, R.id.glActDlAchievementRecord, "field 'glActDlAchievementRecord'", GridLayout.class);
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'tvNavigationTitle'", TextView.class);
    // The back icon is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "field 'ivNavigationLeftFirst' and method 'onClick'");
    target.ivNavigationLeftFirst = Utils.castView(view, R.id.ivNavigationLeftFirst, "field 'ivNavigationLeftFirst'", ImageView.class);
    ivNavigationLeftFirstView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a rapid double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ablActDlAchievement = Utils.findRequiredViewAsType(source, R.id.ablActDlAchievement, "field 'ablActDlAchievement'", AppBarLayout.class);
    target.nsvActDlAchievement = Utils.findRequiredViewAsType(source, R.id.nsvActDlAchievement, "field 'nsvActDlAchievement'", NestedScrollView.class);
    target.evActDlAchievementMedal = Utils.findRequiredViewAsType(source, R.id.evActDlAchievementMedal, "field 'evActDlAchievementMedal'", EmptyView.class);
  }

  @Override
  public void unbind() {
    DLAchievementActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActDlAchievementAmount = null;
    target.tvActDlAchievementMedalTitle = null;
    target.tvActDlAchievementRecordTitle = null;
    target.glActDlAchievementMedal = null;
    target.glActDlAchievementRecord = null;
    target.tvNavigationTitle = null;
    target.ivNavigationLeftFirst = null;
    target.ablActDlAchievement = null;
    target.nsvActDlAchievement = null;
    target.evActDlAchievementMedal = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivNavigationLeftFirstView.setOnClickListener(null);
    ivNavigationLeftFirstView = null;
  }
}
