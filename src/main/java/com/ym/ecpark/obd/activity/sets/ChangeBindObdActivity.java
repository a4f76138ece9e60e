/*
 * Rebinds the user's account to a different device identified by an activation code, or unbinds
 * the current device. Which of the two it does is decided in init from the launch extras or deep
 * link and kept in the static mode field. Both paths need an SMS verification code and the
 * password: the click listener validates them with checkInput, then a confirmation dialog leads to
 * the rebind or unbind request. The activation code can be typed or scanned; the scan result goes
 * through checkBindObd, which writes the code the server returns into the field. On success each
 * path updates the stored user preferences, posts a HomeEvent, sets a result carrying type 1 or 2,
 * and finishes.
 */
package com.ym.ecpark.obd.activity.sets;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiBindObd;
import com.ym.ecpark.httprequest.api.ApiObdWifi;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckObdBindResponse;
import com.ym.ecpark.httprequest.httpresponse.OBDInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.other.ScanActivity;
import com.ym.ecpark.obd.activity.traffic.report.TrafficReportBindActivity;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更换绑定设备
 *
 */
public class ChangeBindObdActivity extends CommonActivity {

    @BindView(R.id.sets_change_bindobd_code_et)
    EditText codeEt;
    @BindView(R.id.sets_change_bindobd_verify_et)
    EditText verifyEt;
    @BindView(R.id.sets_change_bindobd_password_et)
    EditText passwordEt;
    @BindView(R.id.sets_change_bindobd_complate)
    TextView confirm;
    @BindView(R.id.sets_change_bindobd_get_verify_tv)
    TextView getVerifyTv;
    @BindView(R.id.sets_change_bindobd_input_code)
    LinearLayout inputCode;
    @BindView(R.id.actBannerUnbindDevice)
    Banner mBanner;
    /**
     * Read from codeEt when confirm is tapped and reused by submitChangeBindObd, both as a request
     * parameter and for storage on success, so it holds the field's text at that tap.
     */
    private String activeCode;
    /**
     * Stays true until the user accepts the SMS confirmation dialog once; cancelling leaves it
     * true, so the dialog appears again on the next tap.
     */
    private boolean firstSendCode = true;
    /**
     * Taken from the stored user name and used as the phone number for both the SMS request and
     * the rebind request.
     */
    private String mobileNo;
    /**
     * A new Timer is created for each successful SMS request; it is cancelled when the countdown
     * reaches zero and in onDestroy.
     */
    private Timer timer;
    /**
     * Number of countdown ticks handled so far; reset to 0 when the countdown finishes.
     */
    private int recordTimer = 0;
    /**
     * 1 selects rebind, 0 selects unbind; it is static, so the last init to run sets it for the
     * class as a whole.
     */
    private static int mode;
    /**
     * True only when the screen is opened through the obd_equipment_change deep link; after a
     * successful rebind it makes the flow call checkWebExit instead of closing HadBindObdActivity.
     */
    private boolean isHtmlTurn = false;
    /**
     * Drawable resource ids for the banner, filled by initBannerRes.
     */
    private List resList;
    /**
     * Read from the "isZMX" extra; when true, a successful rebind leaves HadBindObdActivity open.
     */
    private boolean mIsFromZMX = false;
    /**
     * Read from the "enter_page" extra; the value 101 sends a successful rebind into the traffic
     * report flow instead of ReceiveServiceActivity.
     */
    private int mEnterPage = 0;
    /**
     * Read only when the enter page is 101; when true, a successful rebind just finishes without
     * launching another screen.
     */
    private boolean mTrafficReportHasAuthentication = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_change_bindobd;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // With ADJUST_PAN the window shifts so the focused field stays visible above the keyboard,
        // and the layout is not resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        try {
            // By && over || precedence this reads (extras present and title == 1) or deep-link
            // host matches. Example: no extras and no deep link, so the else branch sets up
            // unbind.
            if (getIntent().getExtras() != null && getIntent().getExtras().getInt("title") == 1
                    || (mDeepLinkUri != null && mDeepLinkUri.getHost().equals("obd_equipment_change"))) {
                // Only the deep-link case sets this flag; opening with title == 1 alone leaves it
                // false.
                isHtmlTurn = mDeepLinkUri != null && mDeepLinkUri.getHost().equals("obd_equipment_change");
                //更换绑定设备
                mode = 1;
                setNavTitle(getStringById(R.string.sets_changebindobd_title));
                codeEt.setHint(R.string.sets_changebindobd_code_input_hint);
                confirm.setText(R.string.change_device_btn);
                confirm.setBackgroundResource(R.drawable.btn_bind_obd);
                initBanner();
            } else {
                //解绑
                mode = 0;
                setNavTitle(getStringById(R.string.sets_unbindobd_title));
                // Unbinding needs only the SMS code and the password, so the activation-code row
                // is hidden.
                inputCode.setVisibility(View.GONE);
                confirm.setText(R.string.unbind_device_btn);
                confirm.setBackgroundResource(R.drawable.shape_btn_unbind_obd_red);
            }
        } catch (Exception e) {
            // If anything in the try throws, the rebind views are still built when the deep link
            // matches, but mode is not assigned on this path; otherwise only the stack trace is
            // printed.
            if (mDeepLinkUri != null && mDeepLinkUri.getHost().equals("obd_equipment_change")) {
                //更换绑定设备
                setNavTitle(getStringById(R.string.sets_changebindobd_title));
                codeEt.setHint(R.string.sets_changebindobd_code_input_hint);
                confirm.setText(R.string.change_device_btn);
                confirm.setBackgroundResource(R.drawable.btn_bind_obd);
                initBanner();
            } else {
                e.printStackTrace();
            }
        }

        // All three views share one listener that dispatches on the view id.
        getVerifyTv.setOnClickListener(clickListener);
        findViewById(R.id.sets_change_bindobd_complate).setOnClickListener(clickListener);
        findViewById(R.id.sets_change_bindobd_code_scan).setOnClickListener(clickListener);
        mobileNo = UserSharePreferenceUtil.getInstance().getUserName();

        // Entry details arrive in the bundle; enter_page defaults to 0 when absent, which routes a
        // successful rebind to ReceiveServiceActivity.
        Bundle bundle = getBundle();
        if (bundle != null) {
            mIsFromZMX = bundle.getBoolean("isZMX", false);
            mEnterPage = bundle.getInt("enter_page");
            if(mEnterPage == 101){
                mTrafficReportHasAuthentication = bundle.getBoolean("traffic_report_has_authentication");
            }
        }
    }

    /**
     * Supplies the two drawable ids the banner cycles through.
     */
    private void initBannerRes() {
        resList = new ArrayList<>();
        resList.add(R.drawable.back_picn_code);
        resList.add(R.drawable.back_picn_code1);
    }

    /**
     * Called only when rebinding; the image loader is the one defined in BindObdActivity, and the
     * style and indicator gravity are passed as raw int constants.
     */
    private void initBanner() {

        initBannerRes();
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        mBanner.setImageLoader(new BindObdActivity.BindDeviceBannerLoader());
        mBanner.setImages(resList);
        mBanner.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner (request code 9999, set where ScanActivity is
        // launched) is handled, and an empty scanned string is ignored.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            String ecode = data.getStringExtra("data");
            if (StringUtil.isNotEmpty(ecode)) {
                checkBindObd(ecode);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sets_change_bindobd_get_verify_tv:
                    // The first request shows a dialog naming the phone number; only its confirm
                    // button sends the SMS and clears the flag.
                    if (firstSendCode) {
                        String msg = "我们将为" + mobileNo + "发送一条免费短信进行验证，是否确认？";
                        String string = getResources().getString(R.string.btn_no);
                        String string2 = getResources().getString(R.string.btn_yes);
                        // The dialog uses AppManager's current activity as its context, not this
                        // activity directly.
                        YmDialogBuilder.builder(AppManager.getInstance().currentActivity()).setContent(msg).setCancelText(string).setOkText(string2).setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                                getSMSVcode(mobileNo);
                                firstSendCode = false;
                            }
                        }).setOutSideTouchDismiss(false).setOkColor(getResources().getColor(R.color.main_color_blue)).create().show();
                    } else {
                        getSMSVcode(mobileNo);
                    }
                    break;
                case R.id.sets_change_bindobd_complate:
                    String verifyNum = verifyEt.getText().toString();
                    String password = passwordEt.getText().toString();
                    // activeCode is captured here even in unbind mode, where the code row is
                    // hidden and the value is not checked.
                    activeCode = codeEt.getText().toString();
                    if (mode == 1) {
                        //更换绑定
                        if (checkInput(verifyNum, password, activeCode)) {
                            changeBindObdConform(verifyNum, password);
                        }
                    } else {
                        //解绑
                        if (checkInput(verifyNum, password)) {
                            unBindObd(verifyNum, password);
                        }
                    }
                    break;

                case R.id.sets_change_bindobd_code_scan:
                    // A custom dialog explains the camera use while the system permission prompt
                    // is shown, and it is closed on both grant and cancel.
                    final PermissionDialog customDialog = new PermissionDialog();
                    customDialog.showCustomDialog(mContext,
                            "\u76f8\u673a\u6743\u9650\u8bf4\u660e",
                            "\u4e3a\u4e86\u60a8\u4f7f\u7528\u8bbe\u5907\u7684\u76f8\u673a\u8fdb\u884c\u56fe\u7247\u53d1\u5e03\u3001\u5934\u50cf\u4fee\u6539\u3001\u8bc6\u522b\u8f66\u8f86\u3001\u62cd\u6444\u89c6\u9891\u3001\u626b\u63cf\u4e8c\u7ef4\u7801/\u6761\u5f62\u7801\u7b49\u529f\u80fd\u3002");
                    EasyPermission.with(ChangeBindObdActivity.this)
                            .addPermission(Manifest.permission.CAMERA)
                            .request(new PermissionRequestListener() {
                                @Override
                                public void onGrant(Map<String, GrantResult> result) {
                                    customDialog.closeDialog();
                                    // The result map may lack a CAMERA entry; the scanner opens
                                    // only when that entry is GRANT.
                                    if (result.get(Manifest.permission.CAMERA) != null) {
                                        if (result.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                                            Bundle bundle = new Bundle();
                                            // scan_type 1 and a countdown of 15 are passed to
                                            // ScanActivity, and request code 9999 ties the result
                                            // back to onActivityResult.
                                            bundle.putInt("scan_type", 1);
                                            bundle.putInt("scan_countdown", 15);
                                            launch(ScanActivity.class, bundle, 9999);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(String deniedPermission) {
                                    customDialog.closeDialog();
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Sends the scanned string to the CHECK_ACTIVE_CODE endpoint behind a loading dialog and
     * resolves it to an activation code.
     */
    private void checkBindObd(String ecode) {
        SweetAlertDialogs.getInstance().dialogShow(ChangeBindObdActivity.this);
        Call<CheckObdBindResponse> call = YmApiRequest.getInstance().create(ApiBindObd.class).checkBindObd(new YmRequestParameters(this, ApiBindObd.CHECK_ACTIVE_CODE, ecode).toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<CheckObdBindResponse>() {
            @Override
            public void onResponse(Call<CheckObdBindResponse> call, Response<CheckObdBindResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(ChangeBindObdActivity.this);
                CheckObdBindResponse checkObdBindResponse = response.body();
                if (checkObdBindResponse != null && checkObdBindResponse.isSuccess()) {
                    // "ERROR" in the active code marks a rejected scan; the server's error message
                    // is then toasted and the field is left unchanged.
                    if (!checkObdBindResponse.getActiveCode().equals("ERROR")) {
                        codeEt.setText(checkObdBindResponse.getActiveCode());
                        // Puts the cursor after the filled-in code so further typing appends to
                        // it.
                        codeEt.setSelection(codeEt.getText().length());
                    } else {
                        ToastUtil.toastShow(checkObdBindResponse.getErrorMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<CheckObdBindResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(ChangeBindObdActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }


    /**
     * Request fields go in the order password, activeCode, mobileNo, validate;
     * changeBindObdConform passes the SMS code as validate.
     */
    private void submitChangeBindObd(String password, String validate) {
        Call<OBDInfoResponse> request = YmApiRequest.getInstance().create(ApiBindObd.class).submitRebindObd(
                new YmRequestParameters(ApiBindObd.REBIND_SUBMIT, password, activeCode,
                        mobileNo, validate).toString(),
                InterfaceParameters.TRANS_PARAM_V);

        String request_info = getResources().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(request_info, ChangeBindObdActivity.this);
        request.enqueue(new Callback<OBDInfoResponse>() {
            @Override
            public void onResponse(Call<OBDInfoResponse> call, Response<OBDInfoResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                OBDInfoResponse response1 = response.body();
                if (response1 != null) {
                    if (response1.isSuccess()) {
                        try {
                            // On success the new terminal id, user type 1 with the current time,
                            // the activation code and the device flag are stored, and the local
                            // Wi-Fi and camera info are reset.
                            UserSharePreferenceUtil.getInstance().setTerminalIds(response1.getTerminalId());

                            UserSharePreferenceUtil.getInstance().setUserType(1, System.currentTimeMillis());
                            UserSharePreferenceUtil.getInstance().setActiveCode(activeCode);
                            UserSharePreferenceUtil.getInstance().setDeviceType(response1.getTerminalFlag());
                            UCameraUtils.clearLocalOBDWifiCache();
                            UCameraUtils.initUCamreaInfo();
                            // Tells listeners such as the home screen that the bound device
                            // changed.
                            EventBus.getDefault().post(new HomeEvent("USER_OBD_EVENT"));
                            // A deep-link entry exits through the web flow; a direct entry closes
                            // the earlier HadBindObdActivity unless it came from the ZMX flow.
                            if (isHtmlTurn) {//从html进入走这里
                                AppManager.getInstance().checkWebExit();
                            } else {//当前activity直接跳过来的走这里
                                //zmx过来的流程不处理之前的跳转路径
                                if (!mIsFromZMX) {
                                    AppManager.getInstance().finishActivity(HadBindObdActivity.class);
                                }
                            }
                            LogHelper.getInstance().writeLocalLog("bindInfo", "ChangeBindObd:" + response1.toString());
                            Intent intent = new Intent();
                            intent.putExtra("type", 1);
                            // Result type 1 marks a rebind, so the caller can tell it from an
                            // unbind (type 2).
                            setResult(RESULT_OK, intent);
                            // Example: enter_page 101 with no authentication closes any open
                            // TrafficReportBindActivity and opens a new one; 101 with
                            // authentication launches nothing; any other value opens
                            // ReceiveServiceActivity.
                            if(mEnterPage == 101){
                                if(!mTrafficReportHasAuthentication){
                                    if(AppManager.getInstance().isHasActivity(TrafficReportBindActivity.class)){
                                        AppManager.getInstance().finishActivity(TrafficReportBindActivity.class);
                                    }
                                    launch(TrafficReportBindActivity.class);
                                }
                            }else {
                                launch(ReceiveServiceActivity.class);
                            }
                            finish();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // The server message is toasted on success and on failure whenever it is
                    // non-empty.
                    if (StringUtil.isNotEmpty(response1.getMsg())) {
                        ToastUtil.toastShow(response1.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<OBDInfoResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 更换绑定
     */
    private void changeBindObdConform(String verifyNum, String password) {
        // Shows a confirmation alert; the request is sent only from its button listener.
        AlertDialogUtils.getInstance().show(ChangeBindObdActivity.this, "",
                getStringById(R.string.sets_change_bindobd_dialog_tv),
                getStringById(R.string.comm_alert_btn),
                new AlertDialogUtils.DialogListener() {
                    @Override
                    public void onClick(View view) {
                        submitChangeBindObd(password, verifyNum);
                    }
                });
    }

    /**
     * 解绑设备
     */
    private void unBindObd(String verifyNum, String password) {
        // The unbind confirmation can be dismissed by touching outside it or with the back key,
        // and no loading dialog is shown while the request runs.
        YmDialogBuilder.builder(this)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setContent(getStringById(R.string.sets_bindobd_unbind_confirm))
                .setOkText(getResources().getString(R.string.unbind_dialog_verify))
                .setOkColor(getResources().getColor(R.color.bind_device_confirm))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        // Unbind parameters are the password followed by the SMS code.
                        YmApiRequest.getInstance().create(ApiObdWifi.class).unbindObd(new YmRequestParameters(ChangeBindObdActivity.this, ApiObdWifi.UN_BIND_PARAM, password, verifyNum).toString(),
                                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                BaseResponse baseResponse = response.body();
                                if (baseResponse != null) {
                                    if (baseResponse.isSuccess()) {
                                        ToastUtil.toastShow(R.string.sets_unbindobd_succeed);
                                        // The stored terminal id and activation code are removed,
                                        // the bound flag is cleared and the device type is reset
                                        // to 0, undoing what a rebind stores.
                                        UserSharePreferenceUtil.getInstance().removeTerminalId();
                                        UserSharePreferenceUtil.getInstance().removeActiveCode();
                                        UserSharePreferenceUtil.getInstance().setIsBindObd(false);
                                        UserSharePreferenceUtil.getInstance().setDeviceType(0);
                                        UCameraUtils.clearLocalOBDWifiCache();
                                        Intent intent = new Intent();
                                        // Result type 2 marks an unbind.
                                        intent.putExtra("type", 2);
                                        setResult(RESULT_OK, intent);
                                        EventBus.getDefault().post(new HomeEvent("USER_OBD_EVENT"));
                                        finish();
                                    } else {
                                        ToastUtil.toastShow(baseResponse.getMsg());
                                    }
                                } else {
                                    ToastUtil.toastNetWorkError();
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                ToastUtil.toastNetWorkError();
                            }
                        });
                    }
                }).create().show();
    }

    /**
     * 获取验证码
     */
    private void getSMSVcode(String mobile) {
        ApiBindObd apiBindObd = YmApiRequest.getInstance().create(ApiBindObd.class);
        String mType = mode == 0 ? "412" : "413";//短信验证码类型：解绑为412，更换绑定为413
        Call<BaseResponse> call = apiBindObd.getSmsCaptcha(
                new YmRequestParameters(ApiBindObd.VCODE_DISPTCH, mobile, mType).toString(),
                InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileByParam(mobile));
        String request_info = getResources().getString(R.string.login_forgetpassword_get_vcode);
        SweetAlertDialogs.getInstance().dialogShow(request_info, this);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        // The button stays disabled until the countdown ends; every failure path
                        // instead re-enables it with the retry text.
                        getVerifyTv.setEnabled(false);
                        startRecordTime();
                    } else {
                        ToastUtil.toastShow(baseResponse.getMsg());
                        getVerifyTv.setText(R.string.login_register_captcha_repeat);
                        getVerifyTv.setEnabled(true);
                    }
                } else {
                    ToastUtil.toastSystemError();
                    getVerifyTv.setText(R.string.login_register_captcha_repeat);
                    getVerifyTv.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
                getVerifyTv.setText(R.string.login_register_captcha_repeat);
                getVerifyTv.setEnabled(true);
            }
        });
    }

    /**
     * TimerTask runs on the timer's background thread, so each tick only posts a message and the
     * handler updates the view on the main thread. The first tick comes after one second, then one
     * every second.
     */
    private void startRecordTime() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);// 发送消息
            }
        };
        timer = new Timer();// 创建定时器
        timer.schedule(task, 1000, 1000);// 等待时间一秒，停顿时间一秒

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and dropping queued messages keeps ticks from touching views after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Counts down the button text. Trace: recordTimer 0 shows 60 and becomes 1; at recordTimer 60
     * the text shows 0, the timer is cancelled, the counter reset, and the retry text restored
     * with the button enabled, about 61 seconds after the SMS was sent.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                int currentItem = 60 - recordTimer;
                recordTimer++;
                getVerifyTv.setText(currentItem + "秒后获取");
                getVerifyTv.setTextColor(getResources().getColor(R.color.white));
                if (currentItem == 0) {
                    if (timer != null) {
                        timer.cancel();
                        recordTimer = 0;
                    }
                    getVerifyTv.setTextColor(getResources().getColor(R.color.white));
                    getVerifyTv.setText(getResources().getString(R.string.login_register_captcha_repeat));
                    getVerifyTv.setEnabled(true);
                }
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    });


    /**
     * Checks the SMS code, then the password; the first empty one is toasted and false is
     * returned.
     */
    private boolean checkInput(String verify, String passWord) {
        if (StringUtil.isEmpty(verify)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_activation_check_vcode_isnull));
            return false;
        } else if (StringUtil.isEmpty(passWord)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_login_password_input_check));
            return false;
        }
        return true;
    }

    /**
     * Same checks as the two-argument version, then the activation code, each with its own
     * message.
     */
    private boolean checkInput(String verify, String passWord, String code) {
        if (StringUtil.isEmpty(verify)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_activation_check_vcode_isnull));
            return false;
        } else if (StringUtil.isEmpty(passWord)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_login_password_input_check));
            return false;
        } else if (StringUtil.isEmpty(code)) {
            ToastUtil.toastShow(getResources().getString(R.string.sets_bindobd_input_null));
            return false;
        }
        return true;
    }

}
