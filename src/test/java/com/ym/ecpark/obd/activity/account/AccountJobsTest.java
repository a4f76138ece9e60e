package com.ym.ecpark.obd.activity.account;

import static com.ym.ecpark.obd.JobsSupport.click;
import static com.ym.ecpark.obd.JobsSupport.findText;
import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.sent;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.httprequest.httpresponse.LoginResponse;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendStandin;

/** The account screens as a user reaches them (password login and sign-up: AccountTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLoginSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.act_register_et_phone_num, "13700000000");
        click(login, R.id.act_login_tv_get_verify_code);
        assertTrue(sent("vcode/new-arm-disptch").contains("13700000000"));
        type(login, R.id.act_register_et_verify_code, "1234");
        click(login, R.id.tvActLoginTip); // agrees to the protocol
        click(login, R.id.act_register_btn_register);
        assertTrue(sent("new-login/commit").contains("1234"));
        waitFor(login::isFinishing);
        assertTrue(CommSharePreferenceUtil.getInstance().getIsLogin());
    }

    @Test
    public void oneKeyLoginFallsBackToTheLoginScreen() {
        OneKeyLoginController.OnePhoneInfo info = new OneKeyLoginController.OnePhoneInfo();
        info.telecom = "CMCC";
        info.number = "138****0000";
        info.protocolName = "认证服务协议";
        LoginAuthActivity auth = Robolectric.buildActivity(LoginAuthActivity.class,
                new Intent().putExtra("data", info)).setup().get();
        assertNotNull(findText(auth, "中国移动提供认证服务"));
        click(auth, R.id.tvActLoginAuthProtocol);
        click(auth, R.id.btnActLoginAuthOneKey);
        waitFor(auth::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted()); // the stand-in SDK does not sign in
        assertFalse(CommSharePreferenceUtil.getInstance().getIsLogin());
    }

    @Test
    public void switchingToASavedAccount() throws Exception {
        JobsSupport.signIn();
        AccountInfo other = new AccountInfo();
        other.setUsername("13900000000");
        other.setState(0);
        other.setCreateTime("1");
        EasySql.getDefault().curd(AccountInfo.class).insert(other);
        BackendStandin.answer("account/switch", "{\"loginType\":1,\"userId\":\"10009\",\"token\":\"t9\",\"status\":\"1\"}");
        ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity accounts = screen.get();
        waitFor(() -> findText(accounts, "13900000000") != null);
        click((android.view.View) findText(accounts, "13900000000").getParent());
        assertTrue(sent("account/switch").contains("13900000000"));
        waitFor(() -> "13900000000".equals(CommSharePreferenceUtil.getInstance().getString("mobile_number")));
        assertEquals("13900000000", CommSharePreferenceUtil.getInstance().getString("mobile_number"));
        JobsSupport.settle();
        screen.pause().stop().destroy(); // leaves the screen (it listens for logins while open)
    }

    @Test
    public void changingThePhoneNumber() throws Exception {
        JobsSupport.signIn();
        BackendStandin.answer("user-info/verify", "{\"resultCode\":0}");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.etActChangePhoneNum, "13900000001");
        type(change, R.id.etActChangePhoneVerifyCode, "ab12");
        click(change, R.id.btnActChangePhoneNext);
        assertTrue(sent("user-info/verify").contains("13900000001"));
        JobsSupport.settle();
        Intent next = org.robolectric.Shadows.shadowOf(change).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, next).setup().get();
        assertTrue(sent("vcode/arm-disptch").contains("13900000001"));
        type(verify, R.id.etActVerifyCodeFirst, "1");
        type(verify, R.id.etActVerifyCodeSecond, "2");
        type(verify, R.id.etActVerifyCodeThird, "3");
        type(verify, R.id.etActVerifyCodeFourth, "4");
        click(verify, R.id.btnActVerifyCodeConfirm);
        assertTrue(sent("user-info/commit").contains("1234"));
        waitFor(verify::isFinishing);
        assertEquals("13900000001", CommSharePreferenceUtil.getInstance().getString("mobile_number"));
    }

    @Test
    public void modifyingThePasswordSignsOut() {
        JobsSupport.signIn();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.etActPassword, "oldpass1");
        type(modify, R.id.sets_modifipassword_new_password_et, "newpass12");
        type(modify, R.id.sets_modifipassword_confirm_password_et, "newpass12");
        click(modify, R.id.btnActChangePasswordSubmit);
        assertTrue(sent("password/reset").contains("newpass12"));
        waitFor(() -> !CommSharePreferenceUtil.getInstance().getIsLogin());
        assertFalse(CommSharePreferenceUtil.getInstance().getIsLogin());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        BackendStandin.answer("password/captcha-check", "{\"alterCode\":2}");
        VerificationCodeActivity check = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
        type(check, R.id.act_reset_psd_et_phone_num, "13700000000");
        type(check, R.id.act_reset_psd_et_verify_code, "ab12");
        click(check, R.id.btnActResetPsdNext);
        assertTrue(sent("password/captcha-check").contains("ab12"));
        waitFor(check::isFinishing);
        Intent next = org.robolectric.Shadows.shadowOf(check).getNextStartedActivity();
        assertEquals("13700000000", next.getExtras().getString("phone_number"));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        click(reset, R.id.tvActResetPwdCountdown);
        assertTrue(sent("vcode/disptch").contains("13700000000"));
        type(reset, R.id.etActResetPwdVerificationCode, "5678");
        type(reset, R.id.etActResetPwdNewPwd, "newpass12");
        type(reset, R.id.etActResetPwdConfirmPwd, "newpass12");
        click(reset, R.id.btnActResetPwdSubmit);
        assertTrue(sent("password/reget").contains("newpass12"));
    }

    @Test
    public void sendSmsOpensTheResetScreen() {
        SendSmsActivity sms = Robolectric.buildActivity(SendSmsActivity.class,
                new Intent().putExtra("phone_number", "13700000000")).setup().get();
        assertNotNull(findText(sms, "137******00"));
        click(sms, R.id.btnActSendSms);
        assertTrue(sent("vcode/disptch").contains("13700000000"));
        waitFor(sms::isFinishing);
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted());
    }

    @Test
    public void newUserSetsAPassword() {
        LoginResponse data = new Gson().fromJson("{\"account\":\"13700000000\",\"vcode\":\"9999\",\"status\":\"1\"}",
                LoginResponse.class);
        SetNewPwdActivity set = Robolectric.buildActivity(SetNewPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetNewPwdActivity.class).putExtra("data", data))
                .setup().get();
        type(set, R.id.etActSetNewPwd, "newpass12");
        click(set, R.id.btnActSetNewPwdConfirm);
        assertTrue(sent("new-login/password").contains("9999"));
        waitFor(set::isFinishing);
        assertTrue(set.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        BackendStandin.answer("new-login/commit", "{\"code\":\"20001\",\"msg\":\"验证码错误\",\"data\":{}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.act_register_et_phone_num, "13700000000");
        type(login, R.id.act_register_et_verify_code, "0000");
        click(login, R.id.tvActLoginTip);
        click(login, R.id.act_register_btn_register);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CommSharePreferenceUtil.getInstance().getIsLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPasswordWithoutDigitsIsRefusedBeforeSending() {
        SetNewPwdActivity set = Robolectric.buildActivity(SetNewPwdActivity.class).setup().get();
        type(set, R.id.etActSetNewPwd, "abcdefgh");
        click(set, R.id.btnActSetNewPwdConfirm);
        assertEquals(set.getString(R.string.login_register_password_check_1), ShadowToast.getTextOfLatestToast());
        JobsSupport.settle();
        assertNull(JobsSupport.request("new-login/password"));
    }
}
