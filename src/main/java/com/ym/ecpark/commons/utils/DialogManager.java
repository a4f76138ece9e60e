package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.view.View;

/**
 * 自定义布局对话框，由 {@link AlertDialogUtils} 显示。
 */
public class DialogManager {

    private static DialogManager sInstance;

    public interface DialogClickListener {
        void onViewClick(View view);
    }

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new DialogManager();
        }
        return sInstance;
    }

    public void showDialog(Context context, View view, boolean cancelable, int[] clickIds, final DialogClickListener listener) {
        AlertDialogUtils.getInstance().showCustomViewDialog(context, view, cancelable, clickIds, new AlertDialogUtils.DialogListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClick(v);
                }
            }
        });
    }

    public void dismiss() {
        AlertDialogUtils.getInstance().dismiss();
    }
}
