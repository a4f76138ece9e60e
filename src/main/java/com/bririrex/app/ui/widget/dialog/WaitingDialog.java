/*
 * Waiting dialog with a spinner and a message, sized as a share of the screen. The static show,
 * updateMessage and dismissCurrent methods share a single current instance, guarded by LOCK. show
 * reuses the dialog registered under the "general_waiting_dlg" tag, or creates one. The dismiss
 * override clears the shared reference when the current instance closes itself.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 等待对话框 屏幕高度的30%
 */
public class WaitingDialog extends BaseDialog {
    /**单例，直接通过show方法调用*/
    private static WaitingDialog instance;
    private int dialogWidth;
    private int dialogHeight;
    private ProgressBar progressBar;
    private TextView messageText;
    private static final Object LOCK = new Object();

    public WaitingDialog(Context context, String tag, String message) {
        super(context, tag);
        computeSize(context);
        setContentLayout(R.layout.widget_dialog_waiting_dlg, dialogWidth, dialogHeight);
        messageText = findViewById(R.id.waitting_text);
        progressBar = findViewById(R.id.wait_progress);
        setMessage(message);
    }

    public static WaitingDialog show(Context context, String message) {
        synchronized (LOCK) {
            // Any dialog registered under this tag must be a WaitingDialog, or the cast below
            // throws ClassCastException.
            BaseDialog basedialog = findByTag("general_waiting_dlg");
            if(basedialog == null){
                instance = new WaitingDialog(context, "general_waiting_dlg", message);
            }else{
                instance = (WaitingDialog) basedialog;
            }
            updateMessage(message);
            return instance;
        }
    }

    public static void dismissCurrent() {
        synchronized (LOCK) {
            if (instance != null) {
                // dismiss takes LOCK again, which Java allows on the same thread, and already
                // clears instance. Setting it to null below repeats that.
                instance.dismiss();
                instance = null;
            }
        }
    }

    private void computeSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: portrait 1080×1920 gives 540×576. Landscape 1920×1080 swaps the axes and gives
        // the same 540×576.
        dialogWidth = (int) (metrics.widthPixels * 0.5);//50%
        dialogHeight = (int) (metrics.heightPixels * 0.3);//30%
        if(metrics.widthPixels > metrics.heightPixels) {//横屏
            dialogWidth = (int) (metrics.heightPixels * 0.5);
            dialogHeight = (int) (metrics.widthPixels * 0.3);
        }
    }

    public static void updateMessage(String message) {
        synchronized (LOCK) {
            if (instance == null) return;
            instance.setMessage(message);
        }
    }

    public void setMessage(String message) {
        // A null or empty message is shown as a blank line.
        if(StringUtils.isEmpty(message)) message = "";
        messageText.setText(message);
    }

    public void setProgressVisible(boolean visible){
        progressBar.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        synchronized (LOCK) {
            // Only the current shared dialog clears the reference. Dismissing an older
            // WaitingDialog does not forget a newer one.
            if (this == instance) {
                instance = null;
            }
        }
    }
}
