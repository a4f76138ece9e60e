package com.ym.ecpark.router;

import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.GoNavigationDialog;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.activity.account.LoginActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.other.MessageCenterActivity;
import com.ym.ecpark.obd.activity.other.OrderThreeDegressSettingActivity;
import com.ym.ecpark.obd.activity.setting.SettingActivity;
import com.ym.ecpark.router.web.WebActivity;
import com.ym.ecpark.router.web.view.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** czh:// and web links opened through DeepEngine reach the screens the manifest declares for them. */
@RunWith(RobolectricTestRunner.class)
public class RouterJobsTest {

    private SettingActivity from;

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
        from = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private String open(String url) {
        DeepEngine.getInstance().navigate(from, url);
        JobsSupport.settle();
        return nextStarted();
    }

    @Test
    public void nativeLinksReachTheirScreens() {
        assertEquals(MessageCenterActivity.class.getName(), open("czh://message_center"));
        assertEquals(LoginActivity.class.getName(), open("czh://account_login"));
        assertEquals(MainActivity.class.getName(), open("czh://main_tab?tag=1"));
        // a link handled by the app's own filter, which asks for a signed-in user
        assertEquals(OrderThreeDegressSettingActivity.class.getName(), open("czh://order_three_degree_setting"));
        CommSharePreferenceUtil.getInstance().setIsLogin(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(LoginActivity.class.getName(), open("czh://order_three_degree_setting"));
    }

    @Test
    public void webLinksOpenTheWebPage() {
        DeepEngine.getInstance().navigate(from, "http://127.0.0.1:1/help?wapp_title=帮助");
        JobsSupport.settle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(web, 0).activityInfo.name);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, web).create();
        WebActivity page = controller.get();
        WebView view = JobsSupport.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:1/help?wapp_title=帮助", shadowOf(view).getLastLoadedUrl());
        controller.start().resume().visible();
        assertNotNull(JobsSupport.findText(page, "帮助")); // the title the link gives
        CustomWebView custom = JobsSupport.find(page.getWindow().getDecorView(), CustomWebView.class);
        custom.shouldOverrideUrlLoading(custom, "button://toMap"); // the page's map link, no address given
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoNavigationDialog);
    }
}
