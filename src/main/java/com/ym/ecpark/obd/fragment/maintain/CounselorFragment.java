/*
 * Counselor selection page shared by two reservation flows, the flow picked by the bundle's type:
 * 2 for ReservationMaintainActivity, otherwise ReservationUpkeepActivity. The list adapter
 * receives this fragment, the host activity's info object and the counselor list from the bundle.
 * Ticking the checkbox, directly or by tapping the surrounding layout, clears the adapter's
 * selection; the checkbox state then enables or disables the next button and is passed to the host
 * as that page's advance flag.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.ReservationMaintainActivity;
import com.ym.ecpark.obd.activity.maintain.ReservationUpkeepActivity;
import com.ym.ecpark.obd.adapter.CounselorAdapter;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.util.ArrayList;

public class CounselorFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fragment_counselor_list_rv)
    RecyclerView mList;
    @BindView(R.id.fragment_counselor_list_cb)
    CheckBox mCheckBox;
    @BindView(R.id.fragment_counselor_list_next)
    TextView nextBtn;
    @BindView(R.id.counselor_layout)
    View layout;

    private CounselorAdapter counselorAdapter;
    private ArrayList mData;
    private int type;
    private boolean isCancelCheck = true;

    @Override
    protected void init() {
        initListener();
        initAdapter();
    }

    private void initListener() {
        mCheckBox.setOnClickListener(this);
        layout.setOnClickListener(this);
    }

    private void initAdapter() {
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (type == 2) {
            counselorAdapter = new CounselorAdapter(this, ((ReservationMaintainActivity) getActivity()).getInfo(), R.layout.item_upkeep_counselor, mData);
        } else {
            counselorAdapter = new CounselorAdapter(this, ((ReservationUpkeepActivity) getActivity()).getInfo(), R.layout.item_upkeep_counselor, mData);
        }
        counselorAdapter.setRecyclerView(mList);
        mList.setAdapter(counselorAdapter);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            // With a null bundle, mData stays null and type stays 0, so the upkeep host is
            // assumed.
            mData = (ArrayList) bundle.getSerializable("counselors");
            type = bundle.getInt("type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_counselor_list;
    }

    @Override
    @OnClick({R.id.fragment_counselor_list_next})
    public void onClick(View v) {
        // Handles the bound next button as well as the checkbox and layout listeners set in
        // initListener.
        switch (v.getId()) {
            case R.id.fragment_counselor_list_next:
                // Type 2 asks the repair host for next(0); the upkeep host gets next(1).
                if (type == 2) {
                    ((ReservationMaintainActivity) getActivity()).next(0);
                } else {
                    ((ReservationUpkeepActivity) getActivity()).next(1);
                }
                break;
            case R.id.counselor_layout:
                // No break: after toggling the box, control falls into the checkbox case so a tap
                // on the layout acts like a tap on the box itself.
                mCheckBox.setChecked(!mCheckBox.isChecked());
            case R.id.fragment_counselor_list_cb:
                // By the time a checkbox click gets here the box has already toggled, so isChecked
                // gives the new state.
                if (mCheckBox.isChecked() && counselorAdapter != null) {
                    counselorAdapter.clearSelect();
                }
                canScroll(mCheckBox.isChecked());
                break;
        }
    }

    /**
     * Enables next only when flag is true and passes the same flag to the host's page gate:
     * setFirstPage for repair, setSecondPage for upkeep.
     */
    public void canScroll(boolean flag) {
        nextBtn.setEnabled(flag);
        if (type == 2) {
            ((ReservationMaintainActivity) getActivity()).setFirstPage(flag);
        } else {
            ((ReservationUpkeepActivity) getActivity()).setSecondPage(flag);
        }
    }

    /**
     * Only sets the checkbox; setChecked does not fire the click listener, so the next button and
     * the host's flag are not changed here.
     */
    public void cancelCheck(boolean flag) {
        isCancelCheck = flag;
        mCheckBox.setChecked(isCancelCheck);
    }
}
