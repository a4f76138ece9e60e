/*
 * Shows toast messages from any thread through one reused Toast, so a new message replaces the
 * text of the current one. Public methods resolve string resources with the application context,
 * then post the display to the main handler.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();
    private Toast toast;

    /**
     * The resource string is looked up on the calling thread, before the display is posted.
     */
    private static synchronized ToastUtils makeToastRes(int res, int duration) {
        String msg = getContext().getString(res);
        return makeToastText(msg, duration);
    }

    private static synchronized ToastUtils makeToastText(String msg, int duration) {
        showToast(msg, duration);
        return instance;
    }

    public static synchronized void showBlank() {
        showLong("");
    }

    public static synchronized void showLongRes(int res) {
        makeToastRes(res, Toast.LENGTH_LONG).show();
    }

    public static synchronized void showLong(String msg) {
        makeToastText(msg, Toast.LENGTH_LONG).show();
    }

    @SuppressLint("ShowToast")
    private static synchronized ToastUtils showToast(final String msg, final int duration) {
        // Messages that StringUtils.isEmpty reports as empty are dropped before posting.
        if (StringUtils.isEmpty(msg)) return instance;
        VApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The toast is created on its first display, on the main thread, with the
                    // application context from getContext.
                    if (instance.toast == null) {
                        synchronized (ToastUtils.class) {
                            if (instance.toast == null) {
                                instance.toast = Toast.makeText(getContext(), msg, duration);
                            }
                        }
                    }
                    // Duration and text are set on every display because the reused toast keeps
                    // the values of the previous message.
                    instance.toast.setDuration(duration);
                    instance.toast.setText(msg);
                    instance.toast.show();
                } catch (Exception e) {
                    // Failures are logged under VToast and not rethrown.
                    VLog.e("VToast", e);
                }
            }
        });
        return instance;
    }

    public static synchronized void showShortRes(int res) {
        makeToastRes(res, Toast.LENGTH_SHORT).show();
    }

    public static synchronized void showShort(String msg) {
        makeToastText(msg, Toast.LENGTH_SHORT).show();
    }

    public void show() {
    }

    private static Context getContext() {
        // 使用ApplicationContext
        Context context = VApplication.getAppContext();
        return context;
    }
}
