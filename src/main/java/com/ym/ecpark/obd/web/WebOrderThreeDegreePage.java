/*
 * Asks the server whether the order three-degree switch is on, records when the page first
 * resumes, and intercepts back presses from the physical key and the title bar. On such a back
 * press, handlerBack shows a prompt only if three things hold: at least 5 seconds have passed
 * since the first resume, at least 14 days have passed since the last prompt, and either system
 * notifications or the server switch is off. Once shown, the prompt takes the back press for
 * itself, and either of its buttons finishes the activity. The switch flag is set by the request
 * callback and read by the back handler, so a back press before the response arrives sees it as
 * off.
 */
package com.ym.ecpark.obd.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMall;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.OrderThreeDegressSettingActivity;
import com.ym.ecpark.router.web.data.BackType;
import com.ym.ecpark.router.web.factory.BaseWebLifePage;

import org.json.JSONObject;

public class WebOrderThreeDegreePage extends BaseWebLifePage {

    /**
     * Holds -1 until the first resume. Because it is never reset, the 5-second wait counts from
     * the first resume only. A back press before any resume measures against -1, which always
     * passes the wait.
     */
    private long startTime = -1;
    /**
     * Set only by the check request's callback. It stays false until a successful response carries
     * switchStatus 1, and a failed request leaves it unchanged.
     */
    private volatile boolean isOpenThreeDegreeSwitch = false;

    @Override
    public void onCreate(Context context, Bundle bundle) {
        super.onCreate(context, bundle);
        YmApiRequest.getInstance().create(ApiMall.class).checkOrderThreeDegreeSwitich(new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {

                if (!TextUtils.isEmpty(baseResponse.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(baseResponse.getData());
                        // optInt falls back to 0, so a missing or non-numeric switchStatus counts
                        // as off; only the exact value 1 counts as on.
                        isOpenThreeDegreeSwitch = jsonObject.optInt("switchStatus", 0) == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (startTime < 0) {
            startTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onExtend(String event) {
        super.onExtend(event);
    }

    @Override
    public boolean isLifeHolderBack(BackType type) {
        // Only these two back types can trigger the prompt; every other type goes straight to the
        // base behaviour.
        if (type == BackType.BACK_PHYSICAL || type == BackType.BACK_TITLE_BAR) {
            return handlerBack();
        }
        return super.isLifeHolderBack(type);
    }

    private boolean handlerBack() {

        try {
            // For example, startTime 1000 and now 7000 give 6000, which is at least 5000, so the
            // wait has passed.
            boolean backCd5S = ((System.currentTimeMillis() - startTime) >= 5 * 1000);

            // This is the system-level notification permission for this app, read fresh on each
            // back press.
            boolean isOpenSystemNotificationSwitch = NotificationManagerCompat.from(mContext).areNotificationsEnabled();

            // With no stored time the default is 0, so the first prompt is never held back.
            // Fourteen days is 1,209,600,000 ms.
            boolean is14DayCd = System.currentTimeMillis() - CommSharePreferenceUtil.getInstance().getLong("key_order_three_degree_14_day_record_time", 0) >= 1000L * 60 * 60 * 24 * 14;

            // Both switches must be on for the prompt to be skipped, and both time gates must be
            // open for it to show.
            if (backCd5S && is14DayCd && (!isOpenSystemNotificationSwitch || !isOpenThreeDegreeSwitch)) {


                // mContext is cast to Activity; if the cast fails, the catch below returns false
                // and the back press proceeds. Back-key and outside-touch dismissal are disabled,
                // so the user must press a button.
                YmDialogBuilder.builder((Activity) mContext).setTitle("")
                        .setContent(mContext.getResources().getString(R.string.order_three_degress_dialog_content))
                        .setOkText(mContext.getResources().getString(R.string.order_three_degress_dialog_go_to_open))
                        .setOkColor(Color.parseColor("#0B58EE"))
                        .setCanBackKeyDismiss(false)
                        .setOutSideTouchDismiss(false)
                        .setOverrideDispatchKeyEvent(true)
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog dialog, View cancelView) {
                                dialog.disMiss();
                                ((Activity) mContext).finish();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog dialog, View confirmView) {
                                // When both switches are off, the server switch is turned on
                                // directly and the app's system settings are opened so
                                // notifications can be enabled there.
                                if (!isOpenSystemNotificationSwitch && !isOpenThreeDegreeSwitch) {
                                    setOrderThreeDegreeSwitch(true);//手动触发，直接开启开关
                                    toSetting();
                                } else if (isOpenSystemNotificationSwitch && !isOpenThreeDegreeSwitch) {
                                    //跳转到三期推送设置页面
                                    Intent intent = new Intent(mContext, OrderThreeDegressSettingActivity.class);
                                    // NEW_TASK is needed whenever mContext is not an Activity
                                    // context; it is harmless otherwise.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } else {
                                    // Reached when system notifications are off but the server
                                    // switch is on, so only the system setting needs changing.
                                    toSetting();
                                }
                                // Both buttons close the dialog and finish the activity, so the
                                // page is always left once the user answers the prompt.
                                dialog.disMiss();
                                ((Activity) mContext).finish();
                            }
                        })
                        .create().show();

                //记录一下本次弹框时间到本地
                CommSharePreferenceUtil.getInstance().putLong("key_order_three_degree_14_day_record_time", System.currentTimeMillis());


                // The prompt time has been saved above, so the next prompt is held back for 14
                // days whatever the user picks.
                return true;
            } else {

                // Returning false lets the base class handle the back press normally.
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void toSetting() {

        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens this app's details screen in system settings. If starting it throws, the catch
            // falls back to the general settings screen.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            mContext.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent("android.settings.SETTINGS");
            mContext.startActivity(localIntent);
        }
    }

    private void setOrderThreeDegreeSwitch(boolean isOpen) {

        // Uses the same "1"/"0" form that switchStatus is read as. The success callback is empty,
        // so isOpenThreeDegreeSwitch is not updated here.
        String SwitchStatus = isOpen ? "1" : "0";
        YmApiRequest.getInstance().create(ApiMall.class).setOrderThreeDegreeSwitich(new YmRequestParameters(ApiMall.PARAM_SET_SWITCH, SwitchStatus).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {

            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
            }
        });
    }

}
