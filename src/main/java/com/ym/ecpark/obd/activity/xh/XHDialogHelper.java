/*
 * Shows warning dialogs for an XHRemindHandler and reports the user's confirm choice back to it.
 * showDialog picks the body text and confirm label from a type id, while showBindDialog always
 * uses the driving-risk text. On confirm, each dismisses its dialog and then calls the handler
 * with the status and type id it was given. The activity comes from the handler when the helper is
 * built and onDestroy() clears it, after which showDialog does nothing. Strings and colors are
 * read through the application context rather than the activity.
 */
package com.ym.ecpark.obd.activity.xh;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

/**
 * Holds one handler for its whole life; the activity reference is its only changing state.
 */
public class XHDialogHelper {

    private Activity mActivity;

    /**
     * Final and set once; both dialogs send their confirm callbacks to it.
     */
    private final XHRemindHandler mHandler;

    public XHDialogHelper(XHRemindHandler mHandler) {
        this.mHandler = mHandler;

        // The activity is read only once, here, so the handler must already return it when the
        // helper is constructed.
        mActivity = mHandler.getActivity();

    }


    /**
     * Confirm leads to onBindClick(status, typeId); cancel, tapping outside or Back only closes
     * the dialog.
     */
    public void showBindDialog(final int status, final int typeId) {
        YmDialogBuilder.builder(mActivity)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(getString(R.string.warn_tip))
                .setContent(getString(R.string.remind_drive_risk_tip))
                .setOkText(getString(R.string.remind_alert_device_more))
                .setOkColor(getColor(R.color.color_blue_0b58ee))
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        // The dialog is dismissed before the handler runs, so the handler starts
                        // with this dialog already closed.
                        dialog.disMiss();
                        if (mHandler != null) {
                            mHandler.onBindClick(status, typeId);
                        }
                    }
                })
                .create()
                .show();


    }

    public void showDialog(final int status, final int typeId) {

        // After onDestroy() the activity is null and no dialog is built.
        if (mActivity == null) {
            return;
        }

        // A type id in neither switch, such as 3 or 9, gives empty strings for both the body and
        // the confirm label.
        String dialogContent = getDialogContent(typeId);
        String confirmText = getOkText(typeId);
        YmDialogBuilder.builder(mActivity)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(getString(R.string.warn_tip))
                .setContent(dialogContent)
                .setOkText(confirmText)
                .setOkColor(getColor(R.color.color_blue_0b58ee))
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        if (mHandler != null) {
                            mHandler.onConfirmClick(status,typeId);
                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Each type with a label here also has content in getDialogContent. When adding a type, keep both
     * case lists in step.
     */
    private String getOkText(int type) {

        // Starts empty, so any type not listed below returns "".
        String text="";

        switch(type){
            case 0:
            case 6:
            case 7:
            case 8:
                text =getString(R.string.app_permission_dined_go_to_setting);
                break;
            // Types 1 and 10 share the close label, though getDialogContent gives them different
            // body texts.
            case 1:
            case 10:
                text =getString(R.string.comm_alert_confirm_close);
                break;
            case 2:
                text =getString(R.string.comm_alert_confirm_open);
                break;
            case 4:
            case 5:
            case 11:
                text =getString(R.string.remind_alert_device_more);
                break;

        }

        return text;
    }

    private String getDialogContent(int type) {
        String text="";

        switch(type){
            // For example, type 7 gets the road warning text here and the go-to-settings label in
            // getOkText.
            case 0:
            case 6:
            case 7:
            case 8:
                text =getString(R.string.remind_road_warn_tip);
                break;
            case 1:
                text =getString(R.string.remind_car_situation_warn_tip1);
                break;
            case 2:
                text =getString(R.string.remind_car_situation_warn_tip2);
                break;
            case 4:
            case 5:
            case 11:
                text =getString(R.string.remind_drive_risk_tip);
                break;
            case 10:
                text =getString(R.string.remind_voice_warn_tip);
                break;

        }

        return text;
    }

    public void onDestroy() {

        // Only the activity is released; the handler is kept, so a confirm on a dialog still
        // showing can still reach it.
        mActivity = null;

    }

    /**
     * Using the application context lets these helpers work even after mActivity has been cleared.
     */
    private int getColor(int colorRes) {

        return ContextCompat.getColor(AppContext.getInstance(), colorRes);

    }
    private String getString(int id) {
        return AppContext.getInstance().getString(id);
    }


}
