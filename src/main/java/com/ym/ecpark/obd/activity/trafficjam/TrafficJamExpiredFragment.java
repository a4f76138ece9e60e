/*
 * Shows the summary screen after the traffic-jam service has expired. init reads the
 * TrafficJamCheckResponse from the arguments, and loadData writes the jam count, distance,
 * duration, points and packages into the views and keeps the game URL. The ad image and the free
 * button both open that URL. From the second onResume on, the user data is fetched again. If the
 * user has joined and the service has not expired, TrafficJamMainActivity moves to page 1 when
 * there are jams or to page 0 otherwise.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCheckResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.trafficjam.controller.TimeFormatter;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.TripleTextLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficJamExpiredFragment extends BaseFragment {
    @BindView(R.id.ivFmJamExpiredAd)
    ImageView ivFmJamExpiredAd;
    @BindView(R.id.ttlFmJamExpiredCount)
    TripleTextLayout ttlFmJamExpiredCount;
    @BindView(R.id.ttlFmJamExpiredDuration)
    TripleTextLayout ttlFmJamExpiredDuration;
    @BindView(R.id.ttlFmJamExpiredDistance)
    TripleTextLayout ttlFmJamExpiredDistance;
    @BindView(R.id.tvFmJamExpiredOilPoint)
    TextView tvFmJamExpiredOilPoint;
    @BindView(R.id.tvFmJamExpiredGiftCount)
    TextView tvFmJamExpiredGiftCount;

    public static Fragment newInstance(TrafficJamCheckResponse response){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", response);
        Fragment fragment = new TrafficJamExpiredFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        if(getArguments() == null){
            return;
        }
        // loadData reads the result without a null check, so a response must be stored under
        // "data".
        TrafficJamCheckResponse data = (TrafficJamCheckResponse) getArguments().getSerializable("data");
        loadData(data);
    }

    /**
     * Target of both click views. When it is null or empty, clicks do nothing.
     */
    private String jumpUrl;

    private void loadData(TrafficJamCheckResponse data) {
        jumpUrl = data.getGameUrl();

        ttlFmJamExpiredCount.text1(String.valueOf(data.getJamCnt()));
        // 总里程
        float fmileage = data.getJamMileage() / 1000.0f; // km
        // Above 100 km the value is truncated to an integer, e.g. 150500 gives 150.5 and shows
        // "150". At or below 100 the shared DoubleUtil formatter is used.
        String svalue = fmileage > 100 ? (int) fmileage + "" : DoubleUtil.formatValue(fmileage);
        ttlFmJamExpiredDistance.text1(svalue);
        // 总时长
        ttlFmJamExpiredDuration.text1(TimeFormatter.getFormatTimeString(AppContext.getInstance(), false, true, true, true, 12.0F, data.getJamTime()));
        // 奖励积分
        tvFmJamExpiredOilPoint.setText(String.valueOf(data.getJamPoints()));
        tvFmJamExpiredGiftCount.setText(String.valueOf(data.getJamPackages()));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traffic_jam_expired;
    }

    /**
     * Both views share this handler and navigate only while the fragment is attached.
     */
    @OnClick({R.id.ivFmJamExpiredAd, R.id.btnFmJamExpiredFree})
    public void onClick(View view) {
        if (!TextUtils.isEmpty(jumpUrl) && getActivity() != null) {
            navigate(jumpUrl);
        }
    }

    /**
     * Counts resumes. The first one follows init, which already shows the argument data, so only
     * later resumes fetch again.
     */
    private int count;
    @Override
    public void onResume() {
        super.onResume();
        if(count > 0) {
            getUserData();
        }
        ++count;
    }

    private void getUserData(){
        YmApiRequest.getInstance()
                .create(ApiTrafficJam.class)
                .getUserInfo(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<TrafficJamCheckResponse>() {
                    @Override
                    public void onResponse(Call<TrafficJamCheckResponse> call, Response<TrafficJamCheckResponse> response) {
                        if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                            TrafficJamCheckResponse trafficJamCheckResponse = response.body();
                            // An active, unexpired service moves the user off this screen: page 1
                            // with at least one recorded jam, page 0 with none. Otherwise the
                            // screen stays as it is.
                            if (trafficJamCheckResponse.isJoin() && trafficJamCheckResponse.getCurrentTimeSecond() < trafficJamCheckResponse.getExpiredTime()) {
                                if(getActivity() == null){
                                    return;
                                }
                                TrafficJamMainActivity activity = ((TrafficJamMainActivity)getActivity());
                                if(trafficJamCheckResponse.getJamCnt() > 0){
                                    activity.gotoPage(trafficJamCheckResponse, 1);
                                }else{
                                    activity.gotoPage(trafficJamCheckResponse, 0);
                                }
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<TrafficJamCheckResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }
}
