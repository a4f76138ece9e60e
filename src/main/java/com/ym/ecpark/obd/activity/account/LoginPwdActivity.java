/*
 * Handles password login. init loads the cached InitResponse for the policy links, clears the
 * local account table unless the caller tagged itself as AccountActivity, prefills the saved
 * mobile number, and wires the input watchers and agreement checkbox. A login tap checks agreement
 * and non-empty input; login then rejects accounts that are not 11 characters long, checks the
 * local account table on a worker thread, and posts back to show a loading dialog and enqueue the
 * Retrofit call. A successful reply goes to OneKeyLoginController.onLoginSuccess and closes the
 * screen. onDestroy cancels any pending call and launches MainActivity unless the user switched to
 * LoginActivity or a MainActivity is already open.
 */
package com.ym.ecpark.obd.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.push.PushUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.bean.AccountInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPwdActivity extends CommonActivity {

    @BindView(R.id.act_login_et_account)
    EditText mAccountEt;
    @BindView(R.id.act_login_et_password)
    EditText mPasswordEt;
    @BindView(R.id.act_login_btn_login)
    RoundTextView mLoginBtn;

    @BindView(R.id.tvActLoginTip)
    TextView tvActLoginTip;
    @BindView(R.id.cbActLoginProtocol)
    CheckBox mCbActLoginProtocol;

    @BindView(R.id.tvNavigationRightBtn)
    TextView mRegisterBtn;

    /**
     * Cleared only when switching to LoginActivity, so that onDestroy does not start MainActivity
     * behind it.
     */
    private boolean mNeedStartMainActivity = true;
    private String mAccount;
    private String mPassword;
    private ApiLogin mApiLogin;
    /**
     * Last enqueued login call; onDestroy cancels it, and onFailure reads its cancelled state to
     * stay quiet.
     */
    private Call mLoginResponseCall;

    private boolean isAgreeProtocol = false;//用户是否同意登录协议

    /**
     * Filled from the local cache by the read callback in init; while it is null, taps on the
     * policy links do nothing.
     */
    private InitResponse initResponse;

    @Override
    protected void init() {

        SpLocalCache initResponseSpLocalCache = new SpLocalCache(InitResponse.class);
        initResponseSpLocalCache.read(value -> initResponse = (InitResponse) value);

        // Without a bundle previewTag keeps its "" initializer; a bundle without "tag" sets it to
        // null.
        if(getBundle() != null)
            previewTag = getBundle().getString("tag");

        // The delete runs on a background thread so it does not block init; arriving from
        // AccountActivity keeps the stored accounts.
        if(StringUtil.isEmpty(previewTag) || !AccountActivity.class.getName().equals(previewTag)){
            //账号表清除数据
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    EasySql.getDefault().curd(AccountInfo.class).deleteAll();
                }
            });
        }
        mRegisterBtn.setVisibility(View.VISIBLE);
        mRegisterBtn.setText(R.string.login_right_text1);

        mApiLogin = YmApiRequest.getInstance().create(ApiLogin.class);
        // Prefills only when no tag was passed; setText runs before the watchers are attached
        // below, so it does not recolour the login button.
        if (StringUtil.isNotEmpty(CommSharePreferenceUtil.getInstance().getString("mobile_number")) && StringUtil.isEmpty(previewTag)) {
            mAccountEt.setText(CommSharePreferenceUtil.getInstance().getString("mobile_number"));
            mPasswordEt.requestFocus();
        }

        mAccountEt.addTextChangedListener(textWatcher);
        mPasswordEt.addTextChangedListener(textWatcher);

        setNeedCheckLocked(Boolean.FALSE);

        getNavBarTitleTv().setVisibility(View.GONE);
        getNavBarLine().setVisibility(View.GONE);

        setupLinkTips();

        mCbActLoginProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAgreeProtocol = b;
            }
        });
    }

    /**
     * Initialized at construction, before init runs; it is passed on to LoginActivity and
     * onLoginSuccess, and any non-empty value skips the number prefill.
     */
    private String previewTag = "";//前页面名称

    /**
     * The format string gets the privacy name first and the user agreement name second, and each
     * span starts where indexOf finds that name; if the privacy name sits at 5 and is 4 characters
     * long, its span covers 5 to 9.
     */
    private void setupLinkTips() {
        String name1 = getString(R.string.login_private_statement);
        String name2 = getString(R.string.login_czh_user_protocol);

        String tip = getString(R.string.login_private_policy_tip, name1, name2);

        int idx1 = tip.indexOf(name1);
        int idx2 = idx1 + name1.length();

        int idx3 = tip.indexOf(name2);
        int idx4 = idx3 + name2.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(initResponse != null) {
                    navigate(initResponse.URL_PRIVACY);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setLinearText(false);
                // No super call, so only the colour is applied and the default underline is not.
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }, idx1, idx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(initResponse != null) {
                    navigate(initResponse.URL_PROTOCOL);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setLinearText(false);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }, idx3, idx4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvActLoginTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvActLoginTip.setText(spannableStringBuilder);
    }

    /**
     * Only recolours the button: grey while either field is empty, accent once both have text; the
     * button still takes taps, and onClick ignores them unless both fields are filled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtil.isEmpty(mAccountEt.getText().toString()) ||
                    StringUtil.isEmpty(mPasswordEt.getText().toString())) {
                mLoginBtn.setBackgroundColor(getResources().getColor(R.color.gray_text));
            } else {
                mLoginBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick({R.id.act_login_btn_login, R.id.act_login_tv_forget_password, R.id.tvNavigationRightBtn, R.id.tvActLoginTip})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_login_btn_login:
                // Agreement is checked before the input is read, so without it nothing is trimmed
                // or sent.
                if(!isAgreeProtocol){
                    ToastUtil.toastShow(R.string.please_accept_protocol);
                    return;
                }
                mAccount = mAccountEt.getText().toString().trim();
                mPassword = mPasswordEt.getText().toString().trim();
                // Empty input after trimming does nothing and shows no message.
                if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword)) {
                    login(mAccount, mPassword);
                }
                break;
            case R.id.act_login_tv_forget_password:
                //忘记密码
                launch(AppManager.getInstance().currentActivity(), VerificationCodeActivity.class);
                break;
            case R.id.tvNavigationRightBtn:
                // Passes the same tag on so LoginActivity sees the original caller; clearing
                // mNeedStartMainActivity stops onDestroy from starting MainActivity when this
                // screen finishes.
                Bundle bundle = new Bundle();
                bundle.putString("tag", previewTag);
                launch(LoginActivity.class, bundle);
                mNeedStartMainActivity = false;
                finish();
                break;
            case R.id.tvActLoginTip:
                // Toggling fires the checkbox listener, which then updates isAgreeProtocol.
                mCbActLoginProtocol.setChecked(!mCbActLoginProtocol.isChecked());
                break;
        }
    }

    /**
     * The check counts characters only, so a 10-character entry is refused with a toast while any
     * 11-character text passes; the local lookup then runs on a worker thread, and the network
     * step runs in the task handed to ThreadManager.post.
     */
    private void login(String account, String password) {
        if (account.length() != 11) {
            ToastUtil.toastShow("账号不存在");
            return;
        }

        ThreadManager.execute(new Runnable() {
            public void run() {
                //本地账号表中已存在该账号则提示
                AccountInfo accountInfo = EasySql.getDefault()
                        .query(AccountInfo.class)
                        .where("username", "=", account)
                        .first();

                // An account already present in the local table stops the login with a tip, and no
                // request is sent.
                if(accountInfo != null){
                    ToastUtil.toastShow(R.string.account_login_tip);
                    return;
                }

                ThreadManager.post(2, new Runnable() {
                    public void run() {
                        // Skips the request if another activity has come to the front meanwhile,
                        // so no loading dialog appears over a screen the user has left.
                        if(!AppManager.getInstance().isCurrent(LoginPwdActivity.this)){
                            return;
                        }

                        SweetAlertDialogs.getInstance().dialogShow(getResources().getString(R.string.login_login_loading_msg), LoginPwdActivity.this);
                        // 物理机型
                        final String MULTI = SystemUtil.MOBILE_NAME;
                        // 手机机型
                        final String MODE = Build.MODEL;
                        // 系统版本
                        final String SDK_VERSION = Build.VERSION.RELEASE;
                        String markMode = PushUtil.getFirstSystemCode();

                        // Values are positional and matched against ApiLogin.LOGIN_PARAM, so order
                        // matters: the "name(model)" label fills the third and sixth slots, the
                        // fourth is empty, and the first system code fills the fifth and the last.
                        String[] params = new String[]{
                                account,
                                password,
                                MULTI + "(" + MODE + ")",
                                "",
                                PushUtil.getFirstSystemCode(),
                                MULTI + "(" + MODE + ")",
                                "Android: " + SDK_VERSION,
                                markMode
                        };
                        String param = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiLogin.LOGIN_PARAM, params).toString();
                        mLoginResponseCall = mApiLogin.login(param,
                                InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(account));
                        mLoginResponseCall.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // The dialog is dismissed on whichever activity is current when
                                // the reply arrives.
                                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                                LoginResponse loginResponse = (LoginResponse) response.body();
                                // Retrofit gives a null body for non-2xx replies, and that case is
                                // reported as a network error.
                                if (loginResponse == null) {
                                    ToastUtil.toastNetWorkError();
                                    return;
                                }

                                // Code "20208" goes down the success path too, with the extra step
                                // of opening SetNewPwdActivity with the response.
                                boolean isFirstLogin = "20208".equals(loginResponse.getCode());

                                if (loginResponse.isSuccess() || isFirstLogin) {
                                    // Uses the trimmed account stored when login was tapped.
                                    loginResponse.account = mAccount;//账号

                                    // Called before SetNewPwdActivity is started and before this
                                    // screen finishes.
                                    OneKeyLoginController.getInstance().onLoginSuccess(LoginPwdActivity.this, previewTag, loginResponse, isFirstLogin);

                                    if(isFirstLogin){
                                        //跳转设置新密码
                                        Intent intent = new Intent(LoginPwdActivity.this,SetNewPwdActivity.class);
                                        intent.putExtra("data",loginResponse);
                                        startActivity(intent);
                                    }

                                    // The session header is stored only when present and
                                    // non-empty; otherwise any value stored earlier is kept.
                                    if (response.headers() != null && !TextUtils.isEmpty(response.headers().get("ses-id"))) {
                                        CommSharePreferenceUtil.getInstance().putString("multi_service_session_id", response.headers().get("ses-id"));
                                    }

                                    // finish leads to onDestroy, where mNeedStartMainActivity is
                                    // still true, so MainActivity is launched when none is open.
                                    finish();
                                } else {
                                    ToastUtil.toastShow(loginResponse.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                                // A call cancelled by onDestroy also ends here, and this check
                                // keeps that case from showing an error toast.
                                if (mLoginResponseCall.isCanceled())
                                    return;
                                ToastUtil.toastNetWorkError();
                            }
                        });
                    }

                });
            }
        });

    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Cancelling sends a pending call to onFailure, where the cancelled check suppresses the
        // toast.
        if (mLoginResponseCall != null) {
            mLoginResponseCall.cancel();
        }
        super.onDestroy();

        // Runs after super.onDestroy; skipped after a switch to LoginActivity, or when AppManager
        // already holds a MainActivity.
        if (mNeedStartMainActivity && !AppManager.getInstance().isHasActivity(MainActivity.class)) {
            launch(MainActivity.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login_pwd;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
