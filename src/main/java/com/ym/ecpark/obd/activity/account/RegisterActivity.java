/*
 * Runs phone-number registration: a valid phone enables the code button, a code request starts a
 * 60-second countdown on that button, and submitting validates the form before posting the
 * registration. Both requests run asynchronously through Retrofit calls kept in fields so
 * onDestroy can cancel them, and their failure callbacks stay silent once cancelled. A successful
 * registration stores session data, closes open web pages, posts a login event, uploads the push
 * token and finishes; onDestroy then opens the main screen unless the user left through the login
 * button or it is already open. The agreement sentence carries two links resolved from a cached
 * init response.
 */
package com.ym.ecpark.obd.activity.account;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.storage.preference.PushTokenManager;
import com.ym.ecpark.commons.storage.local.CacheLoader;
import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.commons.push.PushTokenHelper;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.AppUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.LoginRegisterResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.event.EventMessage;
import com.ym.ecpark.obd.manager.UserManager;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.web.WebActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册流程：
 * 1 输入手机号，点击获取验证码。
 * 2 输入验证码，输入密码，点击确定。注册成功。
 */

@NBSInstrumented
public class RegisterActivity extends CommonActivity implements TraceFieldInterface {

    /**
     * Values read from the form at click time; they are overwritten on each click and do not
     * follow typing in between.
     */
    private String phoneNumber;
    private String verifyCode;
    private String password;

    @BindView(R.id.tvNavigationRightBtn)
    TextView mLoginBtn;
    @BindView(R.id.act_register_tv_statement)
    TextView mStatementTv;
    @BindView(R.id.act_register_btn_get_verify_code)
    Button mGetVerifyCodeBtn;
    @BindView(R.id.act_register_btn_register)
    Button mRegisterBtn;
    @BindView(R.id.act_register_et_phone_num)
    EditText mPhoneEt;
    @BindView(R.id.act_register_et_password)
    EditText mPasswordEt;
    @BindView(R.id.act_register_et_verify_code)
    EditText mVerifyCodeEt;
    @BindView(R.id.act_register_cb)
    CheckBox mCheckBox;
    @BindView(R.id.act_register_iv_see_password)
    ImageView mSeePassword;

    /**
     * Timer of the running countdown, replaced on each new code request; countdownSeconds counts
     * the ticks handled so far and is reset to 0 whenever a countdown starts or ends.
     */
    private Timer countdownTimer;
    private int countdownSeconds = 0;

    /**
     * Starts false, so the first tap on the eye icon switches the field to plain text.
     */
    private boolean passwordVisible = false;

    /**
     * Kept so onDestroy can cancel the requests and the failure callbacks can tell a cancellation
     * from a real network error.
     */
    private Call<BaseResponse> verifyCodeCall;
    private Call<LoginRegisterResponse> registerCall;
    private ApiLogin apiLogin;

    /**
     * Filled asynchronously from the local cache read started in init; stays null until that read
     * completes, or for good when nothing is cached.
     */
    private InitResponse initResponse;
    private CacheLoader<InitResponse> initResponseCache = new CacheLoader<>(InitResponse.class);

    // 退出时是否返回主界面，默认返回；点击登录按钮跳转到登录页时不返回。
    private boolean returnToMainOnDestroy = true;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    /**
     * Runs before any click can arrive, so apiLogin is always set by the time requestVerifyCode or
     * submitRegistration use it.
     */
    @Override
    protected void init() {

        mLoginBtn.setVisibility(View.VISIBLE);
        mLoginBtn.setText("登录");

        apiLogin = YmApiRequest.getInstance().create(ApiLogin.class);

        initResponseCache.loadCache(new CacheLoader.CacheCallback() {
            @Override
            public void readCacheComplete(Object cache) {
                initResponse = (InitResponse) cache;
            }
        });

        setupStatementText();

        // The register button's enabled state mirrors the checkbox on every change; its state
        // before the first change comes from the layout.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mRegisterBtn.setEnabled(true);
                } else {
                    mRegisterBtn.setEnabled(false);
                }
            }
        });

        // Re-evaluated after every edit; note that the untrimmed text is checked here, while the
        // click handler checks the trimmed text.
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtils.isPhoneNumber(editable.toString())) {
                    mGetVerifyCodeBtn.setEnabled(false);
                } else {
                    mGetVerifyCodeBtn.setEnabled(true);
                }
            }
        });

        setNeedCheckLocked(false);
    }

    @OnClick({R.id.act_register_btn_get_verify_code, R.id.act_register_btn_register,
            R.id.tvNavigationRightBtn, R.id.act_register_iv_see_password})
    void onClick(View v) {
        // The tracing enter and exit calls bracket every branch of the switch, so exit runs after
        // whichever action was taken.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.act_register_btn_get_verify_code:

                // The number is checked again at click time, and an invalid one produces a toast
                // instead of a request.
                phoneNumber = mPhoneEt.getText().toString().trim();
                if (StringUtils.isPhoneNumber(phoneNumber)) {
                    requestVerifyCode(phoneNumber);
                } else {
                    ToastUtils.show(getResources().getString(R.string.login_login_check_phone_right_input));
                }

                break;
            case R.id.act_register_btn_register:
                // 注册
                phoneNumber = mPhoneEt.getText().toString().trim();
                verifyCode = mVerifyCodeEt.getText().toString().trim();

                password = mPasswordEt.getText().toString().trim();

                // Registration is sent only when validateInput passes; each failing check has
                // already shown its own toast.
                if (validateInput(phoneNumber, verifyCode, password)) {
                    submitRegistration(phoneNumber, verifyCode, password);
                }

                break;
            case R.id.act_register_iv_see_password:

                // Switches between masked and plain display and swaps the eye icon to match,
                // keeping passwordVisible in step with what is shown.
                if (passwordVisible) {
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mSeePassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_eyes_close));
                    passwordVisible = false;
                } else {
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mSeePassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_eyes_open));
                    passwordVisible = true;
                }
                // Changing the transformation method can move the caret, so it is put back at the
                // end of the text.
                mPasswordEt.setSelection(mPasswordEt.getText().toString().length());

                break;
            case R.id.tvNavigationRightBtn:

                launch(UserManager.getInstance().getCurrentActivity(), LoginActivity.class);

                // Cleared before finish so onDestroy does not also launch the main screen; only
                // the login page opens.
                returnToMainOnDestroy = false;
                finish();

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode(final String phone) {

        String loadingText = getResources().getString(R.string.login_forgetpassword_get_vcode);
        // The loading dialog shown here is dismissed first thing in both callbacks, whatever the
        // outcome.
        SweetAlertDialogs.getInstance().dialogShow(loadingText, UserManager.getInstance().getCurrentActivity());

        String requestParam = new YmRequestParameters(AppContext.getInstance(), ApiLogin.GET_VERIFY_PARAM, phone).toString();
        // Stored in the field before enqueue so onFailure and onDestroy refer to this request.
        verifyCodeCall = apiLogin.getVerify(requestParam, InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(phone));
        verifyCodeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                SweetAlertDialogs.getInstance().dialogCancel(UserManager.getInstance().getCurrentActivity());

                BaseResponse verifyCode = response.body();
                // A response without a body, such as a non-2xx HTTP reply in Retrofit, only closes
                // the dialog and shows nothing.
                if (verifyCode == null) {
                    return;
                }

                // Only a success flag starts the countdown; otherwise the server's message is
                // shown and the button is left as it was.
                if (verifyCode.isSuccess()) {
                    startCountdown();
                } else {
                    ToastUtils.show(verifyCode.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                SweetAlertDialogs.getInstance().dialogCancel(UserManager.getInstance().getCurrentActivity());
                // onDestroy's cancel also ends up here; returning early keeps a network-error
                // toast from appearing after the screen has closed.
                if (verifyCodeCall.isCanceled()) {
                    return;
                }

                ToastUtils.showNetworkError();
            }
        });

    }

    private void submitRegistration(final String phone, final String vCode, String pwd) {

        String progressMsg = this.getResources().getString(R.string.login_activation_mes);

        SweetAlertDialogs.getInstance().dialogShow(progressMsg, UserManager.getInstance().getCurrentActivity());

        // Device description sent with the registration, e.g. brand "X" and model "Y1" give
        // "X(Y1)".
        String mobileDesc = AppUtils.deviceBrand + "(" + Build.MODEL + ")";
        String requestParam = new YmRequestParameters(UserManager.getInstance().getCurrentActivity(), ApiLogin.REGISTER_PARAM, phone, pwd, mobileDesc, vCode).toString();
        registerCall = apiLogin.register(requestParam, InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(phone));
        registerCall.enqueue(new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(UserManager.getInstance().getCurrentActivity());

                LoginRegisterResponse registerResponse = response.body();
                if (registerResponse == null) {
                    return;
                }

                if (registerResponse.isSuccess()) {
                    // 保存用户名
                    PushTokenManager.getInstance().saveUserName(phone);
                    // 标记注册成功
                    PushTokenManager.getInstance().setRegisterSuccess(true);

                    // Session state is stored before the login event is posted below, so it is
                    // already in place when the event is delivered.
                    UserSessionManager.getInstance().setLoggedIn(true);
                    UserSessionManager.getInstance().saveUser(phone, registerResponse.userId);
                    UserSessionManager.getInstance().setLastLoginTime(registerResponse.lastLoginTime);
                    UserSessionManager.getInstance().setToken(registerResponse.token);
                    
                    // 关闭已打开的网页界面
                    if (UserManager.getInstance().containsActivity(WebActivity.class)) {
                        UserManager.getInstance().finishActivity(WebActivity.class);
                    }

                    // Posted after the web pages are closed and the session is saved.
                    EventBus.getDefault().post(new EventMessage("USER_LOGIN_EVENT"));
                    //向Push上传token
                    PushTokenHelper.uploadToken(PushTokenManager.getInstance().getPushToken());

                    // Finishing leads to onDestroy, which opens MainActivity if none is open,
                    // since returnToMainOnDestroy is still true on this path.
                    finish();

                } else {

                    ToastUtils.show(registerResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(UserManager.getInstance().getCurrentActivity());
                // Same early return as for the code request: a cancellation from onDestroy shows
                // no toast.
                if (registerCall.isCanceled()) {
                    return;
                }

                ToastUtils.showNetworkError();

            }
        });
    }


    /**
     * Checks run in order phone, code, password length, password format, and the first failure
     * stops the rest; e.g. a valid phone, code "1234" and password "abc12" (5 characters) fail the
     * length check and never reach checkPasswordFormat. The length bounds are inclusive, so 6 and
     * 20 characters both pass.
     */
    private boolean validateInput(String phone, String vCode, String pwd) {

        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(getResources().getString(R.string.login_login_check_phone_right_input));
            return false;
        }

        if (StringUtils.isEmpty(vCode)) {
            ToastUtils.show(getResources().getString(R.string.login_activation_check_vcode_isnull));
            return false;
        }

        if (StringUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
            // 密码长度须为6~20位
            ToastUtils.show(getResources().getString(R.string.login_login_password_input_check));
            return false;
        }

        return checkPasswordFormat(pwd);
    }

    /**
     * Strips every match of the pattern from the password and accepts it only if nothing was
     * stripped, i.e. the result is as long as the input; any removed character rejects it with a
     * toast.
     */
    private boolean checkPasswordFormat(String pwd) {
        Pattern p = Pattern.compile("[^[A-Za-z0-9]$]");
        Matcher m = p.matcher(pwd);
        String newPwd = m.replaceAll("");

        if (newPwd != null && newPwd.length() == pwd.length()) {
            return true;
        }

        ToastUtils.show(getResources().getString(R.string.login_register_password_check));
        return false;
    }

    // 开始倒计时
    private void startCountdown() {
        // A TimerTask runs on the timer's own thread, so it only posts message 1 and leaves all
        // view changes to countdownHandler.
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                countdownHandler.sendMessage(message);
            }
        };
        // Any earlier timer and queued ticks are cleared first, so a new request during a
        // countdown restarts it from 60 instead of running two at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownHandler.removeMessages(1);
        countdownSeconds = 0;
        countdownTimer = new Timer();
        // 延迟1000ms后执行，1000ms间隔。
        countdownTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Created while the activity is constructed, so its callback runs on that thread's looper,
     * where the button may be changed.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 只关注这一个消息，其它消息不理
            if (msg.what == 1) {
                // Trace: the first tick, one second after start, shows "60s" and counts 1; the
                // 61st tick computes 0, shows "0s", and the block below then cancels the timer and
                // puts the retry text in place, so the countdown spans about 61 seconds.
                int temp = 60 - countdownSeconds;
                countdownSeconds = countdownSeconds + 1;
                String text = temp + "s";
                mGetVerifyCodeBtn.setEnabled(false);
                mGetVerifyCodeBtn.setText(text);

                if (temp == 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownSeconds = 0;
                    }

                    mGetVerifyCodeBtn.setText(getResources().getString(R.string.login_register_captcha_repeat));
                    // 判断当前手机号码是否合法
                    if (StringUtils.isPhoneNumber(mPhoneEt.getText().toString())) {
                        mGetVerifyCodeBtn.setEnabled(true);
                    }
                }
            }
            // Returning false lets Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });


    /**
     * Makes two parts of the agreement sentence clickable, drawn in the statement blue without
     * underline, each opening a URL from initResponse when tapped.
     */
    private void setupStatementText() {
        final String statementContent = "已阅读并接受车智汇用户协议及隐私声明";

        SpannableString ss = new SpannableString(statementContent);

        ClickableSpan vehicleServiceClickable = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去除下划线
                ds.setUnderlineText(false);
                // 设置链接字体颜色
                ds.setColor(getResources().getColor(R.color.blue_statement));
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);

                // initResponse is filled by the cache load started in init. Until that load
                // completes, or if nothing is cached, tapping a link does nothing.
                if (initResponse != null) {
                    DeepEngine.getInstance().navigate(UserManager.getInstance().getCurrentActivity(), initResponse
                            .URL_PROTOCOL);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        ClickableSpan privatePromiseClickable = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去除下划线
                ds.setUnderlineText(false);
                // 设置链接字体颜色
                ds.setColor(getResources().getColor(R.color.blue_statement));
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);

                if (initResponse != null) {
                    DeepEngine.getInstance().navigate(UserManager.getInstance().getCurrentActivity(), initResponse.URL_PRIVACY);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        // 设置高亮内容
        String findVehicleServiceText = "车智汇用户协议";
        // The first link covers the first occurrence of the agreement phrase, found by indexOf; if
        // the sentence no longer contained it, indexOf would return -1 and setSpan would throw.
        ss.setSpan(
                vehicleServiceClickable, statementContent.indexOf(findVehicleServiceText), statementContent.indexOf
                        (findVehicleServiceText) + findVehicleServiceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置高亮内容
        String statementText = "隐私声明";
        // The second link runs from the privacy phrase to the end of the sentence, which matches
        // the phrase only because the sentence ends with it.
        ss.setSpan(privatePromiseClickable, statementContent.indexOf(statementText), statementContent.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        mStatementTv.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置高亮色为透明
        mStatementTv.setHighlightColor(getResources().getColor(R.color.transparent));
        // 设置内容
        mStatementTv.setText(ss);
    }


    /**
     * Stops the countdown and its queued ticks and cancels both requests, so no callback touches
     * this screen after it is gone. It then opens MainActivity on every exit except through the
     * login button, and only when no MainActivity is already tracked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownHandler.removeMessages(1);
        if (verifyCodeCall != null) {
            verifyCodeCall.cancel();
        }
        if (registerCall != null) {
            registerCall.cancel();
        }
        if (returnToMainOnDestroy && !UserManager.getInstance().containsActivity(MainActivity.class)) {
            launch(MainActivity.class);
        }
    }

    protected boolean shouldCheckLocked() {
        return true;
    }

    /**
     * Each of these lifecycle hooks reports to the tracing engine or application state monitor
     * with the class name, then calls the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this
          .getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this
          .getClass().getName());
        super.onStop();
    }
}
