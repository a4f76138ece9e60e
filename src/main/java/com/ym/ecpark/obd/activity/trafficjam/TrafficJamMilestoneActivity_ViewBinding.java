/*
 * Connects a TrafficJamMilestoneActivity to the views inside a source view: five views are stored
 * in the activity's fields, and three clickable views send their clicks to the activity's single
 * onClick through debouncing listeners. The constructor does all lookups at once and expects to
 * run on the UI thread. unbind undoes both parts, clearing the activity's fields and detaching the
 * listeners. It may be called only once.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.TripleTextLayout;

public class TrafficJamMilestoneActivity_ViewBinding implements Unbinder {
  private TrafficJamMilestoneActivity target;

  /**
   * Holds the tvActJamMileStoneRecord view, whatever the field name says, so that unbind can
   * detach its listener.
   */
  private View viewAllMetal;

  private View viewNavBack;

  private View viewNavShare;

  @UiThread
  public TrafficJamMilestoneActivity_ViewBinding(final TrafficJamMilestoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.tvActJamMileStoneNickname = Utils.findRequiredViewAsType(source, R.id.tvActJamMileStoneNickname, "field 'tvActJamMileStoneNickname'", TextView.class);
    target.tvActJamMileStoneSign = Utils.findRequiredViewAsType(source, R.id.tvActJamMileStoneSign, "field 'tvActJamMileStoneSign'", TextView.class);
    target.ttlActJamMileStoneDuration = Utils.findRequiredViewAsType(source, R.id.ttlActJamMileStoneDuration, "field 'ttlActJamMileStoneDuration'", TripleTextLayout.class);
    target.ttlActJamMileStoneDistance = Utils.findRequiredViewAsType(source, R.id.ttlActJamMileStoneDistance, "field 'ttlActJamMileStoneDistance'", TripleTextLayout.class);
    target.ivActJamMileStoneMetal = Utils.findRequiredViewAsType(source, R.id.ivActJamMileStoneMetal, "field 'ivActJamMileStoneMetal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvActJamMileStoneRecord, "method 'onClick'");
    viewAllMetal = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views share target.onClick, so the activity must tell them apart by view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnActTrafficJamNavBack, "method 'onClick'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnActTrafficJamNavShare, "method 'onClick'");
    viewNavShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficJamMilestoneActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, which marks this binding as released before any field is reset.
    this.target = null;

    target.tvActJamMileStoneNickname = null;
    target.tvActJamMileStoneSign = null;
    target.ttlActJamMileStoneDuration = null;
    target.ttlActJamMileStoneDistance = null;
    target.ivActJamMileStoneMetal = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity.
    viewAllMetal.setOnClickListener(null);
    viewAllMetal = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewNavShare.setOnClickListener(null);
    viewNavShare = null;
  }
}
