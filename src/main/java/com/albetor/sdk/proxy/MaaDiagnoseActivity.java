/*
 * A portrait activity that fills its window with a WebView and hands it, with the optional userid
 * intent extra, to a DiagnoseSession. The session is started in onCreate and released in
 * onDestroy.
 */
package com.albetor.sdk.proxy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.albetor.sdk.util.Logger;

import shared.sdk.core.diagnose.session.DiagnoseSession;

public class MaaDiagnoseActivity extends Activity {

    private WebView webView;
    private DiagnoseSession diagnoseSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Built from the application context rather than the activity; MATCH_PARENT in both
        // directions makes it fill the window, and it gets the fixed id 100.
        webView = new WebView(this.getApplicationContext());
        webView.setId(100);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        this.setContentView(webView);
        webView.requestFocusFromTouch();
        // If the extra is absent, userId is null and is still passed to the session.
        String userId = getIntent().getStringExtra("userid");
        Logger.info("MaaDiagnoseActivity", "Intent user id:%s", userId);
        this.diagnoseSession = new DiagnoseSession(MaaDiagnoseActivity.this, webView, userId);
        this.diagnoseSession.start(false);
    }

    @Override
    public void onDestroy() {
        // Release goes through the static DiagnoseSession.release and is skipped if onCreate never
        // created a session.
        if (diagnoseSession != null) {
            Logger.info("MaaDiagnoseActivity", "MaaDiagnoseActivity onDestroy");
            DiagnoseSession.release(false);
        }
        super.onDestroy();
    }
}
