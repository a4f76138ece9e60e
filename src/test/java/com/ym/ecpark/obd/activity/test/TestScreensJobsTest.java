package com.ym.ecpark.obd.activity.test;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickText;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.pk.PkMainActivity;
import com.ym.ecpark.obd.widget.calendarpicker.CustomCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandin;

/** The developer test menu (settings → 测试) and the test screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensJobsTest {

    private TestActivity menu;

    @Before
    public void openMenu() throws Exception {
        signIn();
        menu = open(TestActivity.class);
    }

    /** Scrolls the menu to the row, taps it and opens the screen it starts. */
    private <T extends Activity> T fromMenu(String row, Class<T> screen) {
        RecyclerView list = menu.findViewById(R.id.rvActTestList);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.contentEquals(((TextView) item.findViewById(R.id.btnItemTestName)).getText())) {
                item.performClick();
                break;
            }
        }
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    @Test
    public void infoStatUiAndNavigationScreensShowTheirContent() {
        TestInfoActivity info = fromMenu("信息详情页", TestInfoActivity.class);
        assertTrue(text(info, R.id.tvActTestDevicesInfo).contains("android version：Android"));
        TestStatActivity stat = fromMenu("统计页", TestStatActivity.class);
        assertTrue(text(stat, R.id.tvActStatInfo).startsWith("当前统计条数："));
        type(stat, R.id.etActStatUrl, "http://127.0.0.1:1");
        click(stat, R.id.btnActStatUrl);
        assertTrue(text(stat, R.id.tvActStatInfo).endsWith("url:http://127.0.0.1:1/gw-collector"));
        assertTrue(fromMenu("UI规范", TestUiStandardActivity.class).findViewById(R.id.tvNavigationTitle) != null);
        assertTrue(fromMenu("首页沉浸式", TestNavigationBarActivity.class).findViewById(R.id.tvNavigationTitle) != null);
        // the page opener is switched off: it closes at once
        assertTrue(fromMenu("打开页面", TestOpenPageActivity.class).isFinishing());
        TestBrowserActivity browser = fromMenu("系统WebView网页测试", TestBrowserActivity.class);
        assertNotNull(Shadows.shadowOf((WebView) browser.findViewById(R.id.nestedWebView)).getLastLoadedUrl());
    }

    @Test
    public void customServerAddressAsksBeforeRestarting() {
        TestCheckNetworkActivity screen = fromMenu("切换网络环境", TestCheckNetworkActivity.class);
        assertTrue(text(screen, R.id.tvActTestCheckNetwork).contains("当前域名："));
        type(screen, R.id.etActTestCheckNetwork, "http://127.0.0.1:1/");
        click(screen, R.id.btnActTestCheckCustom);
        // confirming stores the address and ends the process (System.exit), so the test stops at the question
        assertTrue(shows(screen, "切换网络环境将会重启应用程序"));
    }

    @Test
    public void homeModulePageAsksForTheCitysModulesOnOpenAndOnLoad() {
        CommSharePreferenceUtil.getInstance().setCityNameAndCityCode("深圳", "440300");
        TestMainActivity screen = fromMenu("首页测试", TestMainActivity.class);
        assertTrue(sent("yame-apps/custom-module/list").contains("440300"));
        BackendStandin.reset();
        click(screen, R.id.btnActTestMainLoadData);
        assertTrue(sent("yame-apps/custom-module/list").contains("440300"));
    }

    @Test
    public void dialogPageAnswersTheButtonTapped() {
        TestDialogActivity screen = fromMenu("进入对话框测试页", TestDialogActivity.class);
        click(screen, R.id.btnActTestMultiple);
        clickText(screen, "按钮二");
        assertEquals("按钮二", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionTestLogsTheCallToTheBackend() {
        TestNetConnectActivity screen = fromMenu("网络连接测试", TestNetConnectActivity.class);
        click(screen, R.id.btnActTestNetConnect);
        waitFor(() -> request("upgrade") != null && text(screen, R.id.tvActTestNetMessage).length() > 0);
        assertNotNull(request("upgrade"));
        assertTrue(text(screen, R.id.tvActTestNetMessage).length() > 0);
    }

    @Test
    public void pushPageShowsTheUserAndTheAlarmSettings() throws Exception {
        BackendStandin.answer("alarm/get/status", "{\"appAlarm\":{\"carStartAlarmStatus\":\"1\"}}");
        TestPushActionActivity screen = fromMenu("推送相关", TestPushActionActivity.class);
        waitFor(() -> text(screen, R.id.tvActTestPushAction).contains("carStartAlarmStatus = 1"));
        assertTrue(text(screen, R.id.tvActTestPushAction).startsWith("user id : 10001"));
        assertTrue(text(screen, R.id.tvActTestPushAction).contains("carStartAlarmStatus = 1"));
    }

    @Test
    public void permissionPageAsksForStorage() {
        TestPermissionActivity screen = fromMenu("测试权限", TestPermissionActivity.class);
        click(screen, R.id.btnActPermissionStorage);
        // Android's permission screen is asked for
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                Shadows.shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void drivePkPageOpensThePkScreens() {
        TestDrivePkActivity screen = fromMenu("驾驶PK", TestDrivePkActivity.class);
        click(screen, R.id.btnTestPkMain);
        assertEquals(PkMainActivity.class.getName(), started().getComponent().getClassName());
        click(screen, R.id.btnTestGroupSetting);
        TestScrollActivity scroll = open(TestScrollActivity.class, started());
        assertEquals("重新修改标题", text(scroll, R.id.tvTestScroll));
    }

    @Test
    public void calendarPageShowsTheWeeksAndTheMonth() {
        TestCalendarActivity screen = fromMenu("日历控件", TestCalendarActivity.class);
        click(screen, R.id.ivNavigationRightSecond);
        assertEquals(View.VISIBLE, ((CustomCalendar) screen.findViewById(R.id.calendarActTest)).getVisibility());
    }

    @Test
    public void gifPageLinksItsText() {
        TestGifImageActivity screen = open(TestGifImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestGifImageActivity.class));
        assertTrue(text(screen, R.id.tv).contains("啊啊啊"));
    }
}
