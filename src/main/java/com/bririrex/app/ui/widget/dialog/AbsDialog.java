/*
 * Dialog base that stays open on outside touches and logs, rather than throws, any exception from
 * showing or dismissing.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.bririrex.app.sdk.utils.VLog;

public class AbsDialog extends Dialog {

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss() are swallowed after logging, so callers never see them.
        try {
            super.dismiss();
        } catch (Exception e) {
            VLog.e("AbsDialog.dismiss()", "dismiss dialog exception: ", e);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            VLog.e("AbsDialog.show()", "dismiss dialog exception: ", e);
        }
    }
}
