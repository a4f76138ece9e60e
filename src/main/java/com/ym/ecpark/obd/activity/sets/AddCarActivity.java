/*
 * Lets the user enter or edit a car's plate number, plate type, engine number and VIN and submit
 * them to the illegal-remind API. On start it fills the plate-type choices from a locally cached
 * CarTypeInfoResponse, then requests fresh plate types (re-caching them) and the already bound car
 * info to prefill the fields. The plate types are held as two parallel arrays of display names and
 * codes, indexed by curPlateTypeIndex, which the chooser dialog updates and the save path reads.
 * Saving validates each field, then sends plate, type code, engine number and VIN, and on success
 * either opens the violation order list or returns RESULT_OK.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.CarInfoFormat;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarTypeInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.illegal.IllegalCityActivity;
import com.ym.ecpark.obd.activity.violation.ViolationOrderListActivity;
import com.ym.ecpark.obd.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCarActivity extends CommonActivity {

    @BindView(R.id.activity_add_car_tv_plate_type)
    TextView carTypeTv;
    @BindView(R.id.tvNavigationRightBtn)
    TextView saveBtn;
    @BindView(R.id.activity_add_car_provinceCode)
    TextView tvProvinceCode;
    @BindView(R.id.activity_add_car_provinceNum)
    ClearEditText provinceNumTv;
    @BindView(R.id.activity_add_car_vinNum)
    ClearEditText vinNumTv;
    @BindView(R.id.activity_add_car_engineNum)
    ClearEditText engineNumTv;

    /**
     * Raw list of CarTypeInfoResponse.PlateType items, replaced as a whole by updatePlateType and
     * only read back through casts.
     */
    private List plateTypes;
    private SpLocalCache carTypeInfoCache = new SpLocalCache(CarTypeInfoResponse.class);
    private CarTypeInfoResponse carTypeInfoResponse;
    /**
     * Display names shown in the chooser, parallel to plateTypeNoArray, so index i in both refers
     * to the same plate type; null until a non-empty plate type list has been applied.
     */
    private String[] plateTypeArray;
    private String[] plateTypeNoArray;
    /**
     * Selected position in the two plate type arrays; starts at 0 and is changed by the server's
     * current type or by the chooser.
     */
    private int curPlateTypeIndex = 0;
    private ApiIllegalRemind api;
    /**
     * Intent extra "tag"; when non-empty, a successful save opens the violation order list instead
     * of returning a result.
     */
    private String tag;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_car;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        tag = getIntent().getStringExtra("tag");
        saveBtn.setText(getResources().getString(R.string.comm_save_btn));
        saveBtn.setVisibility(View.VISIBLE);
        plateTypes = new ArrayList();
        api = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
        // Applying the cached plate types first lets the chooser work before the network reply
        // arrives; updatePlateType ignores a null value here.
        carTypeInfoResponse = (CarTypeInfoResponse) carTypeInfoCache.read();
        updatePlateType(carTypeInfoResponse);
        initData();
    }

    private void initData() {
        // Both requests are asynchronous and independent, so their replies may arrive in either
        // order; plate types only touch carTypeTv and the arrays, while car info fills the text
        // fields.
        getCarTypeInfo();
        getCarInfo();
    }

    /**
     * 获取车牌信息
     */
    private void getCarInfo() {
        String requestParams = new YmRequestParameters(this, null, "").toString();
        api.getCarInfo(requestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                CarInfoResponse carInfoResponse = response.body();
                if (carInfoResponse != null && carInfoResponse.isSuccess()) {
                    // 车牌号
                    if (StringUtil.isNotEmpty(carInfoResponse.getPlateNumber())) {
                        String text = carInfoResponse.getPlateNumber();
                        // The first two characters go to the province code view and the rest to
                        // the number field, so a seven-character plate splits 2 + 5; requestInfo
                        // joins them back in the same order.
                        tvProvinceCode.setText(text.substring(0, 2));
                        provinceNumTv.setText(text.substring(2, text.length()));
                    }
                    // VIN码
                    if (StringUtil.isNotEmpty(carInfoResponse.getPlateVin())) {
                        vinNumTv.setText(carInfoResponse.getPlateVin());
                    }
                    // 发动机
                    if (StringUtil.isNotEmpty(carInfoResponse.getPlateEnginno())) {
                        engineNumTv.setText(carInfoResponse.getPlateEnginno());
                    }
                }
            }

            // Failure is ignored here, leaving the fields empty for manual entry.
            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {
            }
        });
    }

    // 获取车辆基本信息：车辆类型，车牌类型
    private void getCarTypeInfo() {
        String requestParams = new YmRequestParameters(this, null, "").toString();
        api.getCarTypeInfo(requestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<CarTypeInfoResponse>() {
            @Override
            public void onResponse(Call<CarTypeInfoResponse> call, Response<CarTypeInfoResponse> response) {
                CarTypeInfoResponse resp = response.body();
                if (resp != null && resp.isSuccess()) {
                    // 先清理原有缓存
                    carTypeInfoCache.clear();
                    // 保存车辆信息及车牌类型
                    carTypeInfoCache.save(resp);
                    updatePlateType(resp);
                }
            }

            @Override
            public void onFailure(Call<CarTypeInfoResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Rebuilds the name and code arrays from the response's plate type list; a null response or an
     * empty list leaves the previous arrays and selection untouched.
     */
    private void updatePlateType(CarTypeInfoResponse resp) {
        if (null == resp) {
            return;
        }
        if (resp.getPlateTypeList() != null && resp.getPlateTypeList().size() > 0) {
            plateTypes.clear();
            plateTypes.addAll(resp.getPlateTypeList());
            plateTypeArray = new String[plateTypes.size()];
            plateTypeNoArray = new String[plateTypes.size()];
            for (int i = 0; i < plateTypes.size(); i++) {
                plateTypeArray[i] = ((CarTypeInfoResponse.PlateType) plateTypes.get(i)).getTypeName();
                plateTypeNoArray[i] = ((CarTypeInfoResponse.PlateType) plateTypes.get(i)).getCode();
                // The entry whose code equals the server's current plate type becomes selected and
                // its name is shown. Example: types [(A, 01), (B, 02)] with current 02 give names
                // [A, B], codes [01, 02], index 1 and label B. If no code matches, the index keeps
                // its old value and the label is not changed.
                if (StringUtil.isNotEmpty(resp.getCurPlateType()) && resp.getCurPlateType().equals(((CarTypeInfoResponse.PlateType) plateTypes.get(i)).getCode())) {
                    curPlateTypeIndex = i;
                    carTypeTv.setText(((CarTypeInfoResponse.PlateType) plateTypes.get(i)).getTypeName());
                }
            }
        }
    }

    @OnClick({R.id.activity_add_car_plate_type
            , R.id.activity_add_car_provinceCode
            , R.id.activity_add_car_tv_check
            , R.id.tvNavigationRightBtn
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_add_car_plate_type:
                carTypeAlertDialog();
                break;
            case R.id.activity_add_car_provinceCode:  // 点击省份，选择车牌信息
                onClickTvProvinceCode();
                break;
            case R.id.activity_add_car_tv_check:
                // Opens RemindActivity with isSecond set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSecond", true);
                launch(RemindActivity.class, bundle);
                break;
            case R.id.tvNavigationRightBtn:
                requestInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 请求参数，绑定车牌
     */
    private void requestInfo() {
        if (null == api) {
            return;
        }
        String carInfo = tvProvinceCode.getText().toString() + provinceNumTv.getText().toString();
        // 校验车牌信息
        if (!CarInfoFormat.plateFormat(carInfo)) {
            return;
        }
        String engine = engineNumTv.getText().toString();
        // 校验发动机
        if (!CarInfoFormat.engineFormat(engine)) {
            return;
        }
        String vin = vinNumTv.getText().toString();
        // 校验vin码
        if (!CarInfoFormat.carVinFormat(vin)) {
            return;
        }
        // 校验车牌类型
        String plateType = carTypeTv.getText().toString();
        // An empty label means no type was ever chosen or matched. Otherwise the displayed name is
        // swapped for the code at curPlateTypeIndex, which is what the API receives.
        if (StringUtil.isNotEmpty(plateType)) {
            plateType = plateTypeNoArray[curPlateTypeIndex];
        } else {
            return;
        }
        // Values are passed as plate, type code, engine number, VIN.
        String requestParams = new YmRequestParameters(this, ApiIllegalRemind.SET_CAR_INFO_PARAMS, carInfo, plateType, engine, vin).toString();
        api.setCarInfo(requestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    // Arriving with a tag leads on to the violation order list; otherwise the
                    // caller gets RESULT_OK. Either way this screen finishes.
                    if (StringUtil.isNotEmpty(tag)) {
                        launch(ViolationOrderListActivity.class);// 违章列表页面
                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                } else {
                    // Shows the HTTP status message from Retrofit's Response, not a message taken
                    // from the body.
                    ToastUtil.toastShow(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 车牌类型列表
     */
    private void carTypeAlertDialog() {
        // With no plate types loaded yet, no dialog is shown; a fresh fetch starts instead, and
        // the user must tap again after it arrives.
        if (plateTypeArray != null && plateTypeArray.length > 0) {
            new AlertDialog.Builder(this).setSingleChoiceItems(plateTypeArray, curPlateTypeIndex,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // requestInfo maps this index to a code, so the label and the index
                            // must be set together.
                            dialog.cancel();
                            curPlateTypeIndex = which;
                            carTypeTv.setText(plateTypeArray[which]);

                        }
                    }).create().show();
        } else {
            getCarTypeInfo();
        }
    }

    /**
     * Opens the province picker; its pick comes back through onActivityResult.
     */
    private void onClickTvProvinceCode() {
        Intent intent = new Intent();
        intent.putExtra("entrance_marker", 13);
        intent.setClass(this, IllegalCityActivity.class);
        // 请求码 32：选择省份简称
        startActivityForResult(intent, 32);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early, so the current province code stays.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 32) {
            // The picker returns the prefix in the plateSuffix extra; a missing value keeps the
            // current text.
            String plateSuffix = data.getStringExtra("plateSuffix");
            if (plateSuffix != null) {
                tvProvinceCode.setText(plateSuffix);
            }
        }
    }
}
