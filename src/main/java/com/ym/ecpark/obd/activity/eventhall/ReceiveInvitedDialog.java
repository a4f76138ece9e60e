/*
 * Shows a title-less confirm dialog with OK and cancel buttons, reports which one was pressed and
 * then closes itself. onCreate inflates the layout and gives both buttons one shared click
 * handler. That handler maps OK to 1, cancel to 2 and any other view to 0, and calls the listener
 * if one is set. It then dismisses the dialog, so the listener runs while the dialog is still
 * showing.
 */
package com.ym.ecpark.obd.activity.eventhall;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ym.ecpark.obd.R;

public class ReceiveInvitedDialog extends Dialog {

    public ReceiveInvitedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.event_hall_invited_conform_dialog);
        findViewById(R.id.btn_invited_conform_ok).setOnClickListener(clickListener);
        findViewById(R.id.btn_invited_conform_cancel).setOnClickListener(clickListener);

    }

    public void setOnInvitedDialogClickListener(OnInvitedDialogClickListener onInvitedDialogClickListener) {
        this.onInvitedDialogClickListener = onInvitedDialogClickListener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays 0 if the clicked view has neither button id.
            int click = 0;
            switch (view.getId()) {
                case R.id.btn_invited_conform_ok:
                    click = 1;
                    break;
                case R.id.btn_invited_conform_cancel:
                    click = 2;
                    break;
            }


            if (onInvitedDialogClickListener != null) {
                onInvitedDialogClickListener.invitedDialogClickListener(click);
            }
            ReceiveInvitedDialog.this.dismiss();
        }
    };

    /**
     * May be null; clicks then just dismiss the dialog without reporting the choice.
     */
    private OnInvitedDialogClickListener onInvitedDialogClickListener;

    public interface OnInvitedDialogClickListener {
        void invitedDialogClickListener(int id);
    }
}
