/*
 * A form for reporting a car that is missing from the list. It has seven text fields and a submit
 * button, bound through @BindView and @OnClick. Submitting requires every field to be non-empty,
 * sends the values as one request, and shows a loading dialog until the reply arrives. On success
 * a notice dialog appears whose button closes the page. Otherwise the server's message or a
 * generic network-error toast is shown.
 */
package com.ym.ecpark.obd.activity.sets;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.DialogManager;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarBrandInfo;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarInfoFeedbackActivity extends CommonActivity {
    /**
     * These fields are not private because CarInfoFeedbackActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.edtActCarBranFeedCarCode)
    public ClearEditText mEdtActCarBranFeedCarCode;
    @BindView(R.id.edtActCarBrandName)
    public ClearEditText mEdtActCarBrandName;
    @BindView(R.id.edtActCarBrandSubBrand)
    public ClearEditText mEdtActCarBrandSubBrand;
    @BindView(R.id.edtActCarBrandSercies)
    public ClearEditText mEdtActCarBrandSercies;
    @BindView(R.id.edtActCarBrandYear)
    public ClearEditText mEdtActCarBrandYear;
    @BindView(R.id.edtActCarBrandModel)
    public ClearEditText mEdtActCarBrandModel;
    @BindView(R.id.edtCarBrandDisplacement)
    public ClearEditText mEdtCarBrandDisplacement;
    @BindView(R.id.btn_sets_carinfo_feedback)
    public Button mSubBtn;

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_carinfo_feedback;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * No setup is needed here; the fields and the click handler come from the bindings.
     */
    @Override
    protected void init() {

    }

    @OnClick({R.id.btn_sets_carinfo_feedback})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sets_carinfo_feedback:
                submitFeedbackOnclick();
                break;
        }
    }

    /**
     * The text is read as typed. TextUtils.isEmpty checks only for zero length, so a field holding
     * just spaces passes the check.
     */
    private void submitFeedbackOnclick() {
        String vin = mEdtActCarBranFeedCarCode.getText().toString();
        String brand = mEdtActCarBrandName.getText().toString();
        String seriesBrand = mEdtActCarBrandSubBrand.getText().toString();
        String sercies = mEdtActCarBrandSercies.getText().toString();
        String year = mEdtActCarBrandYear.getText().toString();
        String model = mEdtActCarBrandModel.getText().toString();
        String displacement = mEdtCarBrandDisplacement.getText().toString();

        if(!TextUtils.isEmpty(vin) && !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(seriesBrand) && !TextUtils.isEmpty(sercies)
                && !TextUtils.isEmpty(year) && !TextUtils.isEmpty(model) && !TextUtils.isEmpty(displacement)) {
            ApiCarBrandInfo service = YmApiRequest.getInstance().create(ApiCarBrandInfo.class);
            // The seven values are passed in order after the save action, so changing their order
            // changes what each request slot carries.
            String rquestData = new YmRequestParameters(this, ApiCarBrandInfo.FEEDBACK_SAVE_BRAND
                                , vin, brand, seriesBrand
                                , sercies, year, model, displacement).toString();

            String loadingHint = getResources().getString(R.string.dialog_loading_request_info);
            // The loading dialog is shown before the call is queued and is cancelled in both
            // callbacks.
            SweetAlertDialogs.getInstance().dialogShow(loadingHint, CarInfoFeedbackActivity.this);
            service.getFeedbackSave(rquestData, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Loading is cancelled even when the page is not in front, as in onFailure. The
                    // rest of the UI is touched only while this page is in front and not destroyed.
                    SweetAlertDialogs.getInstance().dialogCancel(CarInfoFeedbackActivity.this);
                    if (AppManager.getInstance().isCurrent(CarInfoFeedbackActivity.this) && !destoryed()) {
                        BaseResponse commonResponse = response.body();
                        if (null != commonResponse && commonResponse.isSuccess()) {
                            YmDialogBuilder.builder(CarInfoFeedbackActivity.this)
                                    .setTitle(new SpannableUtils().append(getResources().getString(R.string.car_brand_feedback_dialog_title))
                                            .setFontSize(21, true).setForegroundColor(Color.parseColor("#383C41"))
                                            .create())
                                    .setContent(getResources().getString(R.string.car_brand_feedback_dialog_content))
                                    .setCancelText(null).setOkText(getResources().getString(R.string.comm_dialog_i_know))
                                    .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                @Override
                                public void onCancelClick(ComponentDialog component, View v) {
                                    DialogManager.getInstance().disMiss(component);
                                }

                                @Override
                                public void onConfirmClick(ComponentDialog component, View v) {
                                    DialogManager.getInstance().disMiss(component);
                                    finish();
                                }
                            }).create().show();

                        } else if (commonResponse != null && !TextUtils.isEmpty(commonResponse.getMsg())) {
                            ToastUtil.toastShow(commonResponse.getMsg());
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    SweetAlertDialogs.getInstance().dialogCancel(CarInfoFeedbackActivity.this);
                    // On failure only the isCurrent check is made before the toast.
                    if (AppManager.getInstance().isCurrent(CarInfoFeedbackActivity.this)) {
                        ToastUtil.toastNetWorkError();
                    }
                }
            });

        } else {
            // When any field is empty, one input-error toast appears and no request is sent.
            ToastUtil.toastShow(getResources().getString(R.string.car_brand_feedback_car_input_error));
        }



    }
}
