/*
 * Changes the account password. One watcher on all three text fields re-checks them on each edit
 * to enable the submit button and to show two rule hints for the new password. A submit click
 * validates the input locally, then sends the old and new password to the server behind a loading
 * dialog. On start, the activity also asks the server for a statement text and shows it only when
 * one is returned. A successful change clears the stored login data and the local account records,
 * then shows a dialog whose only button closes every screen, opens the main screen and starts the
 * login flow.
 */
package com.ym.ecpark.obd.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.dialog.YmDialogClickListener;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiChangePwdStatement;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ChangePwdStatementResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.bean.AccountInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更改密码
 */
public class ModifyPasswordActivity extends CommonActivity {
    /* 原始密码 */
    @BindView(R.id.etActPassword)
    EditText originalPassword;
    /* 新密码 */
    @BindView(R.id.sets_modifipassword_new_password_et)
    EditText newPassword;
    /* 确认密码 */
    @BindView(R.id.sets_modifipassword_confirm_password_et)
    EditText confirmPassword;
    /* 确定 */
    @BindView(R.id.btnActChangePasswordSubmit)
    Button mSubmitBtn;
    /* 新密码是否可见按钮 */
    @BindView(R.id.ivActModifyPwdNewPwdEye)
    ImageView mNewPwdEye;
    /* 确认密码是否可见按钮 */
    @BindView(R.id.ivActModifyPwdConfirmPwdEye)
    ImageView mConfirmPwdEye;
    /* 密码修改声明 */
    @BindView(R.id.tvActModifyPwdStatement)
    TextView mStatementTv;
    /* 密码修改声明容器 */
    @BindView(R.id.llActModifyPwdStatement)
    LinearLayout mStatementLl;
    /**
     * Hint shown while the new password is shorter than 8 characters.
     */
    @BindView(R.id.tvActSetPwdTipError1)
    TextView mPwdTipsError1;
    /**
     * Hint shown while the new password does not fully match the password pattern resource.
     */
    @BindView(R.id.tvActSetPwdTipError2)
    TextView mPwdTipsError2;

    /**
     * Created in init and used only by changePassword, so a submit before init would have no API
     * object.
     */
    private ApiLogin mApi;

    /** 密码是否可见标识: 新密码 */
    private boolean mCanSeeNewPassword = false;
    /** 密码是否可见标识: 确认密码 */
    private boolean mCanSeeConfirmPassword = false;
    /**
     * Masked form of the stored mobile number, built in init only when the number has at least 11
     * characters; it stays null otherwise.
     */
    private String mPhoneByEncrypt;

    /**
     * Only onTextChanged does work. It reads all three fields on every change, so editing any one
     * of them refreshes the button and hints from the full current state.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The three values are read from the views rather than from s, because s holds only
            // the field that changed.
            String originString = originalPassword.getText().toString();
            String newPassStr = newPassword.getText().toString();
            String confirmPss = confirmPassword.getText().toString();
            //提交按钮灰色状态
            if (StringUtil.isNotEmpty(originString) && StringUtil.isNotEmpty(newPassStr) && StringUtil.isNotEmpty(confirmPss)) {
                mSubmitBtn.setEnabled(true);
            } else {
                mSubmitBtn.setEnabled(false);
            }
            // An empty new password also counts as too short, so this hint appears as soon as any
            // field is edited while the new field is still empty.
            if (newPassStr.length() < 8) {
                mPwdTipsError1.setVisibility(View.VISIBLE);
            } else {
                mPwdTipsError1.setVisibility(View.INVISIBLE);
            }
            // The pattern hint is checked on its own, so both hints can be visible at once; for
            // example, a 5-character password that breaks the pattern shows both.
            if (isPassword(newPassStr)) {
                mPwdTipsError2.setVisibility(View.INVISIBLE);
            } else {
                mPwdTipsError2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void init() {
        // The statement is requested first; its reply arrives later through a callback and touches
        // only the statement views.
        getStatement();

        mApi = YmApiRequest.getInstance().create(ApiLogin.class);

        // The same watcher instance is attached to all three fields.
        originalPassword.addTextChangedListener(mTextWatcher);
        newPassword.addTextChangedListener(mTextWatcher);
        confirmPassword.addTextChangedListener(mTextWatcher);
        String phoneNumber = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        if (StringUtil.isNotEmpty(phoneNumber) && phoneNumber.length() >= 11) {
            // Keeps the first 3 characters and characters 8 and 9, with six asterisks between
            // them; for example, 12345678901 becomes 123******90.
            mPhoneByEncrypt = phoneNumber.substring(0, 3) + "******" + phoneNumber.substring(8, 10);
        }
    }


    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /*
     * 密码正则验证
     */
    private boolean isPassword(String s) {
        // The pattern is compiled from a string resource on every call.
        Pattern p = Pattern.compile(getStringById(R.string.input_set_password_regex));
        Matcher m = p.matcher(s);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        if (!m.matches()) {
            return false;
        }
        return true;
    }


    /**
     * 原密码不少于6位，新密码和确认密码不少于8位，且两次输入要一致
     */
    private boolean checkEnter(String oldStr, String newStr, String confirmStr) {
        // Checks run in order and only the first failure is reported; an empty tipStr means every
        // check passed.
        String tipStr = "";
        // Example: an old password of 5 characters fails here, shows the first length toast and
        // returns false without looking at the other fields.
        if (oldStr.length() < 6) {
            tipStr = getResources().getString(R.string.toast_error_activation_code_lenght_1);
        } else if (newStr.length() < 8) {
            tipStr = getResources().getString(R.string.toast_error_activation_code_lenght);
        } else if (confirmStr.length() < 8) {
            tipStr = getResources().getString(R.string.toast_error_activation_code_lenght);
        } else if (!confirmStr.equals(newStr)) {
            tipStr = getResources().getString(R.string.sets_modifipassword_not_same);
        }
        if (StringUtil.isNotEmpty(tipStr)) {
            ToastUtil.toastShow(tipStr);
            return false;
        } else {
            return true;
        }
    }

    /**
     * One handler serves the submit button and both visibility toggles and switches on the clicked
     * view's id.
     */
    @OnClick({R.id.btnActChangePasswordSubmit, R.id.ivActModifyPwdNewPwdEye, R.id.ivActModifyPwdConfirmPwdEye})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActChangePasswordSubmit:
                String oldPWD = originalPassword.getText().toString();
                String newPWD = newPassword.getText().toString();
                String confirmPWD = confirmPassword.getText().toString();
                // The server request is sent only when checkEnter accepts all three inputs.
                if (checkEnter(oldPWD, newPWD, confirmPWD)) {
                    changePassword(oldPWD, newPWD);
                }
                break;

            case R.id.ivActModifyPwdNewPwdEye:
                // The flag holds the current state: true means the text is shown, so the click
                // hides it and swaps the icon back.
                if (mCanSeeNewPassword) {
                    //设置EditText文本为隐藏的
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_password));
                } else {
                    //设置EditText文本为可见的
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_password));
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                newPassword.setSelection(newPassword.getText().toString().length());
                // Flipped after the branch so that the flag matches what was just applied.
                mCanSeeNewPassword = !mCanSeeNewPassword;
                break;
            case R.id.ivActModifyPwdConfirmPwdEye:
                if (mCanSeeConfirmPassword) {
                    /* 设置EditText文本为隐藏的 */
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mConfirmPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_password));
                } else {
                    /* 设置EditText文本为可见的 */
                    confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mConfirmPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_password));
                }
                confirmPassword.setSelection(confirmPassword.getText().toString().length());
                mCanSeeConfirmPassword = !mCanSeeConfirmPassword;
                break;
        }
    }

    private void changePassword(String oldPwd, String newPwd) {
        // Repeats the length rule from checkEnter and adds the pattern rule, which checkEnter does
        // not test, so both must pass before anything is sent.
        if (TextUtils.isEmpty(newPwd) || newPwd.length() < 8) {
            ToastUtil.toastShow(R.string.login_register_password_hint);
            return;
        }
        if (!isPassword(newPwd)) {
            ToastUtil.toastShow(R.string.login_register_password_check_1);
            return;
        }
        String tag = getApplication().getString(R.string.dialog_loading_request_info);
        // The loading dialog is closed in both the success and the failure callback.
        SweetAlertDialogs.getInstance().dialogShow(tag, this);
        // The operation code and the two passwords go into the parameter object, and its string
        // form is sent as the signed payload.
        YmRequestParameters map = new YmRequestParameters(ApiLogin.CHANGE_PASSWORD, oldPwd, newPwd);
        String sign = map.toString();
        // The marked mobile number from user preferences is passed with the request.
        mApi.changePassword(sign, InterfaceParameters.TRANS_PARAM_V, UserSharePreferenceUtil.getInstance().getMarkMobileNumber()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(ModifyPasswordActivity.this);
                BaseResponse baseResponse = (BaseResponse) response.body();
                // A null body ends the request with no message, after the dialog is already
                // closed.
                if (null != baseResponse) {
                    if (baseResponse.isSuccess()) {
                        // Login info is cleared before the dialog is shown, so the session is
                        // already gone whatever the user does next.
                        SystemUtil.clearLoginInfo(AppManager.getInstance().currentActivity(), "", true, null);
                        showResetSuccessfulDialog(baseResponse.getMsg());
                        // Removes every locally stored AccountInfo row after a successful change.
                        EasySql.getDefault().curd(AccountInfo.class).deleteAll();
                    } else {
                        ToastUtil.toastShow(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(ModifyPasswordActivity.this);
                // Any transport failure shows the generic network error toast; the typed input is
                // left in place.
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 获取密码声明
     */
    private void getStatement() {
        // The statement request carries no operation parameters.
        YmRequestParameters map = new YmRequestParameters(null);
        String sign = map.toString();
        YmApiRequest.getInstance().create(ApiChangePwdStatement.class).getStatement(sign, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ChangePwdStatementResponse statementResponse = (ChangePwdStatementResponse) response.body();
                // The statement container becomes visible only on a successful reply with a
                // non-empty article; otherwise it keeps its layout visibility.
                if (null != statementResponse && statementResponse.isSuccess()) {
                    String article = statementResponse.getArticle();
                    if (StringUtil.isNotEmpty(article)) {
                        mStatementLl.setVisibility(View.VISIBLE);
                        mStatementTv.setText(statementResponse.getArticle());
                    }
                }
            }


            // A failed statement request is ignored, so the page works without the statement.
            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * 重置密码成功后的处理
     *
     * @param msg 返回信息
     */
    private void showResetSuccessfulDialog(String msg) {
        String okstr = getResources().getString(R.string.comm_i_know);
        String title = getResources().getString(R.string.comm_remind);
        YmDialogClickListener listener = new YmDialogClickListener();
        // OK is the only way out of the dialog, because it has no cancel text and both outside
        // touch and the back key are disabled below.
        listener.setOnOkClickListener(new YmDialogClickListener.OnOkClickListener() {
            @Override
            public void onOk(ComponentDialog dialog, View v) {
                dialog.disMiss();
                /*
                 * 关闭所有页面，回到首页并进入登录页
                 */
                AppManager.getInstance().finishAllActivity();
                launch(mContext, MainActivity.class);
                OneKeyLoginController.getInstance().gotoLogin(null);
            }
        });
        // The dialog is attached to whatever activity is current, not necessarily this one.
        YmDialogBuilder.builder(AppManager.getInstance().currentActivity())
                .setContent(msg)
                .setTitle(title)
                .setTitleSize(23)
                .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                .setOkText(okstr)
                .setCancelText(null)
                .setButtonListener(listener)
                .setOutSideTouchDismiss(false)
                .setCanBackKeyDismiss(false)
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }
}
