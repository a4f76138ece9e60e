/*
 * Shows the vehicle's maintenance status for the current position. init starts a location request,
 * and each non-null fix stores the coordinates and calls initData, which posts them to the upkeep
 * endpoint and fills the mileage texts, the ignore button and a bottom shop fragment. The first
 * fix also clears isFirst, so later onResume calls refetch with the stored coordinates. Tapping
 * ignore posts an ignore request and, on success, reloads through initData. onDestroy releases the
 * location client and cancels the held upkeep call.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.UpkeepResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.fragment.maintain.MaintainOspFragment;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆保养
 */
public class VehicleUpkeepActivity extends CommonActivity implements BDLocationListener {

    @BindView(R.id.activity_vehicle_upkeep_traveled)
    TextView upkeepTraveledTv;
    @BindView(R.id.activity_vehicle_upkeep_suggest)
    TextView upkeepSuggestTv;
    @BindView(R.id.activity_vehicle_upkeep_ignore)
    TextView ignoreTv;
    /**
     * Created in init with the application context; this activity stays its listener until
     * onDestroy unregisters it and stops it.
     */
    private LocationClient mLocationClient;
    /**
     * Both coordinates are written only by onReceiveLocation and are read by initData and
     * initFragment.
     */
    private double longitude;// 经度
    private double latitude;// 纬度
    private ApiMaintenance api;
    /**
     * Holds the latest upkeep request so onDestroy can cancel it; each initData call overwrites
     * it.
     */
    private Call call;
    /**
     * Stays true until the first non-null location fix, so onResume does not fetch before any
     * coordinates have been stored.
     */
    private boolean isFirst = true;
    /**
     * Created on the first successful upkeep response; later responses update it rather than
     * replacing it.
     */
    private MaintainOspFragment maintainOspFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_vehicle_upkeep;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The loading dialog shown here is dismissed by onReceiveLocation, whether or not the fix
        // is null. Any exception during setup is logged and rethrown unchecked, so the activity
        // does not go on without a location client.
        try {
            String tipString = getResources().getString(R.string.dialog_loading_location);
            SweetAlertDialogs.getInstance().dialogShow(tipString, this);
            mLocationClient = new LocationClient(AppContext.getInstance().getApplicationContext());
            mLocationClient.registerLocationListener(this);
            LocationUtil.getInstance().startLocation(mLocationClient);
        } catch (Exception e) {
            LogHelper.getInstance().e("VehicleUpkeepActivity", "百度地图初始化定位失败");
            throw new RuntimeException(e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first fix has triggered the initial fetch, so returning to this screen
        // refreshes the data with the last stored coordinates.
        if (!isFirst) {
            initData();
        }
    }

    private void initData() {
        // The API proxy is created once and reused across refreshes.
        if (api == null) {
            api = YmApiRequest.getInstance().create(ApiMaintenance.class);
        }
        // Latitude is passed before longitude, each as a decimal string from String.valueOf; for
        // example 31.2 becomes "31.2".
        YmRequestParameters parametersRequest = new YmRequestParameters(this, ApiMaintenance.PARAMS_MAINTAIN, String.valueOf(latitude), String.valueOf(longitude));
        String parameters = parametersRequest.toString();
        call = api.getUpkeep(parameters, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is cancelled before the body is checked, so a null or unsuccessful
                // body leaves the screen unchanged and shows no message.
                SweetAlertDialogs.getInstance().dialogCancel(VehicleUpkeepActivity.this);
                UpkeepResponse data = (UpkeepResponse) response.body();
                if (data != null && data.isSuccess()) {
                    upkeepTraveledTv.setText(data.getTotalMileage());
                    upkeepSuggestTv.setText(data.getAdviceMileage());
                    // An isover of 0 hides the ignore button, and any other value shows it. A
                    // value of 2 also appends the overdue marker on a new line, so a suggestion
                    // text of 5000 becomes 5000, a line break and the marker.
                    if (data.getIsover() == 0) {
                        ignoreTv.setVisibility(View.GONE);
                    } else {
                        ignoreTv.setVisibility(View.VISIBLE);
                        if (data.getIsover() == 2) {
                            upkeepSuggestTv.setText(upkeepSuggestTv.getText().toString() + "\n(已逾期)");
                        }
                    }
                    // The fragment is built once from the first response; later refreshes, such as
                    // after ignoring or resuming, push the new values through update.
                    if (maintainOspFragment == null) {
                        initFragment(data);
                    } else {
                        maintainOspFragment.update(data.getMyOsp(), data.getMsgStatus(), data.getHasChangeShop());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A transport failure shows the generic network error and dismisses the open
                // loading dialog.
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(VehicleUpkeepActivity.this);
            }
        });
    }

    /**
     * Puts type 1, the stored coordinates and, when data is present, the shop data and both status
     * flags into the arguments, then places the fragment in the bottom container.
     * commitAllowingStateLoss lets the commit go through even if the response arrives after the
     * activity state has been saved.
     */
    private void initFragment(UpkeepResponse data) {
        maintainOspFragment = new MaintainOspFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        if (data != null) {
            bundle.putSerializable("data", data.getMyOsp());
            bundle.putInt("msgStatus", data.getMsgStatus());
            bundle.putInt("hasChangeShop", data.getHasChangeShop());
        }
        maintainOspFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_vehicle_upkeep_bottom_content, maintainOspFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Reached through the generated binding, which forwards clicks on the ignore view; other ids
     * fall through to default.
     */
    @OnClick({R.id.activity_vehicle_upkeep_ignore})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_vehicle_upkeep_ignore://忽略
                ignoreUpkeep();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a plain loading dialog and posts the ignore request with no extra parameters. On
     * success initData reloads the status; a null or unsuccessful body gets the same network error
     * toast as a transport failure.
     */
    private void ignoreUpkeep() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmApiRequest.getInstance().create(ApiMaintenance.class)
                .ignoreUpkeep(new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        SweetAlertDialogs.getInstance().dialogCancel(VehicleUpkeepActivity.this);
                        BaseResponse result = (BaseResponse) response.body();
                        if (null != result && result.isSuccess()) {
                            initData();
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(VehicleUpkeepActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix stores nothing and leaves isFirst true, so nothing is fetched until a
        // non-null fix arrives; the dialog is closed in every case. Each non-null fix triggers a
        // fresh fetch.
        if (null != location) {
            longitude = location.getLongitude();// 经度
            latitude = location.getLatitude();// 纬度
            initData();
            isFirst = false;
        }
        SweetAlertDialogs.getInstance().dialogCancel(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and stopping the client means no further fixes are delivered to this
        // activity.
        if (null != mLocationClient) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        if (null != call) {
            call.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any request code also closes this screen; other results are ignored.
        if (RESULT_OK == resultCode) {
            finish();
        }
    }
}
