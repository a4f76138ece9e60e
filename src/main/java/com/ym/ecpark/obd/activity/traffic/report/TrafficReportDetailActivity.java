/*
 * Shows the details of one submitted traffic report. init reads report_id from the launching
 * bundle. It closes the page if the id is missing or empty, and otherwise requests the report
 * detail behind a loading dialog. On success the response is stored in mDetailResponse, and
 * updateUI fills in the user name, ESN, time, location and thumbnail. It then picks one of three
 * panel states from the report's status. Tapping the thumbnail plays the report's video from the
 * stored response. Nothing plays before the request succeeds, or when the report has no detail or
 * no video URL.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficReport;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Date;

import tv.danmaku.ijk.media.player2.ui.IjkSampleActivity;
import tv.danmaku.ijk.media.player2.ui.MediaControllerUI;

/**
 * 车友反馈详情页
 */

public class TrafficReportDetailActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tvActTrafficReportDetailName)
    TextView tvActTrafficReportDetailName;
    @BindView(R.id.tvActTrafficReportDetailEsn)
    TextView tvActTrafficReportDetailEsn;
    @BindView(R.id.tvActTrafficReportDetailTime)
    TextView tvActTrafficReportDetailTime;
    @BindView(R.id.tvActTrafficReportDetailAddress)
    TextView tvActTrafficReportDetailAddress;
    @BindView(R.id.ivActTrafficReportDetailThumb)
    ImageView ivActTrafficReportDetailThumb;
    @BindView(R.id.tvActTrafficReportDetailCarNumber)
    TextView tvActTrafficReportDetailCarNumber;
    @BindView(R.id.tvActTrafficReportDetailCarType)
    TextView tvActTrafficReportDetailCarType;
    @BindView(R.id.tvActTrafficReportDetailIllegalType)
    TextView tvActTrafficReportDetailIllegalType;
    /**
     * Reason panel, shown only for statuses other than 1 and 2. It is always shown or hidden
     * opposite to rlActTrafficReportDetailApproved.
     */
    @BindView(R.id.rlActTrafficReportDetailNotApproved)
    View rlActTrafficReportDetailNotApproved;
    /**
     * Holds the vehicle number, vehicle type and violation type views that statuses 1 and 2 fill
     * in.
     */
    @BindView(R.id.rlActTrafficReportDetailApproved)
    View rlActTrafficReportDetailApproved;
    @BindView(R.id.tvActTrafficReportDetailReason)
    TextView tvActTrafficReportDetailReason;
    /**
     * Latest successful detail response, read by playVideo. It stays null if the request fails, so
     * tapping the thumbnail then does nothing.
     */
    private TrafficReportDetailResponse mDetailResponse;

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_report_detail;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        Bundle bundle = getBundle();
        String reportId = bundle.getString("report_id");
        // A missing or empty id ends the page before any request is sent.
        if (TextUtils.isEmpty(reportId)) {
            finish();
            return;
        }
        getReportDetail(reportId);
    }

    /**
     * 获取车友反馈详情
     */
    private void getReportDetail(String reportId) {
        // The same emptiness check is repeated, so a direct call with an empty id makes no
        // request.
        if (TextUtils.isEmpty(reportId)) {
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        // The report id is sent under the PARAMS_GET_REPORT_DETAIL key.
        YmRequestParameters parameters = new YmRequestParameters(ApiTrafficReport.PARAMS_GET_REPORT_DETAIL, reportId);
        String params = parameters.toString();
        YmApiRequest.getInstance().create(ApiTrafficReport.class).getReportDetail(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<TrafficReportDetailResponse>() {
                    @Override
                    protected void onSuccess(TrafficReportDetailResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        // Stored before updateUI, so playVideo reads the same detail that is on
                        // screen.
                        mDetailResponse = response;
                        updateUI(response);
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        // On failure the fields keep their layout defaults and mDetailResponse is
                        // not changed.
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    }
                });
    }

    private void updateUI(TrafficReportDetailResponse response) {
        // A null response or a null detail leaves every view unchanged.
        if (response == null) {
            return;
        }
        TrafficReportInfo reportInfo = response.getDetail();
        if (reportInfo == null) {
            return;
        }
        tvActTrafficReportDetailName.setText(reportInfo.getUserName());
        tvActTrafficReportDetailEsn.setText(reportInfo.getEsn());
        // The timestamp is multiplied by 1000L to turn it into milliseconds for Date; for example,
        // 90 becomes 90000 ms. The long literal makes the product long even if the getter returns
        // an int, which avoids int overflow for realistic values.
        String time = DateUtils.getDateTimeFromMilli(new Date(reportInfo.getViolationTime() * 1000L));
        tvActTrafficReportDetailTime.setText(time);
        tvActTrafficReportDetailAddress.setText(reportInfo.getLocation());
        GlideImageLoader.create(ivActTrafficReportDetailThumb).loadImage(reportInfo.getThumbnailUrl(), R.drawable.img_moren);

        int status = reportInfo.getStatus();
        // Statuses 1 and 2 share the approved panel but set opposite text colors. Each branch sets
        // the color again, because the same three views serve both states. Status 1 shows grey
        // placeholder strings, while status 2 shows the real plate, vehicle type and violation
        // type.
        if (status == 1) {
            //显示灰色的待核实提示
            ViewUtil.setViewVisible(rlActTrafficReportDetailNotApproved, View.GONE);
            ViewUtil.setViewVisible(rlActTrafficReportDetailApproved, View.VISIBLE);
            int greyColor = ResourceHelper.getInstance().getColor(R.color.color_9A9A9A);
            tvActTrafficReportDetailCarNumber.setTextColor(greyColor);
            tvActTrafficReportDetailCarType.setTextColor(greyColor);
            tvActTrafficReportDetailIllegalType.setTextColor(greyColor);
            tvActTrafficReportDetailCarNumber.setText(R.string.verify_car_number);
            tvActTrafficReportDetailCarType.setText(R.string.verify_car_type);
            tvActTrafficReportDetailIllegalType.setText(R.string.verify_violation_type);
        } else if (status == 2) {
            //审核成功，显示具体的违章结果
            ViewUtil.setViewVisible(rlActTrafficReportDetailNotApproved, View.GONE);
            ViewUtil.setViewVisible(rlActTrafficReportDetailApproved, View.VISIBLE);
            int blackColor = ResourceHelper.getInstance().getColor(R.color.text_color);
            tvActTrafficReportDetailCarNumber.setTextColor(blackColor);
            tvActTrafficReportDetailCarType.setTextColor(blackColor);
            tvActTrafficReportDetailIllegalType.setTextColor(blackColor);
            tvActTrafficReportDetailCarNumber.setText(reportInfo.getPlateNumber());
            tvActTrafficReportDetailCarType.setText(reportInfo.getVehicleType());
            tvActTrafficReportDetailIllegalType.setText(reportInfo.getViolationType());
        } else {
            //审核失败，显示具体原因
            ViewUtil.setViewVisible(rlActTrafficReportDetailNotApproved, View.VISIBLE);
            ViewUtil.setViewVisible(rlActTrafficReportDetailApproved, View.GONE);
            // Only this branch sets the reason text.
            tvActTrafficReportDetailReason.setText(reportInfo.getReason());
        }
    }


    @OnClick(R.id.ivActTrafficReportDetailThumb)
    @Override
    public void onClick(View v) {
        // Only the thumbnail triggers playback; the view is passed through from the binding
        // class's listener.
        if (v.getId() == R.id.ivActTrafficReportDetailThumb) {
            playVideo(mDetailResponse);
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(TrafficReportDetailResponse response) {
        // Works from the stored response rather than the views. It returns early for a null
        // response, a null detail, or a null or empty video URL.
        if (response == null) {
            return;
        }
        TrafficReportInfo reportInfo = response.getDetail();
        if (reportInfo == null) {
            return;
        }
        String videoUrl = reportInfo.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        //参数可见 IjkSampleActivity
        MediaControllerUI controllerUI = new MediaControllerUI();
        //关闭底部栏
        controllerUI.setBottomBarEnable(false);
        //关闭外部暂停按钮
        controllerUI.setEnableOutsidePauseButton(false);

        // Opens the player with the controller set up above and an empty string as the third
        // argument.
        IjkSampleActivity.startTo(this, videoUrl, "", controllerUI);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        // Fixed identifiers that tag this page for the base class's page statistics.
        statPageInfo.setCurModel("czh://traffic_report_details");
        statPageInfo.setTargetId("101020035003");
        return statPageInfo;
    }

}
