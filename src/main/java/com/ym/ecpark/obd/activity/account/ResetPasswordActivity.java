/*
 * Resets the account password for a phone number using an SMS verification code. The phone number
 * comes from the launch bundle and is shown masked. One shared text watcher enables submit once
 * the code and both password fields are non-empty, and toggles two rule hints for the new
 * password. A successful resend request starts a self-reposting one-second countdown that keeps
 * the resend label unclickable until it ends. Submitting validates locally, calls the reset
 * endpoint, clears the gesture lock cache on success and shows a modal dialog that sends the user
 * back to login.
 */
package com.ym.ecpark.obd.activity.account;

import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.dialog.YmDialogClickListener;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends CommonActivity {

    @BindView(R.id.tvActResetPwdCountdown)
    TextView mCountdownTv;
    @BindView(R.id.tvActResetPwdPhoneNum)
    TextView mPhoneNumTv;
    @BindView(R.id.etActResetPwdVerificationCode)
    EditText mVerificationCodeEt;
    @BindView(R.id.etActResetPwdNewPwd)
    EditText mNewPwdEt;
    @BindView(R.id.etActResetPwdConfirmPwd)
    EditText mConfirmPwdEt;
    @BindView(R.id.btnActResetPwdSubmit)
    Button mSubmitBtn;
    @BindView(R.id.ivActResetPwdNewPwdEye)
    ImageView mNewPwdEyeIv;
    @BindView(R.id.ivActResetPwdConfirmPwdEye)
    ImageView mConfirmPwdEyeIv;
    @BindView(R.id.tvActSetPwdTipError1)
    TextView mPwdTipsError1;//密码错误提示框
    @BindView(R.id.tvActSetPwdTipError2)
    TextView mPwdTipsError2;//密码错误提示框 两个
    /**
     * Raw phone number from the bundle, reused by both the resend and reset requests; stays null
     * when there is no bundle or no such key.
     */
    private String mPhone;
    private String mPhoneByEncrypt;
    /**
     * Whether each password field currently shows plain text; starts hidden and is flipped only by
     * the matching eye icon.
     */
    private boolean mNewPwdVisible = false;
    private boolean mConfirmPwdVisible = false;
    private ApiLogin mApiLogin;
    /**
     * Ticks elapsed in the current countdown; 0 means idle, and the runnable sets it back to 0
     * when it reaches 60.
     */
    private int mRecordTimer = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mApiLogin = YmApiRequest.getInstance().create(ApiLogin.class);
        // One watcher is shared by all three inputs, so editing any of them re-evaluates the
        // submit button and both hints.
        mVerificationCodeEt.addTextChangedListener(mTextWatcher);
        mNewPwdEt.addTextChangedListener(mTextWatcher);
        mConfirmPwdEt.addTextChangedListener(mTextWatcher);
        if (mBundle != null) {
            mPhone = mBundle.getString("phone_number");
            if (StringUtil.isNotEmpty(mPhone)) {
                // Keeps the first three characters and everything from index 9 on, so 13812345678
                // becomes 138******78; the number needs at least 9 characters or substring throws.
                mPhoneByEncrypt = mPhone.substring(0, 3) + "******" + mPhone.substring(9, mPhone.length());
                String sendSmsText = getResources().getText(R.string.send_sms).toString();
                // Gray prompt text followed by the masked number in blue.
                SpannableStringBuilder phoneText = new SpannableUtils().append(sendSmsText)
                        .setForegroundColor(getResources().getColor(R.color.main_home_text_gray))
                        .append(mPhoneByEncrypt)
                        .setForegroundColor(getResources().getColor(R.color.main_color_blue))
                        .create();
                mPhoneNumTv.setText(phoneText);
            }
        }
        // Resend is available as soon as the screen opens; a successful request turns this off
        // until the countdown finishes.
        mCountdownTv.setClickable(true);
        //不检查手势密码锁
        setNeedCheckLocked(false);
        getNavBarLine().setVisibility(View.GONE);
        getNavBarTitleTv().setVisibility(View.GONE);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only non-emptiness gates the button; the length, match and rule checks run when
            // submit is clicked.
            if (StringUtil.isNotEmpty(mVerificationCodeEt.getText().toString())
                    && StringUtil.isNotEmpty(mNewPwdEt.getText().toString())
                    && StringUtil.isNotEmpty(mConfirmPwdEt.getText().toString())) {
                mSubmitBtn.setEnabled(true);
            } else {
                mSubmitBtn.setEnabled(false);
            }
            // Both hints read only the new password field, even when the edit happened in the
            // confirm or code field.
            if (mNewPwdEt.getText().toString().length() < 8) {
                mPwdTipsError1.setVisibility(View.VISIBLE);
            } else {
                mPwdTipsError1.setVisibility(View.INVISIBLE);
            }
            // The rule hint is independent of the length hint, so both can be visible at once.
            if (isPassword(mNewPwdEt.getText().toString())) {
                mPwdTipsError2.setVisibility(View.INVISIBLE);
            } else {
                mPwdTipsError2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick({R.id.tvActResetPwdCountdown, R.id.btnActResetPwdSubmit, R.id.ivActResetPwdNewPwdEye,
            R.id.ivActResetPwdConfirmPwdEye})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvActResetPwdCountdown://重新发送验证码
                // Uses the bundle phone; while a countdown runs the label is unclickable, so this
                // cannot fire again until it ends.
                getVerifyCode(mPhone);
                break;
            case R.id.btnActResetPwdSubmit://重置密码
                String newPassword = mNewPwdEt.getText().toString();
                String confirmPassword = mConfirmPwdEt.getText().toString();
                String code = mVerificationCodeEt.getText().toString();
                // Checks run in order: length 8 to 20 for both fields, then equality, then the
                // rule regex, and the first failure shows its toast and stops. For example,
                // 'abc12345' and 'abc12346' pass length but stop at equality.
                if (newPassword.length() < 8 || newPassword.length() > 20
                        || confirmPassword.length() < 8 || confirmPassword.length() > 20) {
                    ToastUtil.toastShow(getResources().getString(R.string.login_login_password_input_check));
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.toastShow(getResources().getString(R.string.error_password));
                    return;
                }
                // Only the new password is matched, since after the equality check the confirm
                // value is identical.
                if (!isPassword(newPassword)) {
                    ToastUtil.toastShow(R.string.login_register_password_check_1);
                    return;
                }
                resetPassword(mPhone, code, newPassword);
                break;
            case R.id.ivActResetPwdNewPwdEye:
                // Swapping the transformation method switches between masked and plain display;
                // the icon and flag are kept in step with it.
                if (mNewPwdVisible) {
                    mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPwdEyeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_password));
                    mNewPwdVisible = false;
                } else {
                    mNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewPwdEyeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_password));
                    mNewPwdVisible = true;
                }
                // Puts the cursor back at the end of the text after the display change.
                mNewPwdEt.setSelection(mNewPwdEt.getText().toString().length());
                break;
            case R.id.ivActResetPwdConfirmPwdEye:
                if (mConfirmPwdVisible) {
                    mConfirmPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mConfirmPwdEyeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_password));
                    mConfirmPwdVisible = false;
                } else {
                    mConfirmPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mConfirmPwdEyeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_password));
                    mConfirmPwdVisible = true;
                }
                mConfirmPwdEt.setSelection(mConfirmPwdEt.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码成功后开始倒计时
     */
    private Handler mHandler = new Handler();
    /**
     * Each run shows 60 - mRecordTimer and then increments, so the label reads 60s, 59s down to 1s
     * over sixty ticks. On the next tick l is 0: the resend text returns in blue, becomes
     * clickable, and the counter is reset for the next countdown.
     */
    private Runnable mRecordRunnable = new Runnable() {
        @Override
        public void run() {
            int l = 60 - mRecordTimer;
            if (l == 0) {
                mCountdownTv.setText(getResources().getString(R.string.send_again));
                mCountdownTv.setTextColor(getResources().getColor(R.color.main_color_blue));
                mCountdownTv.setClickable(true);
                mRecordTimer = 0;
                return;
            }
            mRecordTimer++;
            mCountdownTv.setText(l + "s");
            mCountdownTv.setTextColor(getResources().getColor(R.color.main_home_text_dark));
            // Reposts itself, so the chain ends through the l == 0 branch or when the screen is destroyed.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable does not touch the views of a destroyed screen.
        mHandler.removeCallbacks(mRecordRunnable);
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String phone) {
        // A loading dialog is shown on the current activity, and both callbacks cancel it before
        // anything else.
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        YmRequestParameters parameters = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiLogin.GET_VERIFY_PARAM, phone, "407");
        mApiLogin.getVerify(parameters.toString(), InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(phone)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                BaseResponse body = (BaseResponse) response.body();
                // A missing body is treated the same as a network failure.
                if (body == null) {
                    ToastUtil.toastNetWorkError();
                    return;
                }
                if (body.isSuccess()) {
                    // Starts the countdown on the next main-loop pass (first tick shows 60s) and
                    // locks the label; on a failed result the server message is shown and resend
                    // stays available.
                    mHandler.post(mRecordRunnable);
                    mCountdownTv.setClickable(false);
                } else {
                    ToastUtil.toastShow(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String phone, String vcode, String password) {
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        // Sends the phone, the verification code and the new password that passed the local
        // checks.
        YmRequestParameters parameters = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiLogin.RESET_PASSWORD_PARAM, phone, vcode, password);
        mApiLogin.resetPassword(parameters.toString(), InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(phone)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                BaseResponse body = (BaseResponse) response.body();
                if (body == null) {
                    ToastUtil.toastNetWorkError();
                    return;
                }
                // The stored pattern and lock flag are cleared before the dialog appears, so the
                // cache is reset even before the user taps OK.
                if (body.isSuccess()) {
                    //手势密码处理（密码修改成功后需要处理手势密码相关缓存信息）
                    CommSharePreferenceUtil.getInstance().clearLockPattern();//清除锁屏密码
                    CommSharePreferenceUtil.getInstance().setLock(false);//设置是否手势解锁标记
                    // The server message becomes the dialog body.
                    showResetSuccessfulDialog(body.getMsg());
                } else {
                    ToastUtil.toastShow(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 重置成功提示
     */
    private void showResetSuccessfulDialog(String msg) {
        String btOk = getResources().getString(R.string.comm_i_know);
        String tips = getResources().getString(R.string.comm_remind);
        YmDialogClickListener listener = new YmDialogClickListener();
        listener.setOnOkClickListener(new YmDialogClickListener.OnOkClickListener() {
            @Override
            public void onOk(ComponentDialog dialog, View view) {
                dialog.disMiss();
                //关闭其他页面（存在主页时保留主页）
                if (AppManager.getInstance().isHasActivity(MainActivity.class)) {
                    AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                } else {
                    AppManager.getInstance().finishAllActivity();
                }
                // Login is requested only after the other screens have been finished.
                OneKeyLoginController.getInstance().gotoLogin(null);
            }
        });
        // The dialog has no cancel button and ignores outside touches and the back key, so tapping
        // OK is the only way to leave it.
        YmDialogBuilder.builder(AppManager.getInstance().currentActivity())
                .setContent(msg)
                .setTitle(tips)
                .setTitleSize(23f)
                .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                .setOkText(btOk)
                .setCancelText(null)
                .setButtonListener(listener)
                .setOutSideTouchDismiss(false)
                .setCanBackKeyDismiss(false)
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .create().show();
    }

    /**
     * 密码规则正则表达式
     *
     * @param str 输入的字符
     * @return 如果合法，则返回TRUE，否则返回FALSE
     */
    private boolean isPassword(String str) {
        // The pattern comes from a string resource and is compiled again on every call, which
        // includes every keystroke through the watcher. matches() requires the whole input to fit
        // the pattern, not just part of it.
        String regex = getStringById(R.string.input_set_password_regex);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

}
