/*
 * Drives the first step of a password reset: the user enters a phone number and the text shown in
 * a captcha image, and the server checks both before ResetPasswordActivity opens. init asks for an
 * optional statement text and loads the captcha image keyed by the device IMEI. It also adds a
 * text watcher that enables Next only for an 11-character phone with a non-empty code, and
 * pre-fills a stored phone number. Tapping the image reloads it. Tapping Next validates the input
 * and sends phone, IMEI and code to the login API. A successful reply with alter code 2 forwards
 * the phone number and closes this screen.
 */
package com.ym.ecpark.obd.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiChangePwdStatement;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.ChangePwdStatementResponse;
import com.ym.ecpark.httprequest.httpresponse.VerificationCodeResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationCodeActivity extends CommonActivity {
    @BindView(R.id.act_reset_psd_et_phone_num) EditText mPhoneEt;
    @BindView(R.id.act_reset_psd_et_verify_code) EditText mVerifyCodeEt;
    @BindView(R.id.btnActResetPsdNext) Button mNextBtn;
    @BindView(R.id.ivActVerificationCode) ImageView mVerificationCodeIv;
    /**
     * Created in init, so verifyPhone depends on init having run first.
     */
    private ApiLogin mApiLogin;
    /**
     * Starts as the stored number from init and is replaced by the trimmed field text on each Next
     * tap. That value is what goes to ResetPasswordActivity.
     */
    private String mPhone;
    private String mVerifyCode;
    /**
     * Read once at construction. The same value keys the captcha image URL and is sent as the code
     * argument when verifying, so image and check refer to one device id.
     */
    private String mIMEICode;

    private final int ERROR_PHONE_NUMBER = 0;
    private final int ERROR_VERIFICATION_CODE = 1;
    /**
     * Compared with the response's alter code. Only this value, 2, lets the flow move on.
     */
    private final int VERIFY_SUCCESS = 2;
    private final int ERROR_ACCOUNT = 3;
    /**
     * Used only by the watcher to enable Next. checkInput applies StringUtil.isPhoneNumber
     * separately.
     */
    private final int PHONE_NUMBER_LENGTH = 11;

    @BindView(R.id.llActVerificationCodeStatement) LinearLayout mStatementLl;
    @BindView(R.id.tvActVerificationCodeStatement) TextView mStatementTv;

    public VerificationCodeActivity() {
        // Uses the application context because the activity's own base context is not yet attached
        // while its constructor runs.
        mIMEICode = PhoneInfoUtil.getIMEI(AppContext.getInstance());
    }

    @Override
    protected void init() {
        // Runs independently of the captcha. Its result only decides whether the statement block
        // is shown.
        getStatement();

        mApiLogin = YmApiRequest.getInstance().create(ApiLogin.class);
        getVerificationCode(mIMEICode);

        mPhoneEt.addTextChangedListener(textWatcher);
        mVerifyCodeEt.addTextChangedListener(textWatcher);
        // The stored number is pre-filled only if it passes the phone check, and focus moves to
        // the code field. setText fires the watcher, so the button state follows.
        mPhone = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        if (StringUtil.isPhoneNumber(mPhone)) {
            mPhoneEt.setText(mPhone);
            mVerifyCodeEt.requestFocus();
        }

        setNeedCheckLocked(false);

        getNavBarLine().setVisibility(View.GONE);
        getNavBarTitleTv().setVisibility(View.GONE);
    }

    /**
     * Loads the verification code image for the given IMEI.
     */
    private void getVerificationCode(String mIMEICode) {
        // The URL format constant is filled with the IMEI and the API version.
        String url = String.format(AppConstant.VERIFICATION_CODE_IMAGE_URL, mIMEICode, AppContext.mApiVersion);
        // The stored session id travels as a ses-id header on the image request.
        String sesId = CommSharePreferenceUtil.getInstance().getString("multi_service_session_id");
        // Disk and memory caching are both off, so every load, including a refresh tap, fetches a
        // new image instead of reusing the last one. The same drawable covers loading and failure.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.img_empt_verification_code)
                .error(R.drawable.img_empt_verification_code)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate();
        // Loading through the application context means the request is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(new GlideUrl(url,
                new LazyHeaders.Builder().addHeader("ses-id", sesId).build()))
                .apply(options)
                .into(mVerificationCodeIv);
    }

    private void verifyPhone(String phone, String code, String verifyCode) {
        // A progress dialog goes on the current activity. Both callbacks cancel it.
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        YmRequestParameters parameters = new YmRequestParameters(
                ApiLogin.CHECK_VERIFICATION,
                phone,
                code,
                verifyCode);
        mApiLogin.checkVerificationCode(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<VerificationCodeResponse>() {
                    @Override
                    public void onResponse(Call<VerificationCodeResponse> call, Response<VerificationCodeResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());

                        // A null body, such as after a non-2xx response, is treated like a network
                        // error.
                        VerificationCodeResponse rsp = response.body();
                        if (rsp == null) {
                            // something wrong.
                            ToastUtil.toastNetWorkError();
                            return;
                        }
                        if (rsp.isSuccess()) {
                            // For example, isSuccess true with alter code 1 shows the server
                            // message and keeps the user here.
                            if (rsp.getAlterCode() == VERIFY_SUCCESS) {
                                Bundle bundle = new Bundle();
                                // Passes the trimmed phone from the latest Next tap under the key
                                // "phone_number".
                                bundle.putString("phone_number", mPhone);
                                launch(ResetPasswordActivity.class, bundle);
                                // Finishing removes this screen, so going back from the reset page
                                // does not return here.
                                finish();
                            } else {
                                ToastUtil.toastShow(rsp.getMsg());
                            }
                        } else {
                            ToastUtil.toastShow(rsp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<VerificationCodeResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    @OnClick({ R.id.ivActVerificationCode, R.id.btnActResetPsdNext })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActVerificationCode:
                // refresh verification code image
                getVerificationCode(mIMEICode);
                break;
            case R.id.btnActResetPsdNext:
                // The trimmed values feed both the validation and the request.
                mPhone = mPhoneEt.getText().toString().trim();
                mVerifyCode = mVerifyCodeEt.getText().toString().trim();
                // If validation fails, the user has already seen a toast and no request is sent.
                if (checkInput(mPhone, mVerifyCode)) {
                    // verification
                    verifyPhone(mPhone, mIMEICode, mVerifyCode);
                }
                break;
        }
    }

    /**
     * Shows a toast for the first failing rule and returns false. The phone is checked before the
     * code, so when both are bad only the phone message appears.
     */
    private boolean checkInput(String phone, String verifyCode) {
        String errMsg;

        if (!StringUtil.isPhoneNumber(phone)) {
            errMsg = getResources().getString(R.string.login_login_check_phone_right_input);
            ToastUtil.toastShow(errMsg);
            return false;
        }
        if (StringUtil.isEmpty(verifyCode)) {
            errMsg = getResources().getString(R.string.login_activation_check_vcode_isnull);
            ToastUtil.toastShow(errMsg);
            return false;
        }
        return true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields on every change, since this one watcher is attached to both.
            String phone = mPhoneEt.getText().toString();
            String verifyCode = mVerifyCodeEt.getText().toString();
            // Length decides here, not format. For example, a 10-character phone with code "ab"
            // disables Next, and typing one more digit enables it.
            boolean isEnabled = (StringUtil.isNotEmpty(phone) && phone.length() ==
                    PHONE_NUMBER_LENGTH && StringUtil.isNotEmpty(verifyCode));

            if (isEnabled) {
                mNextBtn.setEnabled(true);
            } else {
                mNextBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Sent with no parameters. A failure, an unsuccessful reply or an empty article leaves the
     * statement block as the layout set it.
     */
    private void getStatement() {
        YmApiRequest.getInstance().create(ApiChangePwdStatement.class)
                .getStatement(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<ChangePwdStatementResponse>() {
                    @Override
                    public void onResponse(Call<ChangePwdStatementResponse> call, Response<ChangePwdStatementResponse> response) {
                        ChangePwdStatementResponse rsp = response.body();

                        // All three checks must pass before the block is shown with the article
                        // text.
                        if (rsp != null && rsp.isSuccess() && StringUtil.isNotEmpty(rsp.getArticle())) {
                            mStatementLl.setVisibility(View.VISIBLE);
                            mStatementTv.setText(rsp.getArticle());
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePwdStatementResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
