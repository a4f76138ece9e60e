/*
 * Sets a new password using the code, account and status carried in a serialized LoginResponse
 * extra. A text watcher enables confirm once the input reaches 8 characters and toggles two rule
 * hints; confirm validates again, posts the new password and finishes on success. A skip button in
 * the nav bar also finishes the screen. Every finish can first open ImproveInfoActivity, depending
 * on the status and whether the user has terminal ids.
 */
package com.ym.ecpark.obd.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetNewPwdActivity extends CommonActivity implements View.OnClickListener {
    private String vcode;
    private String account;
    @BindView(R.id.btnActSetNewPwdConfirm)
    Button btnActSetNewPwdConfirm;
    @BindView(R.id.etActSetNewPwd)
    EditText etActSetNewPwd;
    @BindView(R.id.tvActSetPwdTipError1)
    TextView mPwdTipsError1;//密码错误提示框
    @BindView(R.id.tvActSetPwdTipError2)
    TextView mPwdTipsError2;//密码错误提示框 两个
    /**
     * Status from the login data; stays 0 without the extra, and 0 never triggers the redirect in
     * finish.
     */
    private int status = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Only the length gates the button, so a rule failure shows a hint but leaves confirm
        // enabled; setPwd checks the rule again.
        etActSetNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                btnActSetNewPwdConfirm.setEnabled(editable.length() >= 8);
                if (editable.length() < 8) {
                    mPwdTipsError1.setVisibility(View.VISIBLE);
                } else {
                    mPwdTipsError1.setVisibility(View.INVISIBLE);
                }
                if (isPassword(editable.toString())) {
                    mPwdTipsError2.setVisibility(View.INVISIBLE);
                } else {
                    mPwdTipsError2.setVisibility(View.VISIBLE);
                }
            }
        });
        // Without the extra, vcode and account stay null and status stays 0.
        LoginResponse data = (LoginResponse) getIntent().getSerializableExtra("data");
        if (data != null) {
            vcode = data.vcode;
            account = data.account;
            status = NumberUtils.parseInt(data.status);
        }
        getNavBarTitleTv().setText("");
        getNavBarRightBtnTv().setVisibility(View.VISIBLE);
        getNavBarRightBtnTv().setText(R.string.skip);
        getNavBarLine().setVisibility(View.GONE);
        // The right nav button shares this activity's onClick with the confirm button, which is
        // bound through the annotation.
        getNavBarRightBtnTv().setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Runs for every route that closes the screen through finish, whether skip or a successful
        // save. With terminal ids and a status of 2, 3 or 4, the improve-info screen is launched
        // before this one closes.
        if(UserUtil.hasTerminalIds(AppManager.getInstance().currentActivity())){
            if(status == 2 || status == 3 || status == 4){
                launch(ImproveInfoActivity.class);
            }
        }

        super.finish();
    }

    @OnClick({R.id.btnActSetNewPwdConfirm})
    @Override
    public void onClick(View v) {
        // Only the nav right button id is handled specially; any other view routed here, which in
        // practice is the confirm button, submits.
        if (v.getId() == R.id.tvNavigationRightBtn) {//右上方跳过按钮
            finish();
        } else {//设置密码
            setPwd(etActSetNewPwd.getText().toString());
        }
    }

    private void setPwd(String password) {
        // Only a lower bound of 8 is enforced here, with no upper limit; empty input gets the same
        // toast.
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            ToastUtil.toastShow(R.string.login_register_password_hint);
            return;
        }
        if (!isPassword(password)) {
            ToastUtil.toastShow(R.string.login_register_password_check_1);
            return;
        }
        // The request carries the code, password and account from the login data, and the account
        // also selects the mobile marker argument.
        YmApiRequest.getInstance().create(ApiLogin.class).
                setNewPassword(new YmRequestParameters(
                                ApiLogin.SET_NEW_PWD_PARAMS, vcode, password, account).toString(),
                        InterfaceParameters.TRANS_PARAM_V,
                        UserSharePreferenceUtil.getInstance()
                                .getMarkMobileByParam(account))
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Shows the server message and then finishes, which may open the
                        // improve-info screen.
                        ToastUtil.toastShow(response.getMsg());
                        SetNewPwdActivity.this.finish();
                    }
                });
    }

    /**
     * 密码规则正则表达式
     *
     * @param str 输入的字符
     * @return 如果合法，则返回TRUE，否则返回FALSE
     */
    private boolean isPassword(String str) {
        // Same resource regex as the reset screen, compiled again on each call, including every
        // keystroke through the watcher.
        String regex = getStringById(R.string.input_set_password_regex);

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
