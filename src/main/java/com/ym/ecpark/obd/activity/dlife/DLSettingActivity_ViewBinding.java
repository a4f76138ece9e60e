/*
 * Binds DLSettingActivity's two status labels and its checkbox. Clicks on the checkbox and the two
 * rows go to the activity's onClick through ButterKnife's DebouncingOnClickListener. The clicked
 * views are kept in fields so that unbind can remove their listeners after it clears the target's
 * fields.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class DLSettingActivity_ViewBinding implements Unbinder {
  private DLSettingActivity target;

  private View cbSettingTabView;
  private View myInfoView;
  private View myScoreView;

  @UiThread
  public DLSettingActivity_ViewBinding(final DLSettingActivity target, View source) {
    this.target = target;

    View views;
    target.tvActDriveLifeSettingTabMyScoreStatus = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeSettingTabMyScoreStatus, "field 'tvActDriveLifeSettingTabMyScoreStatus'", TextView.class);
    target.tvActDriveLifeSettingTabMyInfoStatus = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeSettingTabMyInfoStatus, "field 'tvActDriveLifeSettingTabMyInfoStatus'", TextView.class);
    // The checkbox is looked up once and serves both as the bound field and as a click source.
    views = Utils.findRequiredView(source, R.id.cbActDriveLifeSettingTab, "field 'cbActDriveLifeSettingTab' and method 'onClick'");
    target.cbActDriveLifeSettingTab = Utils.castView(views, R.id.cbActDriveLifeSettingTab, "field 'cbActDriveLifeSettingTab'", CheckBox.class);
    cbSettingTabView = views;
    views.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rows are only click sources and are not stored on the target.
    views = Utils.findRequiredView(source, R.id.llActDriveLifeSettingTabMyInfo, "method 'onClick'");
    myInfoView = views;
    views.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    views = Utils.findRequiredView(source, R.id.llActDriveLifeSettingTabMyScore, "method 'onClick'");
    myScoreView = views;
    views.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DLSettingActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActDriveLifeSettingTabMyScoreStatus = null;
    target.tvActDriveLifeSettingTabMyInfoStatus = null;
    target.cbActDriveLifeSettingTab = null;

    // Removing the listeners stops later clicks from reaching the activity after unbinding.
    cbSettingTabView.setOnClickListener(null);
    cbSettingTabView = null;
    myInfoView.setOnClickListener(null);
    myInfoView = null;
    myScoreView.setOnClickListener(null);
    myScoreView = null;
  }
}
