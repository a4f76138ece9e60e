/*
 * Binds EmergencyHomeFragment's annotated fields to views in its layout. The constructor looks up
 * each view by id, checks it is there and casts it to the field's type, then assigns it. unbind
 * clears the same fields and may run only once per binding.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;

public class EmergencyHomeFragment_ViewBinding implements Unbinder {
  private EmergencyHomeFragment target;

  @UiThread
  public EmergencyHomeFragment_ViewBinding(EmergencyHomeFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws here, and the quoted field name appears in
    // the error message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mvFmEmergencyHome, "field 'mMapView'", MapView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyHomeAddress, "field 'addressTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyHomeTime, "field 'timeTv'", TextView.class);
    target.peopleNoTv = Utils.findRequiredViewAsType(source, R.id.tvFmEmergencyHomePeopleNo, "field 'peopleNoTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.svFmEmergencyHome, "field 'mScrollView'", ScrollView.class);
    target.mllActEmergencyWarnContainer = Utils.findRequiredViewAsType(source, R.id.llActEmergencyWarnContainer, "field 'mllActEmergencyWarnContainer'", LinearLayout.class);
    target.mTvActEmergencyWarn = Utils.findRequiredViewAsType(source, R.id.tvActEmergencyWarn, "field 'mTvActEmergencyWarn'", TextView.class);
  }

  @Override
  public void unbind() {
    EmergencyHomeFragment target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.addressTv = null;
    target.timeTv = null;
    target.peopleNoTv = null;
    target.mScrollView = null;
    target.mllActEmergencyWarnContainer = null;
    target.mTvActEmergencyWarn = null;
  }
}
