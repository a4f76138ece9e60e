/*
 * Confirmation dialog about data-flow usage with an optional don't-remind-again toggle whose state
 * is written straight to FlowControlService. By default the cancel button runs the onCancel hook
 * and dismisses. Confirm has no action until setConfirmListener supplies one.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;

public class FlowRemindDialog extends BaseDialog {
    private Context context;
    private TextView infoText;
    private boolean noRemindChecked = false;
    private View cancelButton, confirmButton;
    private View noRemindLayout;
    private ImageView iv_duty_confirm;
    private DisplayMetrics metrics;
    private boolean showNoRemind = true;

    /**
     * showNoRemind decides both whether the toggle row is visible and which service flag the
     * toggle writes.
     */
    public FlowRemindDialog(Context context, String string, int width, int heigth, boolean showNoRemind) {
        super(context, "waiting_cancel_dlg");
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        this.showNoRemind = showNoRemind;
        View view = View.inflate(context, R.layout.flow_remind_dialog,null);
        // Width comes from the caller; height is always wrap-content.
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelButton = findViewById(R.id.cancel_btn);
        confirmButton = findViewById(R.id.confirm_btn);
        noRemindLayout = findViewById(R.id.no_remind_ly);
        iv_duty_confirm = (ImageView) findViewById(R.id.iv_duty_confirm);
        if (!showNoRemind) {
            noRemindLayout.setVisibility(View.GONE);
        }
        infoText = (TextView) findViewById(R.id.info_text);
        if (string != null) {
            infoText.setText(string);
        }
        bindListeners();
    }

    /** 取消 */
    public void onCancel() {}

    public void setConfirmListener(View.OnClickListener l){
        confirmButton.setOnClickListener(l);
    }

    public void setNoRemindChecked(boolean checked) {
        // The stored flag is the inverse of the checkbox: checked means reminding is turned off.
        // For example, checked true calls setFirstRemind(false) when showNoRemind is set.
        iv_duty_confirm.setImageResource(checked ? R.drawable.event_checked : R.drawable.event_unchecked);
        if (showNoRemind) {
            SdkManager.getInstance().flowControlService.setFirstRemind(!checked);
        } else {
            SdkManager.getInstance().flowControlService.setLevelRemind(!checked);
        }
    }

    /**
     * Replaces the default listener, so onCancel and dismiss no longer run unless the new listener
     * calls them.
     */
    public void setCancelListener(View.OnClickListener l){
        cancelButton.setOnClickListener(l);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                dismiss();
            }
        });
        noRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = noRemindChecked;
                noRemindChecked = !noRemindChecked;
                setNoRemindChecked(noRemindChecked);
            }
        });
        // Called at construction with false, so building the dialog always writes remind-enabled
        // to the service, overriding an earlier opt-out.
        setNoRemindChecked(noRemindChecked);

    }
}
