/*
 * A dialog with no title and three buttons. Each click reports a numeric choice to an optional
 * listener and then closes the dialog.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ym.ecpark.obd.R;

public class SelfInfoHeadDialog extends Dialog {

    /**
     * Optional; when it is null, a click only dismisses the dialog.
     */
    private OnHeadDialogClickListener onHeadDialogClickListener;

    public SelfInfoHeadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_selfinfo_photo_dialog);
        findViewById(R.id.btn_settings_selfinfo_photo).setOnClickListener(clickListener);
        findViewById(R.id.btn_settings_selfinfo_gallery).setOnClickListener(clickListener);
        findViewById(R.id.btn_settings_selfinfo_cancel).setOnClickListener(clickListener);
    }

    /**
     * Assigned in a field initializer, so it already exists when onCreate attaches it to the
     * buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Codes sent to the listener are 1 for the photo button, 2 for gallery and 3 for
            // cancel; 0 is sent only for an ID none of the cases match.
            int type = 0;
            switch (v.getId()) {
                case R.id.btn_settings_selfinfo_photo:
                    type = 1;
                    break;
                case R.id.btn_settings_selfinfo_gallery:
                    type = 2;
                    break;
                case R.id.btn_settings_selfinfo_cancel:
                    type = 3;
                    break;
            }
            if (onHeadDialogClickListener != null) {
                onHeadDialogClickListener.headDialogClickListener(type);
            }
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing.
            dismiss();
        }
    };

    /**
     * Can be set before or after the dialog is shown, since the field is read at click time.
     */
    public void setOnHeadDialogClickListener(OnHeadDialogClickListener l) {
        onHeadDialogClickListener = l;
    }

    public interface OnHeadDialogClickListener {
        void headDialogClickListener(int type);
    }
}
