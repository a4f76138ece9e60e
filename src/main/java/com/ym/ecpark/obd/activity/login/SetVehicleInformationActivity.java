/*
 * Collects a vehicle model and the current total mileage, submits them, and then moves on to the
 * main screen or the violation car-info screen. The model comes from the starting intent and is
 * reloaded from stored user preferences in onResume. Save first validates the input and checks the
 * network, then sends the model id, name and mileage. On success it stores the mileage locally,
 * opens the next screen and finishes. Pressing Back exits the app instead of returning to a
 * previous screen.
 */
package com.ym.ecpark.obd.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.illegal.IllegalCarInfoActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.sets.CarBrandInfoActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置车辆信息
 */
public class SetVehicleInformationActivity extends CommonActivity {

    private String modelId;// 车辆型号Id
    private String modelName;// 车辆型号
    private String totalMileage;// 累积里程

    private TextView modelsNameTv;
    private EditText totalMileageEt;

    /**
     * Read from the entrance_marker extra, with a default of 0. A value of 11 sends a successful
     * save to IllegalCarInfoActivity instead of MainActivity.
     */
    private int entranceMarker;

    @Override
    protected void init() {

        Intent intent = getIntent();
        // onResume overwrites both fields with the stored model id and name. From then on, the
        // displayed and submitted model is whatever the preferences hold.
        modelId = intent.getStringExtra("modelId");
        modelName = intent.getStringExtra("modelName");

        entranceMarker = getIntent().getIntExtra("entrance_marker", 0);

        findViewById();

    }

    private void findViewById() {

        RelativeLayout carBrandRLayout = (RelativeLayout) findViewById(R.id.login_setvehicleinformation_modelname_rlayout);
        carBrandRLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Opens model selection with an empty bundle. No result is read here; the model
                // only comes back through the preference read in onResume.
                launch(CarBrandInfoActivity.class, bundle);

            }
        });

        modelsNameTv = (TextView) findViewById(R.id.login_setvehicleinformation_modelname_tv);
        totalMileageEt = (EditText) findViewById(R.id.login_setvehicleinformation_totalmileage_et);

        Button saveBtn = (Button) findViewById(R.id.login_setvehicleinformation_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 数据校验
                boolean inputFlag = checkUserInput();
                if (inputFlag) {
                    // The network is checked only after the input passes, so an invalid form never
                    // shows the network error.
                    if (NetworkUtil.isNetworkAvailable(SetVehicleInformationActivity.this)) {
                        setVehicleInformation();
                    } else {
                        ToastUtil.toastNetWorkError();
                    }
                }
            }
        });
    }

    /**
     * 校验用户输入
     *
     * @return boolean
     */
    private boolean checkUserInput() {
        // Keeps the raw text in totalMileage. setVehicleInformation sends this value and the
        // success callback saves it.
        totalMileage = totalMileageEt.getText().toString();
        // The model check fails only when both the id and the name are empty; either one on its
        // own is enough.
        if (StringUtil.isEmpty(modelId) && StringUtil.isEmpty(modelName)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_setvehicleinformation_check_model_isnull));
            return false;
        }

        // The emptiness check comes first, so a blank field shows the "missing" message rather
        // than the "format" message.
        if (StringUtil.isEmpty(totalMileage)) { // 现在里程
            ToastUtil.toastShow(getResources().getString(R.string.login_setvehicleinformation_check_mileage_isnull));
            return false;
        } else if (!StringUtil.isMileage(totalMileage)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_setvehicleinformation_check_mileage_error));
            return false;
        }

        return true;
    }

    /**
     * 设置车辆信息
     */
    private void setVehicleInformation() {
        // Sends model id, model name and mileage in that order under the SETTING_REQUIRED_SET
        // action.
        YmRequestParameters parameters = new YmRequestParameters(ApiCarManager.SETTING_REQUIRED_SET,
                modelId, modelName, totalMileage);
        Call call = YmApiRequest.getInstance().create(ApiCarManager.class)
                .setImproveInfo(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        String strMessage = getResources().getString(R.string.login_setvehicleinformation_mes);
        // The progress dialog is dismissed in both onResponse and onFailure.
        SweetAlertDialogs.getInstance().dialogShow(strMessage, SetVehicleInformationActivity.this);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(SetVehicleInformationActivity.this);
                // Retrofit returns a null body for unsuccessful HTTP responses, which falls
                // through to the system-error toast.
                BaseResponse modelBaseResult = (BaseResponse) response.body();
                if (modelBaseResult != null) {
                    if (modelBaseResult.isSuccess()) {
                        // 保存累积里程
                        try {
                            // Only the mileage argument carries data; the others are empty strings
                            // and false. An exception is only printed, so the screen still moves
                            // on after a failed local save.
                            UserSharePreferenceUtil.getInstance().setCarInfo("", "", "", "", "", "", "",
                                    totalMileage, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Bundle bundle = new Bundle();
                        // 入口标记为11时进入违章车辆信息页，否则进入首页
                        if (entranceMarker == 11) {
                            launch(IllegalCarInfoActivity.class, null);
                        } else {
                            launch(MainActivity.class, bundle);
                        }
                        // Finishing removes this screen, so Back on the next screen does not
                        // return here.
                        finish();

                    } else {
                        // A failed result with an empty message closes the dialog and shows
                        // nothing.
                        if (StringUtil.isNotEmpty(modelBaseResult.getMsg())) {
                            ToastUtil.toastShow(modelBaseResult.getMsg());
                        }
                    }

                } else {
                    // 系统异常，请稍后重试
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(SetVehicleInformationActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every resume, replacing any model taken from the intent with the stored values
        // and showing the name.
        modelId = UserSharePreferenceUtil.getInstance().getModelId();
        modelName = UserSharePreferenceUtil.getInstance().getModelName();// 车辆型号
        modelsNameTv.setText(modelName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back exits the app rather than returning to the previous screen. Back key events are
        // consumed; other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            // 退出程序
            exitAPP();
        }
        // Every back event is consumed, including repeats that skip exitAPP, so Back never returns
        // to the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 拦截事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login_setvehicleinformation;

    }
}
