/*
 * Shows the new phone number passed in the launching intent, asks the server to send an SMS code
 * to it right away, and collects the code from four boxes joined by a VCodeEditTextTextWatcher. A
 * successful send starts a countdown on mHandler that keeps the resend label unclickable until it
 * runs out. Confirm submits the saved old number, the new number and the typed code. On success, a
 * ThreadManager task renames the local account row, saves the new number, clears and re-requests
 * the request token, and then closes this screen together with ChangePhoneActivity.
 */
package com.ym.ecpark.obd.activity.account;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiChangeBindPhone;
import com.ym.ecpark.httprequest.api.ApiHttpToken;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.api.ApiSendSms;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.HttpTokenResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.bean.AccountInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.VCodeEditTextTextWatcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证码输入页面
 */
public class VerifyCodeActivity extends CommonActivity {
    @BindView(R.id.tvActVerifyCodePhone)
    TextView mPhoneTv;
    @BindView(R.id.etActVerifyCodeFirst)
    EditText mCodeFirstEt;
    @BindView(R.id.etActVerifyCodeSecond)
    EditText mCodeSecondEt;
    @BindView(R.id.etActVerifyCodeThird)
    EditText mCodeThirdEt;
    @BindView(R.id.etActVerifyCodeFourth)
    EditText mCodeFourthEt;
    @BindView(R.id.tvActVerifyCodeResend)
    TextView mResendTv;
    @BindView(R.id.btnActVerifyCodeConfirm)
    Button mConfirmBtn;
    /**
     * Read from the "mobile_number" preference in init(); changePhone() does nothing while it is
     * empty.
     */
    private String mOldPhoneNum;
    /**
     * Taken from the intent extra "phone_num"; it may stay null, in which case no code is
     * requested and resend does nothing.
     */
    private String mPhoneNum;
    /**
     * Counts ticks since the countdown started; mRecordRunnable resets it to 0 when the countdown
     * finishes, so the next countdown starts from 60 again.
     */
    private int mRecordTimer = 0;
    private VCodeEditTextTextWatcher mWatcher;
    private Handler mHandler = new Handler();
    private ApiChangeBindPhone mApi;
    private ApiSendSms mApiSendSms;
    /**
     * Runs once immediately and then once a second on the main-thread handler, so it may touch
     * views directly.
     */
    private Runnable mRecordRunnable = new Runnable() {
        //每次倒计时运行
        @Override
        public void run() {
            // Worked example: the first run sees mRecordTimer 0 and shows 60, then increments to
            // 1. After 60 runs the label has shown 60 down to 1, and the 61st run (about 60 s
            // later) sees 0 and stops.
            int time = 60 - mRecordTimer;
            //如果倒计时为零则关闭消息
            if (time == 0) {
                mResendTv.setText(getResources().getString(R.string.send_again));

                mResendTv.setTextColor(getResources(). getColor(R.color.main_color_blue));
                //设置闪关点击可以点击
                mResendTv.setClickable(true);
                //倒计时时间设为0
                mRecordTimer = 0;
                // Returning without posting again ends the loop; the label becomes the clickable
                // resend text.
                return;
            }
            //秒表加一
            mRecordTimer++;
            //设置正在重新发送的效果
            mResendTv.setText(time + getResources().getString(R.string.resend));
            //一秒后再次执行
            mHandler.postDelayed(this, 1000);
        }
    };


    /**
     * Gets the completion state of the four code boxes from the watcher; a true flag enables
     * confirm and a false flag disables it.
     */
    private VCodeEditTextTextWatcher.OnCompleteListener mOnCompleteListener = new VCodeEditTextTextWatcher.OnCompleteListener() {
        @Override
        public void onComplete(boolean hasEmptyViews) {
            if (hasEmptyViews) {
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setEnabled(false);
            }
        }

        @Override
        public void onShouldHindKeyboard(boolean isShouldHide) {
            if (isShouldHide) {
                //hide keyBoard
                SystemUtil.closeKeyboard(VerifyCodeActivity.this);
            }
        }
    };


    /**
     * Butter Knife routes both views here through VerifyCodeActivity_ViewBinding.
     */
    @OnClick({R.id.btnActVerifyCodeConfirm, R.id.tvActVerifyCodeResend})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvActVerifyCodeResend:
                if (StringUtil.isNotEmpty(mPhoneNum)) {
                    getVerifyCode(mPhoneNum);
                }
                break;
            case R.id.btnActVerifyCodeConfirm:
                // Reads the combined text from the watcher; changePhone() ignores the tap if this
                // text is empty.
                String code = mWatcher.getText();
                changePhone(mOldPhoneNum, mPhoneNum, code);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_verify_phone;
    }

    @Override
    protected void init() {
        // The number must arrive as the "phone_num" extra; without it the page shows nothing and
        // sends no SMS.
        Intent intent = getIntent();
        if (intent != null) {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null)
                mPhoneNum = bundle.getString("phone_num");
        }

        mPhoneTv.setText(mPhoneNum);
        mWatcher = new VCodeEditTextTextWatcher();
        mWatcher.addEditText(mCodeFirstEt);
        mWatcher.addEditText(mCodeSecondEt);
        mWatcher.addEditText(mCodeThirdEt);
        mWatcher.addEditText(mCodeFourthEt);
        mWatcher.setOnCompleteListener(mOnCompleteListener);

        // The old number comes from the shared preferences, not from the intent; the success path
        // of changePhone() overwrites the same key.
        mOldPhoneNum = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        mApi = YmApiRequest.getInstance().create(ApiChangeBindPhone.class);
        mApiSendSms = YmApiRequest.getInstance().create(ApiSendSms.class);

        // Requests a code as soon as the page opens, so the first countdown starts without a tap.
        if(StringUtil.isNotEmpty(mPhoneNum)){
            getVerifyCode(mPhoneNum);

        }
    }

    /**
     * Shows a progress dialog, then enqueues the SMS request; each callback cancels the dialog on
     * the activity current at that moment.
     */
    private void getVerifyCode(String phone) {
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        YmRequestParameters ymRequestParameters = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiLogin.GET_VERIFY_PARAM, phone, "411");
        final String data = ymRequestParameters.toString();
        Call<BaseResponse> smsCodeBeanCall = mApiSendSms.getVerifyCode(data, InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileNumber());

        smsCodeBeanCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                BaseResponse baseResponse = response.body();
                // A null body (for example a non-2xx reply) is reported as a network error, and
                // the resend label stays as it was.
                if (baseResponse == null) {
                    ToastUtil.toastNetWorkError();
                    return;
                }

                // The label is made unclickable and greyed out only after a confirmed send, so a
                // failed send leaves resend available.
                if (baseResponse.isSuccess()) {
                    mHandler.post(mRecordRunnable);
                    //修改发送按钮
                    mResendTv.setClickable(false);
                    mResendTv.setTextColor(getResources().getColor(R.color.main_home_text_gray));
                    SystemUtil.openKeyboard(VerifyCodeActivity.this, mCodeFirstEt);
                } else {
                    ToastUtil.toastShow(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Skips silently when any of the three values is empty; no dialog is shown and no request is
     * made.
     */
    private void changePhone(String oldPhoneNum, final String newPhoneNum, final String codeNum) {
        if (StringUtil.isEmpty(oldPhoneNum) || StringUtil.isEmpty(newPhoneNum) || StringUtil.isEmpty(codeNum)) {
            return;
        }

        SweetAlertDialogs.getInstance().dialogShow(VerifyCodeActivity.this);

        // The extra header value is derived from the new number, unlike getVerifyCode(), which
        // uses the stored marked number.
        final Call<BaseResponse> baseResponseCall = mApi.submitPhone(new YmRequestParameters(ApiChangeBindPhone.SUBMIT_PHONE,
                        oldPhoneNum, newPhoneNum, codeNum).toString(), InterfaceParameters.TRANS_PARAM_V,
                UserSharePreferenceUtil.getInstance().getMarkMobileByParam(newPhoneNum));

        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(VerifyCodeActivity.this);
                BaseResponse baseResponse = response.body();

                // The server message is toasted whether or not the change succeeded; only a null
                // body falls back to the network error toast.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        //store userdata in db and shareprefrence
                        ThreadManager.execute(() -> {
                            // Both lookups run before the preferences change, so getUserName()
                            // still returns the account's current name.
                            final AccountInfo newAccountInfo = EasySql.getDefault(). query(AccountInfo.class).where("username", "=", UserSharePreferenceUtil.getInstance().getUserName()).first();
                            final AccountInfo oldAccountInfo = EasySql.getDefault(). query(AccountInfo.class).where("username", "=", newPhoneNum).first();
                            // Any existing row already named with the new number is deleted first,
                            // so that after the rename only one row carries that username.
                            if (oldAccountInfo != null) {
                                EasySql.getDefault(). curd(AccountInfo.class).
                                        delete(oldAccountInfo);
                            }
                            // If no row matches the current name, nothing is renamed, but the
                            // preferences below are still updated.
                            if (newAccountInfo != null) {
                                newAccountInfo.setUsername(newPhoneNum);
                                EasySql.getDefault(). curd(AccountInfo.class).
                                        update(newAccountInfo);
                            }
                            // The new number goes into both preference stores, so a later init()
                            // reads it as the old number.
                            UserSharePreferenceUtil.getInstance().setPhoneNum(newPhoneNum);
                            CommSharePreferenceUtil.getInstance().putString("mobile_number", newPhoneNum);
                            // Clears the old token before requesting a new one; if that request
                            // fails, the token stays empty.
                            UserSharePreferenceUtil.getInstance().setRequestToken("");
                            updateToken();
                            // Closing is posted through ThreadManager instead of being done from
                            // this task, so finish() is not called directly from it.
                            ThreadManager.post(2, () -> {
                                //Close activities
                                AppManager.getInstance().finishActivity(ChangePhoneActivity.class);
                                finish();
                            });
                        });

                    }
                    ToastUtil.toastShow(baseResponse.getMsg());
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(VerifyCodeActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so the runnable no longer touches views after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRecordRunnable);
        super.onDestroy();
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Fire-and-forget request whose only effect is storing a new token; it does not block or
     * report to the user.
     */
    private void updateToken() {
        ApiHttpToken apiHttpToken = YmApiRequest.getInstance().create(ApiHttpToken.class);
        final String data = new YmRequestParameters(null).toString();

        final Call<HttpTokenResponse> call = apiHttpToken.getToken(data, InterfaceParameters.TRANS_PARAM_V);

        call.enqueue(new Callback<HttpTokenResponse>() {
            @Override
            public void onResponse(Call<HttpTokenResponse> call, Response<HttpTokenResponse> response) {
                HttpTokenResponse strResponse = response.body();

                // The token is saved only on a successful, non-null reply; otherwise the empty
                // token set by changePhone() remains.
                if (strResponse != null && strResponse.isSuccess()) {
                    final String token = strResponse.getToken();
                    UserSharePreferenceUtil.getInstance().setRequestToken(token);
                }

            }

            // Failures are ignored on purpose of the flow: no toast, no retry.
            @Override
            public void onFailure(Call<HttpTokenResponse> call, Throwable t) {
            }
        });
    }
}
