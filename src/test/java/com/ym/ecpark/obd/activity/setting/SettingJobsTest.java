package com.ym.ecpark.obd.activity.setting;

import static com.ym.ecpark.obd.JobsSupport.click;
import static com.ym.ecpark.obd.JobsSupport.findText;
import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.sent;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.httprequest.httpresponse.main.OrderListResponse;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.AccountActivity;
import com.ym.ecpark.router.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** The settings reached from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
    }

    @Test
    public void settingsShowTheUserAndOpenItsPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNotNull(findText(settings, "13800000000"));
        click(settings, R.id.fragment_main_model_me_manager);
        assertEquals(AccountActivity.class.getName(), nextStarted());
        click(settings, R.id.fragment_main_push_setting);
        assertEquals(NotificationSettingActivity.class.getName(), nextStarted());

        NotificationSettingActivity push = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        click(push, R.id.rlActNotificationSettingCheck);
        assertEquals(NotificationCheckActivity.class.getName(), nextStarted());
    }

    @Test
    public void pushCheckSendsATestAndTurnsOnTheVoice() throws Exception {
        BackendStandin.answer("push/collection/check", "{\"status\":2,\"content\":\"语音播报未开启\"}");
        NotificationCheckActivity check = Robolectric.buildActivity(NotificationCheckActivity.class).setup().get();
        click(check, R.id.tvActNotificationCheckLocalPush);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("本地推送测试", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        assertFalse(check.findViewById(R.id.tvActNotificationCheckLocalPush).isEnabled()); // counting down

        click(check, R.id.tvActNotificationCheckNetPush);
        waitFor(() -> findText(check, "语音播报未开启") != null);
        click(check, R.id.tvActNotificationCheckResultAction);
        assertTrue(sent("assistant/broadcast-status/set").contains("10"));
        waitFor(() -> findText(check, "语音播报功能已开启") != null);
        assertNotNull(findText(check, "语音播报功能已开启"));
    }

    @Test
    public void ordersListTheMineTabsOrders() {
        new LocalCache(OrderListResponse.class).saveSync(new Gson().fromJson("{\"orderList\":[{\"title\":\"违章代缴订单\","
                + "\"deeplinkUrl\":\"http://127.0.0.1/orders\"}]}", OrderListResponse.class));
        SettingOrderActivity orders = Robolectric.buildActivity(SettingOrderActivity.class).setup().get();
        waitFor(() -> findText(orders, "违章代缴订单") != null);
        click((android.view.View) findText(orders, "违章代缴订单").getParent());
        assertEquals(WebActivity.class.getName(), nextStarted());
    }
}
