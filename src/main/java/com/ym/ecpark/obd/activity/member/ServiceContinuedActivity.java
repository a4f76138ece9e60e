/*
 * Shows how many days of service remain and lists tasks that extend it, letting the user claim a
 * finished task's extra days or open a task's link. The expiry and the reference "now" come from
 * the launching intent, and setHeaderData turns them into a date line and a whole-day count. The
 * task list is fetched again on every onResume. A successful claim redraws the header from the
 * server's new expiry, updates the row and posts that expiry on EventBus. A flag keeps only one
 * claim request in flight at a time.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ServiceDurationResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.member.ServiceContinuedAdapter;
import com.ym.ecpark.obd.event.DefaultEvent;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 服务期延期
 */
public class ServiceContinuedActivity extends CommonActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.tvActServiceContinuedDay)
    TextView tvActServiceContinuedDay;
    @BindView(R.id.tvActServiceContinuedText2)
    TextView tvActServiceContinuedText2;
    @BindView(R.id.rvActServiceList)
    RecyclerView rvActServiceList;
    @BindView(R.id.tvNavigationRightBtn)
    TextView tvNavigationRightBtn;

    private ServiceContinuedAdapter mAdapter;
    /**
     * Expiry in milliseconds from the intent extra "time", 0 when that extra is absent; a claim
     * does not change it.
     */
    private long expiredTime;
    /**
     * Reference time used for every day count, taken from the "currentTime" extra or from the
     * device clock at start; it does not advance while the screen stays open.
     */
    private long currentTime;
    /**
     * True while a claim request is pending; both callbacks clear it, so a failed request does not
     * block later taps.
     */
    private boolean isRequesting;

    @Override
    protected void init() {

        tvNavigationRightBtn.setText(R.string.comm_check_detail);
        tvNavigationRightBtn.setVisibility(View.VISIBLE);
        tvNavigationRightBtn.setTextColor(ContextCompat.getColor(this, R.color.main_home_text_dark));
        expiredTime = getIntent().getLongExtra("time", 0);
        currentTime = getIntent().getLongExtra("currentTime", System.currentTimeMillis());
        setHeaderData(expiredTime, currentTime);

        mAdapter = new ServiceContinuedAdapter();
        mAdapter.setOnItemChildClickListener(this);
        rvActServiceList.setHasFixedSize(true);
        rvActServiceList.setLayoutManager(new LinearLayoutManager(this));
        rvActServiceList.setNestedScrollingEnabled(false);
        rvActServiceList.setBackground(new DrawableBuilder(mContext).shape(0).radius(4).solid(android.R.color.white).build());
        rvActServiceList.setAdapter(mAdapter);
    }

    private void setHeaderData(long expiredTimes, long currentTimes) {
        String time = getString(R.string.traffic_jam_warn_tip_expired_short) + "：" + DateUtil.format(new Date(expiredTimes), "yyyy-MM-dd");
        // Converts milliseconds to days as a float at 86,400,000 ms per day, so 2.5 days left
        // gives 2.5.
        float day = (expiredTimes - currentTimes) * 1f / (24 * 60 * 60 * 1000);
        // Rounds a span of one day or less up to 1 and truncates longer spans, so 0.4 days shows 1
        // and 2.5 days shows 2.
        int day2 = day <= 1 ? 1 : (int) day;
        tvActServiceContinuedText2.setText(time);
        // An expiry at or before the reference time shows 0 instead of the 1 chosen above.
        if (day <= 0) {
            tvActServiceContinuedDay.setText("0");
        } else {
            tvActServiceContinuedDay.setText(String.valueOf(day2));
        }

    }

    @OnClick({R.id.ivNavigationLeftFirst, R.id.tvNavigationRightBtn})
    public void onClick(View view) {
        if (view.getId() == R.id.ivNavigationLeftFirst) {
            finish();
        } else if (view.getId() == R.id.tvNavigationRightBtn) {
            launch(ServiceDurationDetailActivity.class);
        }
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_service_continued;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the task list each time the screen comes back, such as after
        // returning from a task link or the detail page.
        requestData();
    }

    private void requestData() {
        // 使用inferface获取列表
        YmApiRequest.getInstance().create(ApiTrafficJam.class).getServiceDurationList(
                new YmRequestParameters(null).toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<ServiceDurationResponse>() {
                    @Override
                    public void onResponse(Call<ServiceDurationResponse> call, Response<ServiceDurationResponse> response) {
                        // A missing body or a server-side failure gets the same network error
                        // toast as a transport failure, and the list stays as it was.
                        if (response.body() != null && response.body().isSuccess()) {
                            mAdapter.setNewData(response.body().msgData);
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceDurationResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ServiceDurationResponse.ServiceInfo item = mAdapter.getItem(position);
        if (item != null) {
            // Status 0 claims the reward and -1 opens the item's link; any other status ignores
            // the tap.
            switch (item.status) {
                case 0:
                    takeJobAward(String.valueOf(item.jobId), item.days, position);
                    break;
                case -1:
                    navigate(item.link);
                    break;
            }
        }
    }

    /**
     * 领取任务奖励
     */
    private void takeJobAward(String jobId, int days, int position) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        YmApiRequest.getInstance().create(ApiTrafficJam.class).takeJobAward(
                new YmRequestParameters(new String[]{"jobId"}, jobId)
                        .toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        isRequesting = false;
                        final BaseResponse body = response.body();
                        if (body != null && body.isSuccess()) {
                            // Starts from the known expiry so the event still carries a value if
                            // the reply's data cannot be parsed; in that case the header is not
                            // redrawn.
                            long result = expiredTime;
                            try {
                                JSONObject jsonObject = new JSONObject(body.getData());
                                // The reply gives expiredTime in seconds, so it is multiplied by
                                // 1000 to get milliseconds; optLong returns 0 when the key is
                                // absent.
                                result = jsonObject.optLong("expiredTime") * 1000;
                                setHeaderData(result, currentTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The success toast shows the days of the tapped row, not a figure
                            // from the reply.
                            ToastUtil.toastShow(getString(R.string.service_duration_take_success_tip, days));
                            mAdapter.notifyItem(position);
                            sendEvent(result);
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        isRequesting = false;
                        ToastUtil.toastNetWorkError();
                    }
                });

    }

    /**
     * 发送时间更改事件
     */
    private void sendEvent(long time) {
        // Subscribers receive the new expiry in milliseconds as the event's obj.
        DefaultEvent event = new DefaultEvent();
        event.obj = time;
        EventBus.getDefault().post(event);
    }
}
