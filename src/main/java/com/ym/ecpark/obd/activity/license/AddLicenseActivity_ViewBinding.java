/*
 * Binds AddLicenseActivity's view fields and click handling to a layout. The constructor looks up
 * each view by id in source, casts it, and assigns it to the activity's field. It attaches
 * debouncing click listeners to five views, all forwarding to onClick. unbind reverses this by
 * nulling the activity fields and detaching those listeners, and it may be called only once.
 */
package com.ym.ecpark.obd.activity.license;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class AddLicenseActivity_ViewBinding implements Unbinder {
  /**
   * This field is null after unbind, and a second unbind call throws.
   */
  private AddLicenseActivity target;

  /**
   * The five clickable views are kept here so unbind can remove their listeners.
   */
  private View viewDriveLicense;

  private View viewReceiveLicenseDateIcon;

  private View viewReceiveLicenseDateText;

  private View viewDriveArchive;

  private View viewAddLicense;

  @UiThread
  public AddLicenseActivity_ViewBinding(final AddLicenseActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws, and the quoted description names the field
    // in the message.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.etAddDriver, "field 'mNameEt'", ClearEditText.class);
    target.mLicenseNumberEt = Utils.findRequiredViewAsType(source, R.id.etDriveLicenseNumber, "field 'mLicenseNumberEt'", ClearEditText.class);
    target.mArchiveNumberEt = Utils.findRequiredViewAsType(source, R.id.etDriveArchiveNumber, "field 'mArchiveNumberEt'", ClearEditText.class);
    // The view is looked up once, then cast for the field and also given a click listener, because
    // it serves as both.
    view = Utils.findRequiredView(source, R.id.ivDriveLicense, "field 'mLicenseIv' and method 'onClick'");
    target.mLicenseIv = Utils.castView(view, R.id.ivDriveLicense, "field 'mLicenseIv'", ImageView.class);
    viewDriveLicense = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap on
    // submit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDriveArchive, "field 'mArchiveIv' and method 'onClick'");
    target.mArchiveIv = Utils.castView(view, R.id.ivDriveArchive, "field 'mArchiveIv'", ImageView.class);
    viewDriveArchive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mErrNameTv = Utils.findRequiredViewAsType(source, R.id.tvErrorDriver, "field 'mErrNameTv'", TextView.class);
    target.mErrLicenseTv = Utils.findRequiredViewAsType(source, R.id.tvErrorDriveLicense, "field 'mErrLicenseTv'", TextView.class);
    target.mErrArchiveTv = Utils.findRequiredViewAsType(source, R.id.tvErrorDriveArchive, "field 'mErrArchiveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReceiveLicenseDate, "field 'mReceiveLicenseDateTv' and method 'onClick'");
    target.mReceiveLicenseDateTv = Utils.castView(view, R.id.tvReceiveLicenseDate, "field 'mReceiveLicenseDateTv'", TextView.class);
    viewReceiveLicenseDateText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDriveNameLl = Utils.findRequiredViewAsType(source, R.id.llDriveName, "field 'mDriveNameLl'", LinearLayout.class);
    target.mLicenseNumberLl = Utils.findRequiredViewAsType(source, R.id.llLicenseNumber, "field 'mLicenseNumberLl'", LinearLayout.class);
    target.mArchiveNumberLl = Utils.findRequiredViewAsType(source, R.id.llArchiveNumber, "field 'mArchiveNumberLl'", LinearLayout.class);
    target.mReceiveLicenseDateLl = Utils.findRequiredViewAsType(source, R.id.llReceiveLicenseDate, "field 'mReceiveLicenseDateLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAddLicense, "field 'mAddLicenseBtn' and method 'onClick'");
    target.mAddLicenseBtn = Utils.castView(view, R.id.btnAddLicense, "field 'mAddLicenseBtn'", Button.class);
    viewAddLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The date icon has no field on the activity, so it only receives a click listener.
    view = Utils.findRequiredView(source, R.id.ivReceiveLicenseDate, "method 'onClick'");
    viewReceiveLicenseDateIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddLicenseActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so the bindings count as released even while the rest of the
    // cleanup runs.
    this.target = null;

    target.mNameEt = null;
    target.mLicenseNumberEt = null;
    target.mArchiveNumberEt = null;
    target.mLicenseIv = null;
    target.mArchiveIv = null;
    target.mErrNameTv = null;
    target.mErrLicenseTv = null;
    target.mErrArchiveTv = null;
    target.mReceiveLicenseDateTv = null;
    target.mDriveNameLl = null;
    target.mLicenseNumberLl = null;
    target.mArchiveNumberLl = null;
    target.mReceiveLicenseDateLl = null;
    target.mAddLicenseBtn = null;

    // Listeners are removed so these views no longer hold anonymous classes that reference the
    // activity.
    viewDriveLicense.setOnClickListener(null);
    viewDriveLicense = null;
    viewDriveArchive.setOnClickListener(null);
    viewDriveArchive = null;
    viewReceiveLicenseDateText.setOnClickListener(null);
    viewReceiveLicenseDateText = null;
    viewAddLicense.setOnClickListener(null);
    viewAddLicense = null;
    viewReceiveLicenseDateIcon.setOnClickListener(null);
    viewReceiveLicenseDateIcon = null;
  }
}
