/*
 * Screen offering three ways to find people to follow: owners in the same city, user search, and
 * phone contacts. The city entry requires a stored city code. Without one, a dialog offers city
 * selection, and the result comes back through onActivityResult, which broadcasts the new city and
 * opens the city-owner list. The contacts entry checks READ_CONTACTS, explains the request in a
 * dialog when it is missing, and records every grant or refusal in ContactsManager before the
 * contact list is opened.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.PermissionChecker;

import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ContactsManager;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.main.city.SelectCityActivity;
import com.ym.ecpark.obd.activity.main.fragment.HomePresenter;
import com.ym.ecpark.obd.event.CityChangeEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 添加关注
 */
public class FriendSysAddFollowActivity extends CommonActivity {

    /**
     * Request code for the city picker; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    public final int SET_CURRENT_CITY = 1;

    @Override
    protected void init() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_follow;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Dispatched through the view binding for the three clickable rows; the click listeners there
     * suppress rapid repeat taps.
     */
    @OnClick({R.id.llActCityOwenBtn, R.id.tvActFollowSearch, R.id.llPhoneContact})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.llActCityOwenBtn:
                // The city-owner list is requested with this stored city code, so without one the
                // user is sent to pick a city first.
                if (!TextUtils.isEmpty(CommSharePreferenceUtil.getInstance().getCityCode())) {
                    launch(FriendSysCityOwnerActivity.class);
                } else {
                    YmDialogBuilder.builder(this)
                            .setContent(getResources().getString(R.string.friend_system_no_city_code_dialog_content))
                            .setCancelText(getResources().getString(R.string.alert_just_refuse))
                            .setOkText(getResources().getString(R.string.friend_system_no_city_code_dialog_btn_text))
                            .setCanBackKeyDismiss(true)
                            .setOverrideDispatchKeyEvent(true)
                            .setOkColor(getResources().getColor(R.color.main_color_blue))
                            .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                @Override
                                public void onCancelClick(ComponentDialog dialog, View view) {
                                    dialog.disMiss();
                                }

                                @Override
                                public void onConfirmClick(ComponentDialog dialog, View view) {
                                    dialog.disMiss();
                                    Intent intent = new Intent();
                                    intent.setClass(FriendSysAddFollowActivity.this, SelectCityActivity.class);
                                    // Passes the last located city, province and district so the
                                    // picker can show them; these are read from HomePresenter's
                                    // static fields as they stand at tap time.
                                    intent.putExtra("locCityName", HomePresenter.locCityName);
                                    intent.putExtra("locProvinceName", HomePresenter.locProvinceName);
                                    intent.putExtra("locDistrictName", HomePresenter.locDistrictName);
                                    startActivityForResult(intent, SET_CURRENT_CITY);
                                }
                            }).create().show();
                }
                break;
            case R.id.tvActFollowSearch:
                launch(FriendSysUserSearchActivity.class);
                break;
            case R.id.llPhoneContact:
                // When permission is already granted, the stored authorization state is refreshed
                // to true before the contact list opens.
                int res = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                if (res == PackageManager.PERMISSION_GRANTED) {
                    ContactsManager.getInstance().updateAuthorizationState(true);
                    launch(FriendSysContactActivity.class);
                } else {
                    YmDialogBuilder.builder(this)
                            .setContent(getResources().getString(R.string.friend_system_contact_dialog_content))
                            .setCancelText(getResources().getString(R.string.alert_just_refuse))
                            .setOkText(getResources().getString(R.string.friend_system_contact_dialog_ok_text))
                            .setCanBackKeyDismiss(true)
                            .setOverrideDispatchKeyEvent(true)
                            .setOkColor(getResources().getColor(R.color.main_color_blue))
                            .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                @Override
                                public void onCancelClick(ComponentDialog dialog, View view) {
                                    dialog.disMiss();
                                }

                                @Override
                                public void onConfirmClick(ComponentDialog dialog, View view) {
                                    dialog.disMiss();
                                    EasyPermission.with(FriendSysAddFollowActivity.this)
                                            .addPermission(Manifest.permission.READ_CONTACTS)
                                            .request(new PermissionRequestListener() {
                                                @Override
                                                public void onGrant(Map<String, GrantResult> permissions) {
                                                    // The map entry for READ_CONTACTS must be present
                                                    // and equal GRANT; a missing entry counts as a
                                                    // denial and stores false.
                                                    if (permissions.get(Manifest.permission.READ_CONTACTS) != null && permissions.get(Manifest.permission.READ_CONTACTS) == GrantResult.GRANT) {
                                                        ContactsManager.getInstance().updateAuthorizationState(true);
                                                        launch(FriendSysContactActivity.class);
                                                    } else {
                                                        ContactsManager.getInstance().updateAuthorizationState(false);
                                                    }
                                                }

                                                @Override
                                                public void onCancel(String notGrantPermission) {
                                                    // A cancelled request is stored as not authorized,
                                                    // the same as a denial in onGrant.
                                                    ContactsManager.getInstance().updateAuthorizationState(false);
                                                }
                                            });
                                }
                            }).create().show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so the picker is expected to return an Intent
        // whenever it reports RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == SET_CURRENT_CITY) {
            String name = data.getStringExtra("userSetCityName");
            String currentCityCode = data.getStringExtra("currentCityCode");
            // The event carries the chosen city name and code to every EventBus subscriber, so
            // other screens can update before the city-owner list opens.
            CityChangeEvent event = new CityChangeEvent("SELECT_CITY_CHANGE");
            event.userSetCityName = name;
            event.currentCityCode = currentCityCode;
            EventBus.getDefault().post(event);
            launch(FriendSysCityOwnerActivity.class);
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020022008");
        statPageInfo.setCurModel("czh://friend_sys_add_more_index");
        return statPageInfo;
    }
}
