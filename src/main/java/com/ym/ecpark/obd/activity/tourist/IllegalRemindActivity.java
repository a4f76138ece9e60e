/*
 * Shows the user's traffic-violation reminder status and lets them add a car, turn on, renew or
 * read about the reminder service, with a rotating ad banner on top. init starts a banner request
 * and reads the cached renewal link once. Each onResume while logged in requests the index data
 * again, which fills the plate and count views and stores carInfoStatus, remindStatus and
 * introduceUrl in fields. onClick then branches on those stored fields rather than on the views.
 * Turning the service on chains two requests and then reloads the index, and a successful return
 * from a car-adding screen reloads it as well.
 */
package com.ym.ecpark.obd.activity.tourist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.cache.reader.CacheReader;
import com.ym.ecpark.commons.utils.BannerImageLoader;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalIndexResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.main.MainAdResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.AddCarActivity;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 违章提醒
 */
@NBSInstrumented
public class IllegalRemindActivity extends CommonActivity implements TraceFieldInterface {

    @BindView(R.id.activity_illegal_remind_content)
    TextView illegalRemindIntroduceTv;

    @BindView(R.id.activity_illegal_remind_illegalEndTime)
    TextView illegalEndTimeTv;

    @BindView(R.id.activity_illegal_remind_status)
    Button illegalRemindBtn;

    @BindView(R.id.activity_illegal_remind_add)
    RelativeLayout remindAddView;

    @BindView(R.id.activity_illegal_remind_info)
    LinearLayout remindInfoView;

    @BindView(R.id.activity_illegal_remind_plateNum)
    TextView plateNumTv;

    @BindView(R.id.activity_illegal_remind_illegalNum)
    TextView illegalNumTv;

    @BindView(R.id.activity_illegal_canProcessNum)
    TextView canProcessNumTv;

    @BindView(R.id.activity_illegal_lastUpdateTime)
    TextView lastUpdateTimeTv;

    @BindView(R.id.activity_illegal_remind_banner)
    Banner mBanner;

    /**
     * Plate from the last index response. It is passed to the violation list screen when the info
     * panel is tapped.
     */
    private String plateNumber;
    /**
     * Set from each successful index response. If it is empty when a logged-out or unbound user
     * taps the status button, a common fallback page opens instead.
     */
    private String introduceUrl;
    /**
     * Created lazily by loadIllegalIndex and reused afterwards. activateIllegalRemind uses it
     * without a null check, so it depends on loadIllegalIndex having run first.
     */
    private ApiIllegalRemind illegalRemindApi;
    /**
     * Comes only from the cached init data read in init. It stays null if that cache holds
     * nothing.
     */
    private String renewalH5Url;
    private String serviceNote;
    private int carInfoStatus; //车辆信息状态：0未添加车辆信息
    private int remindStatus;  //违章主动提醒状态0未开通、1正常、 2已过期

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_remind;
    }

    @Override
    protected void init() {
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerStyle(2);

        // Reads the renewal page link from the locally cached init response without a network
        // request. A null cache result leaves renewalH5Url unset.
        new CacheReader<InitResponse>(InitResponse.class).readCache(new CacheReader.ReadCacheListener() {
            @Override
            public void readCacheComplete(Object ymResponse) {
                if (ymResponse != null) {
                    InitResponse initResponse = (InitResponse) ymResponse;
                    renewalH5Url = initResponse.RENEWAL_VIOLATION_H5;
                }
            }
        });
        loadBanner();
    }

    /**
     * Reloads on every resume, so the panels refresh after the user comes back from adding a car
     * or opening the service. The panel chosen here by login state is only provisional. When
     * carInfoStatus is 0, the response switches back to the add panel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin()) {
            loadIllegalIndex();
            remindInfoView.setVisibility(View.VISIBLE);
            remindAddView.setVisibility(View.GONE);
        } else {
            remindAddView.setVisibility(View.VISIBLE);
            remindInfoView.setVisibility(View.GONE);
        }
    }

    private void loadIllegalIndex() {

        // A loading dialog is shown before the request. It is dismissed at the end of onResponse,
        // including on error, and in onFailure.
        SweetAlertDialogs.getInstance().dialogShow(IllegalRemindActivity.this);
        if (illegalRemindApi == null) {
            illegalRemindApi = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
        }
        String yRequestParams = new YmRequestParameters(this, null, "").toString();
        illegalRemindApi.getIllegalRemind(yRequestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<IllegalIndexResponse>() {
            @Override
            public void onResponse(Call<IllegalIndexResponse> call, Response<IllegalIndexResponse> response) {
                // If the activity is already gone, the handler stops before touching any views.
                if (destoryed()) {
                    return;
                }
                IllegalIndexResponse illegalIndexResponse = response.body();
                if (illegalIndexResponse != null && illegalIndexResponse.isSuccess()) {
                    // A car-info status of 0 means no car has been added yet, so only the add
                    // panel is shown and the plate and count views keep their old text.
                    if (illegalIndexResponse.getCarInfoStatus() == 0) {
                        remindAddView.setVisibility(View.VISIBLE);
                        remindInfoView.setVisibility(View.GONE);
                    } else {
                        plateNumber = illegalIndexResponse.getPlateNumber();
                        introduceUrl = illegalIndexResponse.getIntroduceUrl();
                        remindAddView.setVisibility(View.GONE);
                        remindInfoView.setVisibility(View.VISIBLE);
                        plateNumTv.setText(illegalIndexResponse.getPlateNumber());
                        illegalNumTv.setText(String.valueOf(illegalIndexResponse.getIllegalNum()));
                        // Empty counts and update times are shown as "-" instead of blank text.
                        canProcessNumTv.setText(StringUtils.isEmpty(illegalIndexResponse.getCanProcessNum()) ? "-" : illegalIndexResponse.getCanProcessNum());
                        String updateTime = StringUtils.isEmpty(illegalIndexResponse.getLastUpdateTime()) ? "-" : illegalIndexResponse.getLastUpdateTime();
                        lastUpdateTimeTv.setText("最后更新时间：" + updateTime);
                    }

                    // These values are stored on every successful response, whichever panel was
                    // shown. onClick reads them to decide where a tap leads.
                    carInfoStatus = illegalIndexResponse.getCarInfoStatus();
                    remindStatus = illegalIndexResponse.getRemindStatus();
                    serviceNote = illegalIndexResponse.getServiceNote();
                    introduceUrl = illegalIndexResponse.getIntroduceUrl();
                    // When isBindObd() is false, the introduction text and button keep
                    // their layout defaults, and a tap on the button opens the introduction page.
                    if (isBindObd()) {
                        // Status 0 means not yet opened, 1 means active and 2 means expired. Any
                        // other value leaves the text and button unchanged.
                        if (illegalIndexResponse.getRemindStatus() == 0) {
                            illegalRemindBtn.setText("免费开通");
                        } else if (illegalIndexResponse.getRemindStatus() == 1) {
                            illegalRemindIntroduceTv.setText("您当前正在使用违章主动提醒服务，发现新的违章则会立即通过短信和推送通知您。");
                            illegalRemindBtn.setVisibility(View.GONE);
                            illegalEndTimeTv.setVisibility(View.VISIBLE);
                            // The end time is parsed as epoch milliseconds and shown as a
                            // year-month-day date.
                            String endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(illegalIndexResponse.getIllegalEndTime())));
                            illegalEndTimeTv.setText("服务有效期至 " + endTime);
                        } else if (illegalIndexResponse.getRemindStatus() == 2) {
                            illegalRemindIntroduceTv.setText("您的违章主动提醒服务已到期，点击续费可以继续让您及时得知您的违章信息。老用户续费还可以享受优惠哦。");
                            illegalRemindBtn.setText("点击续费");
                        }
                    }
                } else {
                    ToastUtils.showRequestError();
                }
                SweetAlertDialogs.getInstance().dialogCancel(IllegalRemindActivity.this);
            }

            @Override
            public void onFailure(Call<IllegalIndexResponse> call, Throwable t) {
                ToastUtils.showRequestError();
                SweetAlertDialogs.getInstance().dialogCancel(IllegalRemindActivity.this);
            }
        });
    }

    private void loadBanner() {
        // Builds the banner request parameters. Ad URLs are read later from the same response
        // object, by index.
        String params = new YmRequestParameters(this, ApiMain.BANNER_PARAMS, "1021", "", "").toString();
        YmApiRequest.getInstance().create(ApiMain.class).getMainBanner(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<MainAdResponse>() {
            @Override
            public void onResponse(Call<MainAdResponse> call, Response<MainAdResponse> response) {
                if (destoryed()) {
                    return;
                }

                List<String> images = new ArrayList<>();
                final MainAdResponse mainAd = response.body();
                // Images are added in the same order as the ads list, so a click at position n
                // opens the URL of ad n. A null body or ad list returns early and leaves the
                // banner unstarted.
                if (mainAd != null && mainAd.getAds() != null) {
                    for (MainAdResponse.AdResponse ad : mainAd.getAds()) {
                        images.add(ad.getAdImg());
                    }
                } else {
                    return;
                }

                mBanner.setImages(images);
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        DeepEngine.getInstance().navigate(IllegalRemindActivity.this, mainAd.getAds().get(position).getAdUrl());
                    }
                });
                mBanner.start();
            }

            @Override
            public void onFailure(Call<MainAdResponse> call, Throwable t) {
                ToastUtils.showRequestError();
            }
        });
    }


    @OnClick({R.id.activity_illegal_remind_status, R.id.activity_illegal_remind_add, R.id.activity_illegal_remind_info, R.id.activity_illegal_tv_order})
    void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // A logged-in user with a bound device gets an action that depends on remindStatus.
            // While the status is 1 the button is hidden and a tap does nothing. Every other user
            // is sent to the introduction page.
            case R.id.activity_illegal_remind_status:
                if (isLogin() && isBindObd()) {

                    if (remindStatus == 2) { //续费
                        // Uses the link read from the init cache, so it depends on that cache
                        // having been filled.
                        DeepEngine.getInstance().navigate(this, renewalH5Url);
                    } else if (remindStatus == 0) {//未开通
                        if (carInfoStatus == 0) {
                            // Request code 1 ties the add-car result back to onActivityResult,
                            // which reloads the index.
                            launch(AddCarActivity.class, 1);
                        } else {
                            activateIllegalRemind();
                        }
                    }
                } else {
                    if (StringUtils.isNotEmpty(introduceUrl)) {
                        DeepEngine.getInstance().navigate(this, introduceUrl);
                    } else {
                        DeepEngine.getInstance().navigateToComm(this);
                    }
                }
                break;

            case R.id.activity_illegal_tv_order:
                // When the user is a tourist, this tap does nothing.
                if (!UserUtil.isTourist(this)) {
                    if (carInfoStatus == 0) {
                        launch(AddCarActivity.class, 1);
                    } else {
                        launch(IllegalRemindActivity.this, CommissionListActivity.class);
                    }
                }
                break;

            case R.id.activity_illegal_remind_add:
                if (!UserUtil.isTourist(this)) {
                    launch(AddCarActivity.class, 1);
                }
                break;

            // With no car added, the info panel opens the add-car screen. Otherwise it opens the
            // violation list for the stored plate.
            case R.id.activity_illegal_remind_info:
                if (carInfoStatus == 0) {
                    launch(AddCarActivity.class, 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("plate", plateNumber);
                    launch(IllegalRemindListActivity.class, bundle);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Fetches the stored car details and then posts them back to open the reminder service. Only
     * after both calls succeed is the index reloaded to show the new status. A server message is
     * shown when the open call is refused, and a generic request error appears in every other
     * failure case. Neither callback checks whether the activity has been destroyed.
     */
    private void activateIllegalRemind() {

        String yRequestParams = new YmRequestParameters(this, null, "").toString();
        illegalRemindApi.getCarInfo(yRequestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                CarInfoResponse carInfoResponse = response.body();
                if (carInfoResponse != null && carInfoResponse.isSuccess()) {
                    // The plate number, plate type, engine number and VIN from the car-info
                    // response become the parameters of the open request.
                    String postParams = new YmRequestParameters(ApiIllegalRemind.POST_ILLEGAL_OPEN, carInfoResponse.getPlateNumber(),
                            carInfoResponse.getCurPlateType(), carInfoResponse.getPlateEnginno(), carInfoResponse.getPlateVin()).toString();
                    illegalRemindApi.setIllegalOpen(postParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            if (response.body() != null) {
                                if (response.body().isSuccess()) {
                                    loadIllegalIndex();
                                } else {
                                    ToastUtils.showMessage(response.body().getMessage());
                                }
                            } else {
                                ToastUtils.showRequestError();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            ToastUtils.showRequestError();
                        }
                    });
                } else {
                    ToastUtils.showRequestError();
                }
            }

            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {
                ToastUtils.showRequestError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reloads the index. Request code 1 comes from the add-car
        // launches in onClick.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2000))
            loadIllegalIndex();
    }

    protected boolean allowTourist() {
        return true;
    }

    /**
     * Each of these lifecycle overrides reports its event to the tracing agent before calling the
     * superclass.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
