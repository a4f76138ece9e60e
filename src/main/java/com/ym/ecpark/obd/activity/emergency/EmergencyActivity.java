package com.ym.ecpark.obd.activity.emergency;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiRescue;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.event.EmergencyEvent;
import com.ym.ecpark.obd.fragment.emergency.EmergencyHomeFragment;
import com.ym.ecpark.obd.fragment.emergency.EmergencyOverdueFragment;
import com.ym.ecpark.obd.fragment.emergency.EmergencyRegisterFragment;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts one of three emergency fragments in flActEmergencyContent, chosen from the rescue index
 * response. Location permission must be held before anything loads. The screen reloads when a
 * REFRESH_EVENT arrives on EventBus.
 */
public class EmergencyActivity extends CommonActivity {

    @BindView(R.id.tvNavigationRightBtn)
    TextView mRecordTv;

    private ApiRescue mApi;

    private EmergencyHomeFragment emergencyHomeFragment;
    private EmergencyRegisterFragment registerFragment;
    private EmergencyOverdueFragment emergencyOverdueFragment;
    private FragmentManager fm;
    private String selectType;
    private int choice;

    @Override
    protected boolean isNeedInitMapSdk() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_emergency;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber
        // registers twice, so this must run only once per instance.
        EventBus.getDefault().register(this);
        mRecordTv.setText(R.string.emergency_emergency_working_record);
        fm = getSupportFragmentManager();

        // Loads at once if location is already granted. Otherwise it asks first and loads only
        // after a grant is confirmed.
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            initData();
        } else {
            EasyPermission.with(this).addPermissions(Permission.Group.LOCATION).request(new
                                                                                               PermissionRequestListener() {
                @Override
                public void onGrant(Map grantResult) {
                    // Checks the permission again instead of trusting the callback. If it is still
                    // missing, the permission dialog is shown and nothing loads.
                    if (YmPermissionUtils.checkLocationPermission(mContext, Boolean.FALSE)) {
                        initData();
                    } else {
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

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check so the check runs once per return from the settings
        // screen. Without location the screen cannot work, so it closes.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                initData();
            }
        }

    }

    /**
     * Runs on start and again for every refresh event. Every callback path cancels the loading
     * dialog. A null body or an unsuccessful response leaves the content area as it was, which is
     * empty on first load.
     */
    public void initData() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        mApi = YmApiRequest.getInstance().create(ApiRescue.class);
        mApi.rescueIndex(new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new
                                                                                                               Callback<RescueResponse>() {
            @Override
            public void onResponse(Call<RescueResponse> call, Response<RescueResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(EmergencyActivity.this);
                RescueResponse rescueResponse = response.body();
                if (rescueResponse != null && rescueResponse.isSuccess()) {
                    // Logged-out users always get the register page with status forced to 0, and
                    // the record button hidden.
                    if (isLogin()) {
                        getServiceStatus(rescueResponse);
                    } else {
                        Bundle bundle = new Bundle();
                        rescueResponse.setUserServiceStatus(0);
                        bundle.putSerializable("data", rescueResponse);
                        registerFragment = new EmergencyRegisterFragment();
                        registerFragment.setArguments(bundle);
                        // Uses commitAllowingStateLoss because this runs from a network callback
                        // that can arrive after the activity saved its state, when a plain commit
                        // would throw.
                        fm.beginTransaction().replace(R.id.flActEmergencyContent, registerFragment)
                                .commitAllowingStateLoss();
                        mRecordTv.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<RescueResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(EmergencyActivity.this);
            }
        });


    }

    /**
     * The bundle carries the response plus the choice and selectType from the last event. Before
     * any event these are 0 and null. Status 2 becomes 3 when getIsExistObdServiceTime() is 0, so
     * it is routed as overdue below. For example, status 2 with time 0 goes to case 3, and status
     * 2 with time 1 stays 2.
     */
    private void getServiceStatus(RescueResponse rescueResponse) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", rescueResponse);
        bundle.putInt("choice", choice);
        bundle.putString("selectType", selectType);
        if (rescueResponse.getUserServiceStatus() == 2) {
            rescueResponse.setUserServiceStatus(rescueResponse.getIsExistObdServiceTime() == 0 ? 3 : 2);
        }

        // Checked before the switch, so special status 3 wins over any userServiceStatus.
        if (rescueResponse.getSosSpecialStatus() == 3) {
            /*
            * 特殊状态：显示过期页面，救援记录按钮仍可见
            * */
            emergencyOverdueFragment = new EmergencyOverdueFragment();
            emergencyOverdueFragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.flActEmergencyContent, emergencyOverdueFragment)
                    .commitAllowingStateLoss();
            mRecordTv.setVisibility(View.VISIBLE);
        } else {
            // Routing: 0, 1 and unknown values go to register with the record button hidden. 2
            // goes to home. 3 goes to overdue, or to home when no OBD is bound. Both 2 and 3 show
            // the record button.
            switch (rescueResponse.getUserServiceStatus()) {
                case 0:
                    registerFragment = new EmergencyRegisterFragment();
                    registerFragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.flActEmergencyContent, registerFragment)
                            .commitAllowingStateLoss();
                    mRecordTv.setVisibility(View.GONE);
                    break;

                //注册
                case 1:
                    registerFragment = new EmergencyRegisterFragment();
                    registerFragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.flActEmergencyContent, registerFragment)
                            .commitAllowingStateLoss();
                    mRecordTv.setVisibility(View.GONE);
                    break;

                //主页
                case 2:
                    emergencyHomeFragment = new EmergencyHomeFragment();
                    emergencyHomeFragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.flActEmergencyContent, emergencyHomeFragment)
                            .commitAllowingStateLoss();
                    mRecordTv.setVisibility(View.VISIBLE);
                    break;

                //过期
                case 3:
                    // Each branch ends in its own break, so neither falls through into default.
                    if (isBindObd()) {
                        emergencyOverdueFragment = new EmergencyOverdueFragment();
                        emergencyOverdueFragment.setArguments(bundle);
                        fm.beginTransaction().replace(R.id.flActEmergencyContent, emergencyOverdueFragment)
                                .commitAllowingStateLoss();
                        mRecordTv.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        /*样式同主页*/
                        emergencyHomeFragment = new EmergencyHomeFragment();
                        emergencyHomeFragment.setArguments(bundle);
                        fm.beginTransaction().replace(R.id.flActEmergencyContent, emergencyHomeFragment)
                                .commitAllowingStateLoss();
                        mRecordTv.setVisibility(View.VISIBLE);
                        break;
                    }
                default:
                    registerFragment = new EmergencyRegisterFragment();
                    registerFragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.flActEmergencyContent, registerFragment)
                            .commitAllowingStateLoss();
                    mRecordTv.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @OnClick({R.id.tvNavigationRightBtn})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvNavigationRightBtn) {
            launch(EmergencyRecordActivity.class);
        }
    }

    /**
     * Runs on the main thread because it replaces fragments. Both values are reset first, so an
     * event of another type clears them for the next load without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmergencyEvent emergencyEvent) {
        selectType = "";
        choice = 0;
        if (emergencyEvent.getType().equals("REFRESH_EVENT")) {
            selectType = emergencyEvent.itemType;
            choice = emergencyEvent.choice;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the subscription added in init. Without it the bus keeps a reference to a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
