/*
 * Binds an OBD device to the user's account using an activation code that is either typed in or
 * produced by scanning. The scan button explains and requests camera permission, then opens
 * ScanActivity; the scanned content comes back through onActivityResult and is sent to
 * checkBindObd, which asks the server for the matching code and fills the input. The next button
 * sends the trimmed code through submitBindObd. On success it stores the terminal and code details
 * in UserSharePreferenceUtil, chooses a follow-up screen from the "enter_page" extra and the
 * response status, finishes, and posts a HomeEvent. A two-image banner beside the form switches
 * the tips text as its page changes.
 */
package com.ym.ecpark.obd.activity.sets;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiBindObd;
import com.ym.ecpark.httprequest.httpresponse.CheckObdBindResponse;
import com.ym.ecpark.httprequest.httpresponse.ObdBindResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.other.ScanActivity;
import com.ym.ecpark.obd.activity.traffic.report.TrafficReportBindActivity;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindObdActivity extends CommonActivity {

    /**
     * Filled by BindObdActivity_ViewBinding from the layout ids in the annotations.
     */
    @BindView(R.id.actTvBindObdTips) TextView mBindTipsTv;
    @BindView(R.id.actBannerBindObd) Banner mBanner;

    /**
     * Set on each next-button tap. submitBindObd sends it and, on success, stores it.
     */
    private String activeCode;
    private EditText codeEt;
    /**
     * A single listener handles several views, telling them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvNavigationRightBtn){
                launch(MainActivity.class, null);
            }else if(v.getId() == R.id.sets_bindobd_next_btn){
                activeCode = codeEt.getText().toString().trim();
                if(StringUtil.isEmpty(activeCode)){
                    ToastUtil.toastShow(getResources().getString(R.string.sets_bindobd_input_null));
                    return;
                }
                submitBindObd();
            }else if(v.getId() == R.id.sets_bindobd_scan){
                final PermissionDialog customDialog = new PermissionDialog();
                // The explanation dialog is shown before the system request and closed in both
                // onGrant and onCancel, so it never stays on screen.
                customDialog.showCustomDialog(mContext,"相机权限说明","为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
                EasyPermission.with(BindObdActivity.this)
                        .addPermission(Manifest.permission.CAMERA)
                        .request(new PermissionRequestListener() {
                            @Override
                            public void onGrant(Map<String, GrantResult> resultMap) {
                                customDialog.closeDialog();
                                // Goes on only when the result map holds an explicit GRANT for the
                                // camera. A missing entry or any other result silently does
                                // nothing.
                                if(resultMap.get(Manifest.permission.CAMERA) == null  || resultMap.get(Manifest.permission.CAMERA) != GrantResult.GRANT) return;
                                Bundle bundle = new Bundle();
                                bundle.putInt("scan_type", 1);
                                bundle.putInt("scan_countdown", 15);
                                // Request code 9999 is the only one onActivityResult acts on.
                                launch(ScanActivity.class, bundle, 9999);
                            }
                            @Override
                            public void onCancel(String string) {
                                customDialog.closeDialog();
                            }
                        });
            }
        }
    };
    private ApiBindObd mApiBindObd;
    /**
     * Stays 0 when no extras are supplied, which sends a successful bind down the status-based
     * branch.
     */
    private int mEnterPage = 0;
    private boolean mTrafficReportHasAuthentication = false;

    /**
     * Read from the "isZMX" extra and only passed on through HomeEvent.setCzh after a successful
     * bind.
     */
    private boolean isZMX = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match. A cancelled scan or any other request is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            checkBindObd(data.getStringExtra("data"));
        }
    }

    /**
     * Sends the scanned content to the server, which replies with an activation code. The code is
     * put into the input field and the cursor is moved to the end. Nothing is submitted here; the
     * user still taps next.
     */
    private void checkBindObd(String codeUrl){
        SweetAlertDialogs.getInstance().dialogShow(BindObdActivity.this);
        mApiBindObd.checkBindObd(new YmRequestParameters(BindObdActivity.this,
                ApiBindObd.CHECK_ACTIVE_CODE, codeUrl).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<CheckObdBindResponse>() {
                    @Override
                    public void onResponse(Call<CheckObdBindResponse> call, Response<CheckObdBindResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(BindObdActivity.this);
                        CheckObdBindResponse entity = response.body();
                        // A null body or an unsuccessful flag returns with no toast, so the user
                        // sees the dialog close and nothing else.
                        if(entity == null || !entity.isSuccess()) return;
                        // The server marks a content it could not use with the activation code
                        // "ERROR" and puts the reason in errorMsg, which is shown instead of being
                        // filled into the field.
                        if(entity.getActiveCode().equals("ERROR")){
                            ToastUtil.toastShow(entity.getErrorMsg());
                        }else{
                            codeEt.setText(entity.getActiveCode());
                            codeEt.setSelection(codeEt.getText().length());
                        }
                    }
                    @Override
                    public void onFailure(Call<CheckObdBindResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(BindObdActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Sends activeCode to the bind endpoint. Storage, navigation, finish and the HomeEvent happen
     * only when isSuccess is true. The server message is toasted in either case.
     */
    private void submitBindObd(){
        String requestMsg = getResources().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(requestMsg, BindObdActivity.this);
        mApiBindObd.submitBindObd(new YmRequestParameters(BindObdActivity.this,
                ApiBindObd.BIND_ACTIVE_CODE, activeCode).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<ObdBindResponse>() {
                    @Override
                    public void onResponse(Call<ObdBindResponse> call, Response<ObdBindResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(BindObdActivity.this);
                        ObdBindResponse entity = response.body();
                        if(entity == null){
                            ToastUtil.toastNetWorkError();
                            return;
                        }
                        if(entity.isSuccess()){
                            // The shared preferences are written before any screen is launched, so
                            // the next screen can already read the new binding.
                            UserSharePreferenceUtil.getInstance().setTerminalIds(entity.terminalId);
                            UserSharePreferenceUtil.getInstance().setActiveCode(activeCode);
                            UserSharePreferenceUtil.getInstance().setIsBindObd(true);
                            UserSharePreferenceUtil.getInstance().setDeviceType(entity.terminalFlag);
                            LogHelper.getInstance().writeLocalLog("bindInfo", "BindObd:" + entity.toString());
                            // With enter_page 101 and no authentication, any open
                            // TrafficReportBindActivity is finished first and then a new one is
                            // launched, leaving a single instance. When authentication is true
                            // nothing is launched and this activity just finishes.
                            if (mEnterPage == 101) {
                                if (!mTrafficReportHasAuthentication) {
                                    if (AppManager.getInstance().isHasActivity(TrafficReportBindActivity.class)) {
                                        AppManager.getInstance().finishActivity(TrafficReportBindActivity.class);
                                    }
                                    launch(TrafficReportBindActivity.class);
                                }
                            } else {
                                // Status "1" returns RESULT_OK with "type" 1 to the caller and
                                // opens ReceiveServiceActivity. Any other status records user type
                                // 1 with the current time and opens ImproveInfoActivity.
                                if(entity.status.equals("1")){
                                    Intent intent = new Intent();
                                    intent.putExtra("type",1);
                                    setResult(RESULT_OK,intent);
                                    launch(ReceiveServiceActivity.class);
                                }else{
                                    UserSharePreferenceUtil.getInstance().setUserType(1, System.currentTimeMillis());
                                    launch(ImproveInfoActivity.class);
                                }
                            }
                            // finish and checkWebExit run before the event is posted, and on every
                            // successful path, whichever screen was chosen.
                            finish();
                            AppManager.getInstance().checkWebExit();
                            HomeEvent event = new HomeEvent("USER_OBD_EVENT");
                            event.setCzh(isZMX);
                            EventBus.getDefault().post(event);
                        }
                        // This toast runs on both success and failure. When isSuccess is false it
                        // is the only feedback shown.
                        if(StringUtil.isNotEmpty(entity.getMsg()))
                            ToastUtil.toastShow(entity.getMsg());
                    }
                    @Override
                    public void onFailure(Call<ObdBindResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(BindObdActivity.this);
                        // Submit failures show the system error toast, while scan-check failures
                        // show the network error toast.
                        ToastUtil.toastSystemError();
                    }
                });
    }

    @Override
    protected void init() {
        // Created first because both request methods use mApiBindObd.
        mApiBindObd = YmApiRequest.getInstance().create(ApiBindObd.class);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        codeEt = (EditText) findViewById(R.id.sets_bindobd_et);
        findViewById(R.id.sets_bindobd_next_btn).setOnClickListener(clickListener);
        findViewById(R.id.sets_bindobd_scan).setOnClickListener(clickListener);
        // getBundle may return null. The defaults (0 and false) then stay in place.
        Bundle extras = getBundle();
        if (null != extras) {
            isZMX = extras.getBoolean("isZMX", false);
            /* 进入的页面 */
            mEnterPage = extras.getInt("enter_page");
            if (mEnterPage == 101) {
                /* 交通违章申请城市服务是否有鉴权 */
                mTrafficReportHasAuthentication = extras.getBoolean("traffic_report_has_authentication");
            }
        }

        initBannerRes();
        initBanner();
    }

    /**
     * Raw list of drawable resource ids. BindDeviceBannerLoader casts each entry back to Integer,
     * so only ids may be added.
     */
    private List resList;
    private void initBannerRes() {
        resList = new ArrayList<>();
        resList.add(R.drawable.back_picn_code);
        resList.add(R.drawable.back_picn_code1);
    }

    private void initBanner() {
        // The images must be set before start() is called.
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        mBanner.setImageLoader(new BindDeviceBannerLoader());
        mBanner.setImages(resList);
        mBanner.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        Log.d("BindObdActivity", "i:" + i);
                        // Page 0 shows the OBD tip. Every other page index shows the mirror tip,
                        // which matches the two images added in initBannerRes.
                        if (i == 0) {
                            mBindTipsTv.setText(R.string.bind_device_tips_obd);
                        } else {
                            mBindTipsTv.setText(R.string.bind_device_tips_mirror);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
        mBanner.start();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_bindobd;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Turns each banner entry into an ImageView. displayImage treats path as a local drawable id,
     * so a non-Integer entry throws ClassCastException.
     */
    public static class BindDeviceBannerLoader implements ImageLoaderInterface<ImageView> {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideImageLoader.create(imageView).loadLocalImage((Integer) path, 0);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

}
