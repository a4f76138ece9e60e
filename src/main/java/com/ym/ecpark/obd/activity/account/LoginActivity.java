/*
 * Runs a login screen where the user signs in with a phone number and an SMS verification code.
 * Requesting a code starts a countdown: a Timer posts ticks to the handler, which updates the
 * get-code button and re-enables it at zero. Logging in requires the protocol checkbox and valid
 * input. A background lookup then rejects accounts already stored locally; otherwise the login
 * call is sent. Success, or response code 20208, is passed to OneKeyLoginController and the screen
 * finishes. The shared flag mNeedStartMainActivity decides whether onDestroy opens MainActivity.
 */
package com.ym.ecpark.obd.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.TextWatcherAdapter;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.bean.AccountInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends CommonActivity {
    @BindView(R.id.tvActLoginTip)
    TextView tvActLoginTip;
    @BindView(R.id.cbActLoginProtocol)
    CheckBox mCbActLoginProtocol;
    @BindView(R.id.act_login_tv_get_verify_code)
    TextView mGetVerifyCodeBtn;
    @BindView(R.id.act_register_btn_register)
    RoundTextView mLoginBtn;
    @BindView(R.id.act_register_et_phone_num)
    EditText mPhoneEt;
    @BindView(R.id.act_register_et_verify_code)
    EditText mVerifyCodeEt;

    private String phone;
    private String verifyCode;
    private Call loginResponseCall;
    /**
     * Its cancelled state decides in onFailure whether a network-error toast appears.
     */
    private Call baseResponseCall;
    private ApiLogin mApiLogin;
    private Timer mTimer;
    /**
     * Taken from the launching intent's "tag" extra. Empty or not equal to the AccountActivity
     * class name means stored accounts are wiped in init. It is also forwarded to password login
     * and to OneKeyLoginController.
     */
    private String previewTag = "";
    /**
     * Count of countdown ticks already handled; the displayed seconds are 60 minus this value.
     */
    private int recordTimer = 0;
    private SpLocalCache<InitResponse> initResponseSpLocalCache = new SpLocalCache(InitResponse.class);
    /**
     * Source of the privacy and protocol URLs for the tip links; while it is null those links do
     * nothing.
     */
    private InitResponse initResponse;
    /**
     * 页面销毁时是否需要启动主界面，切换到密码登录时不需要
     */
    private boolean mNeedStartMainActivity = true;

    /**
     * Mirrors the checkbox state; the login click is refused while this is false.
     */
    private boolean isAgreeProtocol = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        getNavBarTitleTv().setVisibility(View.GONE);
        getNavBarLine().setVisibility(View.GONE);
        // The right nav button switches to password login; see the tvNavigationRightBtn case in
        // onClick.
        getNavBarRightBtnTv().setVisibility(View.VISIBLE);
        getNavBarRightBtnTv().setText(R.string.login_right_text2);
        // Keeps isAgreeProtocol in sync, including when tapping the tip text toggles the box.
        mCbActLoginProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isAgreeProtocol = isChecked;
            }
        });
        this.mApiLogin = YmApiRequest.getInstance().create(ApiLogin.class);
        // The callback fills initResponse; until it runs, the link spans in setupLinkTips are
        // inert.
        initResponseSpLocalCache.read(initResponse -> this.initResponse = initResponse);
        // The get-code button is clickable only while the phone field holds a valid phone number.
        mPhoneEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isPhoneNumber(s.toString())) {
                    mGetVerifyCodeBtn.setEnabled(true);
                } else {
                    mGetVerifyCodeBtn.setEnabled(false);
                }
            }
        });
        mVerifyCodeEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both checks read the code field, so the button turns accent-coloured once the
                // code has at least two characters: "1" stays gray, "12" turns accent. Only the
                // colour changes; clicks are still validated by checkInput.
                String phoneEdit = mVerifyCodeEt.getText().toString().trim();
                if (s.toString().length() > 1 && !TextUtils.isEmpty(phoneEdit)) {
                    mLoginBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    mLoginBtn.setBackgroundColor(getResources().getColor(R.color.gray_text));
                }
            }
        });
        setNeedCheckLocked(false);
        setupLinkTips();
        previewTag = getIntent().getStringExtra("tag");
        // Unless the screen was opened from AccountActivity, all stored AccountInfo rows are
        // deleted off the UI thread. This matters because login() rejects numbers already present
        // there.
        if (StringUtil.isEmpty(previewTag) || !AccountActivity.class.getName().equals(previewTag)) {
            ThreadManager.execute(() -> EasySql.getDefault().curd(AccountInfo.class).deleteAll());
        }
        //有保存的手机号时自动填入
        if (StringUtil.isNotEmpty(CommSharePreferenceUtil.getInstance().getString("mobile_number")) && StringUtil.isEmpty(previewTag)) {
            mPhoneEt.setText(CommSharePreferenceUtil.getInstance().getString("mobile_number"));
            mVerifyCodeEt.requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlertDialogs.showExitDialog(this, LoginActivity.this.getIntent());
    }

    @OnClick({R.id.tvNavigationRightBtn, R.id.act_login_tv_get_verify_code, R.id.act_register_btn_register, R.id.tvActLoginTip})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvActLoginTip:
                // Toggling the box fires its change listener, which updates isAgreeProtocol.
                mCbActLoginProtocol.setChecked(!mCbActLoginProtocol.isChecked());
                break;
            case R.id.act_login_tv_get_verify_code:
                phone = mPhoneEt.getText().toString().trim();
                if (StringUtil.isPhoneNumber(phone)) {
                    getVerifyCode(phone);
                } else {
                    ToastUtil.toastShow(getResources().getString(R.string.login_login_check_phone_right_input));
                }
                break;
            case R.id.act_register_btn_register:
                // The protocol check runs before any input is read or validated.
                if (!isAgreeProtocol) {
                    ToastUtil.toastShow(R.string.please_accept_protocol);
                    return;
                }
                phone = mPhoneEt.getText().toString().trim();
                verifyCode = mVerifyCodeEt.getText().toString().trim();
                if (checkInput(phone, verifyCode)) {
                    login(phone, verifyCode);
                }
                break;
            case R.id.tvNavigationRightBtn:
                Bundle bundle = new Bundle();
                bundle.putString("tag", previewTag);
                launch(LoginPwdActivity.class, bundle);
                // Cleared before finish() so that onDestroy does not also launch MainActivity.
                mNeedStartMainActivity = false;
                finish();
                break;
            default:
        }
    }

    private void getVerifyCode(String phone) {
        String parameters = new YmRequestParameters(AppContext.getInstance(), ApiLogin.GET_VERIFY_PARAM, phone, "404").toString();
        baseResponseCall = mApiLogin.getLoginCode(parameters, InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(phone));
        baseResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse data = (BaseResponse) response.body();
                // Retrofit gives a null body for unsuccessful responses; those are dropped without
                // a message.
                if (data == null) {
                    return;
                }
                if (data.isSuccess()) {
                    // Disabled at once; the countdown keeps it disabled and re-enables it when it
                    // reaches zero.
                    mGetVerifyCodeBtn.setEnabled(false);
                    startRecordTime();
                } else {
                    ToastUtil.toastShow(data.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (baseResponseCall.isCanceled()) {
                    return;
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void login(String phone, String vCode) {
        final String dialogMsg = getResources().getString(R.string.login_activation_mes);
        // Parameter order is phone number, device label "MOBILE_NAME(model)", an empty value, then
        // the code.
        String[] paramValue = new String[]{phone, SystemUtil.MOBILE_NAME + "(" + Build.MODEL + ")", "", vCode};
        final String params = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiLogin.CODE_LOGIN_PARAM, paramValue).toString();

        // The local account lookup runs through ThreadManager.execute. A number that is already
        // saved stops the flow with a toast, and no request is sent.
        ThreadManager.execute(() -> {
            // 查询该账号是否已添加
            AccountInfo accountInfo = EasySql.getDefault().query(AccountInfo.class).where("username", "=", phone).first();
            if (accountInfo != null) {
                ToastUtil.toastShow(R.string.account_login_tip);
                return;
            }
            // 继续登录操作
            ThreadManager.post(2, () -> {
                SweetAlertDialogs.getInstance().dialogShow(dialogMsg, AppManager.getInstance().currentActivity());
                loginResponseCall = mApiLogin.codeLogin(params, InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(phone));
                loginResponseCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The progress dialog is dismissed before any outcome is handled, in both
                        // callbacks.
                        SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtil.toastNetWorkError();
                            return;
                        }
                        LoginResponse data = (LoginResponse) response.body();
                        // Code 20208 is handled like success but also opens SetNewPwdActivity with
                        // the response.
                        boolean setNewPwdSkip = "20208".equals(data.getCode());
                        if (data.isSuccess() || setNewPwdSkip) {
                            OneKeyLoginController.getInstance().onLoginSuccess(LoginActivity.this, previewTag, data, setNewPwdSkip);
                            if (setNewPwdSkip) {
                                startActivity(new Intent(LoginActivity.this, SetNewPwdActivity.class).putExtra("data", data));
                            }
                            // The session header is stored only when it is present and non-empty.
                            if (response.headers() != null && !TextUtils.isEmpty(response.headers().get("ses-id"))) {
                                CommSharePreferenceUtil.getInstance().putString("multi_service_session_id", response.headers().get("ses-id"));
                            }
                            // mNeedStartMainActivity is still true here, so onDestroy launches
                            // MainActivity if it is not already open.
                            finish();
                        } else {
                            ToastUtil.toastShow(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                        ToastUtil.toastNetWorkError();
                    }
                });
            });
        });
    }

    /**
     * Checks the phone first and the code second. Only the first failure is toasted, and the
     * result says whether login may proceed.
     */
    private boolean checkInput(String phone, String verifyCode) {
        if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.toastShow(R.string.login_login_check_phone_right_input);
            return false;
        }
        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.toastShow(R.string.login_activation_check_vcode_isnull);
            return false;
        }
        return true;
    }

    private void startRecordTime() {
        // The task runs on the Timer's own thread, so it only sends message 1; all view changes
        // happen in the handler.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // Cancelling the old timer and removing queued ticks stops a restarted countdown from
        // interleaving with the previous one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeMessages(1);
        recordTimer = 0;
        mTimer = new Timer();
        // The first tick comes after one second, then one per second.
        mTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Created during activity construction, so it processes messages on the thread that built the
     * activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // 60 秒倒计时
                int currentSecond = 60 - recordTimer;
                recordTimer++;
                String interval = currentSecond + getString(R.string.login_code_send_after_tip);
                mGetVerifyCodeBtn.setEnabled(false);
                mGetVerifyCodeBtn.setText(interval);
                mGetVerifyCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue_0b58ee));
                // At zero the timer stops, the counter resets and the label returns to the
                // get-code text. The button is re-enabled only if the phone field still holds a
                // valid number.
                if (currentSecond == 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        recordTimer = 0;
                    }
                    mGetVerifyCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue_0b58ee));
                    mGetVerifyCodeBtn.setText(getResources().getString(R.string.login_activate_get_sms_vc));
                    if (StringUtil.isPhoneNumber(mPhoneEt.getText().toString()))
                        mGetVerifyCodeBtn.setEnabled(true);
                }
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and drops pending ticks so the handler does not touch views after
        // destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        // Opens MainActivity on exit unless the user switched to password login or MainActivity
        // already exists.
        if (mNeedStartMainActivity && !AppManager.getInstance().isHasActivity(MainActivity.class)) {
            launch(MainActivity.class);
        }
    }

    /**
     * Formats the tip text with the privacy-statement and user-protocol strings. Each is located
     * by its first occurrence in the result and made clickable over exactly that range.
     */
    private void setupLinkTips() {
        String mPrivateStatement = getString(R.string.login_private_statement);
        String mUserProtocol = getString(R.string.login_czh_user_protocol);
        String content = getString(R.string.login_private_policy_tip, mPrivateStatement, mUserProtocol);
        int mPrivateStart = content.indexOf(mPrivateStatement);
        int mPrivateEnd = mPrivateStart + mPrivateStatement.length();
        int mUserProtocolStart = content.indexOf(mUserProtocol);
        int mUserProtocolEnd = mUserProtocolStart + mUserProtocol.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (null != initResponse)
                    navigate(initResponse.URL_PRIVACY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setLinearText(false);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }, mPrivateStart, mPrivateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (null != initResponse)
                    navigate(initResponse.URL_PROTOCOL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setLinearText(false);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }, mUserProtocolStart, mUserProtocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        tvActLoginTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvActLoginTip.setText(spannableStringBuilder);
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
