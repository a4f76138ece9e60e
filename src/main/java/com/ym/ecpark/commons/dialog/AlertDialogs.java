/*
 * Static helpers that build and show the app's prompt and notice dialogs through YmDialogBuilder,
 * plus null-guarded show and dismiss wrappers for plain Dialogs. Most builders cast the passed
 * Context to Activity, set the message, button texts and blue button colours, and then create and
 * show in one chain, so callers never get a Dialog back. Button clicks go through
 * ButtonComponent.OnButtonClickListener. Each handler dismisses the ComponentDialog first and then
 * runs its action, such as navigating, opening settings or reporting 0 or 1 to an OnClickCallBack.
 * showExitDialog reads a kick-out reason from an Intent or from CommSharePreferenceUtil. It shows
 * that reason only while the is_show_kick_out_dialog flag is set, and clears the flag afterwards.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.account.VerificationCodeActivity;
import com.ym.ecpark.obd.activity.login.LockActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.DeepEngine;

/**
 * Holds only static methods; because the class is abstract, it cannot be instantiated directly.
 */
public abstract class AlertDialogs {


    /**
     * 模式窗口选择弹框
     *
     * @return 始终返回 null，弹框在方法内直接显示
     */
    public static Dialog createAlertDialog(Context context, String title, String[] items,
                                           int[] checkedItems, boolean isMulti,
                                           MultipleChoiceDialog.MultipleChoiceListener listener) {
        // The dialog is built only when context is non-null and title is non-empty; otherwise
        // nothing is shown, and null is still returned.
        if (context != null && title != null && !StringUtil.isEmpty(title)) {
            // The context must be an Activity, because it is cast to one here and the Activity is
            // what YmDialogBuilder receives.
            Activity activity = (Activity) context;
            // For a finishing Activity the method stops here, so items, checkedItems and listener
            // are never used.
            if (!activity.isFinishing()) {
                MultipleChoiceDialog multipleChoiceDialog = new MultipleChoiceDialog(context);
                // Title, item array, initial checked positions, single or multiple mode and
                // listener go unchanged into MultipleChoiceDialog.init before the component is
                // placed in the dialog.
                multipleChoiceDialog.init(title, items, checkedItems, isMulti, listener);

                // Outside touches do not close the choice dialog. The built Dialog is shown but
                // not kept, which is why the method returns null.
                YmDialogBuilder.builder(activity)
                        .setOutSideTouchDismiss(false)
                        .setDialogComponent(multipleChoiceDialog)
                        .create().show();
            }
        }
        return null;
    }

    /**
     * Null-safe show for any Dialog; a null dialog is ignored.
     */
    public static void showDialog(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // Any exception from show() is caught and dropped, so the caller carries on as if the call
        // had worked.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Null-safe dismiss for any Dialog; a null dialog is ignored.
     */
    public static void dismissDialog(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // isShowing is checked first, so dismiss is only called on a dialog that is currently
            // showing; exceptions are swallowed as in showDialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows tips with an OK button in the main blue and the cancel text set to null. The context
     * must be an Activity. Outside-touch dismissal is not configured here.
     */
    public static void alertMessageInfo(Context context, String tips) {
        //设置内容
        YmDialogBuilder.builder((Activity) context)
                .setContent(tips)
                .setCancelText(null)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Shows the need-to-bind message. On confirm, it looks up the cached InitResponse, and if that
     * response carries a non-empty URL_BUY_OBD, it opens that address through DeepEngine.
     */
    public static void alertNeedBindObd(final Context context) {
        String tips = context.getResources().getString(R.string.dialog_alert_message_need_bind_obd);
        String btnOkName = context.getResources().getString(R.string.dialog_alert_know_obd);
        //设置内容
        YmDialogBuilder.builder((Activity) context)
                .setContent(tips)
                .setOkText(btnOkName)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                        disMiss.disMiss();
                    }

                    @Override
                    public void onConfirmClick(final com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                        // A new SpLocalCache for InitResponse is created on every confirm click
                        // and read through a callback.
                        SpLocalCache<InitResponse> initResponseSpLocalCache = new SpLocalCache<>(InitResponse.class);
                        initResponseSpLocalCache.read(new SpLocalCache.LocalCacheCallBack<InitResponse>() {
                            @Override
                            public void readCacheComplete(InitResponse result) {
                                // A null cache result or an empty URL skips navigation but still
                                // closes the dialog.
                                if (result != null) {
                                    InitResponse initResponse = result;
                                    if (StringUtil.isNotEmpty(initResponse.URL_BUY_OBD)) {
                                        // Navigation starts from AppManager's current activity,
                                        // not from the context given to this method.
                                        DeepEngine.getInstance().navigate(AppManager.getInstance().currentActivity(),
                                                initResponse.URL_BUY_OBD);

                                    }
                                }
                                // Dismissal happens inside the read callback, after any
                                // navigation, not directly on the click.
                                componentDialog.disMiss();
                            }
                        });
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Overload with a fixed OK label and no cache lookup. Each button dismisses the dialog and
     * reports its choice to callBack: 0 for cancel and 1 for confirm. With a null callBack, the
     * buttons only dismiss.
     */
    public static void alertNeedBindObd(final Context context, final OnClickCallBack callBack) {
        String tips = context.getResources().getString(R.string.dialog_alert_message_need_bind_obd);
        //设置内容
        YmDialogBuilder.builder((Activity) context)
                .setContent(tips)
                .setOkText("绑定智能盒")
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                        // The dialog is closed before the callback runs, so whatever the callback
                        // opens appears after this dialog is gone.
                        disMiss.disMiss();
                        if (null != callBack) {
                            callBack.clickCallBack(0);
                        }
                    }

                    @Override
                    public void onConfirmClick(com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        if (null != callBack) {
                            callBack.clickCallBack(1);
                        }
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    // 去登录 或 注册
    public static void alertNeedLogin(final Context context, final OnClickCallBack callBack) {
        // Cancel is labelled login and reports 0; OK is labelled register and reports 1. Both
        // buttons use the main blue, and outside touches do not close the dialog.
        YmDialogBuilder.builder((Activity) context)
                .setContent("请登录或注册")
                .setOkText("注册")
                .setCancelText("登录")
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                        disMiss.disMiss();
                        if (null != callBack) {
                            callBack.clickCallBack(0);
                        }
                    }

                    @Override
                    public void onConfirmClick(com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        if (null != callBack) {
                            callBack.clickCallBack(1);
                        }
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .setCancelColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Confirm opens the system location source settings screen. The cancel button, whose label
     * reads as an OK, only closes the dialog.
     */
    public static void alertNeedGPS(final Context context) {
        //设置内容
        YmDialogBuilder.builder((Activity) context)
                .setContent("无法获取GPS信号，请打开GPS开关")
                .setOkText("设置")
                .setCancelText("确定")
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                        disMiss.disMiss();
                    }

                    @Override
                    public void onConfirmClick(com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        // The settings screen is started from the passed context, after the dialog
                        // has been dismissed.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .setCancelColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Shows the detect-remind message. Only confirm, labelled from
     * dialog_alert_okbtn_ignore_reminder, forwards to okListener, passing the clicked button view.
     */
    public static void alertUpdateDetectRemind(final Context context, final View.OnClickListener okListener) {
        String tips = context.getResources().getString(R.string.dialog_alert_message_detect_remind);
        String btnOkName = context.getResources().getString(R.string.dialog_alert_okbtn_ignore_reminder);

        //设置内容
        YmDialogBuilder.builder((Activity) context)
                .setContent(tips)
                .setOkText(btnOkName)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                        disMiss.disMiss();
                    }

                    @Override
                    public void onConfirmClick(com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        // okListener may be null; in that case, confirm just closes the dialog.
                        if (okListener != null) {
                            okListener.onClick(view);
                        }
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Asks before an operation that cannot be undone, with yes and no buttons. Only yes reaches
     * okListener, and only when it is non-null.
     */
    public static void alertDeleteTrack(final Context context, final View.OnClickListener okListener) {
        String tips = context.getResources().getString(R.string.dialog_alert_operation_not_recovery);
        String btnOkName = context.getResources().getString(R.string.btn_yes);
        String btnNoName = context.getResources().getString(R.string.btn_no);
        //设置内容
        YmDialogBuilder.builder((Activity) context)
                .setContent(tips)
                .setOkText(btnOkName)
                .setCancelText(btnNoName)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                        disMiss.disMiss();
                    }

                    @Override
                    public void onConfirmClick(com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        if (okListener != null) {
                            okListener.onClick(view);
                        }
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }
    /**
     * Shows message with a single acknowledge label and the cancel text set to null; touching
     * outside the dialog does not close it.
     */
    public static void alertStartDeviceFail(Context context, final String message) {
        YmDialogBuilder.builder((Activity) context)
                .setContent(message)
                .setOkText("我知道了")
                .setCancelText(null)
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Confirm starts login through OneKeyLoginController and then finishes activities through
     * AppManager; cancel only closes the dialog.
     */
    public static void alertChangeUser(final Context context) {
        YmDialogBuilder.builder((Activity) context)
                .setContent("确认使用其他账号登录？")
                .setOkText("确定")
                .setCancelText("取消")
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                        disMiss.disMiss();
                    }

                    @Override
                    public void onConfirmClick(com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                        componentDialog.disMiss();
                        OneKeyLoginController.getInstance().gotoLogin(null);
                        // The context must be a LockActivity here, since it is cast to one. That
                        // activity is finished first, and then finishAllActivity is called.
                        AppManager.getInstance().finishActivity((LockActivity) context);
                        AppManager.getInstance().finishAllActivity();
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(context.getResources().getColor(R.color.main_color_blue))
                .setCancelColor(context.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Shows the kick-out message carried by data, falling back to values saved in
     * CommSharePreferenceUtil. It does so only when is_show_kick_out_dialog is true.
     */
    public static void showExitDialog(final Activity activity, Intent data) {
        int kickoutType;
        String infoText;
        // A null Intent clears the flag and returns. No dialog is shown, and later calls stay
        // silent until the flag is set again.
        if (data == null) {
            CommSharePreferenceUtil.getInstance().putBoolean("is_show_kick_out_dialog", false);
            return;
        } else {
            // A missing kickoutType extra gives -1, which matches neither branch below. For that
            // value no dialog appears, although the flag is still cleared.
            kickoutType = data.getIntExtra("kickoutType", -1);
            infoText = data.getStringExtra("exit_info");
            // Intent text wins. The saved kickoutType and exit_info are read only when the Intent
            // has no exit_info text, and in that case the type from the Intent is replaced as
            // well.
            if (TextUtils.isEmpty(infoText)) {
                kickoutType = CommSharePreferenceUtil.getInstance().getInt("kickoutType");
                infoText = CommSharePreferenceUtil.getInstance().getString("exit_info");
                if (TextUtils.isEmpty(infoText)) {
                    CommSharePreferenceUtil.getInstance().putBoolean("is_show_kick_out_dialog",
                            false);
                    return;
                } else {
                    // Saved values are removed once read, so the same saved message cannot be
                    // shown twice. Values taken from the Intent leave the saved keys untouched.
                    CommSharePreferenceUtil.getInstance().removeKey("kickoutType");
                    CommSharePreferenceUtil.getInstance().removeKey("exit_info");
                }
            }
        }

        // Example: data holds kickoutType 1 with exit_info text and the flag is true, so the
        // two-button dialog shows and the flag is reset to false. If the flag is false, nothing
        // shows and the flag stays false.
        if (CommSharePreferenceUtil.getInstance().getBoolean("is_show_kick_out_dialog")) {
            final Resources resources = activity.getResources();
            // Type 0 shows only the message, with the cancel text null and the OK colour set to
            // blue.
            if (kickoutType == 0) { // 踢出
                YmDialogBuilder.builder(activity)
                        .setContent(infoText)
                        .setCancelText(null)
                        .setOkColor(resources.getColor(R.color.main_color_blue))
                        .create()
                        .show();
            }
            // Unlike the other dialogs here, this one closes on an outside touch or the back key.
            // Cancel is labelled change password and opens VerificationCodeActivity; OK is
            // labelled login and calls gotoLogin.
            if (kickoutType == 1) { // 1: 修改密码或重新登录
                YmDialogBuilder.builder(activity)
                        .setOutSideTouchDismiss(true)
                        .setCanBackKeyDismiss(true)
                        .setContent(infoText)
                        .setTitle(resources.getString(R.string.comm_remind))
                        .setTitleSize(20f)
                        .setCancelText(resources.getString(R.string.comm_change_password))
                        .setOkText(resources.getString(R.string.comm_login))
                        .setOkColor(resources.getColor(R.color.main_color_blue))
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(com.garnotro.component.core.ComponentDialog disMiss, View view) {
                                disMiss.disMiss();
                                if (null != activity) {
                                    Intent intent = new Intent(activity,
                                            VerificationCodeActivity.class);
                                    activity.startActivity(intent);
                                }
                            }

                            @Override
                            public void onConfirmClick(com.garnotro.component.core.ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                                OneKeyLoginController.getInstance().gotoLogin(null);
                            }
                        })
                        .create()
                        .show();
            }
            // The flag is cleared for every type, including types that showed no dialog.
            CommSharePreferenceUtil.getInstance().putBoolean("is_show_kick_out_dialog", false);
        }
    }

    /**
     * Receives 0 for the cancel button and 1 for confirm from alertNeedBindObd(Context,
     * OnClickCallBack) and alertNeedLogin.
     */
    public interface OnClickCallBack {
        void clickCallBack(int state);
    }

}
