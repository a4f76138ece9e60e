package com.ym.ecpark.obd.activity.sets;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.FLowQuery.FlowQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandin;

/** The car box: binding it, completing the car info, starting it, unbinding it, its Wi-Fi and its data use. */
@RunWith(RobolectricTestRunner.class)
public class SetsDeviceJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void bindingTheBoxShowsTheServicesItBrings() throws Exception {
        BindObdActivity bind = open(BindObdActivity.class);
        BackendStandin.answer("obd/bind", "{\"status\":\"1\",\"terminalId\":\"T100\",\"terminalFlag\":1}");
        type(bind, R.id.sets_bindobd_et, "A1B2C3");
        click(bind, R.id.sets_bindobd_next_btn);
        waitFor(bind::isFinishing);
        assertTrue(sent("obd/bind").contains("A1B2C3"));
        assertEquals("T100", UserSharePreferenceUtil.getInstance().getTerminalId());

        BackendStandin.answer("device-function/auto-open", "{\"msgData\":[{\"serviceName\":\"一键救援\",\"title\":\"已为您开通\"}]}");
        ReceiveServiceActivity services = open(ReceiveServiceActivity.class, started());
        waitFor(() -> shows(services, "一键救援"));
        assertTrue(sent("device-function/auto-open").contains("T100"));
    }

    @Test
    public void aRefusedActivationCodeShowsTheBackendsMessage() throws Exception {
        BindObdActivity bind = open(BindObdActivity.class);
        BackendStandin.answer("obd/bind", "{\"code\":\"20001\",\"msg\":\"激活码无效\",\"data\":{}}");
        type(bind, R.id.sets_bindobd_et, "WRONG1");
        click(bind, R.id.sets_bindobd_next_btn);
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void aNewBoxAsksForTheCarThenStarts() throws Exception {
        BindObdActivity bind = open(BindObdActivity.class);
        BackendStandin.answer("obd/bind", "{\"status\":\"0\",\"terminalId\":\"T100\",\"terminalFlag\":1}");
        type(bind, R.id.sets_bindobd_et, "A1B2C3");
        click(bind, R.id.sets_bindobd_next_btn);
        waitFor(bind::isFinishing);

        ImproveInfoActivity improve = open(ImproveInfoActivity.class, started());
        click(improve, R.id.sets_improve_car_brand_ly);
        Intent chooser = shadowOf(improve).getNextStartedActivityForResult().intent;
        shadowOf(improve).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("modelId", "1111").putExtra("modelName", "丰田 卡罗拉"));
        UserSharePreferenceUtil.getInstance().setTotalMileage("8000");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(improve);
        assertEquals("丰田 卡罗拉", text(improve, R.id.sets_improve_car_brand_tv));
        click(improve, R.id.sets_improve_complete_btn);
        assertTrue(sent("setting/required/set").contains("8000"));

        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StartDeviceActivity start = open(StartDeviceActivity.class, started());
        BackendStandin.answer("obd/start/using", "{\"status\":true}");
        click(start, R.id.sets_start_device_complete);
        waitFor(start::isFinishing);
        assertEquals(ReceiveServiceActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theBoundBoxShowsItsCodeAndIsUnboundWithSmsCodeAndPassword() throws Exception {
        UserSharePreferenceUtil.getInstance().setTerminalIds("T100");
        UserSharePreferenceUtil.getInstance().setActiveCode("A1B2C3");
        UserSharePreferenceUtil.getInstance().setDeviceType(1);
        HadBindObdActivity bound = open(HadBindObdActivity.class);
        assertTrue(text(bound, R.id.sets_hadbindobd_activecode_value_tv).endsWith("A1B2C3"));
        click(bound, R.id.sets_hadbindobd_change_bind_btn);
        click(bound, R.id.diaTvUnbindDevice);
        Intent unbindIntent = shadowOf(bound).getNextStartedActivityForResult().intent;

        ChangeBindObdActivity unbind = open(ChangeBindObdActivity.class, unbindIntent);
        assertEquals(unbind.getString(R.string.unbind_device_btn), text(unbind, R.id.sets_change_bindobd_complate));
        click(unbind, R.id.sets_change_bindobd_get_verify_tv);
        clickText(unbind, unbind.getString(R.string.btn_yes));
        waitFor(() -> request("vcode/disptch") != null);
        assertTrue(sent("vcode/disptch").contains("13800000000"));
        type(unbind, R.id.sets_change_bindobd_verify_et, "135790");
        type(unbind, R.id.sets_change_bindobd_password_et, "secret1");
        click(unbind, R.id.sets_change_bindobd_complate);
        clickText(unbind, unbind.getString(R.string.unbind_dialog_verify));
        waitFor(unbind::isFinishing);
        assertTrue(sent("obd/unbind").contains("135790"));
        assertFalse(UserUtil.hasTerminalIds(unbind));
    }

    @Test
    public void changingTheBoxBindsTheNewCode() throws Exception {
        UserSharePreferenceUtil.getInstance().setTerminalIds("T100");
        ChangeBindObdActivity change = open(ChangeBindObdActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChangeBindObdActivity.class).putExtra("title", 1));
        type(change, R.id.sets_change_bindobd_code_et, "NEW777");
        type(change, R.id.sets_change_bindobd_verify_et, "135790");
        type(change, R.id.sets_change_bindobd_password_et, "secret1");
        click(change, R.id.sets_change_bindobd_complate);
        BackendStandin.answer("rebind/submit", "{\"terminalId\":\"T200\",\"terminalFlag\":1}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(change::isFinishing);
        assertTrue(sent("rebind/submit").contains("NEW777"));
        assertEquals("T200", UserSharePreferenceUtil.getInstance().getTerminalId());
    }

    @Test
    public void theBoxWifiPasswordIsReadAndChanged() throws Exception {
        ObdWifiSettingChildActivity wifi = open(ObdWifiSettingChildActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ObdWifiSettingChildActivity.class).putExtra("wifiName", "CZH-WIFI-0001"));
        waitFor(() -> text(wifi, R.id.activity_sets_obd_setting_wifi_password).length() > 0);
        assertEquals("12345678", text(wifi, R.id.activity_sets_obd_setting_wifi_password));
        click(wifi, R.id.activity_sets_obd_setting_wifi_edit_password);
        Intent editIntent = shadowOf(wifi).getNextStartedActivityForResult().intent;
        assertEquals("12345678", editIntent.getStringExtra("pw"));

        EditWifiPasswordActivity edit = open(EditWifiPasswordActivity.class, editIntent);
        type(edit, R.id.activity_obd_wifi_edit_et, "87654321");
        click(edit, R.id.tvNavigationRightBtn);
        clickText(edit, edit.getString(R.string.comm_alert_btn));
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void dataUseDetailOpensFromTheDataPlan() throws Exception {
        FlowQueryActivity plan = open(FlowQueryActivity.class);
        click(plan, R.id.tvNavigationRightBtn);
        BackendStandin.answer("datatraffic/detail", "{\"dataMonthList\":[{\"yearMonth\":\"2024年1月\",\"monthCost\":\"512\","
                + "\"fromDate\":\"01-01\",\"endDate\":\"01-31\",\"dataDailyInfoList\":[]}]}");
        FlowDetailActivity detail = open(FlowDetailActivity.class, started());
        waitFor(() -> shows(detail, "2024年1月"));
        assertTrue(shows(detail, "512MB"));
    }
}
