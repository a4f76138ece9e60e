/*
 * Runs the traffic-jam screen. It starts from a check result that the launching intent carries
 * under "data", makes sure location permission is held, and then shows one fragment in a single
 * container: expired, trace or empty. onCreate (or onResume after a trip to permission settings)
 * calls startLogic, which calls init. A missing result is fetched from the server, a past expiry
 * time leads to the expired fragment, and otherwise createTraceFragment may ask for car status
 * before choosing. The shared fields type and mFragment decide what the title-right button does
 * and which stats id is reported. The car-status call is cancelled in onDestroy.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCarStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCheckResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.sets.BindObdActivity;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficJamMainActivity extends BaseActivity {
    /**
     * Opened by the title-right button only while type is 0. onClick skips navigation if this
     * string is empty.
     */
    private String serviceUrl = "http://resources.example/traffic_jam/service_description.html";
    //跳转服务说明页面
    @BindView(R.id.tvActTrafficJamNavTitleRight)
    TextView tvActTrafficJamNavTitleRight;
    /**
     * Holds the fragment most recently passed to goToPage. getStatPageInfo reads it, and it is
     * null until the first fragment is shown.
     */
    private Fragment mFragment;
    /**
     * Only the car-status request is stored here, so it is the only one onDestroy can cancel. The
     * request in getUserData is not kept.
     */
    private Call call;
    /**
     * 0 means the title-right button shows the service-description label and opens serviceUrl. 1
     * means it shows the route label and launches the route activity. Only createTraceFragment,
     * createExpiredFragment and gotoPage set it.
     */
    private int type;
    /**
     * Kept so onActivityResult can close the bind dialog after binding succeeds.
     */
    private ComponentDialog componentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_jam_main);
        ButterKnife.bind(this);
        // Without this extra the screen cannot choose a fragment, so it closes before any view
        // setup or permission request.
        TrafficJamCheckResponse checkResponse = (TrafficJamCheckResponse) getIntent().getSerializableExtra("data");
        if (null == checkResponse) {
            //预防从其他页面过来时就是null的情况
            finish();
            return;
        }
        setupImmersive(findViewById(R.id.flActTrafficJamParentTop));
        AppManager.getInstance().checkWebExit();
        // If permission is already held, the flow starts at once. Otherwise the location group is
        // requested, and a grant that fails the re-check ends in the same permission dialog as a
        // cancel.
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            startLogic(checkResponse);
        } else {
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map permissions) {
                            //为了防止不是真正的权限通过，进行再次进行鉴权.
                            if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                startLogic(checkResponse);
                            } else {
                                // When the user comes back from there, onResume re-checks the
                                // permission if isOpenPermissionSetting() reports true.
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String permission) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
        }
    }

    //处理在定位权限允许时的逻辑
    private void startLogic(TrafficJamCheckResponse checkResponse) {
        init(checkResponse);
        if (!UserSharePreferenceUtil.getInstance().getIsBindObd()) {
            showBindDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so that later resumes do not repeat the check. Coming back
        // without permission shows a toast and closes the screen. Coming back with it re-runs
        // startLogic on the same intent data.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            //再次获取定位权限
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                startLogic((TrafficJamCheckResponse) getIntent().getSerializableExtra("data"));
            }
        }
    }

    /**
     * 判断定位权限是否被拒绝，被拒绝时给出提示
     */
    private boolean checkLocationPermissionDenied() {

        int permissionFine
                = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarse
                = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        boolean isOpen = (permissionFine == PermissionChecker.PERMISSION_GRANTED
                || permissionCoarse == PermissionChecker.PERMISSION_GRANTED);
        //精确定位和大概位置只要有任意一个允许，就可以
        if (isOpen) {
            return false;
        }
        ToastUtil.toastShow(R.string.traffic_jam_location_err_tip);
        return true;
    }

    /**
     * A null result is fetched by getUserData, which calls back here only with a non-null
     * response, so there is no loop. Expiry uses >=: currentTimeSecond 1000 and expiredTime 1000
     * count as expired. If location is denied on the trace path, only the toast shows and the
     * container stays empty.
     */
    private void init(TrafficJamCheckResponse checkResponse) {
        if (null == checkResponse) {
            getUserData();
        } else {
            if (checkResponse.getCurrentTimeSecond() >= checkResponse.getExpiredTime()) {
                createExpiredFragment(checkResponse);
            } else {
                if (!checkLocationPermissionDenied()) {
                    createTraceFragment(checkResponse);
                }
            }
        }
    }

    /**
     * 获取页面数据
     */
    private void getUserData() {

        // The response decides between two paths. A joined user re-enters init with the server's
        // result; a user who has not joined is sent to the intro URL and this screen closes.
        YmApiRequest.getInstance().create(ApiTrafficJam.class)
                .getUserInfo(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The answer can arrive after the screen has closed. Returning here avoids
                        // fragment transactions on a finished activity.
                        if (isActivityFinishOrDestroyed()) {
                            return;
                        }
                        // A null response, an HTTP failure, a null body or a business-level
                        // failure all give the same network-error toast.
                        if (null == response || !response.isSuccessful() || null == response.body()
                                || !((TrafficJamCheckResponse) response.body()).isSuccess()) {
                            ToastUtil.toastNetWorkError();
                            return;
                        }
                        TrafficJamCheckResponse res = (TrafficJamCheckResponse) response.body();
                        if (res.isJoin()) {
                            init(res);
                        } else {
                            navigate(res.getIntroUrl());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Replaces whatever the container holds and records the new fragment for stats.
     * commitAllowingStateLoss lets network callbacks commit after the state is saved, but then the
     * change may not survive a state restore.
     */
    private void goToPage(Fragment targetFragment) {
        mFragment = targetFragment;
        getSupportFragmentManager().beginTransaction().replace(
                R.id.flActTrafficJamContainer,
                targetFragment,
                createFragmentTag(targetFragment.toString()))
                .commitAllowingStateLoss();
    }

    @OnClick({
            R.id.imgBtnActTrafficJamNavBack,
            R.id.tvActTrafficJamNavTitleRight,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtnActTrafficJamNavBack:
                finish();
                break;
            case R.id.tvActTrafficJamNavTitleRight:
                // Follows the mode set by the last fragment choice: 0 opens the service
                // description page, any other value opens the route screen.
                if (type == 0) {
                    if (!TextUtils.isEmpty(serviceUrl)) {
                        navigate(serviceUrl);
                    }
                } else {
                    launch(TrafficJamRouteActivity.class);
                }
                break;
        }
    }

    /**
     * Back and outside taps cannot dismiss the dialog, so the user must choose. Cancel closes both
     * the dialog and the screen. Confirm opens the bind screen with request code 100 and leaves
     * the dialog up, so it is still there if the user returns without binding.
     */
    private void showBindDialog() {
        componentDialog = YmDialogBuilder.builder(this)
                .setCanBackKeyDismiss(false)
                .setOutSideTouchDismiss(false)
                .setTitle(getString(R.string.warn_tip))
                .setContent(getString(R.string.obd_bind_warn_tip))
                .setCancelText(getString(R.string.obd_bind_later))
                .setOkText(getString(R.string.obd_bind_now))
                .setOkColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        finish();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        startActivityForResult(new Intent(TrafficJamMainActivity.this, BindObdActivity.class), 100);
                    }
                })
                .create();
        componentDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the code used in showBindDialog. After a successful bind the screen closes
        // instead of reloading. Without a bind the dialog stays open.
        if (requestCode == 100) {
            //如果obd绑定成功
            if (UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                if (null != componentDialog) {
                    componentDialog.disMiss();
                }
                finish();
            }
        }
    }

    /**
     * With a positive jam count the trace fragment shows at once. With 0 or fewer, the car status
     * decides between trace and empty.
     */
    private void createTraceFragment(TrafficJamCheckResponse checkResponse) {
        type = 0;
        tvActTrafficJamNavTitleRight.setText(getString(R.string.traffic_jam_service_description));
        if (checkResponse.getJamCnt() > 0) {
            goToPage(TrafficJamTraceFragment.newInstance(checkResponse));
        } else {
            getCarStatus(checkResponse);
        }
    }

    /**
     * 创建到期页面
     *
     * @param checkResponse 数据结果
     */
    private void createExpiredFragment(TrafficJamCheckResponse checkResponse) {
        // Mode 1 makes the title-right button open the route screen instead of the service
        // description.
        type = 1;
        tvActTrafficJamNavTitleRight.setText(getString(R.string.traffic_jam_route));
        goToPage(TrafficJamExpiredFragment.newInstance(checkResponse));
    }

    /**
     * The int id is turned into decimal text with the toString result appended, so two fragment
     * instances get different tags when their toString values differ.
     */
    private String createFragmentTag(String fragmentDescription) {
        // The container id plus the fragment's toString, so each instance gets its own tag.
        return R.id.flActTrafficJamContainer + fragmentDescription;
    }

    /**
     * 界面切换
     *
     * @param checkResponse 数据结果
     * @param type          type
     */
    public void gotoPage(TrafficJamCheckResponse checkResponse, int type) {
        // A null result is ignored. Any other call resets the mode to 0 and the
        // service-description label whatever type is passed. 0 shows the empty fragment, 1 the
        // trace fragment, and other values change only the title.
        if (null == checkResponse) {
            return;
        }
        this.type = 0;
        tvActTrafficJamNavTitleRight.setText(getString(R.string.traffic_jam_service_description));
        switch (type) {
            case 0:
                goToPage(TrafficJamEmptyFragment.newInstance(checkResponse));
                break;
            case 1:
                goToPage(TrafficJamTraceFragment.newInstance(checkResponse));
                break;
            default:
                break;
        }
    }

    /**
     * 更新车辆状态
     *
     * @param checkResponse 数据结果
     */
    private void getCarStatus(final TrafficJamCheckResponse checkResponse) {
        // Stored in the field so onDestroy can cancel it if the response has not arrived yet.
        call = YmApiRequest.getInstance().create(ApiTrafficJam.class)
                .getCarStatus(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed status request falls back to the empty fragment, not an error toast.
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                goToPage(TrafficJamEmptyFragment.newInstance(checkResponse));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                if (null == response || !response.isSuccessful() || null == response.body() || !((TrafficJamCarStatusResponse) response.body()).isSuccess()) {
                    goToPage(TrafficJamEmptyFragment.newInstance(checkResponse));
                    return;
                }
                // Only driveStatus 1 leads to the trace fragment. Any other value, like any failed
                // response above, shows the empty fragment.
                if (((TrafficJamCarStatusResponse) response.body()).getDriveStatus() == 1) {
                    goToPage(TrafficJamTraceFragment.newInstance(checkResponse));
                } else {
                    goToPage(TrafficJamEmptyFragment.newInstance(checkResponse));
                }
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        // The expired fragment reports one target id. Anything else, including a null mFragment
        // before any fragment is shown, reports the other.
        if (mFragment instanceof TrafficJamExpiredFragment) {
            statPageInfo.setCurModel("home");
            statPageInfo.setTargetId("200010002");
            statPageInfo.setCurrEntryBizId(getString(R.string.activity_title_traffic_jam));
        } else {
            statPageInfo.setCurModel("home");
            statPageInfo.setTargetId("200010001");
            statPageInfo.setCurrEntryBizId(getString(R.string.activity_title_traffic_jam));
        }
        return statPageInfo;
    }

    @Override
    protected void onDestroy() {
        // A Retrofit call cancelled here reports through onFailure. The finished-activity check
        // there stops it from changing fragments.
        if (null != call) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        super.onDestroy();
    }
}
