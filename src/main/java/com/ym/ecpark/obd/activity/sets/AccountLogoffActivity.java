/*
 * Account-cancellation screen. The confirm button stays disabled through a 15-second countdown and
 * until the agreement box is checked. Tapping it opens a dialog in which the user requests an SMS
 * code and submits it. confirmLogoff sends the code with the stored user name; on success it
 * clears login data and the saved mobile number, closes every activity except MainActivity and
 * opens login. requestSendSms starts a 60-second resend countdown driven by mHandler. logoffDialog
 * is shared by the click handler, both network callbacks and the countdown runnable, and onDestroy
 * stops both timers.
 */
package com.ym.ecpark.obd.activity.sets;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.DialogManager;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.api.ApiSendSms;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.AccountLogoffDialog;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.XCheckBox;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLogoffActivity extends CommonActivity {

  @BindView(R.id.btnActAccountLogoffConfirm)
  Button mConfirmBtn;
  @BindView(R.id.cbActAccountLogoffCheck)
  XCheckBox mXCheckBox;

  /**
   * Builder for the one-second loop that drives the button countdown; onDestroy cancels it as
   * well.
   */
  private HandlerTaskTimer.Builder handlerTaskTimer;
  /**
   * Seconds elapsed in the button countdown; it stops at 15, and the checkbox listener only
   * enables the button once it has reached 15.
   */
  private int curTime = 0;

  private AccountLogoffDialog logoffDialog;

  @Override
  protected int getLayout() {
    return R.layout.activity_account_logoff;
  }

  @Override
  protected boolean hasActionBar() {
    return true;
  }

  @Override
  protected void init() {
    handlerTaskTimer = HandlerTaskTimer.getInstance().newBuilder();
    // Each tick shows 15 minus curTime before incrementing, so the label counts down from 15 to 1.
    // On the tick that brings curTime to 15, the loop cancels itself and restores the plain label.
    handlerTaskTimer.period(1, TimeUnit.SECONDS).tag("AccountLogoffActivity").loopExecute().accept(() -> {
      mConfirmBtn.setText("确认注销（" + (15 - curTime) + "秒后可点击）");
      curTime++;
      if (curTime == 15) {
        handlerTaskTimer.cancel();
        mConfirmBtn.setText("确认注销");
        // A box checked during the countdown was ignored by its listener because curTime was below
        // 15, so the current checkbox state is applied here.
        mConfirmBtn.setEnabled(mXCheckBox.isChecked());
      }
    }).start();
    mXCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button is enabled only when both the box is checked and the countdown has finished.
        mConfirmBtn.setEnabled(isChecked && curTime == 15);
      }
    });
  }

  @OnClick(R.id.btnActAccountLogoffConfirm)
  void onClick(View view) {
    if (view.getId() == R.id.btnActAccountLogoffConfirm) {
      // A new dialog is built on each click and replaces the field, so later callbacks and the
      // resend countdown act on the most recent dialog.
      logoffDialog = new AccountLogoffDialog(this, new AccountLogoffDialog.AccountLogoffCallback() {
        @Override
        public void sendSms(String mobile) {
          requestSendSms(mobile);
        }

        @Override
        public void logoff(String verifyCode) {
          // An empty code is rejected locally with a prompt, and no request is sent.
          if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.toastShow("请输入验证码");
          } else {
            confirmLogoff(verifyCode);
          }
        }
      });

      YmDialogBuilder builder = new YmDialogBuilder(this);
      // Outside taps and the back key cannot close this dialog; in this class it is dismissed only
      // after a successful cancellation.
      builder.setPriority(100);
      builder.setDialogComponent(logoffDialog);
      builder.setOutSideTouchDismiss(false);
      builder.setCanBackKeyDismiss(false);
      builder.setEdgeMargin(0);
      builder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));
      DialogManager.getInstance().show(builder.create());
    }
  }

  private void confirmLogoff(String authCode) {
    // The request carries the entered code and the stored user name.
    YmApiRequest.getInstance().create(ApiMember.class)
        .logoffAccount(new YmRequestParameters(this, ApiMember.LOGOFF_ACCOUNT_PARAMS, authCode, UserSharePreferenceUtil.getInstance().getUserName()).toString(), InterfaceParameters.TRANS_PARAM_V)
        .enqueue(new Callback() {
          @Override
          public void onResponse(Call call, Response response) {
            // A null body shows no message.
            if (response.body() != null) {
              // The server message is shown as a toast whether or not the request succeeded.
              if (((BaseResponse) response.body()).isSuccess()) {
                if (logoffDialog != null) {
                  logoffDialog.getAttachComponentDialog().disMiss();
                }
                // Login data is cleared before the other activities are closed and the login flow
                // opens, so the login screen starts without a session.
                SystemUtil.clearLoginInfo(AccountLogoffActivity.this, "", true, null);
                CommSharePreferenceUtil.getInstance().putString("mobile_number", "");
                AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                OneKeyLoginController.getInstance().gotoLogin(null);
              }
              ToastUtil.toastShow(((BaseResponse) response.body()).getMsg());
            }
          }

          @Override
          public void onFailure(Call call, Throwable t) {
            ToastUtil.toastNetWorkError();
          }
        });
  }

  /**
   * Seconds elapsed in the SMS resend countdown, reset to 0 when the countdown ends.
   */
  private int mRecordTimer = 0;
  /**
   * Created during activity construction, so it posts to the main thread's looper and the runnable
   * can update the dialog.
   */
  private Handler mHandler = new Handler();

  /**
   * 注销账号 发送短信请求
   */
  private void requestSendSms(String mobile) {
    ApiSendSms apiSendSms = YmApiRequest.getInstance().create(ApiSendSms.class);
    // A loading dialog covers the request, and both callbacks cancel it.
    SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
    apiSendSms.getVerifyCode(new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiLogin.GET_VERIFY_PARAM, mobile, "414").toString(), InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileNumber())
        .enqueue(new Callback() {
          @Override
          public void onResponse(Call call, Response response) {
            SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
            BaseResponse baseResponse = (BaseResponse) response.body();
            if (baseResponse == null) {
              ToastUtil.toastNetWorkError();
            } else {
              if (baseResponse.isSuccess()) {
                // On success the resend option is disabled and the per-second countdown begins.
                mHandler.post(mRecordRunnable);
                logoffDialog.setResendCanClick(false);
              } else {
                ToastUtil.toastShow(baseResponse.getMsg());
              }
            }
          }

          @Override
          public void onFailure(Call call, Throwable t) {
            SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
            ToastUtil.toastNetWorkError();
          }
        });
  }

  private Runnable mRecordRunnable = new Runnable() {
    @Override
    public void run() {
      // The first run shows 60, and each later run one second afterwards shows one less. When 0 is
      // shown the counter resets and the run is not reposted, so the next successful send starts
      // again from 60.
      int showTimer = 60 - mRecordTimer;
      logoffDialog.setResendTv(showTimer);
      if (showTimer == 0) {
        mRecordTimer = 0;
      } else {
        mRecordTimer = mRecordTimer + 1;
        mHandler.postDelayed(this, 1000);
      }
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the pending countdown step keeps it from touching the dialog after the activity is
    // gone; the button timer is cancelled too in case it is still running.
    mHandler.removeCallbacks(mRecordRunnable);
    handlerTaskTimer.cancel();
  }
}
