/*
 * A singleton that owns one priority dialog built around an InvitedDialog component and routes its
 * button clicks to a Callback according to curType. init builds both dialog objects against an
 * Activity. The show overloads rebuild them when they are missing or when the attached Activity is
 * unavailable, then set the type and content and display the dialog. show(code, msg, type) turns a
 * result code into Callback.succeed, a message dialog, or, for 403, a type-1 dialog on the current
 * activity. dismiss closes the dialog and clears both objects so the next show rebuilds them.
 */
package com.ym.ecpark.commons.utils;

import android.app.Activity;
import android.content.Context;

import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.InvitedDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.ForceNoticeActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.DeepEngine;

public class InvitedDialogUtils {
    private static InvitedDialogUtils instance = null;
    private ComponentDialog mDialog;
    private InvitedDialog mInvitedDialog;
    private Callback mCallback;
    /**
     * Set before every display, and read at click time to decide what each button does.
     */
    private int curType;

    public interface Callback {
        void createTeam();

        void goSetting();

        void quitTeam();

        void succeed();
    }

    private InvitedDialogUtils() {
    }

    public static InvitedDialogUtils getInstance() {
        if (instance == null) {
            instance = new InvitedDialogUtils();
        }
        return instance;
    }

    public void init(final Context context, Callback callback) {
        // A non-Activity context returns early and leaves the existing dialog fields as they were.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity instanceof ForceNoticeActivity) {
            // A ForceNoticeActivity is swapped for the MainActivity instance from AppManager. The
            // dialog then attaches to that activity, while InvitedDialog still gets the original
            // context.
            activity = (Activity) AppManager.getInstance().getActivityByName(MainActivity.class);
        }
        if (ActivityUtils.isActivityUnavailable(activity)) {
            return;
        }
        // The callback is stored only after the activity checks pass.
        mCallback = callback;
        mInvitedDialog = new InvitedDialog(context,
                new InvitedDialog.InvitedOnClickListener() {
                    @Override
                    public void listener(int id) {
                        switch (id){
                            // 申请加入取消/创建车队
                            case R.id.invited_dialog_alert_cancel_btn:
                                // For type 0, cancel means create a team. For every other type it
                                // just closes the dialog.
                                if (curType == 0) {
                                    if (mCallback != null) {
                                        mCallback.createTeam();
                                    }
                                } else {
                                    dismiss();
                                }
                                break;
                            // 申请加入确定/去设置/退出车队
                            case R.id.invited_dialog_alert_ok_btn:
                                // For type 0, OK means go to settings. For every other type it
                                // means quit the team.
                                if (curType == 0) {
                                    if (mCallback != null) {
                                        mCallback.goSetting();
                                    }
                                } else {
                                    if (mCallback != null) {
                                        mCallback.quitTeam();
                                    }
                                }
                                break;
                            // 车辆数量不足确定/退出认知车队
                            case R.id.invited_dialog_alert_confirm:
                                // Type 4 closes the dialog, and type 5 closes it and then
                                // navigates through DeepEngine. Any other type calls succeed and
                                // leaves the dialog open.
                                if(curType == 4){
                                    dismiss();
                                } else if(curType == 5){
                                    dismiss();
                                    DeepEngine.getInstance().navigateToComm(context);
                                } else {
                                    if (mCallback != null) {
                                        mCallback.succeed();
                                    }
                                }
                                break;
                            // Any other button id closes the dialog.
                            default:
                                // 单个确定
                                dismiss();
                                break;
                        }
                    }
                });
        // Priority 105 goes to the dialog builder, and the transparent background lets the
        // InvitedDialog component draw its own frame.
        mDialog = new YmDialogBuilder(activity)
                .setPriority(105)
                .setDialogComponent(mInvitedDialog)
                .setDialogBackgroundColor(android.R.color.transparent)
                .create();
    }

    public void dismiss() {
        if (mDialog != null) {
            try {
                // An exception from disMiss is ignored. The fields are cleared either way, so the
                // next show calls init.
                mDialog.disMiss();
            } catch (Exception e) {}
            mDialog = null;
        }
        mInvitedDialog = null;
    }

    public void show(Context context, Callback callback, int type) {
        // When init returns early, mInvitedDialog can still be null. The setInfo call then throws,
        // the exception is caught and printed, and no dialog is shown.
        if (mInvitedDialog == null || mDialog == null || ActivityUtils.isActivityUnavailable(mDialog.getAttchActivity())) {
            init(context, callback);
        }
        // The callback is replaced even when an existing dialog is reused.
        mCallback = callback;
        try {
            curType = type;
            mInvitedDialog.setInfo(type);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context context, Callback callback, String title, String des, int type) {
        if (mInvitedDialog == null || mDialog == null || ActivityUtils.isActivityUnavailable(mDialog.getAttchActivity())) {
            init(context, callback);
        }
        mCallback = callback;
        try {
            curType = type;
            mInvitedDialog.setInfo(title, des, type);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context context, Callback callback, int code, String msg, int type) {
        // Always rebuilds the dialog, unlike the other context-taking show overloads.
        init(context, callback);
        show(code, msg, type);
    }

    public void show(int code, String msg, int type) {
        curType = type;
        // A code not listed here only updates curType and shows nothing.
        switch (code) {
            // 操作成功
            case 200:
                if (mCallback != null) {
                    mCallback.succeed();
                }
                break;
            // 操作失败
            case 400:
            // 已在自己想加入的车队
            case 401:
            // 已加入其他车队
            case 402:
            // 园区内的普通邀请
            case 404:
            // 3天内拒绝过此车队
            case 405:
            // 添加到自己的车队
            case 406:
                // If init returned early, this returns without showing anything.
                if(mInvitedDialog == null || mDialog == null){
                    return;
                }
                mInvitedDialog.setInfo(msg);
                mDialog.show();
                break;
            // 车辆数量不足
            case 403:
                // Reuses the type-based show with type 1 on the foreground activity and the stored
                // callback. That show also overwrites curType with 1.
                Context context = AppManager.getInstance().currentActivity();
                show(context, mCallback, 1);
                break;
        }
    }
}
