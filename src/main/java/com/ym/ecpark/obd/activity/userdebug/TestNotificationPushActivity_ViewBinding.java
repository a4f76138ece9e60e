/*
 * Connects the activity's layout to its fields and click handler. The constructor looks up eight
 * TextViews by ID and writes them into the activity's fields, then finds six buttons and gives
 * each a debouncing listener that forwards to the activity's single onClick. It keeps the activity
 * and each button so that unbind can later null the fields, detach the listeners and drop its own
 * references; unbind can succeed only once.
 */
package com.ym.ecpark.obd.activity.userdebug;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestNotificationPushActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the bindings as cleared.
   */
  private TestNotificationPushActivity target;

  /**
   * Button references are kept only so unbind can remove their click listeners.
   */
  private View btnActTestPushView;
  private View btnActTestNetPushView;
  private View btnActTestSendDatabaseView;
  private View btnActTestDeletePushChannelView;
  private View btnActTestCreatePushChannelView;
  private View btnActTestOpenPushSettingView;

  @UiThread
  public TestNotificationPushActivity_ViewBinding(TestNotificationPushActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view is not a TextView; the
    // quoted field name goes into that error message.
    target.mWarn = Utils.findRequiredViewAsType(source, R.id.tvActivityWarn, "field 'mWarn'", TextView.class);
    target.mVoice = Utils.findRequiredViewAsType(source, R.id.tvActivityVoice, "field 'mVoice'", TextView.class);
    target.mSystem = Utils.findRequiredViewAsType(source, R.id.tvActivitySystem, "field 'mSystem'", TextView.class);
    target.mRing = Utils.findRequiredViewAsType(source, R.id.tvActivityRing, "field 'mRing'", TextView.class);
    target.mMusic = Utils.findRequiredViewAsType(source, R.id.tvActivityMusic, "field 'mMusic'", TextView.class);
    target.mAlert = Utils.findRequiredViewAsType(source, R.id.tvActivityAlert, "field 'mAlert'", TextView.class);
    target.mSystemInfo = Utils.findRequiredViewAsType(source, R.id.tvActivitySystemInfo, "field 'mSystemInfo'", TextView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.tvActivityAppVersion, "field 'mAppVersion'", TextView.class);
    // One local is reused for each button lookup; all six listeners call the same onClick, which
    // then switches on the view ID.
    View view;
    view = Utils.findRequiredView(source, R.id.btnActTestPush, "method 'onClick'");
    btnActTestPushView = view;
    // The debouncing wrapper filters rapid repeat clicks before they reach onClick, so a quick
    // double tap starts an action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestNetPush, "method 'onClick'");
    btnActTestNetPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestSendDatabase, "method 'onClick'");
    btnActTestSendDatabaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestDeletePushChannel, "method 'onClick'");
    btnActTestDeletePushChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCreatePushChannel, "method 'onClick'");
    btnActTestCreatePushChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestOpenPushSetting, "method 'onClick'");
    btnActTestOpenPushSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TestNotificationPushActivity target = this.target;
    // A second call fails immediately instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity; code that runs afterwards and
    // touches them, such as updateVoiceData, would meet null, which that method's try block
    // catches.
    target.mWarn = null;
    target.mVoice = null;
    target.mSystem = null;
    target.mRing = null;
    target.mMusic = null;
    target.mAlert = null;
    target.mSystemInfo = null;
    target.mAppVersion = null;

    // Detaching each listener breaks the link from the button back to the activity before the
    // button reference is dropped.
    btnActTestPushView.setOnClickListener(null);
    btnActTestPushView = null;
    btnActTestNetPushView.setOnClickListener(null);
    btnActTestNetPushView = null;
    btnActTestSendDatabaseView.setOnClickListener(null);
    btnActTestSendDatabaseView = null;
    btnActTestDeletePushChannelView.setOnClickListener(null);
    btnActTestDeletePushChannelView = null;
    btnActTestCreatePushChannelView.setOnClickListener(null);
    btnActTestCreatePushChannelView = null;
    btnActTestOpenPushSettingView.setOnClickListener(null);
    btnActTestOpenPushSettingView = null;
  }
}
