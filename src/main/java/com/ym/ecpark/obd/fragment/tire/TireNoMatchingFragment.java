/*
 * Shown when no tire sensor is matched: it takes a TireMonitorResponse from the bundle and offers
 * two actions. The explain link opens the response's install description URL, and the bottom
 * button asks the hosting TireMonitorActivity to show its alert dialog.
 */
package com.ym.ecpark.obd.fragment.tire;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ym.ecpark.httprequest.httpresponse.TireMonitorResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.tire.TireMonitorActivity;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

public class TireNoMatchingFragment extends BaseFragment {
    private TireMonitorResponse tireMonitorResponse;
    private Bundle mBundle;

    @Override
    protected void init() {
        // Assumes getBundle ran with a non-null bundle before init; the "data" entry supplies the
        // explain link's URL.
        tireMonitorResponse = (TireMonitorResponse) mBundle.getSerializable("data");
    }

    @Override
    protected void getBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @OnClick({R.id.activity_tire_bottom_btn,
            R.id.fragment_tire_no_matching_explain})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_tire_no_matching_explain:
                navigate(tireMonitorResponse.getInstallDescUrl());
                break;
            case R.id.activity_tire_bottom_btn:
                ((TireMonitorActivity) getActivity()).showAlertDialog();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_no_matching;
    }

}
