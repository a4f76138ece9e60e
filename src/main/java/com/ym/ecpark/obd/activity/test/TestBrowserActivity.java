/*
 * Loads a web page into a NestedWebView inside a HomeScrollView, then scrolls the outer view. init
 * sizes the web view to fill the screen below viewNavigationLine, starts the page load, and one
 * second later scrolls homeScrollView down by 600 dp.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.view.NestedWebView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.HomeScrollView;

public class TestBrowserActivity extends CommonActivity {
    /**
     * These fields stay non-private because TestBrowserActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.nestedWebView)
    NestedWebView nestedWebView;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.viewNavigationLine)
    View viewNavigationLine;
    @BindView(R.id.homeScrollView)
    HomeScrollView homeScrollView;

    @Override
    protected void init() {
        // Height example: on a 1920 px screen with viewNavigationLine's top at 200 px, the web
        // view gets 1720 px. getTop is measured relative to the line's parent view.
        ViewGroup.LayoutParams layoutParams = nestedWebView.getLayoutParams();
        int height = DisplayUtils.getScreenHeight(this);
        layoutParams.height = height - viewNavigationLine.getTop();
        nestedWebView.setLayoutParams(layoutParams);
        nestedWebView.loadUrl("https://test-app-web.example/carHome/infoList.html");
        // Posted on the web view, so it runs on the main thread after 1000 ms; dip2px turns 600 dp
        // into pixels for the current screen density.
        nestedWebView.postDelayed(
            () -> homeScrollView.scrollTo(0, DisplayUtils.dip2px(getApplicationContext(), 600.0F)),
            1000L);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test_browser;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
