/*
 * Shows an agreement page in a web view, using the URL passed in the "protocol_url" extra. Tapping
 * agree returns RESULT_OK to the caller and closes the screen.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.router.web.view.CustomWebView;

/**
 * @description 上报-协议页
 */
public class TrafficReportProtocolActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.customWebView)
    CustomWebView mCustomWebView;

    private String mProtocolUrl;

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_report_protocol;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo spi = new StatPageInfo();
        spi.setCurModel("czh://traffic_report_agreement");
        spi.setTargetId("101020035004");
        return spi;
    }

    @Override
    protected void init() {
        // If the URL is missing or empty, the screen closes before anything loads.
        mProtocolUrl = getBundle().getString("protocol_url");
        if (TextUtils.isEmpty(mProtocolUrl)) {
            finish();
            return;
        }
        mCustomWebView.loadUrl(mProtocolUrl);
    }

    /**
     * This click handler is wired up by the binding class. Only the agree button is handled.
     */
    @OnClick({R.id.tvAgree})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvAgree) {
            // RESULT_OK tells the caller that the user agreed. Leaving any other way sets no
            // result here.
            setResult(RESULT_OK);
            finish();
        }
    }
}
