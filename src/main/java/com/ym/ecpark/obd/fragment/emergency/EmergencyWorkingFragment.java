package com.ym.ecpark.obd.fragment.emergency;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.emergency.EmergencyActivity;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.util.List;

/**
 * 救援进行中：列出救援流程（时间 + 状态），刷新时让 EmergencyActivity 重新拉取救援数据
 */
public class EmergencyWorkingFragment extends BaseFragment {
    private RescueResponse mData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emergency_home_working;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            mData = (RescueResponse) bundle.getSerializable("data");
        }
    }

    @Override
    protected void init() {
        findViewById(R.id.llFmEmergencyWorkingRefresh).setOnClickListener(v -> {
            if (getActivity() instanceof EmergencyActivity) {
                ((EmergencyActivity) getActivity()).initData();
            }
        });
        LinearLayout detailsLl = (LinearLayout) findViewById(R.id.llFmEmergencyWorkingDetails);
        detailsLl.removeAllViews();
        List<RescueResponse.SosUnderwayStatus> list = mData == null ? null : mData.getSosUnderwayStatusList();
        if (list == null) {
            return;
        }
        for (RescueResponse.SosUnderwayStatus status : list) {
            TextView tv = new TextView(getContext());
            tv.setText((status.getTime() == null ? "" : status.getTime() + "  ") + status.getStatusDesc());
            detailsLl.addView(tv);
        }
    }
}
