/*
 * Lets the user pick one of three vibration sensitivity levels (high, middle or low) and reports
 * the choice back to the caller. init fetches display images and texts for the levels from the
 * server and marks the level given in the "sensitivity" launch extra. Picking a different level
 * sends its server code ("1", "5" or "2") through ApiSafe. On success, a matching local code ("3",
 * "6" or "4") is written into the cached SafeStatusResponse, returned as the "sensitivity" result
 * extra with RESULT_OK, and the screen closes. The mApiSafe, cache and sensitivity fields that
 * init sets are shared by every click handler, so init must run before any click.
 */
package com.ym.ecpark.obd.activity.remind;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiSafe;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ProAlarmResponse;
import com.ym.ecpark.httprequest.httpresponse.SafeStatusResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShakeSensitivityActivity extends CommonActivity {

    /**
     * Each tappable row has a check image (iv) shown for the current level and a progress bar (pb)
     * shown while a change request runs.
     */
    @BindView(R.id.item_remind_safe_shake_sensitivity_low)
    View itemSensitivityLow;
    @BindView(R.id.item_remind_safe_shake_sensitivity_middle)
    View itemSensitivityMiddle;
    @BindView(R.id.item_remind_safe_shake_sensitivity_high)
    View itemSensitivityHigh;
    @BindView(R.id.iv_remind_safe_shake_sensitivity_low)
    ImageView ivSensitivityLow;
    @BindView(R.id.iv_remind_safe_shake_sensitivity_middle)
    ImageView ivSensitivityMiddle;
    @BindView(R.id.iv_remind_safe_shake_sensitivity_high)
    ImageView ivSensitivityHigh;
    @BindView(R.id.pb_remind_safe_shake_sensitivity_low)
    ProgressBar pbSensitivityLow;
    @BindView(R.id.pb_remind_safe_shake_sensitivity_middle)
    ProgressBar pbSensitivityMiddle;
    @BindView(R.id.pb_remind_safe_shake_sensitivity_high)
    ProgressBar pbSensitivityHigh;
    /**
     * These images and the three texts below are filled only by updatePro; any slot the server
     * leaves empty keeps its layout content.
     */
    @BindView(R.id.iv_security_vibration_sensitivity_high)
    ImageView ivVibrationSensitivityHigh;
    @BindView(R.id.iv_security_vibration_sensitivity_mid)
    ImageView ivVibrationSensitivityMid;
    @BindView(R.id.iv_security_vibration_sensitivity_low)
    ImageView ivVibrationSensitivityLow;


    @BindView(R.id.tv_security_vibration_sensitivity_high)
    TextView tvVibrationSensitivityHigh;
    @BindView(R.id.tv_security_vibration_sensitivity_middle)
    TextView tvVibrationSensitivityMid;
    @BindView(R.id.tv_security_vibration_sensitivity_low)
    TextView tvVibrationSensitivityLow;

    /**
     * Created in init and reused by all three click handlers.
     */
    private ApiSafe mApiSafe;
    /**
     * Holds the cached SafeStatusResponse that every successful change writes its local code into.
     */
    private SpLocalCache cache;

    @Override
    protected int getLayout() {
        return R.layout.activity_shake_sensitivity;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mApiSafe = YmApiRequest.getInstance().create(ApiSafe.class);
        // Fetches display content for the three levels; of the response, only the images and texts
        // are used, in updatePro.
        mApiSafe.proAlarm(new YmRequestParameters(this, ApiSafe.ALARM_GET_PRO, "1").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<ProAlarmResponse>() {
                    @Override
                    public void onResponse(Call<ProAlarmResponse> call, Response<ProAlarmResponse> response) {
                        // Retrofit gives a null body for non-2xx responses, which is reported as a
                        // network error; a body that is not a success is ignored without a
                        // message.
                        ProAlarmResponse baseResponse = response.body();
                        // Drops the response if this activity is no longer the current one, so no
                        // views or toasts are touched for a screen the user has left.
                        if (!AppManager.getInstance().isCurrent(ShakeSensitivityActivity.this)) {
                            return;
                        }
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                updatePro(baseResponse);
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProAlarmResponse> call, Throwable t) {
                        // Transport failures show a toast only while this screen is still current.
                        if (AppManager.getInstance().isCurrent(ShakeSensitivityActivity.this)) {
                            ToastUtil.toastNetWorkError();
                        }
                    }
                });
        cache= new SpLocalCache(SafeStatusResponse.class);
        // With no extra, or a null value, no check mark changes and sensitivity stays null, so no
        // click is skipped as already chosen.
        if (getIntent() != null && getIntent().getExtras()!=null) {
             sensitivity = getIntent().getExtras().getString("sensitivity");
             if(sensitivity==null) {
                 return;
             }
            // Saved values 3, 4 and 6 show the same level as 1, 2 and 5
            switch (sensitivity) {
              // A value outside this list matches no case and leaves the check marks as laid out.
              // For example, "3" leads to updateUI("1"), which shows only the high check.
              case "1":
                  updateUI("1");
                  break;
              case "3":
                  updateUI("1");
                  break;
              case "5":
                  updateUI("5");
                  break;
              case "6":
                  updateUI("5");
                  break;
              case "2":
                  updateUI("2");
                  break;
              case "4":
                  updateUI("2");
                  break;
            }
        }
    }

    /**
     * Each of the six slots is set on its own, and only when its server value is non-empty; suffix
     * 1 fills the high row, 2 the middle row and 3 the low row.
     */
    private void updatePro(ProAlarmResponse baseResponse) {
        if(StringUtil.isNotEmpty(baseResponse.vms_img_1)) {
            GlideImageLoader.create(ivVibrationSensitivityHigh).load(baseResponse.vms_img_1, new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        }

        if(StringUtil.isNotEmpty(baseResponse.vms_img_2)) {
            GlideImageLoader.create(ivVibrationSensitivityMid).load(baseResponse.vms_img_2, new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        }

        if(StringUtil.isNotEmpty(baseResponse.vms_img_3)) {
            GlideImageLoader.create(ivVibrationSensitivityLow).load(baseResponse.vms_img_3, new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        }

        if(StringUtil.isNotEmpty(baseResponse.vms_text_1)) {
            tvVibrationSensitivityHigh.setText(baseResponse.vms_text_1);
        }

        if(StringUtil.isNotEmpty(baseResponse.vms_text_2)) {
            tvVibrationSensitivityMid.setText(baseResponse.vms_text_2);
        }

        if(StringUtil.isNotEmpty(baseResponse.vms_text_3)) {
            tvVibrationSensitivityLow.setText(baseResponse.vms_text_3);
        }

    }

    /**
     * Butter Knife routes all three row ids to this handler, which dispatches by view id.
     */
    @OnClick({R.id.item_remind_safe_shake_sensitivity_low,
            R.id.item_remind_safe_shake_sensitivity_middle,
            R.id.item_remind_safe_shake_sensitivity_high})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_remind_safe_shake_sensitivity_low:
                onItemSensitivityLowClicked();
                break;
            case R.id.item_remind_safe_shake_sensitivity_middle:
                onItemSensitivityMiddleClicked();
                break;
            case R.id.item_remind_safe_shake_sensitivity_high:
                onItemSensitivityHighClicked();
                break;
        }
    }
    /**
     * Raw value of the launch extra, compared by the click handlers to skip a request for the
     * level already chosen; a success closes the screen, so it is never updated here.
     */
    private String sensitivity;

    private void onItemSensitivityLowClicked() {
        // Returns without a request only when the extra equals the low server code "2".
        if("2".equals(sensitivity)) return;
        mApiSafe.edtShakeSensitivity(new YmRequestParameters(this,new String[]{"status"},"2").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                // On success, reads the cached status, creating a new one if
                                // nothing is stored, saves local code "4", marks the low row and
                                // returns "4" with RESULT_OK; init later maps "4" back to the low
                                // check.
                                cache.read(new SpLocalCache.LocalCacheCallBack() {
                                    @Override
                                    public void readCacheComplete(Object data) {
                                        SafeStatusResponse obj = null;
                                        if(data!=null){
                                            obj=(SafeStatusResponse)data;
                                        }
                                        if(obj==null){
                                            obj = new SafeStatusResponse();
                                        }
                                        obj.appAlarm.vibrationSensitivity="4";
                                        cache.save(obj);
                                        updateUI("2");
                                        Intent intent = new Intent();
                                        intent.putExtra("sensitivity", obj.appAlarm.vibrationSensitivity);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            } else {
                                // The server answered but did not accept the change: result code 1
                                // (the value of RESULT_FIRST_USER) tells the caller the setting
                                // was not applied.
                                setResult(1);
                                finish();
                            }
                        } else {
                            // A null body only shows a failure toast; the screen stays open.
                            ToastUtil.toastShow("设置失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastShow("设置失败！");
                        // Transport failure: toast, result code 1, then close.
                        setResult(1);
                        finish();
                    }
                });
        // Made visible after enqueue because the callback runs later, so the spinner shows while
        // the request is in flight.
        pbSensitivityLow.setVisibility(View.VISIBLE);
    }

    private void onItemSensitivityHighClicked() {
        // Returns without a request only when the extra equals the high server code "1".
        if("1".equals(sensitivity)) return;
        mApiSafe.edtShakeSensitivity(new YmRequestParameters(this,new String[]{"status"},"1").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                cache.read(new SpLocalCache.LocalCacheCallBack() {
                                    @Override
                                    public void readCacheComplete(Object data) {
                                        SafeStatusResponse obj = null;
                                        if(data!=null){
                                            obj=(SafeStatusResponse)data;
                                        }
                                        if(obj==null){
                                            obj = new SafeStatusResponse();
                                        }
                                        // Integer.toString(3) yields "3", the local code for high,
                                        // which init maps back to updateUI("1").
                                        obj.appAlarm.vibrationSensitivity=Integer.toString(3);
                                        cache.save(obj);
                                        updateUI("1");
                                        Intent intent = new Intent();
                                        intent.putExtra("sensitivity", obj.appAlarm.vibrationSensitivity);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            } else {
                                setResult(1);
                                finish();
                            }
                        } else {
                            ToastUtil.toastShow("设置失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastShow("设置失败！");
                        setResult(1);
                        finish();
                    }
                });
        pbSensitivityHigh.setVisibility(View.VISIBLE);
    }

    private void onItemSensitivityMiddleClicked() {
        // Returns without a request only when the extra equals the middle server code "5"; a
        // success saves and returns local code "6".
        if("5".equals(sensitivity)) return;
        mApiSafe.edtShakeSensitivity(new YmRequestParameters(this,new String[]{"status"},"5").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                cache.read(new SpLocalCache.LocalCacheCallBack() {
                                    @Override
                                    public void readCacheComplete(Object data) {
                                        SafeStatusResponse obj = null;
                                        if(data!=null){
                                            obj=(SafeStatusResponse)data;
                                        }
                                        if(obj==null){
                                            obj = new SafeStatusResponse();
                                        }
                                        obj.appAlarm.vibrationSensitivity="6";
                                        cache.save(obj);
                                        updateUI("5");
                                        Intent intent = new Intent();
                                        intent.putExtra("sensitivity", obj.appAlarm.vibrationSensitivity);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            } else {
                                setResult(1);
                                finish();
                            }
                        } else {
                            ToastUtil.toastShow("设置失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastShow("设置失败！");
                        // Hides the middle spinner before the screen closes with result code 1.
                        pbSensitivityMiddle.setVisibility(View.GONE);
                        setResult(1);
                        finish();
                    }
                });
        pbSensitivityMiddle.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a server code to exactly one visible check mark: "1" shows high, "5" shows middle, and
     * any other string, such as "2", shows low. strSensitivity must be non-null, since equals is
     * called on it.
     */
    private void updateUI(String strSensitivity) {
        if (strSensitivity.equals("1")) {
            ivSensitivityLow.setVisibility(View.GONE);
            ivSensitivityMiddle.setVisibility(View.GONE);
            ivSensitivityHigh.setVisibility(View.VISIBLE);
        } else if (strSensitivity.equals("5")) {
            ivSensitivityLow.setVisibility(View.GONE);
            ivSensitivityMiddle.setVisibility(View.VISIBLE);
            ivSensitivityHigh.setVisibility(View.GONE);
        } else {
            ivSensitivityLow.setVisibility(View.VISIBLE);
            ivSensitivityMiddle.setVisibility(View.GONE);
            ivSensitivityHigh.setVisibility(View.GONE);
        }
    }
}
