/*
 * ButterKnife binding for LicenseListActivity. The constructor fetches the list view and the
 * explanation text by id and fails if either is missing or has the wrong type. unbind clears both
 * fields, and a second call throws because the target was already cleared.
 */
package com.ym.ecpark.obd.activity.license;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LicenseListActivity_ViewBinding implements Unbinder {
  private LicenseListActivity target;

  @UiThread
  public LicenseListActivity_ViewBinding(LicenseListActivity target, View source) {
    this.target = target;

    target.mLicenseListRv = Utils.findRequiredViewAsType(source, R.id.rvLicenseListAct, "field 'mLicenseListRv'", RecyclerView.class);
    target.mExplainTv = Utils.findRequiredViewAsType(source, R.id.tvExplainLicenseAct, "field 'mExplainTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LicenseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicenseListRv = null;
    target.mExplainTv = null;
  }
}
