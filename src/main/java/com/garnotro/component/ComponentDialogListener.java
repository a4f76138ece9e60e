/*
 * Callback pair that a dialog can call when it is shown and when it is dismissed.
 */
package com.garnotro.component;

public interface ComponentDialogListener {

    /**
     * dialog显示的时候回调
     */
    public void onDialogShow();

    /**
     * dialog消失的时候回调
     */
    public void onDialogDismiss();

}
