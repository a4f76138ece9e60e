/*
 * Decides whether to warn the user that their bound device needs checking. check asks the server
 * for device state only when a device is bound, its type is not 1, and the do-not-remind flag is
 * unset. The reply is screened in order: ACC status, switch flag, online state and, when
 * requested, OBD status. A failing online or OBD check opens a dialog that either opens
 * ZMXDeviceCheckActivity or is dismissed. With either button, a ticked checkbox stores the
 * do-not-remind flag. The activity is held from the request until onActivityDestory clears it.
 */
package com.ym.ecpark.obd.zmx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.CheckBoxComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXDeviceInfoRespone;
import com.ym.ecpark.obd.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZMXDeviceDataChecker {

    /**
     * Set only when a request is sent; the response handler and showErrorDialog both return early
     * once it is null.
     */
    private Activity mAttachActivity;

    /**
     * requestObdConnect adds one more condition: an OBD status of 0 then also raises the dialog.
     */
    public void check(Activity ctx, final boolean requestObdConnect) {
        if (ctx == null) {
            return;
        }
        // Users without a bound device, and those with device type 1, skip the check entirely.
        if (UserSharePreferenceUtil.getInstance().getIsBindObd()/*是否已绑定设备*/
                && UserSharePreferenceUtil.getInstance().getDeviceType() != 1) {
            //已经绑定设备，但是用户选择不再提醒
            if (CommSharePreferenceUtil.getInstance().getBoolean(
                    "ebc8a1891e5a588e46f35b5c1a7b7868")) {
                //do nothing
            } else {
                mAttachActivity = ctx;
                // The check-type parameter is the one-element list [14]. onFailure does nothing,
                // so a network error never produces a dialog.
                YmApiRequest.getInstance()
                        .create(ApiZmx.class)
                        .getZMXDeviceState(new YmRequestParameters(ApiMain.CHECK_TYPE, "[14]").toString(), InterfaceParameters.TRANS_PARAM_V)
                        .enqueue(new Callback<ZMXDeviceInfoRespone>() {
                            @Override
                            public void onResponse(Call<ZMXDeviceInfoRespone> call, Response<ZMXDeviceInfoRespone> response) {
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    if (mAttachActivity == null) {
                                        return;
                                    }
                                    ZMXDeviceInfoRespone respone = response.body();

                                    // Order matters: accStatus 0 or switchFlag 0 end silently
                                    // before the online and OBD checks. For example, accStatus 1,
                                    // switchFlag 1, isOnline 1 and obdStatus 0 show the dialog
                                    // only when requestObdConnect is true.
                                    if (respone.accStatus == 0) {
                                        return;
                                    }

                                    if (respone.switchFlag == 0) {
                                        return;
                                    }

                                    if (respone.isOnline == 0) {
                                        showErrorDialog();
                                        return;
                                    }

                                    if (requestObdConnect && respone.obdStatus == 0) {
                                        showErrorDialog();
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ZMXDeviceInfoRespone> call, Throwable t) {
                                //do nothing
                            }
                        });
            }
        }
    }

    private void showErrorDialog() {
        if (mAttachActivity == null) {
            return;
        }
        YmDialogBuilder.builder(mAttachActivity)
                .setTitle(mAttachActivity.getResources().getString(R.string.warn_tip))
                .setContent(mAttachActivity.getResources().getString(R.string
                        .zmx_activty_device_check_error_dialog_content))
                .setOkText(mAttachActivity.getResources().getString(R.string.zmx_activty_item_device_check))
                .setCheckBoxEnable(false, mAttachActivity.getResources().getString(R.string.zmx_activty_device_check_dialog_no_more_show), null)
                .setOkColor(mAttachActivity.getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog component, View v) {
                        component.disMiss();

                        // The checkbox is found by the ymDialogCheckbox tag after dismissal. If it
                        // is missing or unticked the flag stays unset, so a later check can warn
                        // again.
                        CheckBoxComponent checkBoxComponent = (CheckBoxComponent) component.findDialogBaseComponentByTag("ymDialogCheckbox");
                        if (checkBoxComponent != null && checkBoxComponent.isCheck()) {
                            CommSharePreferenceUtil.getInstance().putBoolean("ebc8a1891e5a588e46f35b5c1a7b7868", true);
                        }
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog component, View v) {
                        component.disMiss();
                        // The same flag-saving step follows as on cancel, so ticking the box stops
                        // future warnings whichever button is pressed.
                        mAttachActivity.startActivity(new Intent(mAttachActivity, ZMXDeviceCheckActivity.class));

                        CheckBoxComponent checkBoxComponent = (CheckBoxComponent) component.findDialogBaseComponentByTag("ymDialogCheckbox");
                        if (checkBoxComponent != null && checkBoxComponent.isCheck()) {
                            CommSharePreferenceUtil.getInstance().putBoolean("ebc8a1891e5a588e46f35b5c1a7b7868", true);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Clearing the field makes a response that arrives later return without showing a dialog and
     * drops the reference to the activity.
     */
    public void onActivityDestory() {
        mAttachActivity = null;
    }
}
