/*
 * Collects the car model and total mileage the user must supply, checks them, and sends them to
 * the server in one request. The model comes back from CarBrandInfoActivity through
 * onActivityResult, while mileage is re-read from UserSharePreferenceUtil on every onResume, so a
 * value stored while another screen was on top shows up here. The "tag" extra picks between two
 * modes. With no tag, the nav-bar left icon is hidden, back sends the task to the background and
 * success opens StartDeviceActivity. With a tag, success returns the model to the caller and
 * finishes.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CarManageResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 完善信息界面
 */
public class ImproveInfoActivity extends CommonActivity {

    private TextView carBrandTv, mileageTv;
    private ApiCarManager mCarManagerApi;
    /**
     * Request code that matches the car-brand pick in onActivityResult; results with any other
     * code are ignored there.
     */
    private final int REQ_CARBRAND = 1555;

    /**
     * Current form values. The model fields start from preferences in init and may be replaced by
     * the car-brand result, and mileage is reloaded in onResume. These exact values are sent, then
     * stored locally on success.
     */
    private String modelId, modelName, mileage = "";
    /**
     * Mode flag from the "tag" extra. Null or empty selects the mode where back cannot leave the
     * screen and success opens StartDeviceActivity.
     */
    private String tag;
    private SpLocalCache cache = new SpLocalCache(CarManageResponse.class);
    private int i = 0;

    @Override
    protected void init() {
        // Extras may be absent; then tag stays null, and every later StringUtil.isEmpty check
        // treats it as empty.
        if (getIntent().getExtras() != null) {
            tag = getIntent().getExtras().getString("tag");
        }

        // Without a tag, the nav bar offers no way back, and the back key is taken over in
        // onKeyDown.
        if (StringUtil.isEmpty(tag)) {
            getNavBarLeftFirstIv().setVisibility(View.GONE);
        }

        TextView tipsTv = (TextView) findViewById(R.id.sets_improve_tips_tv);
        carBrandTv = (TextView) findViewById(R.id.sets_improve_car_brand_tv);
        mileageTv = (TextView) findViewById(R.id.sets_improve_mileage_tv);

        findViewById(R.id.sets_improve_car_brand_ly).setOnClickListener(clickListener);
        findViewById(R.id.sets_improve_mileage_ly).setOnClickListener(clickListener);
        findViewById(R.id.sets_improve_complete_btn).setOnClickListener(clickListener);

        // The tips text appears only for users with terminal ids. Every "X" in the string resource
        // is replaced by the user name; if the name is empty, setText is skipped and the layout
        // text stays.
        if (UserUtil.hasTerminalIds(this)) {
            String userName = UserSharePreferenceUtil.getInstance().getUserName();
            if (StringUtil.isNotEmpty(userName)) {
                tipsTv.setText(getResources().getString(R.string.sets_improve_info_tips).replace("X", userName));
            }
        } else {
            tipsTv.setVisibility(View.GONE);
        }

        mCarManagerApi = YmApiRequest.getInstance().create(ApiCarManager.class);

        // Starts from the model already stored in preferences. Either value may be empty, which
        // checkUserInput later rejects.
        modelId = UserSharePreferenceUtil.getInstance().getModelId();
        modelName = UserSharePreferenceUtil.getInstance().getModelName();
        carBrandTv.setText(modelName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not just in init. If the stored value is empty, the label keeps
        // its old text but mileage becomes empty, so validation fails.
        mileage = UserSharePreferenceUtil.getInstance().getTotalMileage();
        if (StringUtil.isNotEmpty(mileage)) {
            // Only the label gets the unit, e.g. "12000" shows as "12000km"; the field keeps the
            // bare number that is sent.
            mileageTv.setText(mileage + "km");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sets_improve_car_brand_ly:
                    Intent intent = new Intent(ImproveInfoActivity.this, CarBrandInfoActivity.class);
                    // Started for a result so the chosen model returns through onActivityResult
                    // under REQ_CARBRAND.
                    startActivityForResult(intent, REQ_CARBRAND);
                    break;
                case R.id.sets_improve_mileage_ly:
                    // No result is read back from this screen; mileage is taken from preferences
                    // in onResume instead.
                    launch(TotalMileageNewActivity.class, null);
                    break;
                case R.id.sets_improve_complete_btn:
                    // Order matters: local validation (with its own toast) comes first, then the
                    // network check, then the request. So no progress dialog appears for bad input
                    // or when offline.
                    try {
                        if (!checkUserInput()) {
                            return;
                        }

                        if (!NetworkUtil.isNetworkAvailable(ImproveInfoActivity.this)) {
                            ToastUtil.toastNetWorkError();
                            return;
                        }
                        setImproveInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when model id, model name and mileage are all non-empty and the mileage
     * passes StringUtil.isMileage. It stops at the first failing check, so at most one toast
     * appears.
     */
    private boolean checkUserInput() {
        String modelIdg = modelId;
        String modelNameg = modelName;
        String mileageg = mileage;
        if (StringUtil.isEmpty(modelIdg)
                || StringUtil.isEmpty(modelNameg)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_setvehicleinformation_check_model_isnull));
            return false;
        }
        if (StringUtil.isEmpty(mileageg)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_setvehicleinformation_check_mileage_isnull));
            return false;
        }
        if (!StringUtil.isMileage(mileageg)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_setvehicleinformation_check_mileage_error));
            return false;
        }
        return true;
    }

    private void setImproveInfo() {
        // Uses a fresh ApiCarManager proxy and sends model id, model name and mileage, in that
        // order, under the SETTING_REQUIRED_SET action.
        Call<BaseResponse> call = YmApiRequest.getInstance().create(ApiCarManager.class).setImproveInfo(new YmRequestParameters(ApiCarManager.SETTING_REQUIRED_SET, modelId, modelName, mileage).toString(), InterfaceParameters.TRANS_PARAM_V);
        String authorize = getResources().getString(R.string.login_setvehicleinformation_mes);
        // The progress dialog stays up until one of the two callbacks cancels it.
        SweetAlertDialogs.getInstance().dialogShow(authorize, this);
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed before anything else so the dialog closes on every response path,
                // including a null body.
                SweetAlertDialogs.getInstance().dialogCancel(ImproveInfoActivity.this);
                BaseResponse resp = response.body();
                if (resp != null) {
                    if (resp.isSuccess()) {
                        try {
                            // The submitted model and mileage are persisted only after the server
                            // accepts them. The first five arguments are passed as empty strings
                            // and the last as false.
                            UserSharePreferenceUtil.getInstance().setCarInfo("", "", "", "", "", modelName, modelId, mileage, false);
                            if (StringUtil.isEmpty(tag)) {
                                // Opens StartDeviceActivity without finishing this screen.
                                Intent intent = StartDeviceActivity.createIntent(ImproveInfoActivity.this, true);
                                startActivity(intent);
                            } else {
                                // Returns the model under the same "modelId"/"modelName" keys that
                                // onActivityResult reads from the car-brand screen.
                                Intent data = new Intent();
                                data.putExtra("modelId", modelId);
                                data.putExtra("modelName", modelName);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A rejected request shows the server message only when it has text;
                        // otherwise nothing is shown.
                        if (StringUtil.isNotEmpty(resp.getMsg())) {
                            ToastUtil.toastShow(resp.getMsg());
                        }
                    }
                } else {
                    // A null body, such as from a non-2xx status, is reported as a system error.
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(ImproveInfoActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current model and label untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CARBRAND:
                modelId = data.getStringExtra("modelId");
                modelName = data.getStringExtra("modelName");
                carBrandTv.setText(modelName);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a tag, a back press is consumed and the task moves to the background, so this
        // screen is not finished by back.
        if (keyCode == KeyEvent.KEYCODE_BACK && StringUtil.isEmpty(tag)) {
            moveTaskToBack(true);
            return true;
        }
        // Other keys, and back when a tag is present, go to the base-class handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_improve_info;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
