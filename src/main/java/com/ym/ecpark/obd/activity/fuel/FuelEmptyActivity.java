/*
 * Screen shown while the fuel feature has no car type set. On init it shows a second right-hand
 * navigation icon and asks the server for the car info; a successful reply with a non-empty
 * carModelId opens FuelNewActivity. One onClick handles the back and set buttons, the right icon,
 * and the entries of a full-screen pop-up menu built in showPop. Menu entries log stat events,
 * open another screen and close the pop-up. popDialog and isDialogShowing track the pop-up so Back
 * closes it first, and onDestroy cancels a pending car info request.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.CarManageResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelEmptyActivity extends CommonActivity implements
        View.OnClickListener {

    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call call;
    /**
     * True from showPop until disMiss succeeds, and read by onBackPressed together with popDialog.
     */
    private boolean isDialogShowing;
    private ComponentDialog popDialog;

    @Override
    protected void init() {
        // The activity itself is the listener, so taps on this icon arrive in onClick.
        getNavBartRightSecondIv().setOnClickListener(this);
        getNavBartRightSecondIv().setVisibility(View.VISIBLE);
        check();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        // Page identifiers for analytics, using the same "czh" model as the events from
        // addYmStatCommonEvent.
        statPageInfo.setCurModel("czh");
        statPageInfo.setTargetId("czh_100021");
        return statPageInfo;
    }

    private void check() {
        call = YmApiRequest.getInstance().create(ApiCarManager.class)
                .getCarInfo(new YmRequestParameters(null).toString(),
                        InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<CarManageResponse>() {
            @Override
            public void onResponse(Call<CarManageResponse> call,
                                   Response<CarManageResponse> response) {
                // Only a successful body with a non-empty carModelId moves on. Otherwise, and on
                // failure, the user stays here with no message.
                if (response.body() != null && response.body().isSuccess()) {
                    if (!TextUtils.isEmpty(response.body().carModelId)) {
                        launch(FuelEmptyActivity.this, FuelNewActivity.class);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarManageResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a stat value with element "icon", model "czh" and the given business id, converts it
     * to a map, and logs eventName as a clicked icon event. Callers pass a localized title string
     * as bizId.
     */
    private void addYmStatCommonEvent(String eventName, String bizId) {
        YmStatExtendsValue ymStatExtendsValue = new YmStatExtendsValue();
        ymStatExtendsValue.setCurElement("icon");
        ymStatExtendsValue.setCurModel("czh");
        ymStatExtendsValue.setCurEntryBizId(bizId);
        Map map = JsonUtil.objToMap(ymStatExtendsValue, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent(eventName, "icon", "Clicked", map);
    }

    @Override
    protected int getLayout() {
        return R.layout.acivity_fuel_empty;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling a request still in flight keeps its reply from launching FuelNewActivity out
        // of a destroyed activity.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * The annotation binds only the back and set buttons. The other cases are reached through
     * listeners set in init and in showPop.
     */
    @OnClick(value = {R.id.ivNavigationLeftFirst, R.id.btnActFuelEmptySet})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNavigationLeftFirst:
                finish();
                break;
            case R.id.btnActFuelEmptySet:
                StatManager.getInstance().addCommonEvent("fuel_click_empty_set_car_type");
                addYmStatCommonEvent("czh_100022", getString(R.string.fuel_set_car_title));
                launch(FuelSetCarActivity.class);
                break;
            case R.id.ivNavigationRightSecond:
                showPop();
                break;
            // llPopFuelParent is the pop-up's full-screen root, so a tap outside the menu content
            // closes the menu.
            case R.id.llPopFuelParent:
                dismissMorePopWindow();
                break;
            // Each menu entry logs both a StatManager event and a stat event, opens its screen,
            // and then closes the pop-up.
            case R.id.tvPopFuelType:
                StatManager.getInstance().addCommonEvent("fuel_click_pop_set_car_type");
                addYmStatCommonEvent("czh_100019", getString(R.string.fuel_set_car_title));
                launch(FuelSetCarActivity.class);
                dismissMorePopWindow();
                break;
            case R.id.tvPopFuelOld:
                StatManager.getInstance().addCommonEvent("fuel_click_pop_oil_entrance");
                addYmStatCommonEvent("czh_100020", getString(R.string.fuel_old_entrance));
                launch(FuelActivity.class);
                dismissMorePopWindow();
                break;
        }
    }

    private void showPop() {
        // The dialog builder uses the foreground activity from AppManager, while the component is
        // created with this activity.
        popDialog = new YmDialogBuilder(AppManager.getInstance().currentActivity()).setDialogComponent(new DialogBaseComponent(this) {
            @Override
            public View initView(Context context) {
                View mRootView = View.inflate(context, R.layout.window_fuel_more, null);
                View tv_pop_fuel_type = mRootView.findViewById(R.id.tvPopFuelType);
                View tv_pop_fuel_old = mRootView.findViewById(R.id.tvPopFuelOld);
                tv_pop_fuel_type.setOnClickListener(FuelEmptyActivity.this);
                tv_pop_fuel_old.setOnClickListener(FuelEmptyActivity.this);

                mRootView.findViewById(R.id.llPopFuelParent).setOnClickListener(FuelEmptyActivity
                        .this);
                // flPopFuelContent also reports here but matches no case in onClick, so a tap on
                // the content is absorbed without closing the pop-up.
                mRootView.findViewById(R.id.flPopFuelContent).setOnClickListener(FuelEmptyActivity
                        .this);


                return mRootView;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
            }


        }).setGravity(Gravity.NO_GRAVITY).setDialogBackgroundColor(Color.TRANSPARENT).setEdgeMargin(0).create();
        // Full screen, transparent and with no edge margin, so the root view covers the whole
        // screen.
        popDialog.show();
        isDialogShowing = true;
    }

    private void dismissMorePopWindow() {
        if (popDialog != null) {
            // An exception from disMiss is swallowed and leaves isDialogShowing true. popDialog is
            // still cleared, so onBackPressed falls back to the default behaviour.
            try {
                popDialog.disMiss();
                isDialogShowing = false;

            } catch (Exception e) {

            }
            popDialog = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open pop-up and only leaves the screen when no pop-up is tracked.
        if (popDialog == null || !isDialogShowing) {
            super.onBackPressed();
        } else {
            dismissMorePopWindow();
        }
    }
}
