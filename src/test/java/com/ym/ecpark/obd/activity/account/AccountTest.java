package com.ym.ecpark.obd.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandin;

/** Signing in and signing up against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void passwordLoginStoresTheSession() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("login", "{\"userId\":\"10001\",\"token\":\"token-1\",\"status\":\"1\","
                + "\"lastLoginTime\":\"1700000000000\"}");
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_et_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.act_login_et_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.cbActLoginProtocol)).setChecked(true);
        login.findViewById(R.id.act_login_btn_login).performClick();

        waitFor(login::isFinishing);
        assertTrue(CommSharePreferenceUtil.getInstance().getIsLogin());
        assertEquals("13800000000", CommSharePreferenceUtil.getInstance().getString("mobile_number"));
        assertEquals("10001", UserSharePreferenceUtil.getInstance().getUserId());
        Properties request = BackendStandin.requests().stream()
                .filter(r -> "login".equals(r.getProperty("path"))).findFirst().get();
        assertTrue(request.getProperty("field.parameters").contains("13800000000"));
    }

    @Test
    public void registrationSendsTheCodeThenSignsUp() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("regist/commit", "{\"userId\":\"10002\",\"token\":\"token-2\","
                + "\"lastLoginTime\":\"1700000000000\"}");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.act_register_et_phone_num)).setText("13900000000");
        register.findViewById(R.id.act_register_btn_get_verify_code).performClick();
        waitFor(() -> hasRequest("vcode/disptch"));
        assertTrue(hasRequest("vcode/disptch"));

        ((EditText) register.findViewById(R.id.act_register_et_verify_code)).setText("123456");
        ((EditText) register.findViewById(R.id.act_register_et_password)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.act_register_cb)).setChecked(true);
        register.findViewById(R.id.act_register_btn_register).performClick();
        waitFor(register::isFinishing);
        assertTrue(CommSharePreferenceUtil.getInstance().getIsLogin());
        assertEquals("10002", UserSharePreferenceUtil.getInstance().getUserId());
    }

    private static boolean hasRequest(String path) {
        try {
            return BackendStandin.requests().stream().anyMatch(r -> path.equals(r.getProperty("path")));
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets the login's worker thread, the main looper and the HTTP call run until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
