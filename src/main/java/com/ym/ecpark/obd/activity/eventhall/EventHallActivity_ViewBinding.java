/*
 * Connects EventHallActivity's annotated views to its layout. The three tab labels are assigned
 * and each sends taps to the activity's onClick, while the underline, pager and badge views are
 * only assigned as fields. unbind clears those fields and click listeners, and throws if called
 * again.
 */
package com.ym.ecpark.obd.activity.eventhall;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EventHallActivity_ViewBinding implements Unbinder {
  private EventHallActivity target;

  /**
   * The tab views are kept so unbind can remove the click listeners set on them.
   */
  private View currentTopInfoView;

  private View newTopInfoView;

  private View allTopInfoView;

  @UiThread
  public EventHallActivity_ViewBinding(final EventHallActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field and method, if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.current_top_info, "field 'currentTopInfo' and method 'onClick'");
    target.currentTopInfo = Utils.castView(view, R.id.current_top_info, "field 'currentTopInfo'", TextView.class);
    currentTopInfoView = view;
    // All three labels share one onClick, which picks the page by the clicked view's id; the
    // debouncing listener ignores repeat taps that come before the last one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.new_top_info, "field 'newTopInfo' and method 'onClick'");
    target.newTopInfo = Utils.castView(view, R.id.new_top_info, "field 'newTopInfo'", TextView.class);
    newTopInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.all_top_info, "field 'allTopInfo' and method 'onClick'");
    target.allTopInfo = Utils.castView(view, R.id.all_top_info, "field 'allTopInfo'", TextView.class);
    allTopInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // These views only need fields, so each is looked up and cast in one step with no listener.
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'bottomLine'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.newInvitedCountTv = Utils.findRequiredViewAsType(source, R.id.new_invited_count_tv, "field 'newInvitedCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EventHallActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentTopInfo = null;
    target.newTopInfo = null;
    target.allTopInfo = null;
    target.bottomLine = null;
    target.viewPager = null;
    target.newInvitedCountTv = null;

    // Removing the listeners drops the views' references back to the activity.
    currentTopInfoView.setOnClickListener(null);
    currentTopInfoView = null;
    newTopInfoView.setOnClickListener(null);
    newTopInfoView = null;
    allTopInfoView.setOnClickListener(null);
    allTopInfoView = null;
  }
}
