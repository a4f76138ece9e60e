/*
 * Shows a vehicle's maintenance status for the user's position. init opens a loading dialog and
 * starts a location client with this activity as listener. The first fix closes the dialog and
 * calls initData, which asks the maintenance API for data at the stored coordinates and shows
 * either the fault code or a no-fault message. It creates a MaintainOspFragment on the first
 * success and updates it afterwards. After the first fix, each onResume refreshes with the last
 * known coordinates, and onDestroy stops the client and cancels the latest request.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.MaintainResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.fragment.maintain.MaintainOspFragment;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleMaintainActivity extends CommonActivity implements BDLocationListener {

    private MaintainOspFragment maintainOspFragment;

    @BindView(R.id.activity_vehicle_maintain_faultCode)
    TextView faultCodeTv;

    @BindView(R.id.activity_vehicle_maintain_no_faultCode)
    TextView noFaultCodeTv;

    @BindView(R.id.activity_vehicle_maintain_faultCode_view)
    LinearLayout faultCodeView;

    /**
     * True until the first location fix, so onResume does not request with the default 0.0
     * coordinates.
     */
    private boolean isFirst = true;
    private String faultCode;
    private LocationClient mLocationClient;
    /**
     * Last received coordinates, 0.0 until a fix arrives; sent with each request and passed to the
     * fragment.
     */
    private double longitude;
    private double latitude;
    private ApiMaintenance api;
    /**
     * Latest request, kept so onDestroy can cancel it; each initData replaces it.
     */
    private Call call;

    @Override
    protected int getLayout() {
        return R.layout.activity_vehicle_maintain;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        try {
            String msg = getResources().getString(R.string.dialog_loading_location);
            SweetAlertDialogs.getInstance().dialogShow(msg, this);
            mLocationClient = new LocationClient(AppContext.getInstance().getApplicationContext());
            mLocationClient.registerLocationListener(this);
            LocationUtil.getInstance().startLocation(mLocationClient);
        } catch (Exception e) {
            // A setup failure is logged and rethrown unchecked, so the activity stops instead of
            // waiting for a fix that cannot come.
            LogHelper.getInstance().e("VehicleMaintainActivity", "百度地图初始化定位失败");
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume happens before any fix; onReceiveLocation makes the first request
        // instead.
        if (!isFirst) {
            initData();
        }
    }

    private void initData() {
        // The API proxy is created once and reused on every refresh.
        if (api == null) {
            api = YmApiRequest.getInstance().create(ApiMaintenance.class);
        }
        String params = new YmRequestParameters(this, ApiMaintenance.PARAMS_MAINTAIN, String.valueOf(latitude), String.valueOf(longitude)).toString();
        call = api.getMaintain(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                MaintainResponse info = (MaintainResponse) response.body();
                // destoryed() guards against touching views after the activity has been torn down
                // while the request was in flight.
                if (info != null && info.isSuccess() && !destoryed()) {
                    // A non-empty fault code shows the code container; null or empty shows the
                    // no-fault message instead.
                    if (info.getFaultCode() != null && StringUtil.isNotEmpty(info.getFaultCode())) {
                        faultCodeView.setVisibility(View.VISIBLE);
                        noFaultCodeTv.setVisibility(View.GONE);
                        faultCode = info.getFaultCode();
                        faultCodeTv.setText(faultCode);
                    } else {
                        faultCodeView.setVisibility(View.GONE);
                        noFaultCodeTv.setVisibility(View.VISIBLE);
                        noFaultCodeTv.setText(R.string.maintenance_vehicle_maintain_no_faultCode);
                    }
                    // The fragment is built only once; later responses pass the osp data,
                    // msgStatus and hasChangeShop to update.
                    if (maintainOspFragment == null) {
                        initFragment(info);
                    } else {
                        maintainOspFragment.update(info.getMyOsp(), info.getMsgStatus(), info.getHasChangeShop());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Arguments use type 2 plus coordinates; faultCode is whatever the caller stored just before,
     * or null when the response had none.
     */
    private void initFragment(MaintainResponse info) {
        maintainOspFragment = new MaintainOspFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        if (info != null) {
            bundle.putSerializable("data", info.getMyOsp());
            bundle.putInt("msgStatus", info.getMsgStatus());
            bundle.putInt("hasChangeShop", info.getHasChangeShop());
            bundle.putString("faultCode", faultCode);
        }
        maintainOspFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace happen even if the response arrives after the
        // activity's state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_vehicle_bottom_content, maintainOspFragment).commitAllowingStateLoss();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Every non-null fix stores the coordinates and sends a new request, because the listener
        // stays registered until onDestroy.
        if (bdLocation != null) {
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
            SweetAlertDialogs.getInstance().dialogCancel(this);
            initData();
            isFirst = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        if (call != null) {
            call.cancel();
        }
        maintainOspFragment = null;
    }

    /**
     * Any child activity returning RESULT_OK closes this screen as well, whatever the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
