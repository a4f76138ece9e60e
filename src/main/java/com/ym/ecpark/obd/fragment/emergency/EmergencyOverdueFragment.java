/*
 * Shows the screen for a rescue service that can no longer be used, with a message chosen from the
 * rescue data, the rescued-user count, a link to the service description and a renewal button.
 * getBundle stores the data and init picks the message. Every resume after the first asks
 * EmergencyActivity to reload its data.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.emergency.EmergencyActivity;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

public class EmergencyOverdueFragment extends BaseFragment {
    @BindView(R.id.tvFmEmergencyOverdueContent)
    TextView overdueContentTv;
    @BindView(R.id.tvFmEmergencyOverdueNum)
    TextView peopleNoTv;

    private RescueResponse mData;
    private boolean isFirst = true;

    /**
     * The first resume comes with the initial display and is skipped; later resumes reload the
     * data through the hosting EmergencyActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            ((EmergencyActivity) getActivity()).initData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emergency_overdue;
    }

    /**
     * Special status 3 shows the tries-limit message. Otherwise a used-service count above zero,
     * such as 2, is inserted into the count message, and anything else, including null data, gets
     * the generic text.
     */
    @Override
    protected void init() {
        if (mData != null && mData.getSosSpecialStatus() == 3) {
            overdueContentTv.setText(getActivity().getString(R.string.emergency_emergency_overdue_content_triesLimit_status));
        } else {
            if (mData != null && mData.getUsedServceNum() > 0) {
                overdueContentTv.setText(getActivity().getString(R.string.emergency_emergency_overdue_content_no, "" + mData.getUsedServceNum()));
            } else {
                overdueContentTv.setText(getActivity().getString(R.string.emergency_emergency_overdue_content));
            }
        }
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            mData = (RescueResponse) bundle.getSerializable("data");
            peopleNoTv.setText(getString(R.string.emergency_people_no, "" + mData.getRescuedUserNumber()));
        }
    }

    /**
     * Clicks on the detail row and on the button come here and are told apart by view id.
     */
    @OnClick({R.id.llFmEmergencyOverdueDetail, R.id.btnFmEmergencyOverdue})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFmEmergencyOverdueDetail:
                if (mData != null) {
                    // Opens the service description held in the rescue data; nothing happens if no
                    // data was passed.
                    navigate(mData.getServiceDesc());
                }
                break;
            case R.id.btnFmEmergencyOverdue:
                // Reads the cached InitResponse and opens its renewal page only when a cached
                // value exists.
                SpLocalCache toLocal = new SpLocalCache(InitResponse.class);
                toLocal.read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object result) {
                        if (result != null) {
                            InitResponse data = (InitResponse) result;
                            navigate(data.RENEWAL_RESCUE_H5);
                        }
                    }
                });
                break;
        }
    }
}
