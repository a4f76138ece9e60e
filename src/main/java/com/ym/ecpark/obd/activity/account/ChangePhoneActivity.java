/*
 * Lets the user enter a new phone number and an image captcha code, then asks the server whether
 * the bound number may be changed before moving on to VerifyCodeActivity. One shared text watcher
 * keeps mPhone current and enables the next button only for an 11-character number with a
 * non-empty code. The click handler throttles taps and calls verifyPhone. The captcha image is
 * reloaded on every resume and every image tap, keyed by the device IMEI, which is also sent with
 * the verify request. The server's result code chooses between going straight on, a confirm dialog
 * that then goes on, or an information dialog.
 */
package com.ym.ecpark.obd.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiChangeBindPhone;
import com.ym.ecpark.httprequest.httpresponse.VerifyPhoneResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhoneActivity extends CommonActivity {
    @BindView(R.id.etActChangePhoneNum)
    EditText mPhoneEt;
    @BindView(R.id.etActChangePhoneVerifyCode)
    EditText mVerifyCodeEt;
    @BindView(R.id.btnActChangePhoneNext)
    Button mNextBtn;
    @BindView(R.id.ivActChangePhoneVerifyCode)
    ImageView mVerifyCodeIv;
    /**
     * Starts at 0, so the first tap on next always passes the one-second throttle in onClick.
     */
    private long lastTime;// 上次点击下一步的时间

    private String mOldPhone; //老手机号
    private String mPhone;
    /**
     * Read once when the activity object is built; the same value keys the captcha image URL and
     * the verify request.
     */
    private String mIMEICode = PhoneInfoUtil.getIMEI(AppContext.getInstance());

    /**
     * The next button is enabled only when the typed number has exactly this many characters.
     */
    private final int PHONE_NUMBER_LENGTH = 11; // 手机号输入位数
    private Call mVerifyPhoneCall;
    private ApiChangeBindPhone mApi;

    /**
     * Compared against the result code of a successful verify response to choose what happens
     * next.
     */
    final private int DIRECT_CHANGE = 0;//直接进行更换绑定手机号
    final private int WARNING_CHANGE = 1;//提醒后进行更换绑定手机号
    final private int CAN_NOT_CHANGE = 2;//不能进行更换绑定手机号

    @Override
    protected int getLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Loads the currently bound number from shared preferences for the same-number check, attaches
     * one watcher to both inputs, creates the API client used by verifyPhone, and opens the
     * keyboard on the phone field.
     */
    @Override
    protected void init() {
        mOldPhone = CommSharePreferenceUtil.getInstance().getString("mobile_number"); // 旧手机号
        mPhoneEt.addTextChangedListener(mTextWatcher);
        mVerifyCodeEt.addTextChangedListener(mTextWatcher);
        mApi = YmApiRequest.getInstance().create(ApiChangeBindPhone.class);
        SystemUtil.openKeyboard(this, mPhoneEt);
    }

    /**
     * Reloads the captcha each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getVerificationCode(mIMEICode);
    }

    /**
     * Builds the captcha URL from the IMEI and the API version and sends the stored session id as
     * a ses-id header.
     */
    private void getVerificationCode(String imeiCode) {
        String url = String.format(AppConstant.VERIFICATION_CODE_IMAGE_URL, imeiCode, AppContext.mApiVersion);
        String sesId = CommSharePreferenceUtil.getInstance().getString("multi_service_session_id");
        // Disk and memory caching are both off, so each call fetches a new image from the server
        // instead of showing the previous one; the placeholder also stands in on error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_empt_verification_code)
                .error(R.drawable.img_empt_verification_code)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate();
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("ses-id", sesId).build());
        Glide.with(getApplicationContext()).load(glideUrl).apply(options).into(mVerifyCodeIv);
    }

    /**
     * Does nothing if any argument is empty; otherwise it blocks the next button and shows a
     * progress dialog until the request ends, then dispatches on the response.
     */
    private void verifyPhone(String phone, String imeiCode, String authCode) {
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(imeiCode) || StringUtil.isEmpty(authCode)) {
            return;
        }
        // A number identical to the bound one is rejected locally with a toast, and no request is
        // sent.
        if (mOldPhone.equals(phone)) {
            ToastUtil.toastShow(getResources().getString(R.string.same_mobile_number));
            return;
        }
        mNextBtn.setEnabled(false);
        SweetAlertDialogs.getInstance().dialogShow(this);
        // The parameters carry the old number, the new number, the IMEI and the captcha code.
        YmRequestParameters parameters = new YmRequestParameters(
                ApiChangeBindPhone.VERIFY_PHONE, mOldPhone, phone, imeiCode, authCode);
        mVerifyPhoneCall = mApi.verifyPhone(parameters.toString(), InterfaceParameters.TRANS_PARAM_V,
                UserSharePreferenceUtil.getInstance().getMarkMobileNumber());
        mVerifyPhoneCall.enqueue(new Callback<VerifyPhoneResponse>() {
            // Both callbacks re-enable the button and close the progress dialog before anything
            // else, so the screen is usable again whatever the outcome.
            @Override
            public void onResponse(Call<VerifyPhoneResponse> call, Response<VerifyPhoneResponse> response) {
                mNextBtn.setEnabled(true);
                SweetAlertDialogs.getInstance().dialogCancel(ChangePhoneActivity.this);
                // A null body is treated as a network error; a body that reports failure shows its
                // own message.
                VerifyPhoneResponse verifyPhoneResponse = response.body();
                if (verifyPhoneResponse != null) {
                    if (verifyPhoneResponse.isSuccess()) {
                        // Code 0 goes straight to VerifyCodeActivity with the new number in
                        // phone_num, code 1 asks for confirmation first, and code 2 only explains;
                        // any other code leaves the screen as it is.
                        if (verifyPhoneResponse.getResultCode() == DIRECT_CHANGE) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phone_num", mPhone);
                            launch(VerifyCodeActivity.class, bundle);
                        } else if (verifyPhoneResponse.getResultCode() == WARNING_CHANGE) {
                            showWarningDialog(verifyPhoneResponse.getResultMes());
                        } else {
                            if (verifyPhoneResponse.getResultCode() == CAN_NOT_CHANGE) {
                                showCanNotChangeDialog(verifyPhoneResponse.getResultMes());
                            }
                        }
                    } else {
                        ToastUtil.toastShow(verifyPhoneResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<VerifyPhoneResponse> call, Throwable t) {
                mNextBtn.setEnabled(true);
                SweetAlertDialogs.getInstance().dialogCancel(ChangePhoneActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    //提醒后进行更换绑定手机号
    private void showWarningDialog(String msg) {
        // Confirm closes the dialog and passes phone_num to VerifyCodeActivity exactly as the
        // direct-change path does; cancel only closes it.
        YmDialogBuilder.builder(this).setContent(msg).
                setOkText(getResources().getString(R.string.btn_ok)).
                setCancelText(getResources().getString(R.string.btn_cancel)).
                setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("phone_num", mPhone);
                        launch(VerifyCodeActivity.class, bundle);
                    }
                }).create().show();
    }

    //不能进行更换绑定手机号
    private void showCanNotChangeDialog(String msg) {
        // Passing null cancel text leaves a single acknowledgement button.
        YmDialogBuilder.builder(this).setContent(msg).
                setCancelText(null).
                setOkText(getResources().getString(R.string.dialog_alert_okbtn_i_know)).create().show();
    }

    @OnClick({R.id.btnActChangePhoneNext, R.id.ivActChangePhoneVerifyCode})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnActChangePhoneNext://下一步
                long nowTime = System.currentTimeMillis();
                // Taps less than 1000 ms apart are dropped: with lastTime at 5000, a tap at 5800
                // is ignored and one at 6100 goes through and becomes the new lastTime.
                if (nowTime - lastTime > 1000) { // 连续点击下一步间隔大于1s
                    lastTime = nowTime;
                    String verifyCode = mVerifyCodeEt.getText().toString();
                    // Uses mPhone as last captured by the text watcher rather than reading the
                    // phone field again.
                    verifyPhone(mPhone, mIMEICode, verifyCode);
                }
                break;
            case R.id.ivActChangePhoneVerifyCode: // 验证码图片
                getVerificationCode(mIMEICode);
                break;
        }
    }

    /**
     * Shared by both inputs, so editing either field rechecks both before toggling the next
     * button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPhone = mPhoneEt.getText().toString();
            // For example, 10 digits with a code, or 11 digits with an empty code, leave the
            // button disabled.
            boolean isCanClick = StringUtil.isNotEmpty(mPhone) && mPhone.length() == PHONE_NUMBER_LENGTH
                    && StringUtil.isNotEmpty(mVerifyCodeEt.getText().toString());
            if (isCanClick) {
                mNextBtn.setEnabled(true);
            } else {
                mNextBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
