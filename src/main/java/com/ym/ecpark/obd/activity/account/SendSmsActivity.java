/*
 * Shows the phone number passed in the launch bundle, partly masked, and sends a verification code
 * to it through ApiLogin.getVerify when the button is tapped. init reads the number into
 * phoneNumber, and both the tap handler and the response callback reuse it, so the button only
 * sends a request after init has found a non-empty number. A successful reply passes the same
 * number to ResetPasswordActivity and closes this screen. A failed or empty reply keeps the user
 * here and shows a toast. Each lifecycle override reports its stage to the NBS monitors before
 * calling the superclass.
 */
package com.ym.ecpark.obd.activity.account;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.UserManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@NBSInstrumented
public class SendSmsActivity extends CommonActivity implements TraceFieldInterface {

    @BindView(R.id.tvActSendSmsExplain)
    TextView mSendSmsExplainTv;

    private ApiLogin apiLogin;

    /**
     * Kept as a field so the failure callback can ask whether this particular call was cancelled.
     */
    private Call<BaseResponse> verifyCall;
    /**
     * Set only in init from the "phone_number" extra, and stays null when there is no bundle or
     * extra.
     */
    private String phoneNumber;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_send_sms;
    }

    @Override
    protected void init() {
        // Must run before any tap, because requestVerifyCode uses apiLogin directly.
        apiLogin = YmApiRequest.getInstance().create(ApiLogin.class);
        if (mBundle != null) {
            phoneNumber = mBundle.getString("phone_number");
            if (StringUtils.isNotEmpty(phoneNumber)) {
                // hide the middle digits of the phone number
                String maskedPhone = phoneNumber.substring(0, 3) + "******" + phoneNumber.substring(9, phoneNumber.length());
                CharSequence sendSms = getResources().getText(R.string.send_sms);
                // Builds the explanation text from the R.string.send_sms prefix and the masked
                // number, each chained with its own color resource.
                SpannableStringBuilder explain = new SpannableUtils().append(sendSms.toString())
                        .setColor(getResources().getColor(R.color.main_home_text_gray)).append(maskedPhone)
                        .setColor(getResources().getColor(R.color.main_color_blue)).build();
                mSendSmsExplainTv.setText(explain);
            }
        }
        setNeedCheckLocked(false);
    }

    private void requestVerifyCode(String phoneNumber) {
        // The progress dialog shown here is dismissed in both callbacks, so every finished request
        // clears it.
        SweetAlertDialogs.getInstance().dialogShow(UserManager.getInstance().getContext());
        String paramsString = new YmRequestParameters(UserManager.getInstance().getContext(), ApiLogin.GET_VERIFY_PARAM, phoneNumber).toString();
        // The request carries the serialized parameters, the InterfaceParameters.TRANS_PARAM_V
        // constant and a per-number value looked up in UserSharePreferenceUtil.
        verifyCall = apiLogin.getVerify(paramsString, InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(phoneNumber));
        verifyCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(UserManager.getInstance().getContext());
                BaseResponse authResult = response.body();
                // Retrofit reports HTTP error statuses through onResponse with a null body, so
                // that case also gets the generic error toast.
                if (authResult == null) {
                    ToastUtils.showDefaultError();
                    return;
                }
                if (authResult.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_number", SendSmsActivity.this.phoneNumber);
                    // Passes the unmasked field value to the next screen, not the masked display
                    // text. finish() then removes this screen, so Back does not return to it.
                    launch(ResetPasswordActivity.class, bundle);
                    finish();
                } else {
                    ToastUtils.show(authResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(UserManager.getInstance().getContext());
                // A cancelled call ends quietly. Any other failure, such as a network error, shows
                // the generic toast.
                if (verifyCall.isCanceled()) {
                    return;
                }
                ToastUtils.showDefaultError();
            }
        });
    }

    protected boolean isNeedCheckLocked() {
        return true;
    }

    @OnClick(R.id.btnActSendSms)
    void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.btnActSendSms) {
            // Without a number from the launch bundle, no request is sent and only an error toast
            // appears.
            if (StringUtils.isNotEmpty(phoneNumber)) {
                requestVerifyCode(phoneNumber);
            } else {
                ToastUtils.showDefaultError();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
