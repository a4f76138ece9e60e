/*
 * Countdown wrapper around a WaitingDialog. showCountdown shows the dialog with a timeout and
 * starts a once-per-second timer. Its ticks are posted through the handler, so the abstract onTick
 * runs on the UI thread. cancelAndDismiss stops the timer and closes the dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Message;

import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.TimerTask;

public abstract class DelayOperateDialog {
    private WaitingDialog waitDialog;
    private int remainingSeconds;
    private VTimer countdownTimer;

    private WeakHandler<DelayOperateDialog> handler = new WeakHandler<DelayOperateDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6688: {
                    if (msg.arg1 < 0) return; //等待取消
                    onTick(msg.arg1);
                    break;
                }
            }
        }
    };

    public DelayOperateDialog(Context context, String message) {
        waitDialog = new WaitingDialog(context, "delay_operate_dlg", message);
        waitDialog.setProgressVisible(false);
    }

    private void startTimer() {
        countdownTimer = new VTimer("delay_operate_wait_timer");
        // The first tick comes after one second, then one every second. showCountdown(3) delivers
        // 3, 2, 1, 0 at seconds one to four; at second five the counter is -1 and the timer
        // cancels itself.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads the field once, so a cancelAndDismiss that nulls it makes the task return
                // early.
                VTimer timer = countdownTimer;
                if (timer == null) return;
                if (remainingSeconds < 0) {
                    timer.cancel();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 6688;
                    msg.arg1 = remainingSeconds;
                    handler.sendMessage(msg);
                }
                // The decrement happens right after posting; the value for onTick travels in the
                // message, so it is the value at the time the tick was sent.
                remainingSeconds -= 1;
            }
        }, 1000, 1000);
    }

    public void showCountdown(int seconds) {
        remainingSeconds = seconds;
        startTimer();
        waitDialog.showWithTimeout(seconds);
    }

    public void cancelAndDismiss() {
        // Nulling the field also stops any already queued timer run at its null check.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        waitDialog.dismiss();
    }

    /**
     * hook method called in ui thread
     */
    public abstract void onTick(int seconds);

    public void setMessage(String message) {
        waitDialog.setMessage(message);
    }
}
