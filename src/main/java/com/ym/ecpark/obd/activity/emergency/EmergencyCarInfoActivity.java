/*
 * Collects a vehicle's plate number and VIN for an emergency rescue signup and passes them to
 * EmergencyExplainActivity. init reads the launch bundle, splits a stored plate into a
 * two-character prefix shown in a clickable TextView and the rest in an edit field, and sets the
 * next button's starting state. Tapping the prefix opens IllegalCityActivity under request 32, and
 * its result replaces the prefix. Next joins prefix and remainder and launches the explain screen
 * with 66. A RESULT_OK for 66 posts a refresh EmergencyEvent and closes this screen as well.
 * serviceDesc and isExistObdServiceTime are only carried through to the next screen.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.illegal.IllegalCityActivity;
import com.ym.ecpark.obd.event.EmergencyEvent;
import com.ym.ecpark.obd.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class EmergencyCarInfoActivity extends CommonActivity {
    @BindView(R.id.btnActEmergencyInfoNext)
    Button mNextBtn;
    @BindView(R.id.etActEmergencyInfoNo)
    ClearEditText mPlateNoEt;
    @BindView(R.id.etActEmergencyInfoVin)
    ClearEditText mPlateVinEt;
    @BindView(R.id.tvActEmergencyInfoPlate)
    TextView mPlateTv;

    private String plateNo;
    private String plateVin;
    private String serviceDesc;
    private int isExistObdServiceTime;

    @Override
    protected int getLayout() {
        return R.layout.activity_emergency_car_info;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        if (getBundle() != null) {
            plateNo = getBundle().getString("plateNo", "");
            plateVin = getBundle().getString("plateVin", "");
            serviceDesc = getBundle().getString("serviceDesc", "");
            isExistObdServiceTime = getBundle().getInt("isExistObdServiceTime", 0);
            // The plate must be longer than two characters to be split. For example, "XY12345"
            // puts "XY" in mPlateTv and "12345" in the edit field. A plate of two characters or
            // fewer leaves both views at their layout text.
            if (StringUtil.isNotEmpty(plateNo) && plateNo.length() > 2) {
                String plateStr = plateNo.substring(0, 2);
                String plateNotStr = plateNo.substring(2);
                mPlateTv.setText(plateStr);
                mPlateNoEt.setText(plateNotStr);
            }
            if (StringUtil.isNotEmpty(plateVin) && plateVin.length() > 2) {
                mPlateVinEt.setText(plateVin);
            }
            // The starting state needs both bundle values non-empty and longer than two
            // characters. Later edits re-check through onTextChanged, which only requires both
            // edit fields to be non-empty.
            mNextBtn.setEnabled(StringUtil.isNotEmpty(plateNo) && StringUtil.isNotEmpty(plateVin) && plateNo.length() > 2 && plateVin.length() > 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 32) {
            String plateStr = data.getStringExtra("plateSuffix");
            if (null != plateStr) {
                mPlateTv.setText(plateStr);
            }
        } else if (requestCode == 66) {
            // The explain screen returns RESULT_OK after activation succeeds. This step broadcasts
            // a refresh and closes this screen, so the user does not land back on the form.
            EmergencyEvent emergencyEvent = new EmergencyEvent("REFRESH_EVENT");
            EventBus.getDefault().post(emergencyEvent);
            finish();
        }
    }

    @OnTextChanged(value = {R.id.etActEmergencyInfoNo, R.id.etActEmergencyInfoVin}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only the two edit fields are checked. The prefix TextView has no part in enabling the
        // button.
        mNextBtn.setEnabled(StringUtil.isNotEmpty(mPlateNoEt.getText().toString()) && StringUtil.isNotEmpty(mPlateVinEt.getText().toString()));
    }

    @OnClick({R.id.tvActEmergencyInfoPlate, R.id.btnActEmergencyInfoNext})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActEmergencyInfoPlate:
                onClickTvProvinceCode();
                break;
            case R.id.btnActEmergencyInfoNext:
                Bundle bundle = new Bundle();
                // Prefix and remainder are joined without a separator, which reverses the split in
                // init: "XY" + "12345" gives "XY12345".
                bundle.putString("plateNo", mPlateTv.getText().toString() + mPlateNoEt.getText().toString());
                bundle.putString("plateVin", mPlateVinEt.getText().toString());
                bundle.putString("serviceDesc", serviceDesc);
                bundle.putInt("isExistObdServiceTime", isExistObdServiceTime);
                launch(EmergencyExplainActivity.class, bundle, 66);
                break;
        }
    }

    private void onClickTvProvinceCode() {
        Intent it = new Intent();
        // The picker sends its choice back under "plateSuffix", which onActivityResult reads for
        // request 32.
        it.putExtra("entrance_marker", 13);
        it.setClass(this, IllegalCityActivity.class);
        startActivityForResult(it, 32);
    }

}
