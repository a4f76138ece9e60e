/*
 * Loads the user's real-name details for traffic reports and shows the name, mobile number and ID
 * card number. init makes one request behind a blocking progress dialog. On success, updateUI
 * fills the three text views; on failure, the dialog is closed and the fields are left unchanged.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficReport;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportRealInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

/**
 * @description 上报-实名认证信息页
 */
public class TrafficReportRealInfoActivity extends CommonActivity {

    @BindView(R.id.tvActRealName)
    TextView tvActRealName;
    @BindView(R.id.tvActRealPhone)
    TextView tvActRealPhone;
    @BindView(R.id.tvActRealID)
    TextView tvActRealID;
    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_report_real_info;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo spi = new StatPageInfo();
        spi.setCurModel("czh://traffic_report_realname_info");
        spi.setTargetId("101020035006");
        return spi;
    }

    @Override
    protected void init() {
        // 获取上报实名信息
        getRealInfo();
    }

    private void getRealInfo() {
        SweetAlertDialogs.getInstance().dialogShow(this.mContext);
        // The request has no parameters of its own; the user is identified by whatever the shared
        // request layer adds.
        YmRequestParameters args = new YmRequestParameters();
        YmApiRequest.getInstance().create(ApiTrafficReport.class).getRealInfo(args.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<TrafficReportRealInfoResponse>() {
            @Override
            protected void onSuccess(TrafficReportRealInfoResponse response) {
                // The dialog is closed on both success and failure, so the screen is never left
                // blocked.
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                updateUI(response);
            }

            @Override
            protected void onFailure(String returnCode, String msg) {
                // The base handler runs first, so any shared failure handling still happens before
                // the dialog is closed.
                super.onFailure(returnCode, msg);
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }

    private void updateUI(TrafficReportRealInfoResponse response) {
        // A null response leaves all three fields as they are in the layout.
        if (response == null) {
            return;
        }
        tvActRealName.setText(response.getUserName());
        tvActRealPhone.setText(response.getUserMobile());
        tvActRealID.setText(response.getUserIdCard());
    }

}
