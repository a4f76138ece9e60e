/*
 * Attaches the PK test screen's nine buttons to TestDrivePkActivity.onClick and detaches them on
 * request. The constructor finds each button under the source view by id, stores it and sets a
 * debouncing listener that passes the clicked view through, so the activity's switch on getId
 * decides the destination. unbind clears the target, then removes each listener and forgets each
 * stored view; calling it twice throws.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestDrivePkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it doubles as the flag that unbind has already run.
   */
  private TestDrivePkActivity target;

  /**
   * Kept only for unbind; the activity never receives these views as fields, since only its click
   * method is bound.
   */
  private View btnTestPkGroupLaunchView;

  private View btnTestFollowSearchView;

  private View btnTestInviteRecordView;

  private View btnTestGroupSettingView;

  private View btnTestPersonalGroupView;

  private View btnTestOfficialGroupView;

  private View btnTestPkMainView;

  private View btnTestPkTomorrowSoloView;

  private View btnTestPkRecordView;

  /**
   * Lookup order here has no effect on behaviour, because each view gets its own listener. A
   * missing id throws an IllegalStateException at bind time whose message mentions method
   * 'onClick'.
   */
  @UiThread
  public TestDrivePkActivity_ViewBinding(TestDrivePkActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnTestPkGroupLaunch, "method 'onClick'");
    btnTestPkGroupLaunchView = view;
    // The listener captures the constructor parameter rather than the field, so clearing the field
    // in unbind does not by itself stop clicks; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestFollowSearch, "method 'onClick'");
    btnTestFollowSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestInviteRecord, "method 'onClick'");
    btnTestInviteRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestGroupSetting, "method 'onClick'");
    btnTestGroupSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestPersonalGroup, "method 'onClick'");
    btnTestPersonalGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestOfficialGroup, "method 'onClick'");
    btnTestOfficialGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestPkMain, "method 'onClick'");
    btnTestPkMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestPkTomorrowSolo, "method 'onClick'");
    btnTestPkTomorrowSoloView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestPkRecord, "method 'onClick'");
    btnTestPkRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a double unbind, which would otherwise fail on the already-null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each pair removes the listener first, then drops the reference, so neither the views nor the
    // listeners keep the activity reachable after the screen is torn down.
    btnTestPkGroupLaunchView.setOnClickListener(null);
    btnTestPkGroupLaunchView = null;
    btnTestFollowSearchView.setOnClickListener(null);
    btnTestFollowSearchView = null;
    btnTestInviteRecordView.setOnClickListener(null);
    btnTestInviteRecordView = null;
    btnTestGroupSettingView.setOnClickListener(null);
    btnTestGroupSettingView = null;
    btnTestPersonalGroupView.setOnClickListener(null);
    btnTestPersonalGroupView = null;
    btnTestOfficialGroupView.setOnClickListener(null);
    btnTestOfficialGroupView = null;
    btnTestPkMainView.setOnClickListener(null);
    btnTestPkMainView = null;
    btnTestPkTomorrowSoloView.setOnClickListener(null);
    btnTestPkTomorrowSoloView = null;
    btnTestPkRecordView.setOnClickListener(null);
    btnTestPkRecordView = null;
  }
}
