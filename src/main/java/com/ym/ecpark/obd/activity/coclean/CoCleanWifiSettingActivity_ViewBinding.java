/*
 * Wires CoCleanWifiSettingActivity's annotated fields to views looked up by id in the given source
 * view. Four of those views also get debounced click listeners that forward to the activity's
 * onClick. The constructor must run after the layout exists, because each required lookup fails
 * with an exception when its id is missing. unbind reverses everything and may be called only
 * once.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CoCleanWifiSettingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is what marks the bindings as already cleared.
   */
  private CoCleanWifiSettingActivity target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewConnectBtn;

  private View viewTitleBluetoothLink;

  private View viewRefreshPage;

  private View viewChangeWifi;

  @UiThread
  public CoCleanWifiSettingActivity_ViewBinding(final CoCleanWifiSettingActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    // The quoted string names the field in the exception message if the view is absent.
    target.mNoWifiContainer = Utils.findRequiredViewAsType(source, R.id.ll_content_no_wifi, "field 'mNoWifiContainer'", LinearLayout.class);
    target.mSettingContainer = Utils.findRequiredViewAsType(source, R.id.ll_content_setting_wifi, "field 'mSettingContainer'", LinearLayout.class);
    // The view is found and cast in two steps because the same uncast reference then receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mTitleBluetoothLink' and method 'onClick'");
    target.mTitleBluetoothLink = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mTitleBluetoothLink'", TextView.class);
    viewTitleBluetoothLink = view;
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh_page, "field 'mRefreshPage' and method 'onClick'");
    target.mRefreshPage = Utils.castView(view, R.id.tv_refresh_page, "field 'mRefreshPage'", TextView.class);
    viewRefreshPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mDeviceName'", TextView.class);
    target.mSSIDName = Utils.findRequiredViewAsType(source, R.id.tv_ssid_name, "field 'mSSIDName'", TextView.class);
    target.mNoWifiDesc = Utils.findRequiredViewAsType(source, R.id.tv_no_wifi_desc, "field 'mNoWifiDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_wifi, "field 'mChangeWifi' and method 'onClick'");
    target.mChangeWifi = Utils.castView(view, R.id.tv_change_wifi, "field 'mChangeWifi'", TextView.class);
    viewChangeWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edt_wifi_pwd, "field 'mEditPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_coclean_wifi_connect, "field 'mConnectBtn' and method 'onClick'");
    target.mConnectBtn = Utils.castView(view, R.id.btn_coclean_wifi_connect, "field 'mConnectBtn'", Button.class);
    viewConnectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CoCleanWifiSettingActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields gets a NullPointerException.
    target.mNoWifiContainer = null;
    target.mSettingContainer = null;
    target.mTitleBluetoothLink = null;
    target.mRefreshPage = null;
    target.mDeviceName = null;
    target.mSSIDName = null;
    target.mNoWifiDesc = null;
    target.mChangeWifi = null;
    target.mEditPwd = null;
    target.mConnectBtn = null;

    // Removing the listeners breaks the views' references to the anonymous classes that captured
    // the activity.
    viewTitleBluetoothLink.setOnClickListener(null);
    viewTitleBluetoothLink = null;
    viewRefreshPage.setOnClickListener(null);
    viewRefreshPage = null;
    viewChangeWifi.setOnClickListener(null);
    viewChangeWifi = null;
    viewConnectBtn.setOnClickListener(null);
    viewConnectBtn = null;
  }
}
