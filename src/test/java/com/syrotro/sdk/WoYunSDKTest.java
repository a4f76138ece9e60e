package com.syrotro.sdk;

import static com.ym.ecpark.obd.activity.UserSteps.idle;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.syrotro.sdk.activity.WebPermissionActivity;
import com.syrotro.sdk.activity.WoYunWebActivity;
import com.syrotro.sdk.bean.WoYunUser;
import com.syrotro.sdk.cache.WoYunUserCache;
import com.syrotro.sdk.callback.GetTokenCallback;
import com.syrotro.sdk.callback.WoYunGlobalSDKCallbackImpl;
import com.syrotro.sdk.exception.WoYunTokenException;
import com.syrotro.sdk.utils.HttpUtil;
import com.syrotro.sdk.utils.RouteUtil;
import com.syrotro.sdk.view.ProgressWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

/** The web SDK: its page opened by RouteUtil, the host's token for a login page, and the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class WoYunSDKTest {

    private static final String PAGE = "https://h5.example/index.html?access_token=T0";

    @Before
    public void setUp() {
        // the host app initialises the SDK with its callback, which hands over the signed-in user's token
        WoYunSDK.init(RuntimeEnvironment.getApplication(), new WoYunGlobalSDKCallbackImpl() {
            @Override
            public void getToken(GetTokenCallback callback) {
                WoYunUser user = new WoYunUser();
                user.setAgentId(7L);
                user.setToken("T1");
                callback.success(user);
            }
        });
    }

    private WoYunWebActivity openPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.gotoPage(host, PAGE);
        Intent intent = started();
        assertEquals(WoYunWebActivity.class.getName(), intent.getComponent().getClassName());
        return open(WoYunWebActivity.class, intent);
    }

    @Test
    public void gotoPageLoadsTheUrlAndShowsThePageTitle() {
        WoYunWebActivity page = openPage();
        ProgressWebView web = page.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "车主服务");
        assertEquals("车主服务", text(page, R.id.title));
    }

    @Test
    public void aPageThatFailsToLoadShowsTheErrorPage() throws Exception {
        WoYunWebActivity page = openPage();
        ProgressWebView web = page.findViewById(R.id.web_view);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        page.getAssets().open("error.html").close();
    }

    @Test
    public void anImageThatFailsToLoadLeavesThePageShown() {
        WoYunWebActivity page = openPage();
        ProgressWebView web = page.findViewById(R.id.web_view);
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://h5.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, image, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loginPageReloadsWithTheHostsToken() {
        WoYunWebActivity page = openPage();
        ProgressWebView web = page.findViewById(R.id.web_view);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.example/login/login.html"));
        idle();
        assertEquals("https://h5.example/login/login.html?access_token=T1", shadowOf(web).getLastLoadedUrl());
        assertEquals("T1", WoYunUserCache.getInstance().getToken());
    }

    @Test
    public void fileChooserAsksForMissingPermissionsAndReportsBack() {
        WoYunWebActivity page = openPage();
        ProgressWebView web = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, null, null));
        Intent intent = started();
        assertEquals(WebPermissionActivity.class.getName(), intent.getComponent().getClassName());

        WebPermissionActivity ask = open(WebPermissionActivity.class, intent);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ask.isFinishing());
        assertEquals("权限未开启，部分功能可能会运行奔溃", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredTokenReachesTheCallerAsATokenError() throws Exception {
        // the SDK's server answers 401 once the token has expired
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        try {
            assertThrows(WoYunTokenException.class, () -> HttpUtil.sendPost4Data(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/menu", "{\"id\":7}"));
        } finally {
            server.stop(0);
        }
    }
}
