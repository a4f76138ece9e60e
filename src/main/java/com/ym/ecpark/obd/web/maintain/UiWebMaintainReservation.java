/*
 * Shows the maintenance reservation web page for the url it is started with, reusing the base web
 * client's setup and adding a reservation title. A right-side action bar icon is made visible, and
 * tapping it clears the web history and reloads the current page.
 */
package com.ym.ecpark.obd.web.maintain;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.web.UiWebClient;

/**
 * 预约保养页面
 */
@NBSInstrumented
public class UiWebMaintainReservation extends UiWebClient implements View.OnClickListener {
    /**
     * Starts this page for the given url; the home page calls it from its "appointment" link.
     */
    public static void startPage(Context context, String url) {
        startPage(context, UiWebMaintainReservation.class, url, null);
    }

    @Override
    public void onCreate(final UiWebActivity activity, String url, String openFlag) {
        super.onCreate(activity, url, openFlag);
        initActionbar(activity, activity.getResources().getString(R.string.maintain_maintainorder_title));
    }

    @Override
    protected void initActionbar(final UiWebActivity activity, String title) {
        super.initActionbar(activity, title);
        ImageView iv = (ImageView) activity.findViewById(R.id.ivNavigationRightSecond);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivNavigationRightSecond:
                // Clearing history before the reload means back navigation cannot return to pages
                // visited earlier.
                mWebView.clearHistory();
                mWebView.reload();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
