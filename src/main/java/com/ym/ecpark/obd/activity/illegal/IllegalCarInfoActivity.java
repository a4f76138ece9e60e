/*
 * Collects a car's plate, VIN, engine number, plate type and city for a violation query, then
 * hands them to a confirmation screen. On init the form is filled first from locally cached car
 * info and then from a fresh server request. Both sources go through uiUpdate, which posts the
 * field updates to the activity's Handler. City and plate prefix are picked in IllegalCityActivity
 * and come back through onActivityResult under request codes 0 and 1; the plate type is picked in
 * a single-choice dialog. The submit button builds an IllegalCarInfo from the current fields,
 * filling in defaults, and launches ConfirmPromptActivity with it.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.PlateTypeMapping;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.CarManageResponse;
import com.ym.ecpark.model.IllegalCarInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.RemindActivity;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IllegalCarInfoActivity extends CommonActivity {

    private EditText vinEt;
    private EditText enginNoEt;
    private String vin, enginNo;
    private String cityCode;
    private String plateNumber;
    private TextView cityTv, provinceCodeTv;
    private EditText plateNumberEt;

    private TextView plateTypeTv;
    private RelativeLayout plateTypeRlayout;
    /**
     * Display labels for plate types; index i here matches index i in plateTypeNoArray, and the
     * selection dialog relies on that pairing.
     */
    private String[] plateTypeArray;
    private String[] plateTypeNoArray;
    /**
     * Plate type code sent with the query. It starts as "02", changes when car info carries a plate
     * type or a plate type is picked in the dialog, and falls back to "02" if it becomes empty.
     */
    private String plateTypeNo = "02";
    /**
     * Converts between plate type codes, their labels and their positions in the dialog list.
     */
    private PlateTypeMapping mPlateTypeMapping;

    private Handler mHandler = new Handler();
    private ApiCarManager mCarManagerApi;
    private CarManageResponse mCarManageResponse;
    private SpLocalCache mCache;

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_illegalcarinfo;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        plateTypeArray = getResources().getStringArray(R.array.car_type_items);
        plateTypeNoArray = getResources().getStringArray(R.array.car_type_items_value);

        findViewById();
        mPlateTypeMapping = new PlateTypeMapping(this);
        // The cache holds the last successful car-info response, so the form can be filled before
        // the network answers.
        mCache = new SpLocalCache(CarManageResponse.class);
        // Cached data only pre-fills the form; if the request below succeeds, its values overwrite
        // these fields.
        mCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object object) {
                if (object != null) {
                    mCarManageResponse = (CarManageResponse) object;
                    uiUpdate(mCarManageResponse);
                }
            }
        });

        mCarManagerApi = YmApiRequest.getInstance().create(ApiCarManager.class);
        YmRequestParameters params = new YmRequestParameters(this, null);
        Call<CarManageResponse> carManageCall = mCarManagerApi.getCarInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        carManageCall.enqueue(new Callback<CarManageResponse>() {
            @Override
            public void onResponse(Call<CarManageResponse> call, Response<CarManageResponse> response) {
                //Activity地址已经变了，不是发起该请求时的实例，则不继续处理
                if (!AppManager.getInstance().isCurrent(IllegalCarInfoActivity.this)) {
                    return;
                }
                CarManageResponse carManageResponse = response.body();
                // Only a successful response updates the form and replaces the cache; a null body
                // or failed status just shows a toast and leaves cached values on screen.
                if (carManageResponse != null && carManageResponse.isSuccess()) {
                    mCarManageResponse = carManageResponse;
                    uiUpdate(mCarManageResponse);
                    mCache.save(mCarManageResponse);
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<CarManageResponse> call, Throwable t) {
                //Activity地址已经变了，不是发起该请求时的实例，则不继续处理
                if (!AppManager.getInstance().isCurrent(IllegalCarInfoActivity.this)) {
                    return;
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void uiUpdate(CarManageResponse carManageResponse) {
        if (carManageResponse == null) return;

        // Both the cache callback and the network callback come through here, so every form update
        // runs as a posted runnable rather than inline in the callback.
        mHandler.post(new UiUpdateRunnable(carManageResponse));
    }

    class UiUpdateRunnable implements Runnable {
        private CarManageResponse mData;

        public UiUpdateRunnable(CarManageResponse data) {
            this.mData = data;
        }

        @Override
        public void run() {
            // The stored plate is split into a two-character prefix shown in provinceCodeTv and
            // the rest as editable text, e.g. "AB12345" becomes "AB" and "12345"; substring(0, 2)
            // needs at least two characters.
            if (isItemSet(mData.plateNumber)) {
                String provinceCode = mData.plateNumber.substring(0, 2);
                String postfix = mData.plateNumber.substring(2);
                provinceCodeTv.setText(provinceCode);
                plateNumberEt.setText(postfix);
            }
            if (isItemSet(mData.plateVin)) {
                vinEt.setText(mData.plateVin);
            }
            if (isItemSet(mData.plateEnginno)) {
                enginNoEt.setText(mData.plateEnginno);
            }
            if (isItemSet(mData.plateType)) {
                // The label and plateTypeNo are set together so the code submitted later matches
                // the type shown.
                plateTypeTv.setText(mPlateTypeMapping.getPlateType(mData.plateType));
                plateTypeNo = mData.plateType;
            }
        }
    }

    /**
     * 找控件
     */
    private void findViewById() {
        cityTv = (TextView) findViewById(R.id.illegal_remindcarinfo_inquire_city_tv);
        cityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Marker 12 asks IllegalCityActivity to return city name, code and plate prefix;
                // request code 0 routes the result to the city branch of onActivityResult.
                intent.putExtra("entrance_marker", 12);
                intent.setClass(IllegalCarInfoActivity.this, IllegalCityActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        provinceCodeTv = findViewById(R.id.illegal_remindcarinfo_provincecode_tv);
        provinceCodeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Marker 13 asks only for the plate prefix; request code 1 routes it to the prefix
                // branch.
                intent.putExtra("entrance_marker", 13);
                intent.setClass(IllegalCarInfoActivity.this, IllegalCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });


        plateNumberEt = findViewById(R.id.illegal_remindcarinfo_platenumber_et);
        vinEt = (EditText) findViewById(R.id.illegal_remindcarinfo_vin_et);
        enginNoEt = (EditText) findViewById(R.id.illegal_remindcarinfo_enginno_et);

        plateTypeRlayout = findViewById(R.id.illegal_remindcarinfo_platetype_rlayout);
        plateTypeRlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label is passed so the dialog can preselect the matching entry.
                if (plateTypeTv.getText() != null) {
                    String plateTypeStr = plateTypeTv.getText().toString();
                    carTypeAlertDialog(plateTypeStr);
                }
            }
        });
        // Assigned after the layout listener is registered; that listener reads plateTypeTv only
        // on click, by which time this line has run.
        plateTypeTv = (TextView) findViewById(R.id.illegal_remindcarinfo_platetype_tv);

        TextView tv_view = findViewById(R.id.illegal_remindcarinfo_view_tv);
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RemindActivity with isSecond set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSecond", true);
                launch(RemindActivity.class, bundle);
            }
        });

        Button illegal_btn = findViewById(R.id.illegal_remindcarinfo_open_illegal_btn);
        illegal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info is built first, including default city and plate type, and then
                // validated before launching the confirmation screen.
                IllegalCarInfo carInfo = getIllegalCarInfo();
                boolean isCheckEnter = checkEnter(carInfo);
                if (!isCheckEnter)
                    return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_info", carInfo);
                launch(ConfirmPromptActivity.class, bundle);
            }
        });
    }

    private IllegalCarInfo getIllegalCarInfo() {
        IllegalCarInfo illegalCarInfo = new IllegalCarInfo();
        // The full plate is the chosen prefix plus the typed suffix, uppercased with the default
        // locale below, e.g. "AB" + "12x" gives "AB12X". The results are also kept in the fields.
        plateNumber = provinceCodeTv.getText().toString() + plateNumberEt.getText().toString();
        vin = vinEt.getText().toString();
        enginNo = enginNoEt.getText().toString();
        // The car type sent is the displayed label; the matching code goes in separately as
        // carTypeNo.
        String carType = plateTypeTv.getText().toString();
        illegalCarInfo.setPlateNo(plateNumber.toUpperCase(Locale.getDefault()));
        illegalCarInfo.setRackNo(vin);
        illegalCarInfo.setEngineNo(enginNo);
        illegalCarInfo.setCarType(carType);

        // With no plate type code, "02" is used. With no city chosen, "BJ" is used. Both defaults
        // are written back to the fields, so they persist for later submits.
        if (StringUtil.isEmpty(plateTypeNo))
            plateTypeNo = "02";
        illegalCarInfo.setCarTypeNo(plateTypeNo);
        if (StringUtil.isEmpty(cityCode))
            cityCode = "BJ";
        illegalCarInfo.setCityNo(cityCode);
        return illegalCarInfo;
    }

    private boolean checkEnter(IllegalCarInfo carInfo) {
        String errorMsg = "";
        // Only the city is checked; plate, VIN and engine number pass on exactly as entered.
        if (StringUtil.isEmpty(carInfo.getCityNo()))
            errorMsg = getResources().getString(R.string.toast_error_select_city_isnull);
        if (StringUtil.isNotEmpty(errorMsg)) {
            ToastUtil.toastShow(errorMsg);
            return false;
        }
        return true;
    }


    /**
     * 车牌类型选择对话框
     */
    private void carTypeAlertDialog(String chooseType) {
        // Finds the position of the current label so that row starts checked.
        int index = mPlateTypeMapping.getIndex(chooseType);
        AlertDialog.Builder carTypeAlertDialog = new AlertDialog.Builder(this);
        carTypeAlertDialog.setSingleChoiceItems(plateTypeArray, index,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes on the first tap, so one tap both picks and confirms.
                        dialog.cancel();
                        String plateType = plateTypeArray[which];
                        plateTypeTv.setText(plateType);
                        // Reads the same code array as plateTypeNoArray; which indexes labels and
                        // codes in parallel, so the picked label and code stay paired.
                        String[] plateTypeNoArray = getResources().getStringArray(R.array.car_type_items_value);
                        plateTypeNo = plateTypeNoArray[which];
                    }
                });
        carTypeAlertDialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored, leaving the current city and
        // prefix unchanged.
        if (resultCode == RESULT_OK && data != null)
            switch (requestCode) {
                case 0:
                    String cityNameStr = data.getStringExtra("cityName");

                    String cityCodeStr = data.getStringExtra("cityCode");

                    // The city code is stored only when a name came back, so the shown city and
                    // the submitted code change together.
                    if (StringUtil.isNotEmpty(cityNameStr)) {
                        cityTv.setText(cityNameStr);
                        cityCode = cityCodeStr;
                    }
                    break;
                case 1:
                    String plateSuffixStr = data.getStringExtra("plateSuffix");
                    if (StringUtil.isNotEmpty(plateSuffixStr))
                        provinceCodeTv.setText(plateSuffixStr);
                    break;
            }
    }

    /**
     * True only for a non-empty string; used to skip cached or server fields that are empty so
     * they don't clear what is on screen.
     */
    private boolean isItemSet(String item) {
        if (StringUtil.isEmpty(item)) return false;
        return !item.equals("");
    }
}
