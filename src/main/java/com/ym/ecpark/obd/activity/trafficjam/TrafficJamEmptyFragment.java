/*
 * Shows the traffic-jam service screen for a user who has not driven yet. It renders the remaining
 * service time from the TrafficJamCheckResponse passed in the arguments, fills a banner list
 * fetched once in init, and polls the car status while the fragment is resumed. The main-looper
 * handler drives the poll: onResume posts message 1, handleMessage calls getCarStatus, and each
 * answer either posts it again after 5000 ms or, once the drive status is nonzero, passes mData to
 * TrafficJamMainActivity.gotoPage with page 1. onPause and onDestroy remove the message and cancel
 * the call in flight. A banner click sets a flag that makes the next onResume reload the user data
 * and redraw the expiry.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAdResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCarStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCheckResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.member.ServiceContinuedActivity;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself is the Retrofit callback for the ad list request enqueued in init, so
 * onResponse and onFailure at class level handle only that request.
 */
public class TrafficJamEmptyFragment extends BaseFragment implements Callback<TrafficJamAdResponse> {

    @BindView(R.id.llFmTrafficJamAdContainer)
    LinearLayout llFmTrafficJamAdContainer;
    @BindView(R.id.tvFmTrafficJamAllRoute)
    TextView tvFmTrafficJamAllRoute;
    @BindView(R.id.tvFmTrafficJamExpiredTime)
    TextView tvFmTrafficJamExpiredTime;
    @BindView(R.id.imgBtnFmTrafficJamDetail)
    ImageButton imgBtnFmTrafficJamDetail;
    @BindView(R.id.tvFmTrafficJamRouteAwardTip)
    TextView tvFmTrafficJamRouteAwardTip;
    @BindView(R.id.tvFmTrafficJamTip)
    TextView tvFmTrafficJamTip;

    /**
     * Any message runs one poll. Removing pending what=1 messages first means an immediate poll
     * from onResume also drops a delayed retry still waiting, so polls do not pile up.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            mHandler.removeMessages(1);
            getCarStatus();
        }
    };

    /**
     * Stores the check response under the "data" key. init reads it back from there, so the expiry
     * text and the renewal click only work for fragments built by this factory.
     */
    public static Fragment newInstance(TrafficJamCheckResponse data){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        Fragment fragment = new TrafficJamEmptyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Latest user data: set from the arguments in init and replaced after a banner-click refresh.
     * It stays null without arguments, which turns the service-duration click into a no-op.
     */
    private TrafficJamCheckResponse mData;
    @Override
    protected void init() {
        // In this state the all-route text is hidden and the detail button shows a disabled
        // drawable and ignores clicks.
        tvFmTrafficJamAllRoute.setVisibility(View.GONE);
        imgBtnFmTrafficJamDetail.setClickable(false);
        imgBtnFmTrafficJamDetail.setImageResource(R.drawable.ic_traffic_jam_btn_disabled);
        // Without arguments mData stays null and the tip and expiry views keep their layout text.
        if(getArguments() != null){
            mData = (TrafficJamCheckResponse) getArguments().getSerializable("data");
            setExpiredDate();
        }
        tvFmTrafficJamRouteAwardTip.setGravity(Gravity.TOP);
        tvFmTrafficJamRouteAwardTip.setText(R.string.traffic_jam_empty_detail_tip);
        // Ad list request with empty parameters. Its result arrives in this class's own
        // onResponse.
        YmApiRequest.getInstance().create(ApiTrafficJam.class).getAdList(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(this);
        // Opens ServiceContinuedActivity with the expiry and current time from mData under "time"
        // and "currentTime". A tap does nothing while mData is null.
        findViewById(R.id.tvFmTrafficJamServiceDuration).setOnClickListener((v)->{
            if(mData != null){
                Bundle bundle = new Bundle();
                bundle.putLong("time", mData.getExpiredTime());
                bundle.putLong("currentTime", mData.getCurrentTimeSecond());
                launch(ServiceContinuedActivity.class, bundle);
            }
        });
    }

    /**
     * Picks one of three displays from the whole days left. The time difference is divided by
     * 86,400,000 and truncated by the int cast. For example, a difference of 5 × 86,400,000 gives
     * 5, which falls in the 4–10 band and uses the blue tip.
     */
    private void setExpiredDate(){
        int restDay = (int)((mData.getExpiredTime() - mData.getCurrentTimeSecond()) * 1.F / (1000 * 60 * 60 * 24));
        long expiredTime = mData.getExpiredTime();

        // More than 10 days shows a plain tip plus the expiry date as yyyy-MM-dd.
        if(restDay > 10){
            tvFmTrafficJamTip.setText(getString(R.string.traffic_jam_warn_tip_expired_short));
            tvFmTrafficJamExpiredTime.setText(DateUtils.formatTime(expiredTime, "yyyy-MM-dd"));
        }else{
            String tip;
            // Three days or fewer use the red tip. A count of 0 or below is shown as 1, so the
            // text never reads zero or negative days.
            if(restDay <= 3) {
                restDay = restDay <= 1 ? 1 : restDay;
                tip = getString(R.string.traffic_jam_service_tip_red, restDay);
            }else{
                tip = getString(R.string.traffic_jam_service_tip_blue, restDay);
            }
            // The tip strings are formatted with the day count and parsed as HTML. The date view
            // is cleared in these two bands.
            tvFmTrafficJamTip.setText(Html.fromHtml(tip));
            tvFmTrafficJamExpiredTime.setText(null);
        }
    }

    @Override
    public void onResponse(@NonNull Call<TrafficJamAdResponse> call, @NonNull Response<TrafficJamAdResponse> response) {
        // The answer can arrive after the host is gone; returning here keeps released views from
        // being touched.
        if(isHostActivityDestory()){
            return;
        }
        if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
            loadAdList(response.body().getList());
        }
    }

    /**
     * A failed ad request leaves the container empty and is not retried.
     */
    @Override
    public void onFailure(@NonNull Call<TrafficJamAdResponse> call, @NonNull Throwable t) {

    }

    private void loadAdList(List<TrafficJamAdResponse.AdBanner> list) {
        // A null or empty list adds nothing.
        if(list == null || list.isEmpty()){
            return;
        }
        int count = list.size();
        Context context;
        // Falls back to the application context when the fragment is detached, so inflation and
        // dip conversion still work.
        if(getActivity() == null){
            context = AppContext.getInstance().getApplicationContext();
        }else{
            context = getActivity();
        }
        // One params object, with 15 dp side margins and a 10 dp bottom margin, is passed for
        // every banner view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dip2px(context, 15);
        params.rightMargin = DisplayUtils.dip2px(context, 15);
        params.bottomMargin = DisplayUtils.dip2px(context, 10);
        for(int i = 0; i < count; i++){
            // Final so the click listener below reads this banner's own link.
            final TrafficJamAdResponse.AdBanner banner = list.get(i);
            View view = View.inflate(context, R.layout.adapter_traffic_jam_ad, null);
            ImageView imageView = view.findViewById(R.id.ivItemTrafficJamAd);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only banners with a non-empty link navigate, and only while attached. The
                    // flag makes the next onResume reload the user data and the expiry text.
                    if(getActivity() != null && !TextUtils.isEmpty(banner.getLink())) {
                        navigate(banner.getLink());
                        isBannerClick = true;
                    }
                }
            });
            GlideImageLoader.create(imageView).loadImage(banner.getPic());
            llFmTrafficJamAdContainer.addView(view, params);
        }
    }

    /**
     * True after a banner navigation. It is cleared only after a successful user-data refresh, so
     * a failed refresh is tried again on the following resume.
     */
    private boolean isBannerClick;
    private void getUserData(){
        YmApiRequest.getInstance()
                .create(ApiTrafficJam.class)
                .getUserInfo(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<TrafficJamCheckResponse>() {
                    @Override
                    public void onResponse(Call<TrafficJamCheckResponse> call, Response<TrafficJamCheckResponse> response) {
                        if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                            if(isHostActivityDestory()){
                                return;
                            }
                            TrafficJamCheckResponse trafficJamCheckResponse = response.body();
                            if (trafficJamCheckResponse != null) {
                                // Replacing mData also changes what later gotoPage calls and
                                // renewal clicks pass on.
                                mData = trafficJamCheckResponse;
                                setExpiredDate();
                                isBannerClick = false;
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<TrafficJamCheckResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traffic_jam_empty;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts polling at once on each resume. Because handleMessage removes queued copies, only
        // one poll stays pending.
        mHandler.sendEmptyMessage(1);
        if(isBannerClick){
            // Refreshes the expiry only when returning from a banner page.
            getUserData();
        }
    }

    /**
     * Removes the queued poll and cancels a request still in flight, so its callback queues no
     * poll; onResume polls again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(1);
        if(call != null){
            call.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Same cleanup as onPause, so no poll or callback outlives the fragment.
        mHandler.removeMessages(1);
        if(call != null){
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds only the latest car-status call, which onPause and onDestroy cancel.
     */
    private Call call;
    private void getCarStatus(){
        call = YmApiRequest.getInstance()
                .create(ApiTrafficJam.class)
                .getCarStatus(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<TrafficJamCarStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<TrafficJamCarStatusResponse> call, @NonNull Response<TrafficJamCarStatusResponse> response) {
                if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    if (isHostActivityDestory()) {
                        return;
                    }
                    // Status 0 keeps polling every 5000 ms. Any other value stops the poll and
                    // switches to page 1 with the current mData.
                    if (response.body().getDriveStatus() == 0) {
                        mHandler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        if (getActivity() != null) {
                            // The host must be TrafficJamMainActivity; the cast throws otherwise.
                            TrafficJamMainActivity activity = (TrafficJamMainActivity) getActivity();
                            mHandler.removeMessages(1);
                            activity.gotoPage(mData, 1);
                        }
                    }
                } else if (!isHostActivityDestory()) {
                    // A failed answer is polled again 5000 ms later.
                    mHandler.sendEmptyMessageDelayed(1, 5000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TrafficJamCarStatusResponse> call, @NonNull Throwable t) {
                // A network failure is polled again too, unless onPause or onDestroy cancelled
                // the request.
                if (!call.isCanceled() && !isHostActivityDestory()) {
                    mHandler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        });
    }
}
