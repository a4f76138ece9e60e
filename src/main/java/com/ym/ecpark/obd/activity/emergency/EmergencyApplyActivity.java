package com.ym.ecpark.obd.activity.emergency;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiRescue;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueOrderResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.event.EmergencyEvent;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a rescue work order. It fetches a work order id, prefills fields from the launching
 * bundle, and on a successful submit posts REFRESH_EVENT and closes.
 */
public class EmergencyApplyActivity extends CommonActivity {

    @BindView(R.id.activity_apply_word_order_userName)
    ClearEditText userNameTv;

    @BindView(R.id.activity_apply_word_order_phone)
    ClearEditText userPhoneTv;

    @BindView(R.id.activity_apply_word_order_plate)
    TextView carPlateTv;

    @BindView(R.id.activity_apply_word_order_vin)
    TextView carVinTv;

    @BindView(R.id.activity_apply_word_order_locationTv)
    TextView locationTv;

    private ApiRescue mApiRescue;

    private String orderId;

    private String userPhone;
    private String plate;
    private String vin;
    private String address;
    private String province;
    private String city;
    private String district;
    private String street;
    private double latitude;
    private double longitude;
    private int selectRescueType;

    @Override
    protected int getLayout() {
        return R.layout.activity_apply_word_order;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        initData();

    }

    /**
     * The order id is fetched before any prefill. If this request fails or is unsuccessful,
     * orderId stays null and no field is prefilled. The loading dialog is cancelled on every path.
     */
    private void initData() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        if (mApiRescue == null) {
            mApiRescue = YmApiRequest.getInstance().create(ApiRescue.class);
        }
        mApiRescue.getOrderId(new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<RescueOrderResponse>() {
            @Override
            public void onResponse(Call<RescueOrderResponse> call, Response<RescueOrderResponse> response) {
                RescueOrderResponse rescueOrderResponse = response.body();
                if (rescueOrderResponse != null && rescueOrderResponse.isSuccess()) {
                    orderId = rescueOrderResponse.getWorkOrderId();
                    // Prefill happens only when the activity was started with a bundle. Missing
                    // keys give null strings and 0 for numbers.
                    if (getBundle() != null) {
                        userPhone = getBundle().getString("phone");
                        plate = getBundle().getString("plate");
                        vin = getBundle().getString("vin");
                        address = getBundle().getString("address");
                        district = getBundle().getString("district");
                        province = getBundle().getString("province");
                        city = getBundle().getString("city");
                        street = getBundle().getString("street");
                        latitude = getBundle().getDouble("latitude");
                        longitude = getBundle().getDouble("longitude");
                        selectRescueType = getBundle().getInt("selectRescueType");

                        initView();
                    }

                }
                SweetAlertDialogs.getInstance().dialogCancel(EmergencyApplyActivity.this);
            }

            @Override
            public void onFailure(Call<RescueOrderResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(EmergencyApplyActivity.this);
            }
        });
    }

    private void initView() {
        // Only non-empty values replace what the layout already shows.
        if (StringUtil.isNotEmpty(userPhone)) {
            userPhoneTv.setText(userPhone);
        }

        if (StringUtil.isNotEmpty(plate)) {
            carPlateTv.setText(plate);
        }

        if (StringUtil.isNotEmpty(vin)) {
            carVinTv.setText(vin);
        }

        if (StringUtil.isNotEmpty(address)) {
            locationTv.setText(address);
        }
    }

    @OnClick({R.id.activity_apply_word_order_submit,
                     R.id.activity_apply_word_order_location})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_apply_word_order_submit) {
            // Checks run in order and stop at the first failure: name, then phone present, then
            // phone length.
            if (StringUtil.isEmpty(userNameTv.getText().toString())) {
                ToastUtil.toastShow("姓名不能为空");
                return;
            }

            if (StringUtil.isEmpty(userPhoneTv.getText().toString())) {
                ToastUtil.toastShow("手机号码不能为空");
                return;
            }

            // Phone must be exactly 11 characters. Only the length is tested, not the characters.
            if (userPhoneTv.getText().toString().length() != 11) {
                ToastUtil.toastShow("手机号码不合法");
                return;
            }

            // Plate, VIN and location must all be non-empty. Any gap gives the same single
            // message.
            if (StringUtil.isNotEmpty(carPlateTv.getText().toString()) && StringUtil.isNotEmpty(carVinTv.getText().toString()) && StringUtil.isNotEmpty(locationTv.getText().toString())) {
                submitOrder();
            } else {
                ToastUtil.toastShow("请填写完整工单资料");
            }

        } else if (id == R.id.activity_apply_word_order_location) {
            // Request code 0. The picked place comes back in onActivityResult.
            launch(EmergencyPoiActivity.class, 0);
        }
    }

    private void submitOrder() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        if (mApiRescue == null) {
            mApiRescue = YmApiRequest.getInstance().create(ApiRescue.class);
        }
        // Parameters are positional, so their order must match what the server expects. Numbers
        // are sent as strings, for example longitude 120.5 becomes "120.5". Location parts come
        // from the bundle or the place picker.
        String parameters = new YmRequestParameters(this,
                                                    ApiRescue.POST_WORK_ORDER, userNameTv.getText().toString(),
                                                    userPhoneTv.getText().toString(),
                                                    carPlateTv.getText().toString(),
                                                    carVinTv.getText().toString(),
                                                    province, city, district, street, longitude + "", latitude + "", orderId, selectRescueType + "").toString();
        mApiRescue.postWorkOrder(parameters, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(EmergencyApplyActivity.this);
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    // On success, posting REFRESH_EVENT makes EmergencyActivity reload before this
                    // screen closes. On failure, the server message is shown in a dialog that has
                    // only a cancel button and cannot be dismissed by an outside touch. A null
                    // body only hides the loading dialog.
                    if (baseResponse.isSuccess()) {
                        EmergencyEvent emergencyEvent = new EmergencyEvent("REFRESH_EVENT");
                        EventBus.getDefault().post(emergencyEvent);
                        finish();
                    } else {
                        YmDialogBuilder.builder(EmergencyApplyActivity.this)
                                .setContent(baseResponse.getMsg())
                                .setCancelText(getString(R.string.emergency_evaluate_submit_confirm))
                                .setCancelColor(getResources().getColor(R.color.main_color_blue))
                                .setOkText(null)
                                .setOutSideTouchDismiss(false)
                                .create()
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(EmergencyApplyActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result replaces the location fields, whatever the request code. Missing
        // coordinates are read as 0.
        if (resultCode == Activity.RESULT_OK) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            street = data.getStringExtra("street");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            locationTv.setText(data.getStringExtra("address"));
        }
    }

}
