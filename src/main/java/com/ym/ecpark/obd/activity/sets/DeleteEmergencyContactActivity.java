/*
 * Edits or clears one of three emergency-contact phone numbers for the collision warning feature.
 * The intent carries all three numbers plus "lxrNo", which picks the slot. Save sends the three
 * numbers with the chosen slot set to the typed text, and delete sends them with that slot blank.
 * Both go to the same setNumber call. On a successful reply the cached CollisionWarningResponse is
 * updated, the slot and its new number go back as the activity result, and the screen finishes.
 * init must run getIntentData, initTitle and findViewById in that order, because each one reads
 * what the one before it wrote.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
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

public class DeleteEmergencyContactActivity extends CommonActivity {
    private ApiCollision mApiCollision;
    /**
     * Keyed by CollisionWarningResponse, so its reads and saves operate on the collision settings
     * object shown by the warning screen.
     */
    private SpLocalCache mCache;//本地保存
    /**
     * Holds the cached settings object between the cache read and the save that follows it.
     */
    private CollisionWarningResponse eResponse;
    private TextView titleTv;
    private EditText mobileNoEt;
    private String lxrNumber;//联系人编号
    /**
     * Number of the chosen slot as it arrived in the intent, used only to prefill the text field.
     */
    private String mobileNo;
    /**
     * The three slot values sent to the server, in slot order 1, 2, 3. initTitle blanks the chosen
     * slot, and initMobileNo refills it before a save.
     */
    private String mobileNo1;
    private String mobileNo2;
    private String mobileNo3;

    @Override
    protected int getLayout() {
        return R.layout.activity_remind_delete_emergencycontact;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * The API and cache must exist before any click. getIntentData must run before initTitle,
     * which reads the numbers and lxrNo, and initTitle must run before findViewById, which
     * prefills from mobileNo.
     */
    @Override
    protected void init() {
        mApiCollision = YmApiRequest.getInstance().create(ApiCollision.class);
        mCache = new SpLocalCache(CollisionWarningResponse.class);
        getIntentData();
        titleTv = getNavBarTitleTv();
        initTitle();
        findViewById();
    }

    /**
     * "1" and "2" choose those slots, and any other non-null value, including "3", chooses slot 3.
     * For example, with slots A, B, C and lxrNo "2", mobileNo becomes B and the slots become A,
     * "", C, which is what a delete will send. With a null lxrNo nothing changes, mobileNo stays
     * null and the title keeps its default.
     */
    @Override
    protected void initTitle() {
        if (lxrNumber != null) {
            if (lxrNumber.equals("1")) {
                mobileNo = mobileNo1;
                mobileNo1 = "";
                titleTv.setText(getResources().getString(R.string.remind_paramsetting_emergency_contact));
            } else if (lxrNumber.equals("2")) {
                mobileNo = mobileNo2;
                mobileNo2 = "";
                titleTv.setText(getResources().getString(R.string.remind_paramsetting_emergency_contact1));
            } else {
                mobileNo = mobileNo3;
                mobileNo3 = "";
                titleTv.setText(getResources().getString(R.string.remind_paramsetting_emergency_contact2));
            }
        }
    }

    /**
     * A missing extra leaves the matching field null, and a null slot is sent as is.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mobileNo1 = intent.getStringExtra("mobileNo1");
        mobileNo2 = intent.getStringExtra("mobileNo2");
        mobileNo3 = intent.getStringExtra("mobileNo3");
        lxrNumber = intent.getStringExtra("lxrNo");
    }

    /**
     * Prefills the field with the existing number and puts the cursor after it. An empty or null
     * number leaves the field blank.
     */
    private void findViewById() {
        mobileNoEt = (EditText) findViewById(R.id.remind_emergencycontact_mobilno_et);
        if (StringUtil.isNotEmpty(mobileNo)) {
            mobileNoEt.setText(mobileNo);
            mobileNoEt.setSelection(mobileNo.length());
        }
        TextView navRightBtn = (TextView) findViewById(R.id.tvNavigationRightBtn);
        navRightBtn.setText(getString(R.string.comm_save_btn));
        navRightBtn.setVisibility(View.VISIBLE);
        navRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before validation, and checkMobile closes it again
                // when the input is rejected.
                SweetAlertDialogs.getInstance().dialogShow(DeleteEmergencyContactActivity.this);
                if (checkMobile(mobileNoEt.getText().toString())) {
                    // Writes the typed text into the chosen slot. For example, slots A, "", C with
                    // typed D become A, D, C.
                    initMobileNo();
                    mApiCollision.setNumber(new YmRequestParameters(DeleteEmergencyContactActivity.this, ApiCollision.SET_NUMBER, new String[]{mobileNo1, mobileNo2, mobileNo3}).toString(), InterfaceParameters.TRANS_PARAM_V)
                            .enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    // Replies that arrive after the user has left this screen are
                                    // dropped without touching its views.
                                    if (!AppManager.getInstance().isCurrent(DeleteEmergencyContactActivity.this)) {
                                        return;
                                    }
                                    SweetAlertDialogs.getInstance().dialogCancel(DeleteEmergencyContactActivity.this);
                                    BaseResponse baseResponse = (BaseResponse) response.body();
                                    if (baseResponse != null) {
                                        // The server message is shown whether or not the call
                                        // succeeded. On failure the screen stays open for another
                                        // try.
                                        if (baseResponse.getMsg() != null) {
                                            ToastUtil.toastShow(baseResponse.getMsg());
                                        }
                                        if (baseResponse.isSuccess()) {
                                            SweetAlertDialogs.getInstance().dialogCancel(DeleteEmergencyContactActivity.this);
                                            // The result is set and the screen finishes right
                                            // after this read is started, whatever the cache
                                            // holds. If there is no cached object, nothing is
                                            // written.
                                            mCache.read(new SpLocalCache.LocalCacheCallBack() {
                                                @Override
                                                public void readCacheComplete(Object obj) {
                                                    if (obj != null) {
                                                        eResponse = ((CollisionWarningResponse) obj);
                                                        XgSaveCache(eResponse);
                                                    }
                                                }
                                            });
                                            // The caller gets back the slot and the typed number
                                            // so it can update its display without refetching.
                                            Intent intent = new Intent();
                                            intent.putExtra("lxrNo", lxrNumber);
                                            intent.putExtra("mobileNo", mobileNoEt.getText().toString());
                                            setResult(RESULT_OK, intent);
                                            DeleteEmergencyContactActivity.this.finish();
                                        }
                                    } else {
                                        // A reply without a body counts as a network error, and
                                        // the screen stays open.
                                        ToastUtil.toastNetWorkError();
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    if (!AppManager.getInstance().isCurrent(DeleteEmergencyContactActivity.this)) {
                                        return;
                                    }
                                    SweetAlertDialogs.getInstance().dialogCancel(DeleteEmergencyContactActivity.this);
                                    ToastUtil.toastNetWorkError();
                                }
                            });
                }
            }
        });
        // Delete sends the slots with no validation. The chosen slot is blank from initTitle
        // unless a failed save has already written typed text into it.
        Button delete_btn = (Button) findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialogs.getInstance().dialogShow(DeleteEmergencyContactActivity.this);
                mApiCollision.setNumber(new YmRequestParameters(DeleteEmergencyContactActivity.this, ApiCollision.SET_NUMBER, new String[]{mobileNo1, mobileNo2, mobileNo3}).toString(), InterfaceParameters.TRANS_PARAM_V)
                        .enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                if (!AppManager.getInstance().isCurrent(DeleteEmergencyContactActivity.this)) {
                                    return;
                                }
                                SweetAlertDialogs.getInstance().dialogCancel(DeleteEmergencyContactActivity.this);
                                BaseResponse baseResponse = (BaseResponse) response.body();
                                if (baseResponse != null) {
                                    // The toast appears only when the server sent a message, even
                                    // on success.
                                    if (baseResponse.getMsg() != null) {
                                        // On success the fixed delete-success text is shown in
                                        // place of the server's message.
                                        ToastUtil.toastShow(baseResponse.isSuccess() ? getResources().getString(R.string.sets_security_delete_success) : baseResponse.getMsg());
                                    }
                                    if (baseResponse.isSuccess()) {
                                        SweetAlertDialogs.getInstance().dialogCancel(DeleteEmergencyContactActivity.this);
                                        mCache.read(new SpLocalCache.LocalCacheCallBack() {
                                            @Override
                                            public void readCacheComplete(Object obj) {
                                                if (obj != null) {
                                                    eResponse = ((CollisionWarningResponse) obj);
                                                    SaveCache(eResponse);
                                                }
                                            }
                                        });
                                        Intent intent = new Intent();
                                        intent.putExtra("lxrNo", lxrNumber);
                                        // An empty number in the result tells the caller the slot
                                        // was cleared.
                                        intent.putExtra("mobileNo", "");
                                        setResult(RESULT_OK, intent);
                                        DeleteEmergencyContactActivity.this.finish();
                                    }
                                } else {
                                    ToastUtil.toastNetWorkError();
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                if (!AppManager.getInstance().isCurrent(DeleteEmergencyContactActivity.this)) {
                                    return;
                                }
                                SweetAlertDialogs.getInstance().dialogCancel(DeleteEmergencyContactActivity.this);
                                ToastUtil.toastNetWorkError();
                            }
                        });
            }
        });
    }

    /**
     * Copies the typed number into the cached field that matches lxrNo (ecNumber, ecNumber2 or
     * ecNumber3), using the same slot rule as initTitle, then saves the whole object.
     */
    private void XgSaveCache(CollisionWarningResponse eResponse) {
        if (lxrNumber.equals("1")) {
            eResponse.ecNumber = mobileNoEt.getText().toString();
        } else if (lxrNumber.equals("2")) {
            eResponse.ecNumber2 = mobileNoEt.getText().toString();
        } else {
            eResponse.ecNumber3 = mobileNoEt.getText().toString();
        }
        mCache.save(eResponse);
    }

    /**
     * Uses the same "1", "2" or otherwise rule as initTitle, so the slot edited here is always the
     * one blanked there.
     */
    private void initMobileNo() {
        if (lxrNumber.equals("1")) {
            mobileNo1 = mobileNoEt.getText().toString();
        } else if (lxrNumber.equals("2")) {
            mobileNo2 = mobileNoEt.getText().toString();
        } else {
            mobileNo3 = mobileNoEt.getText().toString();
        }
    }

    /**
     * Clears the cached field for the chosen slot and saves the object back.
     */
    private void SaveCache(CollisionWarningResponse eResponse) {
        if (lxrNumber.equals("1")) {
            eResponse.ecNumber = "";
        } else if (lxrNumber.equals("2")) {
            eResponse.ecNumber2 = "";
        } else {
            eResponse.ecNumber3 = "";
        }
        mCache.save(eResponse);
    }

    /**
     * Checks for emptiness first, then the phone format through StringUtil.isPhoneNumber. Each
     * failure shows its own toast and closes the progress dialog that the save click opened.
     */
    private boolean checkMobile(String value) {
        if (StringUtil.isEmpty(value)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_login_check_mobilno_isnull));
            SweetAlertDialogs.getInstance().dialogCancel(this);
            return false;
        }
        if (!StringUtil.isPhoneNumber(value)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_login_check_mobilno_error));
            SweetAlertDialogs.getInstance().dialogCancel(this);
            return false;
        }
        return true;
    }
}
