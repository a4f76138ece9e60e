/*
 * Asks the signed-in user to type the account password again, checks it with the server, and on
 * success opens PrivacyActivity and closes this screen. init shows the stored user name and reads
 * two intent extras. The complete button runs verifyPwd, and the forget link opens
 * VerificationCodeActivity instead. The check is asynchronous: a progress dialog is shown before
 * the request and dismissed in both callbacks. When the need_clear_pattern extra is true, a passed
 * check also wipes the saved lock pattern before moving on.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.VerificationCodeActivity;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPasswordActivity extends CommonActivity {
    private EditText pwdEd;
    private String mobileNo;
    private boolean isVerify;
    private boolean mNeedClearPattern;

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_verify_pwd;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        pwdEd = (EditText) findViewById(R.id.sets_verify_pwd_et);
        TextView mobilnoTv = (TextView) findViewById(R.id.sets_verify_pwd_mobilno_tv);
        findViewById(R.id.sets_verify_pwd_complate).setOnClickListener(clickListener);
        findViewById(R.id.sets_verify_pwd_forget).setOnClickListener(clickListener);
        mobileNo = UserSharePreferenceUtil.getInstance().getUserName();
        mobilnoTv.setText(mobileNo);
        isVerify = getIntent().getBooleanExtra("is_verify", false);
        mNeedClearPattern = getIntent().getBooleanExtra("need_clear_pattern", false);

        setNeedCheckLocked(false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sets_verify_pwd_complate:
                    verifyPwd();

                    break;
                case R.id.sets_verify_pwd_forget:
                    launch(VerificationCodeActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    private void verifyPwd() {
        final String password = pwdEd.getText().toString();
        // An empty field stops here with a toast, so no dialog is shown and no request is sent.
        if (StringUtil.isEmpty(password)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_register_password_check_1));
            return;
        }

        SweetAlertDialogs.getInstance().dialogShow(this);
        // The password is sent inside the serialized YmRequestParameters under the
        // ApiLogin.PASSWORD key, together with the stored mark mobile number.
        Call<StatusResponse> call = YmApiRequest.getInstance().create(ApiLogin.class).checkPassword(
                new YmRequestParameters(this, ApiLogin.PASSWORD, password).toString(),
                InterfaceParameters.TRANS_PARAM_V,
                UserSharePreferenceUtil.getInstance().getMarkMobileNumber());
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                StatusResponse statusResponse = response.body();
                // The check passes only when there is a body, it reports success, and its status
                // is exactly 1. Any other status, for example 0, gets the same toast, and the user
                // stays on this screen to try again.
                if (statusResponse == null || !statusResponse.isSuccess() || statusResponse.getStatus() != 1) {
                    ToastUtil.toastShow(getResources().getString(R.string.sets_password_interception_open_toast));
                    return;
                }

                //验证密码成功后 需要 清除手势密码
                if (mNeedClearPattern) {
                    // The pattern is cleared first and then the lock flag is turned off, so no
                    // lock stays switched on without a pattern.
                    CommSharePreferenceUtil.getInstance().clearLockPattern();
                    CommSharePreferenceUtil.getInstance().setLock(false);
                }
                launch(PrivacyActivity.class);
                // Finishing here means Back from PrivacyActivity does not return to the password
                // prompt.
                finish();
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // On a network failure the typed password stays in the field, so the user can tap
                // complete again.
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }

}
