/*
 * Binds the activity's views by id to its fields and routes save button taps to its onClick
 * through a debouncing listener. unbind clears those fields and detaches the listener, after which
 * the binding cannot be reused.
 */
package com.ym.ecpark.obd.activity.detect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.commons.view.YmSeekBar;
import com.ym.ecpark.obd.R;

public class WarnTemperatureSelectActivity_ViewBinding implements Unbinder {
  private WarnTemperatureSelectActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View saveBtnView;

  @UiThread
  public WarnTemperatureSelectActivity_ViewBinding(final WarnTemperatureSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mSaveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSbSelectTemperature = Utils.findRequiredViewAsType(source, R.id.sbSelectTemperature, "field 'mSbSelectTemperature'", YmSeekBar.class);
    target.mTvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'mTvTemperature'", TextView.class);
    target.tvEngineInfoTips = Utils.findRequiredViewAsType(source, R.id.tv_engine_info_tips, "field 'tvEngineInfoTips'", TextView.class);
    target.mLlEngineInfo = Utils.findRequiredViewAsType(source, R.id.ll_engine_info, "field 'mLlEngineInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WarnTemperatureSelectActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveBtn = null;
    target.mSbSelectTemperature = null;
    target.mTvTemperature = null;
    target.tvEngineInfoTips = null;
    target.mLlEngineInfo = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
