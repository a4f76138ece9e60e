/*
 * Edits one text value for the car and uploads it: the VIN by default, or the driving licence
 * number when the "jumpType" extra is 16. init fills the field from the extras. In licence mode it
 * also retitles the screen, limits input to 12 digits and loads the "drivingLicenceNo" extra. On
 * save, licence mode validates the trimmed text and uploads it directly. VIN mode first asks for
 * device status and, when the SOS service status is 1, requires a confirmation dialog with a
 * ticked checkbox before the request. A successful upload returns the value to the caller as
 * RESULT_OK and finishes.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlateVinSetActivity extends CommonActivity {
    @BindView(R.id.tvNavigationRightBtn)
    TextView btnSave;
    @BindView(R.id.edt_set_vin)
    EditText edtPlateVin;
    @BindView(R.id.tvActVinSetTip)
    TextView tvActVinSetTip;
    @BindView(R.id.edt_set_vin_tip)
    TextView tvActVinSetRightTip;

    private ApiCarManager mApiCarManager;
    /**
     * Mode read once in init and checked again by checkPlateVin and the save click; 16 selects
     * licence mode, while the default 0 and every other value select VIN mode.
     */
    private int jumpType;

    @Override
    protected void init() {
        btnSave.setText(getResources().getString(R.string.comm_save_btn));
        btnSave.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String plateVin = intent.getStringExtra("plateVin");
        if (StringUtil.isNotEmpty(plateVin)) {
            edtPlateVin.setText(plateVin);
        }
        mApiCarManager = YmApiRequest.getInstance().create(ApiCarManager.class);
        jumpType = getIntent().getIntExtra("jumpType", 0);

        if (jumpType == 16) {
            tvActVinSetTip.setText(R.string.car_manager_driving_licence_tip);
            tvActVinSetRightTip.setText(R.string.car_manager_driving_licence_no);
            getNavBarTitleTv().setText(R.string.car_manager_driving_licence);
            edtPlateVin.setHint(R.string.comm_check_driving_licence_no_complete);
            // setFilters replaces any filters already on the field, so the 12-character limit
            // becomes its only filter.
            edtPlateVin.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
            edtPlateVin.setInputType(InputType.TYPE_CLASS_NUMBER);
            // 设置编辑内容
            String drivingLicenceNo = getIntent().getStringExtra("drivingLicenceNo");
            // In licence mode this replaces any "plateVin" text set above.
            edtPlateVin.setText(drivingLicenceNo);
        }
    }

    /**
     * 检测车牌识别码
     */
    private boolean checkPlateVin(String plateVin) {
        // Only emptiness is checked, with a message that matches the mode. Example: "" in licence
        // mode shows the licence-number message and returns false.
        if (plateVin.length() <= 0) {
            ToastUtil.toastShow(getResources().getString(
                    jumpType == 16 ? R.string.comm_check_driving_licence_no_complete : R.string.comm_check_platevin_complete));
            return false;
        } else {
            return true;
        }
    }

    @OnClick(R.id.tvNavigationRightBtn)
    void onClickBtnSave(View view) {
        // Licence mode trims the input and skips both the device-status step and the confirmation
        // dialog.
        if (jumpType == 16) {
            final String result = edtPlateVin.getText().toString().trim();
            if (checkPlateVin(result)) {
                commitDrivingLicenceNo(result);
            }
        } else {
            UserUtil.getObdStatus(new String[] { "7" }, new UserUtil.UserDeviceCallback() {
                @Override
                public void getStatus(CheckResponse checkResponse) {
                    // Status can arrive after the screen has closed, in which case nothing is
                    // shown; a null status also does nothing.
                    if (isActivityFinishOrDestroyed()) return;
                    if (checkResponse != null) {
                        // SOS service status 1 routes through the confirmation dialog; any other
                        // value submits directly.
                        if (checkResponse.getSosServiceStatus() == 1) {
                            showSubmitDialog();
                        } else {
                            onClickBtnSave();
                        }
                    }
                }
            });
        }
    }

    /**
     *  提交对话框
     */
    private void showSubmitDialog() {
        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
            view = inflater.inflate(R.layout.dialog_emergency_dredge_hint, null);
        } catch (Exception e) {
        }
        // An inflation error is swallowed and leaves view null, so no dialog appears and nothing
        // is submitted.
        if (view == null) {
            return;
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbDlEmergencyHint);
        final Button btnOk = (Button) view.findViewById(R.id.btnDlEmergencyHintConfirm);
        // Confirm stays disabled until the checkbox is ticked.
        btnOk.setEnabled(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status) {
                    btnOk.setEnabled(true);
                } else {
                    btnOk.setEnabled(false);
                }
            }
        });
        // Either button dismisses the dialog; only confirm calls the no-argument onClickBtnSave.
        AlertDialogUtils.getInstance().showCustomViewDialog(this, view, true,
                new int[] {R.id.btnDlEmergencyHintConfirm, R.id.btnDlEmergencyHintCancel},
                new AlertDialogUtils.DialogListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogUtils.getInstance().dismiss();
                        if (v.getId() == R.id.btnDlEmergencyHintConfirm) {
                            onClickBtnSave();
                        }
                    }
                });
    }

    /**
     * Reached both from the status callback and from the dialog, so validation runs here rather
     * than in the click handler.
     */
    private void onClickBtnSave() {
        // The VIN is sent as typed, without trimming.
        final String plateVin = edtPlateVin.getText().toString();
        if (!checkPlateVin(plateVin)) return;
        mApiCarManager.edtPlateVin(
                new YmRequestParameters(PlateVinSetActivity.this, new String[] { "plateVin" }, plateVin).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Results are ignored unless this activity is current; no progress dialog is shown
                // for this request.
                if (!AppManager.getInstance().isCurrent(PlateVinSetActivity.this)) return;
                BaseResponse baseResponse = response.body();
                // A null body shows the network-error toast; a body without success shows the
                // server message and leaves the screen open.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        // 修改车牌识别码成功
                        Intent intent = new Intent();
                        intent.putExtra("plateVin", plateVin);
                        // The new VIN is stored in user preferences as well as returned to the
                        // caller.
                        UserSharePreferenceUtil.getInstance().setPlateVin(plateVin);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.toastShow(baseResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (AppManager.getInstance().isCurrent(PlateVinSetActivity.this)) {
                    ToastUtil.toastNetWorkError();
                }
            }
        });
    }

    /**
     * 上传行车证号到服务器
     */
    private void commitDrivingLicenceNo(final String result) {
        // Only the success case is handled here, returning the value under "drivingLicence", a key
        // different from the "drivingLicenceNo" extra read in init; other outcomes are left to
        // CallbackHandler.
        mApiCarManager.edtDrivingLicenceNo(
                new YmRequestParameters(PlateVinSetActivity.this, new String[] { "drivingLicence" }, result).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                Intent intent = new Intent();
                intent.putExtra("drivingLicence", result);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set_vin;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
