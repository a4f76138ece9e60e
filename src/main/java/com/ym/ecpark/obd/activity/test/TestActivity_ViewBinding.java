/*
 * Binds nineteen buttons of the test screen to TestActivity for the ButterKnife view-binding
 * library. The constructor looks up each button by id under the given root view, keeps it in a
 * field and attaches a debouncing listener. That listener forwards the click to the activity's
 * single onClick handler, which receives the clicked view and so can tell the buttons apart. The
 * activity and the buttons stay referenced until unbind is called once; it detaches every listener
 * and clears the fields, and a second call throws.
 */
package com.ym.ecpark.obd.activity.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private TestActivity target;

  /**
   * Each View field holds one bound button only so that unbind can detach its listener. Each one
   * is non-null from construction until unbind.
   */
  private View dialogButton;

  private View userIdCopyButton;

  private View tokenCopyButton;

  private View pushTokenCopyButton;

  private View sendDatabaseButton;

  private View openAppSettingButton;

  private View infoButton;

  private View openPushActionButton;

  private View browserButton;

  private View mainPageButton;

  private View mainPageBarButton;

  private View checkNetworkButton;

  private View dingdpButton;

  private View updateObdWifiButton;

  private View uiStandardButton;

  private View openPageButton;

  private View crashButton;

  private View calendarButton;

  private View netConnectButton;

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names this id and the "method 'onClick'"
    // description when the view is absent. A layout without this button therefore fails while
    // binding, not later when it is clicked.
    view = Utils.findRequiredView(source, R.id.btnActTestDialog, "method 'onClick'");
    dialogButton = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // click's re-enable step has run on the main thread. The flag for this is shared by all such
    // listeners, so a quick second tap on another button here is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the constructor's target parameter, not the field. It
        // keeps the activity reachable from the view until unbind removes the listener.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestUserIdCopy, "method 'onClick'");
    userIdCopyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestTokenCopy, "method 'onClick'");
    tokenCopyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestPushTokenCopy, "method 'onClick'");
    pushTokenCopyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestSendDatabase, "method 'onClick'");
    sendDatabaseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestOpenAppSetting, "method 'onClick'");
    openAppSettingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestInfo, "method 'onClick'");
    infoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestOpenPushAction, "method 'onClick'");
    openPushActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestBrowser, "method 'onClick'");
    browserButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActMainPage, "method 'onClick'");
    mainPageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActMainPageBar, "method 'onClick'");
    mainPageBarButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCheckNetwork, "method 'onClick'");
    checkNetworkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestDingdp, "method 'onClick'");
    dingdpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestUpdateOBDWifi, "method 'onClick'");
    updateObdWifiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestUiStandard, "method 'onClick'");
    uiStandardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestOpenPage, "method 'onClick'");
    openPageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCrash, "method 'onClick'");
    crashButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActCalendar, "method 'onClick'");
    calendarButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last button bound. Adding a button means a new field, a block like this one and a
    // matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.btnActNetConnect, "method 'onClick'");
    netConnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws, so unbind may be called at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field alone does not release the activity, because each listener holds its own
    // reference to it.
    target = null;

    // Removing each listener is what drops the captured activity reference. Nulling the field then
    // lets the binding itself drop the view.
    dialogButton.setOnClickListener(null);
    dialogButton = null;
    userIdCopyButton.setOnClickListener(null);
    userIdCopyButton = null;
    tokenCopyButton.setOnClickListener(null);
    tokenCopyButton = null;
    pushTokenCopyButton.setOnClickListener(null);
    pushTokenCopyButton = null;
    sendDatabaseButton.setOnClickListener(null);
    sendDatabaseButton = null;
    openAppSettingButton.setOnClickListener(null);
    openAppSettingButton = null;
    infoButton.setOnClickListener(null);
    infoButton = null;
    openPushActionButton.setOnClickListener(null);
    openPushActionButton = null;
    browserButton.setOnClickListener(null);
    browserButton = null;
    mainPageButton.setOnClickListener(null);
    mainPageButton = null;
    mainPageBarButton.setOnClickListener(null);
    mainPageBarButton = null;
    checkNetworkButton.setOnClickListener(null);
    checkNetworkButton = null;
    dingdpButton.setOnClickListener(null);
    dingdpButton = null;
    updateObdWifiButton.setOnClickListener(null);
    updateObdWifiButton = null;
    uiStandardButton.setOnClickListener(null);
    uiStandardButton = null;
    openPageButton.setOnClickListener(null);
    openPageButton = null;
    crashButton.setOnClickListener(null);
    crashButton = null;
    calendarButton.setOnClickListener(null);
    calendarButton = null;
    netConnectButton.setOnClickListener(null);
    netConnectButton = null;
  }
}
