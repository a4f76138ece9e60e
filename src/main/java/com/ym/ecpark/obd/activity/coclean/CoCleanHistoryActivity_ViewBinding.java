/*
 * Generated ButterKnife binder for CoCleanHistoryActivity. The constructor finds the four text
 * views and the history chart by id and assigns them to the activity's package-private fields,
 * which is why the binder sits in the same package; unbind sets them back to null.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.coclean.view.CoCleanHistoryChart;

public class CoCleanHistoryActivity_ViewBinding implements Unbinder {
  private CoCleanHistoryActivity target;

  /**
   * Each required lookup throws if the id is absent or the view is not the expected type. The
   * chart view in the layout must be a CoCleanHistoryChart.
   */
  @UiThread
  public CoCleanHistoryActivity_ViewBinding(CoCleanHistoryActivity target, View source) {
    this.target = target;

    target.mTvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'mTvLatestTime'", TextView.class);
    target.mTvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'mTvPm25'", TextView.class);
    target.mTvIndoorTemperature = Utils.findRequiredViewAsType(source, R.id.tv_indoor_temperature, "field 'mTvIndoorTemperature'", TextView.class);
    target.mTvRelativeHumidity = Utils.findRequiredViewAsType(source, R.id.tv_relative_humidity, "field 'mTvRelativeHumidity'", TextView.class);
    target.mCoCleanHistoryChart = Utils.findRequiredViewAsType(source, R.id.chart_coclean_history, "field 'mCoCleanHistoryChart'", CoCleanHistoryChart.class);
  }

  @Override
  public void unbind() {
    CoCleanHistoryActivity target = this.target;
    // Calling unbind twice throws. target is cleared first, releasing the activity before its
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLatestTime = null;
    target.mTvPm25 = null;
    target.mTvIndoorTemperature = null;
    target.mTvRelativeHumidity = null;
    target.mCoCleanHistoryChart = null;
  }
}
