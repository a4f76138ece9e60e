/*
 * Callback contract letting a conversion screen report address visibility and expose its activity
 * and stub.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.app.Activity;
import android.view.ViewStub;

public interface ConversionHandler {
    /**
     * 地址显示或关闭。true：显示
     * @param show
     */
    void onAddressShowing(boolean show);

    Activity getActivity();

    ViewStub getInflatedViewStub();
}
