/*
 * Binds TrafficJamTraceFragment's views from source into its fields and wires the award image and
 * the scale button to the fragment's onClick through debounced listeners. unbind undoes this once:
 * it clears the five fields, removes both listeners and forgets the target, and throws if called
 * again.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;

public class TrafficJamTraceFragment_ViewBinding implements Unbinder {
  private TrafficJamTraceFragment target;

  /**
   * Saved clickable views; they exist only so unbind can detach their listeners.
   */
  private View viewIvFmTrafficJamAward;

  private View viewImgBtnActTrafficJamScale;

  @UiThread
  public TrafficJamTraceFragment_ViewBinding(final TrafficJamTraceFragment target,
      View source) {
    this.target = target;

    View view;
    // The ViewStub is stored as found, not inflated; whatever it later inflates into is not bound
    // here.
    target.vsFmTrafficJamAward = Utils.findRequiredViewAsType(source, R.id.vsFmTrafficJamAward, "field 'vsFmTrafficJamAward'", ViewStub.class);
    target.mapViewFmTrafficJam = Utils.findRequiredViewAsType(source, R.id.mapViewFmTrafficJam, "field 'mapViewFmTrafficJam'", MapView.class);
    // The award image is looked up once and used both for the typed field and as the listener host
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivFmTrafficJamAward, "field 'ivFmTrafficJamAward' and method 'onClick'");
    target.ivFmTrafficJamAward = Utils.castView(view, R.id.ivFmTrafficJamAward, "field 'ivFmTrafficJamAward'", ImageView.class);
    viewIvFmTrafficJamAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvFmTrafficJamDetail = Utils.findRequiredViewAsType(source, R.id.rvFmTrafficJamDetail, "field 'rvFmTrafficJamDetail'", RecyclerView.class);
    target.clFmTrafficJamTop = Utils.findRequiredViewAsType(source, R.id.clFmTrafficJamTop, "field 'clFmTrafficJamTop'", ConstraintLayout.class);
    // The scale button has no fragment field; only this saved view lets unbind detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.imgBtnActTrafficJamScale, "method 'onClick'");
    viewImgBtnActTrafficJamScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficJamTraceFragment target = this.target;
    // target is nulled right after this check, so a repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vsFmTrafficJamAward = null;
    target.mapViewFmTrafficJam = null;
    target.ivFmTrafficJamAward = null;
    target.rvFmTrafficJamDetail = null;
    target.clFmTrafficJamTop = null;

    // Removing the listeners breaks the link from the views back to the fragment that each
    // anonymous listener captured.
    viewIvFmTrafficJamAward.setOnClickListener(null);
    viewIvFmTrafficJamAward = null;
    viewImgBtnActTrafficJamScale.setOnClickListener(null);
    viewImgBtnActTrafficJamScale = null;
  }
}
