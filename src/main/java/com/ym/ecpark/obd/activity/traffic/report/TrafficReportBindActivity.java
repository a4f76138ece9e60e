/*
 * Shows the traffic-report bind screen and decides where its single action button leads. Each time
 * the page resumes it hides its content, shows a loading dialog and asks the server for the join
 * status. It reveals the content only once a non-null response arrives. updateUI and startBind
 * both branch on the same bindStatus from the stored response, so the button label and the screen
 * it opens always match. Because the request repeats in onResume, coming back from a bind or
 * rebind screen refreshes the state. A failed request leaves the content hidden and any earlier
 * response in place.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficReport;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportCheckJoinStatusResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.sets.BindObdActivity;
import com.ym.ecpark.obd.activity.sets.ChangeBindObdActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

/**
 * 车友反馈：绑定设备页面
 */
public class TrafficReportBindActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Filled in by TrafficReportBindActivity_ViewBinding. The container is hidden on every resume
     * and made visible only by updateUI.
     */
    @BindView(R.id.llActTrafficReportBindContainer)
    View llActTrafficReportBindContainer;
    /**
     * Wrong-device notice; only the 103 branch of updateUI makes it visible.
     */
    @BindView(R.id.llActTrafficReportBindWrongObd)
    View llActTrafficReportBindWrongObd;
    /**
     * Its label is set by updateUI, and clicks on it reach onClick through the binding class's
     * listener.
     */
    @BindView(R.id.tvActTrafficReportBindAction)
    TextView tvActTrafficReportBindAction;


    /**
     * Last successful status response, read again by startBind. It is null until the first request
     * succeeds, and clicks do nothing before then.
     */
    private TrafficReportCheckJoinStatusResponse mTrafficReportCheckJoinStatusResponse;

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_report_bind;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Nothing is set up here. The status request runs from onResume instead, so it repeats on
     * every return to the page.
     */
    @Override
    protected void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //默认隐藏UI
        ViewUtil.setViewVisible(llActTrafficReportBindContainer, View.GONE);

        // Hiding the container before the request keeps the previous visit's state off screen
        // while the request is in flight. If the request fails, the container stays hidden.
        checkJoinStatus();
    }

    /**
     * 查询车友反馈的绑定状态
     */
    private void checkJoinStatus() {
        // Sends a parameter set with no extra keys. The loading dialog shown here is dismissed in
        // both callbacks, so it never stays open.
        ApiTrafficReport api = YmApiRequest.getInstance().create(ApiTrafficReport.class);
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        String params = new YmRequestParameters().toString();
        api.checkJoinStatus(params,
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<TrafficReportCheckJoinStatusResponse>() {
            @Override
            protected void onSuccess(TrafficReportCheckJoinStatusResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                // Stored before updateUI runs, so a later click routes on exactly the status now
                // being shown.
                mTrafficReportCheckJoinStatusResponse = response;
                updateUI(response);
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                // The base class handles the error first, then the dialog is closed. The stored
                // response is not cleared.
                super.onFailure(errorCode, errorMessage);
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }


    private void updateUI(TrafficReportCheckJoinStatusResponse response) {
        // A null response returns before the container is made visible, so the page stays blank.
        if (response == null) {
            return;
        }
        ViewUtil.setViewVisible(llActTrafficReportBindContainer, View.VISIBLE);
        //102：已绑定正确obd，103：已绑定错误obd
        int bindStatus = response.getBindStatus();
        if (bindStatus == 102) {
            //绑定正确obd
            tvActTrafficReportBindAction.setText(R.string.has_bind_and_next);
            ViewUtil.setViewVisible(llActTrafficReportBindWrongObd, View.GONE);
        } else if (bindStatus == 103) {
            //绑定错误ODB，显现提示，点击重新绑定
            tvActTrafficReportBindAction.setText(R.string.rebind_obd);
            ViewUtil.setViewVisible(llActTrafficReportBindWrongObd, View.VISIBLE);
        } else {
            // Any status other than 102 or 103 gets the plain bind label and no notice. This
            // matches the BindObdActivity branch in startBind.
            tvActTrafficReportBindAction.setText(R.string.zmx_bind_device_btn);
            ViewUtil.setViewVisible(llActTrafficReportBindWrongObd, View.GONE);
        }
    }

    @OnClick(R.id.tvActTrafficReportBindAction)
    @Override
    public void onClick(View v) {
        // Only clicks from the action button start binding; any other view passed in is ignored.
        if (v.getId() == R.id.tvActTrafficReportBindAction) {
            startBind();
        }
    }

    private void startBind() {
        // Ignores taps until a status response has arrived.
        if (mTrafficReportCheckJoinStatusResponse == null) {
            return;
        }
        Bundle bundle;
        //102：已绑定正确obd，103：已绑定错误obd
        int bindStatus = mTrafficReportCheckJoinStatusResponse.getBindStatus();
        if (bindStatus == 102) {
            //绑定正确obd，进入认证流程
            launch(TrafficReportAuthenticationActivity.class);
        } else if (bindStatus == 103) {
            //绑定错误ODB，显现提示，点击重新绑定
            bundle = new Bundle();
            // The same enter_page value and a false authentication flag go to both bind screens.
            // Only the rebind screen also receives a title value.
            bundle.putInt("enter_page", 101);
            bundle.putBoolean("traffic_report_has_authentication", false);
            int title = 1;
            bundle.putInt("title", title);
            launch(ChangeBindObdActivity.class, bundle);
        } else {
            //进入绑定obd页面
            bundle = new Bundle();
            bundle.putInt("enter_page", 101);
            bundle.putBoolean("traffic_report_has_authentication", false);
            launch(BindObdActivity.class, bundle);
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        // Fixed identifiers that tag this page for the base class's page statistics.
        statPageInfo.setCurModel("czh://traffic_report_bind_device");
        statPageInfo.setTargetId("101020035002");
        return statPageInfo;
    }

}
