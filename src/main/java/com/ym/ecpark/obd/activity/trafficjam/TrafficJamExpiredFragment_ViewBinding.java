/*
 * Connects the fragment's six view fields and two click targets, the ad image and the free button,
 * to the layout, and undoes both on unbind. The clickable views are also kept in fields, so unbind
 * can remove their listeners. Both listeners call the same target.onClick through ButterKnife's
 * DebouncingOnClickListener, which suppresses rapid repeated clicks.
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

public class TrafficJamExpiredFragment_ViewBinding implements Unbinder {
  private TrafficJamExpiredFragment target;

  private View ivFmJamExpiredAdView;
  private View btnFmJamExpiredFreeView;

  @UiThread
  public TrafficJamExpiredFragment_ViewBinding(final TrafficJamExpiredFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. The description names both, so an error
    // for a missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.ivFmJamExpiredAd, "field 'ivFmJamExpiredAd' and method 'onClick'");
    target.ivFmJamExpiredAd = Utils.castView(view, R.id.ivFmJamExpiredAd, "field 'ivFmJamExpiredAd'", ImageView.class);
    ivFmJamExpiredAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ttlFmJamExpiredCount = Utils.findRequiredViewAsType(source, R.id.ttlFmJamExpiredCount, "field 'ttlFmJamExpiredCount'", TripleTextLayout.class);
    target.ttlFmJamExpiredDuration = Utils.findRequiredViewAsType(source, R.id.ttlFmJamExpiredDuration, "field 'ttlFmJamExpiredDuration'", TripleTextLayout.class);
    target.ttlFmJamExpiredDistance = Utils.findRequiredViewAsType(source, R.id.ttlFmJamExpiredDistance, "field 'ttlFmJamExpiredDistance'", TripleTextLayout.class);
    target.tvFmJamExpiredOilPoint = Utils.findRequiredViewAsType(source, R.id.tvFmJamExpiredOilPoint, "field 'tvFmJamExpiredOilPoint'", TextView.class);
    target.tvFmJamExpiredGiftCount = Utils.findRequiredViewAsType(source, R.id.tvFmJamExpiredGiftCount, "field 'tvFmJamExpiredGiftCount'", TextView.class);
    // The free button has no field in the fragment; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.btnFmJamExpiredFree, "method 'onClick'");
    btnFmJamExpiredFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficJamExpiredFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFmJamExpiredAd = null;
    target.ttlFmJamExpiredCount = null;
    target.ttlFmJamExpiredDuration = null;
    target.ttlFmJamExpiredDistance = null;
    target.tvFmJamExpiredOilPoint = null;
    target.tvFmJamExpiredGiftCount = null;

    // Clearing the listeners stops a click on the old views from reaching the fragment after
    // unbind.
    ivFmJamExpiredAdView.setOnClickListener(null);
    ivFmJamExpiredAdView = null;
    btnFmJamExpiredFreeView.setOnClickListener(null);
    btnFmJamExpiredFreeView = null;
  }
}
