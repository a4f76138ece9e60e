/*
 * Shows a driving fleet's settings screen and lets the user edit them. On each resume it clears
 * the member list, fetches the settings over the invite-drive API and, on success, fills the list
 * and calls updateView. The returned role decides whether the user is captain, which unlocks the
 * name, destination and validity rows and switches the bottom button from exit to disband. The
 * member grid reads the shared memberInfoList, to which updateView appends placeholder entries
 * that the item-click listener dispatches by user ID. Renewal and exit requests run asynchronously
 * and post DriverEvent objects on EventBus, and onDestroy cancels the pending fetch and renewal
 * calls so their failure callbacks stay silent.
 */
package com.ym.ecpark.obd.activity.invited;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.dialog.InvitedDriveAddDateDialog;
import com.ym.ecpark.commons.dialog.InvitedShareDialog;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.RenewTimeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.PoiActivity;
import com.ym.ecpark.obd.adapter.FleetMembersAdapter;
import com.ym.ecpark.obd.event.DriverEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.CustomGridLayoutManage;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriveSettingActivity extends CommonActivity {

    /**
     * Backing list for the member grid, passed to the adapter by reference; it holds the server's
     * members followed by the placeholder entries, and is cleared on every resume.
     */
    private List memberInfoList;
    private Call driveSettingResponseCall;
    private Call renewTimeResponseCall;
    /**
     * Latest settings body, null until the first response with a body arrives; onClick returns
     * early while it is null, and the renew callback updates its validity fields in place.
     */
    private DriveSettingResponse driveSettingResponse;
    private FleetMembersAdapter mAdapter;
    private ApiInviteDrive mApi;
    private InvitedDriveAddDateDialog dialog;
    private InvitedShareDialog invitedShareDialog;
    /**
     * Set only by updateView, and only ever to true; it selects the disband branch in onClick and
     * gates the removal placeholder.
     */
    private boolean isCaptain = false;
    /**
     * Used both as the "tag" extra and as the request code when PoiActivity is launched for the
     * destination.
     */
    private final int DRIVE_SETTING = 222;

    public DriveSettingActivity() {
        memberInfoList = new ArrayList();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_drive_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The adapter is built over the same list instance, so later clear, add and remove calls
        // on memberInfoList change the adapter's data directly.
        mAdapter = new FleetMembersAdapter(R.layout.item_drive_setting_fleet_members, memberInfoList);
        // Four columns per row, with scrolling turned off on the layout manager.
        CustomGridLayoutManage layoutManage = new CustomGridLayoutManage(this, 4);
        layoutManage.setScrollEnable(false);
        fleetRcv.setLayoutManager(layoutManage);
        mAdapter.setOnItemClickListener(onItemClickListener);
        fleetRcv.setAdapter(mAdapter);
        // The three editable rows start disabled and are enabled only when updateView sees the
        // captain role.
        fleetNameLl.setClickable(false);
        endAddressL.setClickable(false);
        freeTimeLl.setClickable(false);
        // The API client is created once here and reused by every request method below.
        mApi = YmApiRequest.getInstance().inviteDriveCreate(ApiInviteDrive.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the refetch keeps members and placeholders from an earlier resume from
        // being appended a second time.
        memberInfoList.clear();
        getSettingData();
    }

    private void getSettingData() {
        // The loading dialog is tied to whichever activity is current; both callbacks cancel it on
        // that same lookup.
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        // The settings fetch sends no business parameters, only the serialized empty request.
        YmRequestParameters ymRequestParameters = new YmRequestParameters(null);
        String par = ymRequestParameters.toString();
        driveSettingResponseCall = mApi.getSettingData(par, InterfaceParameters.TRANS_PARAM_V);
        driveSettingResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // A missing body, as Retrofit gives for a non-2xx reply, leaves the screen as it
                // was apart from closing the dialog.
                driveSettingResponse = (DriveSettingResponse) response.body();
                if (driveSettingResponse != null) {
                    if (driveSettingResponse.isSuccess()) {
                        memberInfoList.addAll(driveSettingResponse.getMembers());
                        updateView();
                    } else {
                        ToastUtil.toastShow(driveSettingResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // Cancellation from onDestroy also arrives here, so the network-error toast is
                // skipped in that case.
                if (driveSettingResponseCall.isCanceled()) {
                    return;
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void updateView() {
        if (driveSettingResponse != null) {
            // Role "1" marks the captain; any other or empty role leaves the rows disabled.
            if (StringUtil.isNotEmpty(driveSettingResponse.getRole()) && driveSettingResponse.getRole().equals("1")) {
                isCaptain = true;
                fleetNameArrowImg.setVisibility(View.VISIBLE);
                endAddressArrowImg.setVisibility(View.VISIBLE);
                freeTimeArrowImg.setVisibility(View.VISIBLE);
                exitFleet.setText("解散车队");
                fleetNameLl.setClickable(true);
                endAddressL.setClickable(true);
                freeTimeLl.setClickable(true);
            } else {
                fleetNameLl.setClickable(false);
                endAddressL.setClickable(false);
                freeTimeLl.setClickable(false);
            }
            // An empty fleet name falls back to a fixed default label.
            if (StringUtil.isNotEmpty(driveSettingResponse.getFleetName())) {
                fleetNameTv.setText(driveSettingResponse.getFleetName());
            } else {
                fleetNameTv.setText("我的车队");
            }
            if (StringUtil.isNotEmpty(driveSettingResponse.getFleetNo())) {
                fleetCommandTv.setText(driveSettingResponse.getFleetNo());
            }
            // A non-empty destination is shown in gray; when it is empty, non-captains get a blank
            // field while captains keep the layout's own text.
            if (StringUtil.isNotEmpty(driveSettingResponse.getDestination())) {
                endAddressTv.setTextColor(getResources().getColor(R.color.text_gray));
                endAddressTv.setText(driveSettingResponse.getDestination());
            } else if (!isCaptain) {
                endAddressTv.setText("");
            }
            if (StringUtil.isNotEmpty(driveSettingResponse.getDeadlinesTime())) {
                freeTimeTv.setText(driveSettingResponse.getDeadlinesTime());
            }
        }
        // Placeholders are added only when the server returned at least one member.
        if (memberInfoList != null && memberInfoList.size() > 0) {
            // Placeholder entries: "-1" opens the invite dialog, "-2" opens member removal
            DriveSettingResponse.MemberInfoView memberInfoView = new DriveSettingResponse.MemberInfoView();
            memberInfoView.setNickName("邀请");
            memberInfoView.setUserId("-1");
            memberInfoList.add(memberInfoView);
            // Checked after the invite entry is added, so the removal entry needs two real
            // members: two members plus invite gives size 3, which passes; one member plus invite
            // gives 2, which does not.
            if (memberInfoList.size() > 2 && isCaptain) {
                DriveSettingResponse.MemberInfoView info = new DriveSettingResponse.MemberInfoView();
                info.setNickName("移除");
                info.setUserId("-2");
                memberInfoList.add(info);
            }
            mAdapter.setNewData(memberInfoList);
        }
    }

    @OnClick({R.id.activity_drive_setting_ll_fleet_name, R.id.activity_drive_setting_rl_end_address,
            R.id.activity_drive_setting_rl_free_time, R.id.activity_drive_setting_btn_exit_fleet})
    void onClick(View view) {
        if (driveSettingResponse == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_drive_setting_ll_fleet_name:
                // A value of 1 means a name exists, so it is passed to the rename screen;
                // otherwise the screen opens with no extras.
                if (driveSettingResponse.getHasFleetName() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fleetName", driveSettingResponse.getFleetName());
                    launch(ChangeFleetNameActivity.class, bundle);
                } else {
                    launch(AppManager.getInstance().currentActivity(), ChangeFleetNameActivity.class);
                }
                break;
            case R.id.activity_drive_setting_rl_end_address:
                Bundle b = new Bundle();
                b.putInt("tag", DRIVE_SETTING);
                launch(PoiActivity.class, b, DRIVE_SETTING);
                break;
            case R.id.activity_drive_setting_rl_free_time:
                // A new dialog is built on each tap with the current day count; the field keeps it
                // so the renew callback can refresh it.
                dialog = new InvitedDriveAddDateDialog(AppManager.getInstance().currentActivity(), driveSettingResponse.getDeadlinesDay());
                dialog.setOnAddDataListener(onAddDataListener);
                dialog.show();
                break;
            case R.id.activity_drive_setting_btn_exit_fleet:
                String msg;
                String buttonName;
                String type;
                // Type "1" asks the server to disband the fleet and type "2" to leave it; the
                // choice follows isCaptain, not the tapped view.
                if (isCaptain) {
                    msg = "确认解散车队?";
                    buttonName = "解散";
                    type = "1";
                } else {
                    msg = "确认退出车队?";
                    buttonName = "退出";
                    type = "2";
                }
                AlertDialogUtils.getInstance().show(this, null, msg, buttonName, new AlertDialogUtils.DialogListener() {
                    @Override
                    public void onClick(View view) {
                        exitFleet(type, driveSettingResponse.getFleetNo());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Grid taps are routed by the tapped entry's user ID: "-1" opens the share dialog and "-2"
     * opens member removal; real members do nothing.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (((DriveSettingResponse.MemberInfoView) memberInfoList.get(position)).getUserId().equals("-1")) {
                if (invitedShareDialog == null) {
                    invitedShareDialog = new InvitedShareDialog(DriveSettingActivity.this);
                }
                // A share key is preferred when present; otherwise the dialog is given the fleet
                // number and name.
                if (StringUtil.isNotEmpty(driveSettingResponse.getShareKey())) {
                    invitedShareDialog.show(driveSettingResponse.getShareKey());
                } else {
                    invitedShareDialog.show(driveSettingResponse.getFleetNo(), driveSettingResponse.getFleetName());
                }
            } else if (((DriveSettingResponse.MemberInfoView) memberInfoList.get(position)).getUserId().equals("-2")) {
                // Drops the first entry with role "1" from the shared list before handing it on,
                // which also removes it from the grid's data until the next resume reloads it.
                for (int i = 0; i < memberInfoList.size(); i++) {
                    if (((DriveSettingResponse.MemberInfoView) memberInfoList.get(i)).getRole().equals("1")) {
                        memberInfoList.remove(i);
                        break;
                    }
                }
                Intent intent = new Intent();
                // The list is an ArrayList, which is Serializable, so it can travel as an intent
                // extra.
                intent.putExtra("members", (Serializable) memberInfoList);
                intent.setClass(AppManager.getInstance().currentActivity(), DeleteMemberActivity.class);
                startActivity(intent);
            }
        }
    };

    private InvitedDriveAddDateDialog.OnAddDataListener onAddDataListener = new InvitedDriveAddDateDialog.OnAddDataListener() {
        @Override
        public void onAddDay(String str) {
            // An empty selection from the dialog sends no request.
            if (StringUtil.isEmpty(str)) {
                return;
            }
            renewFleetTime(str);
        }
    };

    private void renewFleetTime(final String day) {
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        // The chosen day count is sent as the renew parameter.
        YmRequestParameters ymRequestParameters = new YmRequestParameters(ApiInviteDrive.RENEW_TIME, day);
        String par = ymRequestParameters.toString();
        renewTimeResponseCall = mApi.renewTime(par, InterfaceParameters.TRANS_PARAM_V);
        renewTimeResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                RenewTimeResponse renewTimeResponse = (RenewTimeResponse) response.body();
                if (renewTimeResponse != null) {
                    if (renewTimeResponse.isSuccess()) {
                        try {
                            // The new total is the old day count plus the chosen days, e.g. 7 +
                            // "30" gives 37; a non-numeric day throws NumberFormatException,
                            // caught below, leaving the local state unchanged.
                            int time = driveSettingResponse.getDeadlinesDay() + Integer.valueOf(day);
                            driveSettingResponse.setDeadlinesDay(time);
                            driveSettingResponse.setDeadlinesTime(renewTimeResponse.getDeadlinesTime());
                            freeTimeTv.setText(renewTimeResponse.getDeadlinesTime());
                            DriverEvent event = new DriverEvent("change_validity_day");
                            event.setValidityDay(renewTimeResponse.getDeadlinesTime());
                            // The new expiry text is broadcast so other screens listening for
                            // change_validity_day can update.
                            EventBus.getDefault().post(event);
                            // The still-referenced dialog is told the new total so it can update
                            // its displayed count.
                            if (dialog != null) {
                                dialog.updateView(time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The server message is shown whether or not the renewal succeeded.
                    ToastUtil.toastShow(renewTimeResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                if (renewTimeResponseCall.isCanceled()) {
                    return;
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void exitFleet(final String type, String fleetNo) {
        // The exit type and fleet number are the only request parameters.
        YmRequestParameters ymRequestParameters = new YmRequestParameters(ApiInviteDrive.EXIT_FLEET, type, fleetNo);
        String par = ymRequestParameters.toString();
        Call<BaseResponse> call = mApi.exitFleet(par, InterfaceParameters.TRANS_PARAM_V);
        // The confirmation dialog is closed before the request is sent, so no loading dialog
        // covers this call.
        AlertDialogUtils.getInstance().dismiss();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    ToastUtil.toastShow(baseResponse.getMsg());
                    // Only on success is DRIVER_EXIT posted and the screen closed; a failed result
                    // just shows the message.
                    if (baseResponse.isSuccess()) {
                        DriverEvent event = new DriverEvent("DRIVER_EXIT");
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes each call's onFailure see isCanceled and return without a toast.
        if (driveSettingResponseCall != null) {
            driveSettingResponseCall.cancel();
        }
        if (renewTimeResponseCall != null) {
            renewTimeResponseCall.cancel();
        }
    }

    @BindView(R.id.activity_drive_setting_rcv_members)
    RecyclerView fleetRcv;
    @BindView(R.id.activity_drive_setting_tv_fleet_name)
    TextView fleetNameTv;
    @BindView(R.id.activity_drive_setting_tv_fleet_command)
    TextView fleetCommandTv;
    @BindView(R.id.activity_drive_setting_tv_end_address)
    TextView endAddressTv;
    @BindView(R.id.activity_drive_setting_tv_free_time)
    TextView freeTimeTv;
    @BindView(R.id.activity_drive_setting_btn_exit_fleet)
    Button exitFleet;
    @BindView(R.id.activity_drive_setting_img_fleet_name_arrow)
    ImageView fleetNameArrowImg;
    @BindView(R.id.activity_drive_setting_img_end_address_arrow)
    ImageView endAddressArrowImg;
    @BindView(R.id.activity_drive_setting_img_free_time_arrow)
    ImageView freeTimeArrowImg;
    @BindView(R.id.activity_drive_setting_ll_fleet_name)
    LinearLayout fleetNameLl;
    @BindView(R.id.activity_drive_setting_rl_end_address)
    LinearLayout endAddressL;
    @BindView(R.id.activity_drive_setting_rl_free_time)
    LinearLayout freeTimeLl;
}
