/*
 * Connects a ScanActivity to its layout. The constructor looks up the scanner view, the lighting
 * icon and the lighting tip by resource ID and stores them in the activity's fields, then sends
 * clicks on the lighting container to the activity's onClick. unbind undoes all of this and may be
 * called only once after the constructor.
 */
package com.ym.ecpark.obd.activity.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ym.ecpark.obd.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * Kept only so unbind can detach the click listener from the container.
   */
  private View lightingContainerView;

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.zXingView = Utils.findRequiredViewAsType(source, R.id.activity_scan_discern_view, "field 'zXingView'", ZXingView.class);
    target.mLightingIcon = Utils.findRequiredViewAsType(source, R.id.ivActScanLightingIcon, "field 'mLightingIcon'", ImageView.class);
    target.mLightingTip = Utils.findRequiredViewAsType(source, R.id.tvActScanLightingTip, "field 'mLightingTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llActScanLightingContainer, "method 'onClick'");
    lightingContainerView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so a burst
    // of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // The target is cleared first, so a second unbind throws here instead of touching fields of an
    // activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zXingView = null;
    target.mLightingIcon = null;
    target.mLightingTip = null;

    lightingContainerView.setOnClickListener(null);
    lightingContainerView = null;
  }
}
