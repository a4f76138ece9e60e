/*
 * Looks up the main screen's views in the inflated layout, stores them in the activity's fields,
 * and routes taps on seven of them to the activity's single onClick. The constructor must run
 * after the layout is inflated, because every lookup is required and fails when its id is absent.
 * unbind undoes this work once the views are no longer used. Each clickable view is also kept in a
 * private field here, so unbind can detach its listener even for views the activity holds no field
 * for.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.commons.view.ScrollingImageView;
import com.ym.ecpark.obd.R;

public class CoCleanMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind clears it, and a null value here is how a second unbind is
   * detected.
   */
  private CoCleanMainActivity target;

  /**
   * Views kept only so unbind can remove the click listeners set on them; where the activity has a
   * field for one, it is the same object stored there.
   */
  private View viewStatistics;

  private View viewSetting;

  private View viewShare;

  private View viewAddDevice;

  private View viewBack;

  private View viewPullDown;

  private View viewContentWrapper;

  @UiThread
  public CoCleanMainActivity_ViewBinding(final CoCleanMainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the lookup result while that same object is stored
    // in the activity, kept here and given a listener.
    View view;
    // The text passed to the lookup names the field and appears in the error raised when the id is
    // missing or the view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title_tv, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_statistics, "field 'mLlStatistics' and method 'onClick'");
    target.mLlStatistics = view;
    viewStatistics = view;
    // Every listener forwards to the activity's one onClick, which tells the views apart by id;
    // the debouncing base drops a rapid second tap, so one click runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'mLlSetting' and method 'onClick'");
    target.mLlSetting = view;
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLLShare' and method 'onClick'");
    target.mLLShare = view;
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlDeviceListPop = Utils.findRequiredView(source, R.id.ll_device_list_pop, "field 'mLlDeviceListPop'");
    target.mLlDeviceListContent = Utils.findRequiredViewAsType(source, R.id.ll_device_list_content, "field 'mLlDeviceListContent'", LinearLayout.class);
    target.mDeviceListDividerLineView = Utils.findRequiredView(source, R.id.device_list_divider_line, "field 'mDeviceListDividerLineView'");
    view = Utils.findRequiredView(source, R.id.rl_add_device, "field 'mRlAddDevice' and method 'onClick'");
    target.mRlAddDevice = view;
    viewAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvPullDown = Utils.findRequiredViewAsType(source, R.id.iv_pull_down, "field 'mIvPullDown'", ImageView.class);
    target.mLlTop = Utils.findRequiredView(source, R.id.ll_top, "field 'mLlTop'");
    view = Utils.findRequiredView(source, R.id.actionbar_back_btn, "field 'mBackBtn' and method 'onClick'");
    // Found as a plain View for the listener, then cast to ImageView for the activity field; a
    // view of another type fails here.
    target.mBackBtn = Utils.castView(view, R.id.actionbar_back_btn, "field 'mBackBtn'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'mTvPm25'", TextView.class);
    target.mTvPm25Status = Utils.findRequiredViewAsType(source, R.id.tv_pm25_status, "field 'mTvPm25Status'", TextView.class);
    target.mTvIndoorTemperature = Utils.findRequiredViewAsType(source, R.id.tv_indoor_temperature, "field 'mTvIndoorTemperature'", TextView.class);
    target.mTvRelativeHumidity = Utils.findRequiredViewAsType(source, R.id.tv_relative_humidity, "field 'mTvRelativeHumidity'", TextView.class);
    target.mIvRing1 = Utils.findRequiredViewAsType(source, R.id.iv_ring1, "field 'mIvRing1'", ImageView.class);
    target.mIvRing2 = Utils.findRequiredViewAsType(source, R.id.iv_ring2, "field 'mIvRing2'", ImageView.class);
    target.mIvRing3 = Utils.findRequiredViewAsType(source, R.id.iv_ring3, "field 'mIvRing3'", ImageView.class);
    target.mTvPurifyAccumulate = Utils.findRequiredViewAsType(source, R.id.tv_purify_accumulate, "field 'mTvPurifyAccumulate'", TextView.class);
    target.mWaveScrollingView = Utils.findRequiredViewAsType(source, R.id.wave_scrolling_view, "field 'mWaveScrollingView'", ScrollingImageView.class);
    // Bound only for clicks: the activity has no field for this view, so the reference kept here
    // is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.ll_pull_down, "method 'onClick'");
    viewPullDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content_wrapper, "method 'onClick'");
    viewContentWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CoCleanMainActivity target = this.target;
    // A second call throws instead of passing silently, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlStatistics = null;
    target.mLlSetting = null;
    target.mLLShare = null;
    target.mLlDeviceListPop = null;
    target.mLlDeviceListContent = null;
    target.mDeviceListDividerLineView = null;
    target.mRlAddDevice = null;
    target.mIvPullDown = null;
    target.mLlTop = null;
    target.mBackBtn = null;
    target.mTvPm25 = null;
    target.mTvPm25Status = null;
    target.mTvIndoorTemperature = null;
    target.mTvRelativeHumidity = null;
    target.mIvRing1 = null;
    target.mIvRing2 = null;
    target.mIvRing3 = null;
    target.mTvPurifyAccumulate = null;
    target.mWaveScrollingView = null;

    // Listeners are removed as well as fields nulled, because each view still holds a listener
    // that reaches the activity through target.
    viewStatistics.setOnClickListener(null);
    viewStatistics = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPullDown.setOnClickListener(null);
    viewPullDown = null;
    viewContentWrapper.setOnClickListener(null);
    viewContentWrapper = null;
  }
}
