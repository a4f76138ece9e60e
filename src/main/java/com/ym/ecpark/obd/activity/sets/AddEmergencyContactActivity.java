/*
 * Lets the user set one of three emergency contact phone numbers, the slot being picked by the
 * "lxrNo" intent extra. init reads a cached CollisionWarningResponse into eResponse, loads the
 * other two numbers from the intent and titles the screen for the chosen slot. The save button
 * checks the typed number and sends all three numbers in one setNumber request, with the typed one
 * in the chosen slot's position. On success the matching field of the cached copy is updated and
 * saved, and "lxrNo" and "mobileNo" are returned with RESULT_OK before the activity finishes.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCollision;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionWarningResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEmergencyContactActivity extends CommonActivity {
    private EditText mobileNoEt;
    /**
     * mobileNo is the typed number, read at save time. getIntentData fills only the two
     * mobileNo1..3 fields for the other slots, so the field for the slot being edited stays null
     * and is never sent.
     */
    private String   mobileNo, lxrNumber, mobileNo1, mobileNo2, mobileNo3;
    private ApiCollision mApiCollision;
    private SpLocalCache cache;
    /**
     * Set only when the cache read returns an object. While it is null, a successful save changes
     * the server but leaves the local cache untouched.
     */
    private CollisionWarningResponse eResponse;
    @Override
    protected void init() {
        mApiCollision = YmApiRequest.getInstance().create(ApiCollision.class);
        cache = new SpLocalCache(CollisionWarningResponse.class);
        // The callback keeps a non-null result. Any null result leaves eResponse null.
        cache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object object) {
                if(object != null) {
                    eResponse = (CollisionWarningResponse) object;
                }
            }
        });
        // This must run before the title check below, because lxrNumber is read from the intent
        // here and the title depends on it.
        getIntentData();
        findViewById();
        TextView tv = getNavBarTitleTv();
        // Any value other than "1" or "2", null included, gets the third title, matching the
        // third-slot branch used when saving.
        if ("1".equals(lxrNumber)){
            tv.setText(getResources().getString(R.string.remind_paramsetting_emergency_contact));
        }else if ("2".equals(lxrNumber)){
            tv.setText(getResources().getString(R.string.remind_paramsetting_emergency_contact1));
        }else {
            tv.setText(getResources().getString(R.string.remind_paramsetting_emergency_contact2));
        }
    }
    /**
     * Copies "lxrNo" and the other two slots' numbers out of the intent. For example, with lxrNo
     * "2" it reads "mobileNo1" and "mobileNo3", and the save request is later built as (mobileNo1,
     * typed, mobileNo3).
     */
    private void getIntentData() {
        Intent intent = getIntent();
        lxrNumber = intent.getStringExtra("lxrNo");
        if ("1".equals(lxrNumber)){
            mobileNo2 = intent.getStringExtra("mobileNo2");
            mobileNo3 = intent.getStringExtra("mobileNo3");
        }else if ("2".equals(lxrNumber)){
            mobileNo1 = intent.getStringExtra("mobileNo1");
            mobileNo3 = intent.getStringExtra("mobileNo3");
        }else {
            mobileNo1 = intent.getStringExtra("mobileNo1");
            mobileNo2 = intent.getStringExtra("mobileNo2");
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_remind_add_emergencycontact;
    }

    private void findViewById() {
        mobileNoEt = (EditText) findViewById(R.id.remind_emergencycontact_mobilno_et);

        TextView rightBtn = (TextView) findViewById(R.id.tvNavigationRightBtn);
        rightBtn.setText(getResources().getString(R.string.comm_save_btn));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mobileNo = mobileNoEt.getText().toString();
                // checkMobile shows its own toast when it rejects the input, so returning here is
                // the whole failure path and no request is sent.
                if(!checkMobile(mobileNo)) return;

                // The loading dialog opened here is closed in onResponse and in onFailure, but
                // only after their isCurrent check passes.
                SweetAlertDialogs.getInstance().dialogShow(AddEmergencyContactActivity.this);
                if ("1".equals(lxrNumber)){
                    mApiCollision.setNumber(new YmRequestParameters(AddEmergencyContactActivity.this,
                            ApiCollision.SET_NUMBER, mobileNo, mobileNo2, mobileNo3).toString(), InterfaceParameters.TRANS_PARAM_V)
                            .enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    // Returns early unless AppManager reports this activity as
                                    // current, so a late reply does not close dialogs, show toasts
                                    // or call finish for a screen the user has already left.
                                    if (!AppManager.getInstance().isCurrent(AddEmergencyContactActivity.this)) return;
                                    SweetAlertDialogs.getInstance().dialogCancel(AddEmergencyContactActivity.this);
                                    BaseResponse entity = response.body();
                                    if (entity != null) {
                                        // On success the app's own success string is shown instead
                                        // of the server text. With a null message nothing is
                                        // shown, even when the call failed.
                                        if (entity.getMsg() != null)
                                            ToastUtil.toastShow(entity.isSuccess() ? getResources().getString(R.string.sets_security_add_success) : entity.getMsg());
                                        // When isSuccess is false the activity stays open with the
                                        // typed number, so the user can edit it and save again.
                                        if (entity.isSuccess()) {
                                            // The first slot maps to ecNumber, with no suffix, and
                                            // the second and third to ecNumber2 and ecNumber3. The
                                            // cached copy, when present, is saved so it matches the
                                            // numbers just sent.
                                            if (eResponse != null) {
                                                eResponse.ecNumber = mobileNo;
                                                cache.save(eResponse);
                                            }
                                            // The caller gets back the slot ("lxrNo") and the new
                                            // number ("mobileNo"), which is enough to update the
                                            // one slot it shows.
                                            Intent intent = new Intent();
                                            intent.putExtra("lxrNo", lxrNumber);
                                            intent.putExtra("mobileNo", mobileNo);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    } else ToastUtil.toastNetWorkError();
                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    // Transport failures, such as no connection, land here. The
                                    // dialog is closed and a network error toast is shown, but
                                    // only while the activity is still current.
                                    if (!AppManager.getInstance().isCurrent(AddEmergencyContactActivity.this)) return;
                                    SweetAlertDialogs.getInstance().dialogCancel(AddEmergencyContactActivity.this);
                                    ToastUtil.toastNetWorkError();
                                }
                            });
                }else if ("2".equals(lxrNumber)){
                    // Second slot: the typed number goes in the middle position, and on success it
                    // is written to ecNumber2 in the cache.
                    mApiCollision.setNumber(new YmRequestParameters(AddEmergencyContactActivity.this,
                            ApiCollision.SET_NUMBER, mobileNo1, mobileNo, mobileNo3).toString(), InterfaceParameters.TRANS_PARAM_V)
                            .enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    if (!AppManager.getInstance().isCurrent(AddEmergencyContactActivity.this)) return;
                                    SweetAlertDialogs.getInstance().dialogCancel(AddEmergencyContactActivity.this);
                                    BaseResponse entity = response.body();
                                    if (entity != null) {
                                        if (entity.getMsg() != null)
                                            ToastUtil.toastShow(entity.isSuccess() ? getResources().getString(R.string.sets_security_add_success) : entity.getMsg());
                                        if (entity.isSuccess()) {
                                            if (eResponse != null) {
                                                // Only the edited field is overwritten. The other
                                                // two cached numbers keep whatever the cache held.
                                                eResponse.ecNumber2 = mobileNo;
                                                cache.save(eResponse);
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("lxrNo", lxrNumber);
                                            intent.putExtra("mobileNo", mobileNo);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    } else ToastUtil.toastNetWorkError();
                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    if (!AppManager.getInstance().isCurrent(AddEmergencyContactActivity.this)) return;
                                    SweetAlertDialogs.getInstance().dialogCancel(AddEmergencyContactActivity.this);
                                    ToastUtil.toastNetWorkError();
                                }
                            });
                }else {
                    // The fallback branch covers every other lxrNumber value, null included. The
                    // typed number goes in the last position and on success is written to
                    // ecNumber3.
                    mApiCollision.setNumber(new YmRequestParameters(AddEmergencyContactActivity.this,
                            ApiCollision.SET_NUMBER, mobileNo1, mobileNo2, mobileNo).toString(), InterfaceParameters.TRANS_PARAM_V)
                            .enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    if (!AppManager.getInstance().isCurrent(AddEmergencyContactActivity.this)) return;
                                    SweetAlertDialogs.getInstance().dialogCancel(AddEmergencyContactActivity.this);
                                    BaseResponse entity = response.body();
                                    if (entity != null) {
                                        if (entity.getMsg() != null)
                                            ToastUtil.toastShow(entity.isSuccess() ? getResources().getString(R.string.sets_security_add_success) : entity.getMsg());
                                        if (entity.isSuccess()) {
                                            if (eResponse != null) {
                                                eResponse.ecNumber3 = mobileNo;
                                                cache.save(eResponse);
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("lxrNo", lxrNumber);
                                            intent.putExtra("mobileNo", mobileNo);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    } else ToastUtil.toastNetWorkError();
                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    if (!AppManager.getInstance().isCurrent(AddEmergencyContactActivity.this)) return;
                                    SweetAlertDialogs.getInstance().dialogCancel(AddEmergencyContactActivity.this);
                                    ToastUtil.toastNetWorkError();
                                }
                            });
                }
            }
        });

    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Emptiness is checked first so each case gets its own toast. An empty string gets the "is
     * null" message, while a non-empty value rejected by StringUtil.isPhoneNumber gets the format
     * error message. Returns true only when both checks pass.
     */
    private boolean checkMobile(String mobileno){
        if(StringUtil.isEmpty(mobileno)){
            ToastUtil.toastShow(getResources().getString(R.string.login_login_check_mobilno_isnull));
            return false;
        }
        if(!StringUtil.isPhoneNumber(mobileno)){
            ToastUtil.toastShow(getResources().getString(R.string.login_login_check_mobilno_error));
            return false;
        }

        return true;
    }
}
