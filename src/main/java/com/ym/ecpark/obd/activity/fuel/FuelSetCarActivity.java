/*
 * Shows the current car model, fuel type and tank size used for fuel tracking, lets the user
 * change the model and fuel type, and toggles a fuel reminder on the server. init hooks the
 * reminder checkbox and calls getModelData, which fills the views and the checkbox from the
 * fuel-tank API. A model picked in CarBrandInfoActivity comes back through onActivityResult to
 * setCarModelInfo. That method saves the model on the server and then reloads getModelData; from
 * then on a changed tank size sets RESULT_OK. The help icon opens an explanation dialog whose
 * confirm opens a feedback dialog, which posts the user's own tank size for the current model.
 * isNeedRequestStatus lets code set the checkbox without sending a request.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.TextWatcherAdapter;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelOilResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.sets.CarBrandInfoActivity;
import com.ym.ecpark.obd.activity.sets.OilTypeSetActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelSetCarActivity extends CommonActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    @BindView(R.id.tvActFuelSetCarOil)
    TextView tvActFuelSetCarOil;
    @BindView(R.id.tvActFuelSetCarType)
    TextView tvActFuelSetCarType;
    @BindView(R.id.tvActFuelSetCarOilNum)
    TextView tvActFuelSetCarOilNum;
    @BindView(R.id.cbActFuelSetCar)
    CheckBox cbActFuelSetCar;

    /**
     * Holds the current model id and name. mModelId comes from getModelData or from the model
     * picker, and sendFeedback and setCarModelInfo both send it.
     */
    private String mModelId, mModelNames;
    /**
     * The feedback dialog is kept in this field so the cancel click and a successful send can
     * dismiss it.
     */
    private ComponentDialog mFeedbackDialog;
    /**
     * The feedback dialog's input, assigned when that dialog builds its view. sendFeedback reads
     * the typed tank size from it.
     */
    private EditText etDialogFuelOil;

    /**
     * Tank size last recorded after a model change. getModelData compares the server's size
     * against it to decide whether to set RESULT_OK.
     */
    private String tempOilSize = ""; //本地临时保存的油箱容量
    /**
     * One-shot suppression flag. While it is false, the next checkbox change is consumed without a
     * server call and the flag returns to true. Code clears it before each setChecked it makes
     * itself.
     */
    private boolean isNeedRequestStatus = true;//状态是否需要请求到服务器
    /**
     * Stays true until a model change succeeds. While it is true, getModelData never sets a
     * result, so the initial load is not reported as a change.
     */
    private boolean isFirst = true;//第一次进来需要相应的业务需求

    @Override
    protected int getLayout() {
        return R.layout.activity_fuel_set_car;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The listener is attached before the first load. getModelData clears isNeedRequestStatus
        // before setting the box, so that load does not post the status back to the server.
        cbActFuelSetCar.setOnCheckedChangeListener(this);
        getModelData();
    }

    /**
     * Handles the views bound by ButterKnife. It also handles the feedback dialog's tvCancel and
     * tvConfirm, which showFeedbackDialog wires here through setOnClickListener(this).
     */
    @Override
    @OnClick({R.id.llActFuelSetCar1, R.id.llActFuelSetCar2, R.id.ivActFuelSetHelp, R.id.ivNavigationLeftFirst})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNavigationLeftFirst:
                finish();
                break;
            case R.id.llActFuelSetCar1:
                // 99 and 100 are the request codes that onActivityResult matches for the model
                // picker and the fuel-type picker.
                launch(CarBrandInfoActivity.class, 99);
                break;
            case R.id.llActFuelSetCar2:
                launch(OilTypeSetActivity.class, 100);
                break;
            case R.id.ivActFuelSetHelp:
                // Opens the help dialog, then records the click both with StatManager and as a
                // YmStatHelper "icon" event.
                showHelpDialog();
                StatManager.getInstance().addCommonEvent("fuel_click_oil_rise_feedback"); //进入设置车辆页面- 点击 车辆的设置帮助按钮
                YmStatExtendsValue extendsValue = new YmStatExtendsValue();
                extendsValue.setCurElement("icon");
                extendsValue.setCurModel("czh");
                extendsValue.setCurEntryBizId(getString(R.string.fuel_set_car_oil_l_explain));
                Map extendsMap = JsonUtil.objToMap(extendsValue, YmStatExtendsValue.class);
                YmStatHelper.getInstance().addCommonEvent("czh_100032", "icon", "Clicked", extendsMap);
                break;
            case R.id.tvCancel:
                //取消
                if (mFeedbackDialog != null) {
                    mFeedbackDialog.disMiss();
                }
                break;
            case R.id.tvConfirm:
                //发送反馈
                sendFeedback();
                break;
        }
    }

    private void sendFeedback() {
        // Nothing is sent without a model id, before the feedback dialog has been built, or with
        // an empty input.
        if (TextUtils.isEmpty(mModelId) || etDialogFuelOil == null || TextUtils.isEmpty(etDialogFuelOil.getText().toString()))
            return;
        // Posts userSize as the typed value along with modelId. The dialog closes only on a
        // successful result, so a server message leaves it open for another try.
        YmApiRequest.getInstance()
                .create(ApiFuel.class)
                .addFuelFeedback(new YmRequestParameters(new String[]{"userSize", "modelId"}, etDialogFuelOil.getText().toString(), mModelId).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // A response without a body shows nothing and leaves the dialog open.
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                if (mFeedbackDialog != null) {
                                    mFeedbackDialog.disMiss();
                                }
                                ToastUtil.toastShow(R.string.fuel_set_car_oil_l_feedback_success);
                            } else {
                                ToastUtil.toastShow(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * 油箱容量描述
     */
    private void showHelpDialog() {
        // The dialog is built on AppManager's current activity. Its confirm dismisses it and opens
        // the feedback input dialog in its place.
        ComponentDialog dialog = new YmDialogBuilder(AppManager.getInstance().currentActivity())
                .setTitle(getString(R.string.fuel_set_car_oil_l))
                .setTitleSize(18)
                .setTitleColor(ContextCompat.getColor(this, R.color.low_black))
                .setContent(getString(R.string.fuel_set_car_oil_l_tip))

                .setContentGravity(Gravity.LEFT)
                .setOkText(getString(R.string.car_brand_feedback_commit))
                .setOkColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        //反馈
                        dialog.disMiss();
                        showFeedbackDialog();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 反馈
     */
    private void showFeedbackDialog() {
        // The custom view wires its confirm and cancel buttons back to this activity's onClick and
        // stores its EditText in etDialogFuelOil for sendFeedback.
        mFeedbackDialog = new YmDialogBuilder(AppManager.getInstance().currentActivity())
                .setEdgeMargin(40)
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(FuelSetCarActivity.this, R.layout.dialog_fuel_feedback_input, null);
                        etDialogFuelOil = view.findViewById(R.id.etDialogFuelOil);
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        tvConfirm.setOnClickListener(FuelSetCarActivity.this);
                        view.findViewById(R.id.tvCancel).setOnClickListener(FuelSetCarActivity.this);
                        etDialogFuelOil.addTextChangedListener(new TextWatcherAdapter() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                String temp = s.toString();
                                // Leading zeros are stripped one per pass, because setText runs
                                // this watcher again. For example, "005" becomes "05" and then
                                // "5", and only the final pass updates the button. "0" becomes
                                // empty, which disables confirm.
                                if (temp.startsWith("0")) {
                                    etDialogFuelOil.setText(temp.substring(1));
                                    return;
                                }
                                // Confirm is clickable and accent-coloured only while the field
                                // has text.
                                tvConfirm.setClickable(!TextUtils.isEmpty(s.toString()));
                                tvConfirm.setTextColor(ContextCompat.getColor(FuelSetCarActivity.this.getApplicationContext(),
                                        TextUtils.isEmpty(s.toString()) ? R.color.comm_text : R.color.colorAccent));
                            }
                        });
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                })
                .create();
        mFeedbackDialog.show();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh");
        pageInfo.setTargetId("czh_100031");
        return pageInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change made by code after the flag was cleared is swallowed here, and the flag is
        // rearmed for the next user tap.
        if (!isNeedRequestStatus) {
            isNeedRequestStatus = true;
            return;
        }
        YmApiRequest.getInstance()
                .create(ApiFuel.class)
                .setFuelReminderStatus(new YmRequestParameters(new String[]{"status"}, isChecked ? "1" : "0").toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                            //代表修改成功了
                        } else {
                            ToastUtil.toastShow(R.string.fuel_set_car_remind_error);
                            // Reverting the box fires this listener again. The flag is therefore
                            // cleared first, so the revert does not post the old status back.
                            isNeedRequestStatus = false;
                            cbActFuelSetCar.setChecked(!isChecked);//出现异常的时候状态恢复
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastShow(R.string.fuel_set_car_remind_error);
                        isNeedRequestStatus = false;
                        cbActFuelSetCar.setChecked(!isChecked);//出现异常的时候状态恢复
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data changes nothing.
        if (data == null) return;

        if (requestCode == 99) {
            mModelId = data.getStringExtra("modelId");
            mModelNames = data.getStringExtra("modelName");
            // The new model name is shown at once. The tank size keeps its old value until
            // getModelData runs after the server accepts the model.
            tvActFuelSetCarType.setText(mModelNames);//车型改变后，油箱容量不用马上改变
            setCarModelInfo();

        } else if (requestCode == 100) {
            String oilType = data.getStringExtra("oilType");
            // The fuel type is only displayed here, with a "#" suffix; nothing about it is sent to
            // the server from this screen.
            tvActFuelSetCarOil.setText(oilType + "#");
        }
    }

    private void getModelData() {
        // Sends no parameters. The response carries the car's model, fuel type, tank size and
        // reminder status.
        YmApiRequest.getInstance()
                .create(ApiFuel.class)
                .getFuelTank(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new retrofit2.Callback<FuelOilResponse>() {
                    @Override
                    public void onResponse(Call<FuelOilResponse> call, Response<FuelOilResponse> response) {
                        if (response == null || !response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                            ToastUtil.toastNetWorkError();
                            return;
                        }

                        FuelOilResponse data = response.body();
                        mModelId = data.modelId;
                        tvActFuelSetCarType.setText(data.modelName);
                        tvActFuelSetCarOil.setText(data.oilType + "#");
                        // An empty tank size shows "- L"; otherwise the value is shown with " L",
                        // so "55" becomes "55 L".
                        tvActFuelSetCarOilNum.setText(TextUtils.isEmpty(data.oilSize) ? "- L" : data.oilSize + " L");

                        // Suppresses the listener for this setChecked. If the box already held
                        // this state, setChecked fires no change, so the flag is restored here by
                        // hand; otherwise the listener consumes it.
                        isNeedRequestStatus = false;
                        // A status of 1 means the reminder is on; any other number means off.
                        boolean isChecked = Integer.parseInt(data.status) == 1;
                        cbActFuelSetCar.setChecked(isChecked);
                        if (cbActFuelSetCar.isChecked() == isChecked) {
                            isNeedRequestStatus = true;
                        }
                        // Only reloads after a model change compare sizes. tempOilSize starts
                        // empty, so the first such reload sets RESULT_OK whenever the size is
                        // non-empty. Later reloads set it only when the size differs from the last
                        // one recorded.
                        if (!isFirst) {
                            if (!TextUtils.equals(tempOilSize, data.oilSize)) {
                                tempOilSize = data.oilSize;
                                // 油箱容量变化，通知调用页面
                                setResult(Activity.RESULT_OK);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FuelOilResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    private void setCarModelInfo() {
        // Sends the setting code with the chosen model id and name. A loading dialog covers the
        // request and is cancelled on both success and failure.
        String param = new YmRequestParameters(ApiCarManager.SETTING_CARMODEL_SET, mModelId, mModelNames).toString();
        String msg = getResources().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(msg, this);
        YmApiRequest.getInstance()
                .create(ApiCarManager.class)
                .setCarModel(param, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(FuelSetCarActivity.this);
                        // Once the loading dialog is cancelled, a finishing or destroyed activity
                        // stops here, before any view or preference is touched.
                        if (isActivityFinishOrDestroyed()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                // isFirst is cleared before the reload so that the reload can
                                // report a tank size change.
                                isFirst = false;
                                getModelData();
                                try {
                                    // Stores the new model name and id locally, passing the other
                                    // fields as empty strings and false. Any exception is printed
                                    // and does not stop the reload already started or the toast.
                                    UserSharePreferenceUtil.getInstance().setCarInfo("", "", "", "", "", mModelNames, mModelId, "", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Shows the server's message on success only when one is present.
                                if (StringUtil.isNotEmpty(baseResponse.getMsg())) {
                                    ToastUtil.toastShow(baseResponse.getMsg());
                                }
                            } else {
                                if (StringUtil.isNotEmpty(baseResponse.getMsg())) {
                                    ToastUtil.toastShow(baseResponse.getMsg());
                                }
                            }
                        } else {
                            // A response with no body shows the generic system error.
                            ToastUtil.toastSystemError();
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(FuelSetCarActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }
}
