/*
 * Button handler for a dialog's cancel/OK footer: cancel closes the dialog, and confirm forwards
 * to an optional OnOkClickListener.
 */
package com.ym.ecpark.commons.dialog;

import android.view.View;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;

/**
 * 弹窗点击处理
 */
public class YmDialogClickListener implements ButtonComponent.OnButtonClickListener {

    private OnOkClickListener mOnOkClickListener;

    public interface OnOkClickListener {
        void onOk(ComponentDialog dialog, View view);
    }

    @Override
    public void onCancelClick(ComponentDialog dialog, View v) {
        // Cancel always dismisses, whether or not an OK listener was set.
        dialog.disMiss();
    }

    @Override
    public void onConfirmClick(ComponentDialog dialog, View v) {
        // Confirm does not dismiss the dialog itself, so the listener must close it if needed;
        // with no listener set the tap does nothing.
        if (mOnOkClickListener != null) {
            mOnOkClickListener.onOk(dialog, v);
        }
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        mOnOkClickListener = listener;
    }

}
