package com.ym.ecpark.obd.activity.traffic.report;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickRow;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.ym.ecpark.obd.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** Traffic reporting: joining (protocol, device, real-name check) and, once joined, one's reports and real-name data. */
@RunWith(RobolectricTestRunner.class)
public class TrafficReportJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    @Test
    public void joiningReadsTheProtocolThenChecksTheRealName() throws Exception {
        // status 3: the right device is bound, not joined yet
        BackendStandin.answer("zmx/violation/join-status", "{\"status\":3,\"agreementUrl\":\"http://127.0.0.1:9/agreement.html\"}");
        TrafficReportLaunchActivity launch = open(TrafficReportLaunchActivity.class);
        waitFor(() -> request("zmx/violation/join-status") != null
                && launch.findViewById(R.id.rlActTrafficReportJoinContainer).getVisibility() == View.VISIBLE);
        assertTrue(launch.findViewById(R.id.tvActTrafficReportJoin).isShown());
        assertFalse(launch.findViewById(R.id.llActTrafficReportLaunchMyReport).isShown());
        assertFalse(launch.findViewById(R.id.llActTrafficReportLaunchRealInfo).isShown());

        // the protocol opens from the link; agreeing there ticks the box
        clickLink(launch);
        Intent protocolIntent = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertEquals("http://127.0.0.1:9/agreement.html", protocolIntent.getStringExtra("protocol_url"));
        TrafficReportProtocolActivity protocol = open(TrafficReportProtocolActivity.class, protocolIntent);
        click(protocol, R.id.tvAgree);
        assertEquals(Activity.RESULT_OK, shadowOf(protocol).getResultCode());
        shadowOf(launch).receiveResult(protocolIntent, Activity.RESULT_OK, null);
        assertTrue(((CheckBox) launch.findViewById(R.id.cbActTrafficReportLaunchChoose)).isChecked());

        click(launch, R.id.tvActTrafficReportJoin);
        TrafficReportBindActivity bind = next(TrafficReportBindActivity.class);
        waitFor(() -> bind.getString(R.string.has_bind_and_next).equals(text(bind, R.id.tvActTrafficReportBindAction)));
        click(bind, R.id.tvActTrafficReportBindAction);

        TrafficReportAuthenticationActivity auth = next(TrafficReportAuthenticationActivity.class);
        type(auth, R.id.etActTrafficReportAuthenticationName, "张三");
        type(auth, R.id.etActTrafficReportAuthenticationNumber, "1380000");
        type(auth, R.id.etActTrafficReportAuthenticationID, "11010519491231002x");
        click(auth, R.id.tvActTrafficAuthenticationFinish);
        assertEquals("手机号有误，请重新输入", text(auth, R.id.tvActTrafficReportAuthenticationErrorMessage));
        assertNull(request("zmx/violation/user-info-save"));

        type(auth, R.id.etActTrafficReportAuthenticationNumber, "13800000000");
        click(auth, R.id.tvActTrafficAuthenticationFinish);
        JSONObject saved = new JSONObject(sent("zmx/violation/user-info-save"));
        assertEquals("张三", saved.getString("userName"));
        assertEquals("11010519491231002X", saved.getString("userIdCard"));
        waitFor(auth::isFinishing);
        assertEquals(TrafficReportLaunchActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void joinedUserSeesHisReportsAndRealName() throws Exception {
        BackendStandin.answer("zmx/violation/join-status", "{\"status\":4}");
        BackendStandin.answer("zmx/violation/my-reports", "{\"reportStatics\":{\"all\":1,\"week\":1,\"month\":1},"
                + "\"reportList\":[{\"id\":\"r1\",\"violationTime\":1700000000,\"location\":\"天河路口\"}]}");
        BackendStandin.answer("zmx/violation/report-detail", "{\"detail\":{\"id\":\"r1\",\"userName\":\"张三\",\"esn\":\"ESN1\","
                + "\"violationTime\":1700000000,\"location\":\"天河路口\",\"status\":1}}");
        BackendStandin.answer("zmx/violation/user-info-get", "{\"userName\":\"张三\",\"userMobile\":\"13800000000\",\"userIdCard\":\"1101**002X\"}");
        TrafficReportLaunchActivity launch = open(TrafficReportLaunchActivity.class);
        waitFor(() -> launch.findViewById(R.id.clActTrafficReportMainContainer).getVisibility() == View.VISIBLE);
        assertTrue(launch.findViewById(R.id.llActTrafficReportLaunchMyReport).isShown());
        assertTrue(launch.findViewById(R.id.llActTrafficReportLaunchRealInfo).isShown());
        assertFalse(launch.findViewById(R.id.tvActTrafficReportLaunchChoose).isShown());
        assertFalse(launch.findViewById(R.id.tvActTrafficReportJoin).isShown());

        click(launch, R.id.llActTrafficReportLaunchMyReport);
        TrafficReportMineActivity mine = next(TrafficReportMineActivity.class);
        waitFor(() -> shows(mine, "天河路口"));
        clickRow(mine, "天河路口");
        TrafficReportDetailActivity detail = next(TrafficReportDetailActivity.class);
        waitFor(() -> "张三".equals(text(detail, R.id.tvActTrafficReportDetailName)));
        assertEquals("ESN1", text(detail, R.id.tvActTrafficReportDetailEsn));
        assertEquals("r1", new JSONObject(sent("zmx/violation/report-detail")).getString("id"));

        click(launch, R.id.llActTrafficReportLaunchRealInfo);
        TrafficReportRealInfoActivity info = next(TrafficReportRealInfoActivity.class);
        waitFor(() -> "张三".equals(text(info, R.id.tvActRealName)));
        assertEquals("13800000000", text(info, R.id.tvActRealPhone));
    }

    /** Taps the protocol link in the agreement line. */
    private static void clickLink(TrafficReportLaunchActivity launch) {
        android.widget.TextView line = launch.findViewById(R.id.tvActTrafficReportLaunchChoose);
        android.text.Spanned text = (android.text.Spanned) line.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(line);
    }
}
