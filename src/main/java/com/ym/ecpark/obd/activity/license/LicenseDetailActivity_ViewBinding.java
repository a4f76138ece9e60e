/*
 * ButterKnife binding for LicenseDetailActivity. The constructor looks up each bound view by id in
 * the source view, stores it in the activity field and wires the update button to the activity's
 * onClick through a debouncing listener. unbind clears the fields and the listener, and it may run
 * only once.
 */
package com.ym.ecpark.obd.activity.license;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LicenseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; being null marks the binding as already released.
   */
  private LicenseDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View viewBtnUpdateLicenseDetail;

  @UiThread
  public LicenseDetailActivity_ViewBinding(final LicenseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time rather than on first use.
    target.mDriveNameTv = Utils.findRequiredViewAsType(source, R.id.tvDriveNameDetail, "field 'mDriveNameTv'", TextView.class);
    target.mLicenseNumberTv = Utils.findRequiredViewAsType(source, R.id.tvLicenseNumberDetail, "field 'mLicenseNumberTv'", TextView.class);
    target.mArchiveNumberTv = Utils.findRequiredViewAsType(source, R.id.tvArchiveNumberDetail, "field 'mArchiveNumberTv'", TextView.class);
    target.mAllScoreTv = Utils.findRequiredViewAsType(source, R.id.tvAllScoreDetail, "field 'mAllScoreTv'", TextView.class);
    target.mLicenseStatusLl = Utils.findRequiredViewAsType(source, R.id.llLicenseStatusDetail, "field 'mLicenseStatusLl'", LinearLayout.class);
    target.mLicenseStatusTv = Utils.findRequiredViewAsType(source, R.id.tvLicenseStatusDetail, "field 'mLicenseStatusTv'", TextView.class);
    target.mClearScoreDateTv = Utils.findRequiredViewAsType(source, R.id.tvClearScoreDateDetail, "field 'mClearScoreDateTv'", TextView.class);
    target.mLastQueryTimeTv = Utils.findRequiredViewAsType(source, R.id.tvLastQueryTimeLicenseDetail, "field 'mLastQueryTimeTv'", TextView.class);
    target.mArriveDateTv = Utils.findRequiredViewAsType(source, R.id.tvArriveDateDetail, "field 'mArriveDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUpdateLicenseDetail, "method 'onClick'");
    viewBtnUpdateLicenseDetail = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap does not start two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LicenseDetailActivity target = this.target;
    // A second unbind call fails here instead of clearing things silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriveNameTv = null;
    target.mLicenseNumberTv = null;
    target.mArchiveNumberTv = null;
    target.mAllScoreTv = null;
    target.mLicenseStatusLl = null;
    target.mLicenseStatusTv = null;
    target.mClearScoreDateTv = null;
    target.mLastQueryTimeTv = null;
    target.mArriveDateTv = null;

    // Removing the listener drops the inner class's reference to the activity.
    viewBtnUpdateLicenseDetail.setOnClickListener(null);
    viewBtnUpdateLicenseDetail = null;
  }
}
