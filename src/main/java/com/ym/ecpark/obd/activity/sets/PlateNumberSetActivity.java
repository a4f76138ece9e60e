/*
 * Lets the user edit the vehicle plate as a one-character province code picked from a popup plus a
 * typed remainder, and saves it to the server. init splits the "plateNum" extra between the label
 * and the edit field. The save button validates the joined value and finishes at once if it equals
 * the value received; otherwise it asks for device status before submitting. When that status
 * reports the SOS service as 1, a confirmation dialog with a required checkbox sits between the
 * click and the request. A successful save returns the joined, upper-cased plate to the caller as
 * RESULT_OK under the "plateNum" extra.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.dialog.SimpleProvincePop;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlateNumberSetActivity extends CommonActivity {

    @BindView(R.id.tvNavigationRightBtn)
    TextView btnSave;

    @BindView(R.id.tv_set_provincecode)
    TextView tvProvinceCode;

    @BindView(R.id.edt_set_platenumber)
    ClearEditText edtPlateNum;

    private ApiCarManager mApiCarManager;
    /**
     * Plate as received in the "plateNum" extra, kept unchanged so that a save with no edits can
     * finish without a request.
     */
    private String mCurrentPlateNum;

    private SimpleProvincePop simpleProvincePop;
    /**
     * Province code shown in the label and passed to the popup as the current choice; replaced by
     * the first character of an incoming plate and by each popup selection.
     */
    private String provinceCode = "京";

    @Override
    protected void init() {
        btnSave.setText(getResources().getString(R.string.comm_save_btn));
        btnSave.setVisibility(View.VISIBLE);
        tvProvinceCode.setBackground(new DrawableBuilder(this).radius(3).solid(R.color.color_blue_0b58ee).build());

        edtPlateNum.setAlphabetToUpperCase(true);

        Intent intent = getIntent();
        String plateNumber = intent.getStringExtra("plateNum");
        mCurrentPlateNum = plateNumber;
        // The placeholder literal is skipped so it is not split into a province code, and the
        // non-empty check keeps substring(0, 1) from throwing. Example: an extra "A12345" gives
        // the label "A" and the field "12345".
        if (StringUtil.isNotEmpty(plateNumber) && !plateNumber.equals("点击设置")) {
            provinceCode = plateNumber.substring(0, 1);
            plateNumber = plateNumber.substring(1);
            tvProvinceCode.setText(provinceCode);
            edtPlateNum.setText(plateNumber);
        }
        mApiCarManager = YmApiRequest.getInstance().create(ApiCarManager.class);
    }

    /**
     * 检查车牌号码
     */
    private boolean checkPlateNum(String plateNum) {
        // Empty input fails with the "complete" message before any format check; otherwise the
        // label text and the input are joined, so the format check always sees the province code
        // from the label.
        if (TextUtils.isEmpty(plateNum)) {
            ToastUtil.toastShow(getResources().getString(R.string.comm_check_platenum_complete));
            return false;
        } else if (!StringUtil.isVehicleNo(tvProvinceCode.getText().toString() + plateNum)) {
            ToastUtil.toastShow(getResources().getString(R.string.comm_check_platenum_correct));
            return false;
        } else {
            return true;
        }
    }

    @OnClick({R.id.tvNavigationRightBtn, R.id.tv_set_provincecode})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNavigationRightBtn:
                // Trimmed here for validation only.
                String plateNum = edtPlateNum.getText().toString().trim();
                if (!checkPlateNum(plateNum)) return;

                // Only when a plate was received: label plus field equal to it means nothing
                // changed, so the screen closes with no request and no result set.
                if (!TextUtils.isEmpty(mCurrentPlateNum)) {
                    String currentPlateNum = tvProvinceCode.getText() + edtPlateNum.getText().toString();
                    if (mCurrentPlateNum.equals(currentPlateNum)) {
                        finish();
                        return;
                    }
                }
                // Device status is fetched before saving; a null status opens neither the dialog
                // nor a request, so the click does nothing.
                UserUtil.getObdStatus(new String[] { "7" }, new UserUtil.UserDeviceCallback() {
                    @Override
                    public void getStatus(CheckResponse checkResponse) {
                        if (checkResponse != null) {
                            // SOS service status 1 routes through the confirmation dialog; any
                            // other value submits directly.
                            if (checkResponse.getSosServiceStatus() == 1) {
                                showSubmitDialog();
                            } else {
                                onClickBtnSave();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_set_provincecode:
                // Hides the soft keyboard before the province popup opens.
                SystemUtil.closeKeyboard(this);
                onClickCode(provinceCode, view);
                break;
            default:break;
        }
    }

    private void onClickCode(String curCode, View view) {
        // The popup is created once and reused; its listener updates both the field and the label,
        // which checkPlateNum and onClickBtnSave read.
        if (simpleProvincePop == null) {
            simpleProvincePop = new SimpleProvincePop(this);
            simpleProvincePop.setOnCheckedListener(provinceCode -> {
                PlateNumberSetActivity.this.provinceCode = provinceCode;
                tvProvinceCode.setText(provinceCode);
            });
        }
        simpleProvincePop.show(curCode, view);
    }

    private void onClickBtnSave() {
        // Joined from the label and the untrimmed field, then upper-cased; only cased letters
        // change, so a province character is kept as is. Example: label "A" and field "b12" give
        // "AB12".
        final String plateNum = (tvProvinceCode.getText() + edtPlateNum.getText().toString()).toUpperCase();
        // The progress dialog stays up for the request and is cancelled first in both callbacks.
        SweetAlertDialogs.getInstance().dialogShow(PlateNumberSetActivity.this);
        mApiCarManager.edtPlateNumber(
                new YmRequestParameters(PlateNumberSetActivity.this, new String[] { "plateNumber" }, plateNum).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(PlateNumberSetActivity.this);
                // The spinner is closed before this check so it never stays up; the result is
                // ignored when this activity is no longer the current one.
                if (!AppManager.getInstance().isCurrent(PlateNumberSetActivity.this)) return;
                BaseResponse baseResponse = response.body();
                // A null body, which Retrofit gives for non-2xx responses, shows the network-error
                // toast; a body without success shows the server message and leaves the screen
                // open.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        // 修改车牌号成功
                        Intent intent = new Intent();
                        // The caller receives the upper-cased joined plate, not the text as typed.
                        intent.putExtra("plateNum", plateNum);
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
                SweetAlertDialogs.getInstance().dialogCancel(PlateNumberSetActivity.this);
                // A transport failure shows the network-error toast only if this activity is still
                // current.
                if (AppManager.getInstance().isCurrent(PlateNumberSetActivity.this))
                    ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     *  提交对话框
     */
    private void showSubmitDialog() {
        // An inflation error is swallowed and leaves view null, so the method returns without a
        // dialog, as it also does when the activity is finishing or destroyed.
        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
            view = inflater.inflate(R.layout.dialog_emergency_dredge_hint, null);
        } catch (Exception e) {
        }
        if (view == null || isActivityFinishOrDestroyed()) {
            return;
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbDlEmergencyHint);
        final Button btnOk = (Button) view.findViewById(R.id.btnDlEmergencyHintConfirm);
        // Confirm starts disabled and follows the checkbox, so the user must tick it before
        // confirming.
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
        // Either button dismisses the dialog; only confirm submits, and onClickBtnSave then sends
        // without validating again or checking status again.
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

    @Override
    protected int getLayout() {
        return R.layout.activity_set_platenumber;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
