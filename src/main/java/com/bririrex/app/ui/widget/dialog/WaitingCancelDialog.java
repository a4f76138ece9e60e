/*
 * Waiting dialog with a message and a cancel button, sized from the screen metrics. Its show,
 * dismiss, dismissWithCode and message/button updates can be called from any thread. Calls made on
 * the main looper act directly; other calls are turned into numbered messages that the handler
 * replays. Cancelling disables the button, sets a flag, and then, on the handler's thread, calls
 * the callback, the onCancel hook and dismiss.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.callback.ResultCallback;

/**
 * 可取消等待对话框 屏幕高度的40%
 */
public class WaitingCancelDialog extends BaseDialog {
    private TextView messageText;
    private TextView cancelButton;
    private DisplayMetrics metrics;
    /**
     * Set by cancelWaiting and cleared by setCancelEnabled. It stops a second cancel from running
     * the callback twice.
     */
    private boolean cancelled;
    private ResultCallback callback;

    /**
     * 非主线程调用时通过handler切换到主线程执行
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    messageText.setText((String)msg.obj);
                    break;
                case 1:
                    cancelButton.setClickable((Boolean)msg.obj);
                    cancelButton.setTextColor((Boolean)msg.obj ? context.getResources().getColor(R.color.comm_text_color_white) : context.getResources().getColor(R.color.gray_80));
                    break;
                case 2:
                    // This calls BaseDialog directly, so the override's looper check does not run
                    // again.
                    WaitingCancelDialog.super.dismiss();
                    break;
                case 3:
                    dismissOthers("waiting_cancel_dlg");
                    WaitingCancelDialog.super.show();
                    break;
                case 4:
                    dismissOthers("waiting_cancel_dlg");
                    WaitingCancelDialog.super.dismissWithCode(msg.arg1);
                    break;
            }
        }
    };

    public WaitingCancelDialog(Context context, String message) {
        super(context, "waiting_cancel_dlg");
        metrics = context.getResources().getDisplayMetrics();
        View contentView = View.inflate(context,SdkConfig.isCarDevice() ? R.layout.widget_dialog_waiting_cancel_car: R.layout.widget_dialog_waiting_cancel, null);
        // Portrait size is 60% of the width by 40% of the height. In landscape the axes swap:
        // 1920×1080 gives 648×768. A car device in landscape instead gives 25% × 48%, which is
        // 480×518.
        int width = (int) (metrics.widthPixels * 0.6);
        int height = (int) (metrics.heightPixels * 0.4);
        if(metrics.widthPixels > metrics.heightPixels) {//横屏
            width = (int) (metrics.heightPixels * 0.6);
            height = (int) (metrics.widthPixels * 0.4);
            if (SdkConfig.isCarDevice()) {
                width = (int) (metrics.widthPixels * 0.25);
                height = (int) (metrics.heightPixels * 0.48);
            }
        }
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        // These lookups work only because setContentView has already attached the inflated layout.
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        messageText = (TextView) findViewById(R.id.waitting_text);
        messageText.setText(message);
        bindCancel();
    }

    private void bindCancel() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWaiting();
            }
        });
    }

    /**
     * Empty hook, run after the callback and before dismiss when a cancel happens. Subclasses can
     * override it.
     */
    public void onCancel() {

    }

    @Override
    public void dismissWithCode(int exitCode) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            dismissOthers("waiting_cancel_dlg");
            super.dismissWithCode(exitCode);
        }else{
            // From another thread, the exit code travels in arg1 and handler code 4 applies it.
            Message msg = handler.obtainMessage(4);
            msg.arg1 = exitCode;
            handler.sendMessage(msg);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setMessage(String message) {
        // This always goes through the handler, even on the main thread, so the text changes on a
        // later loop pass, not right away.
        Message msg = handler.obtainMessage(0, message);
        handler.sendMessage(msg);
    }

    public void setCancelEnabled(boolean isEnabled) {
        // Re-enabling the button (or disabling it) also makes the dialog cancellable again.
        cancelled = false;
        Message msg = handler.obtainMessage(1, isEnabled);
        handler.sendMessage(msg);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancelWaiting() {
        if (cancelled) {
            return;
        }
        // setCancelEnabled resets the flag, so disable first and mark as cancelled afterwards
        setCancelEnabled(false);
        cancelled = true;
        // The callback gets true, meaning the wait was cancelled. It runs on the handler's looper,
        // not on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onResult(true);
                onCancel();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            super.dismiss();
        } else {
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void show() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            dismissOthers("waiting_cancel_dlg");
            super.show();
        } else {
            Message msg = handler.obtainMessage(3);
            handler.sendMessage(msg);
        }
    }
}
