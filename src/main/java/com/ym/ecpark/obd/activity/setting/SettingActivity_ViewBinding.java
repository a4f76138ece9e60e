/*
 * Connects the settings menu layout to its activity. It stores the update-tips image and the user
 * name text view in the activity's fields. It then attaches a debouncing click listener to each of
 * eight menu entries, all forwarding to the activity's single onClick. The entries are held here,
 * not in the activity, only so unbind can later detach their listeners. unbind may run once; it
 * clears both activity fields and every entry reference, after which the activity must not touch
 * those two views.
 */
package com.ym.ecpark.obd.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private SettingActivity target;

  /**
   * Each entry field below keeps one clicked view only so unbind can remove its listener; nothing
   * else reads them.
   */
  private View viewTest;

  private View viewAbout;

  private View viewSafety;

  private View viewQuestion;

  private View viewFeedback;

  private View viewPushSetting;

  private View viewManager;

  private View viewPrivacyPolicySummary;

  /**
   * Call on the UI thread with a fully inflated source. Each lookup is required, so removing an
   * entry from the layout makes this constructor throw, naming the missing field or method.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mIvActSettingUpdateTips = Utils.findRequiredViewAsType(source, R.id.ivActSettingUpdateTips, "field 'mIvActSettingUpdateTips'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tvActSettingUsername, "field 'mUserNameTv'", TextView.class);
    // The test entry gets a listener even though the activity hides it, so its ID must still exist
    // in the layout.
    view = Utils.findRequiredView(source, R.id.fragment_main_model_me_test, "method 'onClick'");
    viewTest = view;
    // Debouncing listeners drop a click that arrives right after another, which keeps a double tap
    // from launching the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_model_me_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_model_me_safety, "method 'onClick'");
    viewSafety = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_model_me_question, "method 'onClick'");
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_model_me_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_push_setting, "method 'onClick'");
    viewPushSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_model_me_manager, "method 'onClick'");
    viewManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_model_me_privacy_policy_summary, "method 'onClick'");
    viewPrivacyPolicySummary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Checked before anything is cleared, so a second call leaves state untouched and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvActSettingUpdateTips = null;
    target.mUserNameTv = null;

    // Each anonymous listener captures the activity, so it is detached before the view reference
    // is dropped.
    viewTest.setOnClickListener(null);
    viewTest = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewSafety.setOnClickListener(null);
    viewSafety = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewPushSetting.setOnClickListener(null);
    viewPushSetting = null;
    viewManager.setOnClickListener(null);
    viewManager = null;
    viewPrivacyPolicySummary.setOnClickListener(null);
    viewPrivacyPolicySummary = null;
  }
}
