/*
 * Connects PkAutoJoinSetActivity's annotated fields and click handler to views inside a given root
 * view, and undoes this in unbind. The constructor looks up each required view by id and assigns
 * the three fields. It gives the checkbox and the three radio buttons a debouncing click listener
 * that forwards to target.onClick. It keeps those four views so unbind can remove their listeners
 * and clear every reference.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkAutoJoinSetActivity_ViewBinding implements Unbinder {
  private PkAutoJoinSetActivity target;

  /**
   * Views that received a listener, kept only so unbind can detach it.
   */
  private View cbAutoJoinView;

  private View rbEverydayView;

  private View rbWorkdayView;

  private View rbWeekendView;

  @UiThread
  public PkAutoJoinSetActivity_ViewBinding(final PkAutoJoinSetActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from source, naming the field or method in its
    // message, so a layout missing any of these ids fails at bind time.
    target.rgAutoJoinTime = Utils.findRequiredViewAsType(source, R.id.rg_pk_autojoin_set, "field 'rgAutoJoinTime'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.cb_pk_autojoin_set, "field 'cbAutoJoin' and method 'onClick'");
    target.cbAutoJoin = Utils.castView(view, R.id.cb_pk_autojoin_set, "field 'cbAutoJoin'", CheckBox.class);
    cbAutoJoinView = view;
    // The debouncing listener drops clicks that follow another one too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.pbPkAutoJoinSet = Utils.findRequiredViewAsType(source, R.id.pb_pk_autojoin_set, "field 'pbPkAutoJoinSet'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rb_pk_autojoin_rule_everyday, "method 'onClick'");
    rbEverydayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_pk_autojoin_rule_workday, "method 'onClick'");
    rbWorkdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_pk_autojoin_rule_weekend, "method 'onClick'");
    rbWeekendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PkAutoJoinSetActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgAutoJoinTime = null;
    target.cbAutoJoin = null;
    target.pbPkAutoJoinSet = null;

    cbAutoJoinView.setOnClickListener(null);
    cbAutoJoinView = null;
    rbEverydayView.setOnClickListener(null);
    rbEverydayView = null;
    rbWorkdayView.setOnClickListener(null);
    rbWorkdayView = null;
    rbWeekendView.setOnClickListener(null);
    rbWeekendView = null;
  }
}
