/*
 * Entry screen for the ZMX mirror device, with back, advert, bind, help and event-remind controls.
 * init reads cached client config for the help and advert URLs, then makes sure storage permission
 * is held before initData runs. initData asks the server for agreement info and hides the advert
 * when the response's hasbind is 1. Binding opens one of two bind screens with request codes 1 and
 * 2; an OK result of type 1 with stored device type 2 moves on to ZMXPreviewActivity. Clicks reach
 * onClick through ZMXMirrorActivity_ViewBinding.
 */
package com.ym.ecpark.obd.zmx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXUseAgreementRespone;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.BindObdActivity;
import com.ym.ecpark.obd.activity.sets.HadBindObdActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZMXMirrorActivity extends CommonActivity {

    /**
     * Assigned by ZMXMirrorActivity_ViewBinding and also one of the click sources handled in
     * onClick.
     */
    @BindView(R.id.ivActMirrorAdv)
    ImageView mAdMirrorIv;

    /**
     * Null until the cached config supplies it; onClick checks it before navigating.
     */
    private String mDeviceHelpUrl;

    private String mAdUrl;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        initImmersionBar();
        new LocalCache<ClientConfigResponse>(ClientConfigResponse.class).get(response -> {
            // Both URLs are set only when the helper URL is present, so a config that has an
            // advert URL but no helper URL leaves both null.
            if (response != null && !TextUtils.isEmpty(response.URL_ZMX_DEVICE_HELPER)) {
                this.mDeviceHelpUrl = response.URL_ZMX_DEVICE_HELPER;
                mAdUrl = response.URL_ZMX_BUY_SERVER;
            }
        });

        // With permission already held, data loads at once; otherwise the request result decides,
        // and a cancelled request shows the permission dialog.
        if (YmPermissionUtils.checkStoragePermission(mContext)) {
            initData();
        } else {
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.STORAGE)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map permissions) {
                            // onGrant alone is not taken as success; storage permission is checked
                            // again before loading.
                            if (YmPermissionUtils.checkStoragePermission(mContext, false)) {
                                initData();
                            } else {
                                showPermissionDialog(R.string.permission_storage_tip);
                            }
                        }

                        @Override
                        public void onCancel(final String resultCode) {
                            showPermissionDialog(R.string.permission_storage_tip);
                        }
                    });
        }

    }

    /**
     * When the open-permission-setting flag is set, the flag is cleared first so later resumes
     * skip this block, then the screen either closes with a toast or loads its data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkStoragePermission(mContext)) {
                ToastUtil.toastShow(R.string.permission_storage_tip);
                finish();
            } else {
                initData();
            }
        }
    }

    /**
     * On a successful body, hasbind 1 hides the advert and any other value shows it. A non-success
     * body or a network failure leaves the advert as the layout set it.
     */
    private void initData() {
        YmApiRequest.getInstance().create(ApiZmx.class)
                .getUserAgreementInfo(new YmRequestParameters(this, null).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<ZMXUseAgreementRespone>() {
                    @Override
                    public void onResponse(@NonNull Call<ZMXUseAgreementRespone> call, @NonNull Response<ZMXUseAgreementRespone> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            ViewUtil.setViewVisible(mAdMirrorIv, response.body().hasbind == 1 ? View.GONE : View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<ZMXUseAgreementRespone> call, @NonNull Throwable t) {

                    }
                });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rear_view_mirror;
    }

    /**
     * Draws a status bar of alpha 0 over viewActMirrorBar, with a white navigation bar and dark
     * navigation icons.
     */
    private void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.viewActMirrorBar)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .fullScreen(false)
                .addTag("PicAndColor")
                .barAlpha(0.0f).init();
    }

    @OnClick({R.id.ivActMirrorBack, R.id.ivActMirrorAdv,
            R.id.actRearViewBind, R.id.rtlActZMXHelpContainer,
            R.id.rtlActZMXEventContainer})
    void onClick(View view) {
        // The advert logs and navigates only when its URL is set, and help returns before logging
        // when its URL is missing.
        switch (view.getId()) {
            case R.id.ivActMirrorAdv:
                if (StringUtil.isNotEmpty(mAdUrl)) {
                    StatManager.getInstance().addCommonEvent("zmx_click_bug");
                    addCommonEvent("czh_100007", "底部广告");
                    navigate(mAdUrl);
                }
                break;
            case R.id.ivActMirrorBack:
                finish();
                break;
            case R.id.actRearViewBind:
                // Both bind screens get isZMX true; the request code, 2 for an already bound
                // device or 1 otherwise, is what onActivityResult switches on.
                if (isBindObd()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isZMX", true);
                    launch(HadBindObdActivity.class, bundle, 2);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isZMX", true);
                    launch(BindObdActivity.class, bundle, 1);
                }
                break;
            case R.id.rtlActZMXHelpContainer:
                if (TextUtils.isEmpty(mDeviceHelpUrl)) {
                    return;
                }
                StatManager.getInstance().addCommonEvent("zmx_click_help");
                addCommonEvent("czh_100010", getResources().getString(R.string.zmx_activty_item_device_help));
                navigate(mDeviceHelpUrl);
                break;
            case R.id.rtlActZMXEventContainer:
                StatManager.getInstance().addCommonEvent("zmx_click_event");
                addCommonEvent("czh_100009", getResources().getString(R.string.zmx_activty_item_event_remind));
                launch(ZMXEventNotificationActivity.class);
                break;
        }
    }

    /**
     * Builds stat extras with element "icon", model "czh" and the given entry id, turns them into
     * a string map and logs a button Clicked event, e.g. code czh_100009 with the event-remind
     * label for the event row.
     */
    private void addCommonEvent(String eventCode, String curEntryBizId) {
        final YmStatExtendsValue ymStatExtendsValue = new YmStatExtendsValue();
        ymStatExtendsValue.setCurElement("icon");
        ymStatExtendsValue.setCurModel("czh");
        ymStatExtendsValue.setCurEntryBizId(curEntryBizId);
        final Map<String, String> extendsMap = JsonUtil.objToMap(ymStatExtendsValue, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent(eventCode, "button", "Clicked", extendsMap);
    }

    /**
     * Only OK results go on. Codes 1 and 2 share one branch: a result carrying type 1 while the
     * stored device type is 2 opens preview and closes this screen. Any other result leaves the
     * screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
            case 2:
                if (data != null && data.getIntExtra("type", 0) == 1) {
                    if (UserSharePreferenceUtil.getInstance().getDeviceType() == 2) {
                        this.launch(ZMXPreviewActivity.class);
                        finish();
                    }
                }
        }
    }
}
