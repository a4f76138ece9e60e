/*
 * Takes the user from scanning a device QR code, through binding it, to the device's main or Wi-Fi
 * setup screen. A three-step state in mCurrentState (idle, scanned, bound) decides both what
 * updateState shows and what onClick does with the single button. In the idle state the button
 * asks for camera permission and opens the scanner. The scanned code comes back through
 * onActivityResult, and getDeviceInfo looks it up, either leaving for a device already known or
 * setting the state to scanned or bound. bindDevice then binds a scanned device and saves the
 * record that getDeviceInfo built.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.coclean.BindDeviceRespone;
import com.ym.ecpark.httprequest.httpresponse.coclean.StatusRespone;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.other.ScanActivity;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.ConnectMode;
import com.ym.ecpark.obd.coclean.util.CoCleanUtil;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定设备界面
 */
public class CoCleanBindingActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Set by CoCleanBindingActivity_ViewBinding; init and updateState assume these views are
     * already assigned.
     */
    @BindView(R.id.tv_coclean_binding_name)
    protected TextView mBindingDeviceName;
    @BindView(R.id.tv_coclean_binging_desc)
    protected TextView mBindingDesc;
    @BindView(R.id.btn_ok)
    protected Button mOkBtn;

    /**
     * Set to IDEL in the constructor and changed to SCANED or BINDED only inside the network
     * callbacks below.
     */
    private BindingState mCurrentState;//状态
    private String mScanCode;//扫码结果
    /**
     * Holds the last successful lookup; bindDevice does nothing while it is null and sends its id,
     * source, name and physical id in the bind request.
     */
    private BindDeviceRespone mBindDeviceRespone;//记录扫码后获取的设备信息
    /**
     * Built from the lookup before the state becomes SCANED or BINDED, so the record saved after a
     * successful bind describes the device that was scanned.
     */
    private CoCleanDeviceInfo mCoCleanDeviceInfo;//需要绑定的设备

    /**
     * updateState and onClick both switch on this: IDEL offers scanning, SCANED offers binding,
     * BINDED offers Wi-Fi setup.
     */
    private enum BindingState {
        IDEL, SCANED, BINDED//初始状态、已验证（未绑定）、已绑定
    }

    public CoCleanBindingActivity() {
        mCurrentState = BindingState.IDEL;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_coclean_binding;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Caps the description at two thirds of the screen width using integer division, e.g. 1080 px
     * gives 1080/3*2 = 720 and 1079 px gives 359*2 = 718, then wires the button and draws the idle
     * state.
     */
    @Override
    protected void init() {
        //限制文字最大宽度
        mBindingDesc.setMaxWidth(DisplayUtils.getScreenWidth(this) / 3 * 2);
        mOkBtn.setOnClickListener(this);
        updateState();
    }

    /**
     * 根据当前状态更新UI
     */
    private void updateState() {
        // Scanned and bound both show the looked-up name in blue and keep the old text when no
        // lookup exists; idle and any other value fall back to the black not-bound prompt.
        switch (mCurrentState) {
            case BINDED:
                if (mBindDeviceRespone != null) {
                    mBindingDeviceName.setText(mBindDeviceRespone.getDeviceName());
                }
                mBindingDeviceName.setTextColor(getResources().getColor(R.color.main_color_blue_pressed));
                mBindingDesc.setText(getString(R.string.desc_coclean_binding_tip_to_connect));
                mOkBtn.setText(getString(R.string.btn_coclean_connect_wifi));
                break;
            case SCANED:
                if (mBindDeviceRespone != null) {
                    mBindingDeviceName.setText(mBindDeviceRespone.getDeviceName());
                }
                mBindingDeviceName.setTextColor(getResources().getColor(R.color.main_color_blue_pressed));
                mBindingDesc.setText(getString(R.string.desc_coclean_binding_success));
                mOkBtn.setText(getString(R.string.btn_coclean_binding));
                break;
            case IDEL:
            default:
                mBindingDeviceName.setTextColor(getResources().getColor(R.color.black));
                mBindingDeviceName.setText(getString(R.string.desc_coclean_have_not_binding_tips));
                mBindingDesc.setText(getString(R.string.desc_coclean_binding_guide));
                mOkBtn.setText(getString(R.string.desc_coclean_binding_scan));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 9999, the code the idle click passes to launch
        // for the scanner, is handled; a cancelled scan or empty code leaves the screen unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 9999) {
                    String code = data.getStringExtra("data");
                    if (StringUtil.isEmpty(code)) {
                        return;
                    }
                    mScanCode = code;
                    getDeviceInfo(code);
                }
                break;
        }
    }

    /**
     * 根据不同状态，处理点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == mOkBtn) {
            // One button with three jobs: open Wi-Fi setup and close when bound, send the bind
            // request when scanned, or request the camera and open the scanner when idle.
            switch (mCurrentState) {
                case BINDED:
                    StatManager.getInstance().addCommonEvent("UClean_Wifi_Bind");
                    launch(CoCleanWifiSettingActivity.class, null);
                    finish();
                    break;
                case SCANED:
                    bindDevice();
                    break;
                case IDEL:
                    // The explanation dialog opens before the permission request and is closed in
                    // both the grant and cancel callbacks.
                    PermissionDialog customDialog = new PermissionDialog();
                    customDialog.showCustomDialog(mContext,
                            "相机权限说明",
                            "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
                    EasyPermission.with(this)
                            .addPermission(Manifest.permission.CAMERA)
                            .request(new PermissionRequestListener() {
                                @Override
                                public void onGrant(Map<String, GrantResult> map) {
                                    customDialog.closeDialog();
                                    // The scanner opens only when the camera entry is present and
                                    // equals GRANT; any other result just closes the dialog.
                                    if (map.get(Manifest.permission.CAMERA) != null
                                            && map.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                                        launch(ScanActivity.class, 9999);
                                    }
                                }

                                @Override
                                public void onCancel(String msg) {
                                    customDialog.closeDialog();
                                }
                            });
                    break;
            }
        }
    }

    /**
     * 扫码后获取设备信息
     */
    private void getDeviceInfo(final String qrCode) {
        // This progress dialog is dismissed first in both onResponse and onFailure.
        SweetAlertDialogs.getInstance().dialogShow(CoCleanBindingActivity.this);
        CoCleanManager.getInstance().getDeviceInfo(qrCode, new Callback<BindDeviceRespone>() {
            @Override
            public void onResponse(Call<BindDeviceRespone> call, Response<BindDeviceRespone> response) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanBindingActivity.this);
                BindDeviceRespone bindRsp = response.body();
                // A null or unsuccessful body leaves the state unchanged; a toast with the server
                // message appears only when the body is non-null.
                if (bindRsp != null && bindRsp.isSuccess()) {
                    mBindDeviceRespone = bindRsp;
                    /** 当前已绑定该设备 */
                    if (CoCleanManager.getInstance().getCurrentBindDevice() != null
                            && mBindDeviceRespone.getDeviceId().equals(CoCleanManager.getInstance().getCurrentBindDevice().getDeviceId())) {
                        CoCleanUtil.startCoCleanMainActivity(mContext);
                        finish();
                        return;
                    }
                    /** 查询已绑定设备中是否已有该设备，有则切换过去 */
                    CoCleanManager.getInstance().getAllBindingDevice(new CallBack<List<CoCleanDeviceInfo>>() {
                        @Override
                        public void callBack(List<CoCleanDeviceInfo> data) {
                            CoCleanDeviceInfo info = null;
                            if (data != null && !data.isEmpty()) {
                                // Linear search by device id where the first match wins; a null or
                                // empty list means no match, so the device goes on to binding.
                                for (CoCleanDeviceInfo cInfo : data) {
                                    if (mBindDeviceRespone.getDeviceId().equals(cInfo.getDeviceId())) {
                                        info = cInfo;
                                        break;
                                    }
                                }
                            }
                            if (info != null) {
                                CoCleanManager.getInstance().switchDevice(info);
                                CoCleanUtil.startCoCleanMainActivity(mContext);
                                finish();
                                return;
                            }
                            /** 否则显示扫码后的对应设备，以便绑定 */
                            mCoCleanDeviceInfo = new CoCleanDeviceInfo();
                            mCoCleanDeviceInfo.setConnectMode(ConnectMode.WIFI);
                            mCoCleanDeviceInfo.setQrCode(qrCode);
                            mCoCleanDeviceInfo.setDeviceId(mBindDeviceRespone.getDeviceId());
                            mCoCleanDeviceInfo.setName(mBindDeviceRespone.getDeviceName());
                            mCoCleanDeviceInfo.setWifiMac(mBindDeviceRespone.getPhysicalId());
                            mCoCleanDeviceInfo.setLastConnectTime(System.currentTimeMillis());
                            // With bindStatus 1 and onlineStatus 1 the main screen opens; with
                            // bindStatus 1 and onlineStatus 0 the screen shows BINDED, whose
                            // button leads to Wi-Fi setup; any other bindStatus gives SCANED.
                            if (mBindDeviceRespone.getBindStatus() == 1) {//已绑定
                                mCurrentState = BindingState.BINDED;
                                CoCleanManager.getInstance().insertCoCleanDevice(mCoCleanDeviceInfo);
                                if (mBindDeviceRespone.getOnlineStatus() == 1) {//在线直接跳转
                                    CoCleanUtil.startCoCleanMainActivity(mContext);
                                    CoCleanBindingActivity.this.finish();
                                }
                            } else {
                                mCurrentState = BindingState.SCANED;
                            }
                            updateState();
                        }
                    });
                } else {
                    if (bindRsp != null) {
                        ToastUtil.toastShow(bindRsp.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BindDeviceRespone> call, Throwable t) {
                t.printStackTrace();
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanBindingActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // SCANED is set only after a lookup succeeds, so a click in that state always finds this
        // field set.
        if (mBindDeviceRespone == null) {
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(this);
        CoCleanManager.getInstance().bindDevice(mBindDeviceRespone.getDeviceId(), mBindDeviceRespone.getSource(), mBindDeviceRespone.getDeviceName(), mBindDeviceRespone.getPhysicalId(), new Callback<StatusRespone>() {
            @Override
            public void onResponse(Call<StatusRespone> call, Response<StatusRespone> response) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanBindingActivity.this);
                StatusRespone statusRespone = response.body();
                // Success needs a non-null body, isSuccess and status 1; anything else shows the
                // network error toast.
                if (statusRespone != null && statusRespone.isSuccess() && statusRespone.getStatus() == 1) {
                    mCurrentState = BindingState.BINDED;
                    //绑定成功后，保存设备信息
                    CoCleanManager.getInstance().insertCoCleanDevice(mCoCleanDeviceInfo);
                    updateState();
                    if (statusRespone.getOnlineStatus() == 1) {//在线直接跳转
                        CoCleanUtil.startCoCleanMainActivity(mContext);
                        finish();
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<StatusRespone> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanBindingActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }
}
