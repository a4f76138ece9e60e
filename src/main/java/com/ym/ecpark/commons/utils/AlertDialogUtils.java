package com.ym.ecpark.commons.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * 系统对话框：确认框和自定义布局框。同一时间只保留一个，dismiss 关闭当前这个。
 */
public class AlertDialogUtils {

    private static AlertDialogUtils sInstance;

    private Dialog mDialog;

    public interface DialogListener {
        void onClick(View view);
    }

    private AlertDialogUtils() {
    }

    public static synchronized AlertDialogUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AlertDialogUtils();
        }
        return sInstance;
    }

    /**
     * 标题为空时不显示标题；确认按钮文字为 buttonName，点确认回调 listener，取消只关闭。
     */
    public void show(Context context, String title, String message, String buttonName, final DialogListener listener) {
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(buttonName, null);
        final AlertDialog dialog = builder.create();
        mDialog = dialog;
        dialog.show();
        final View positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 以 view 为内容的对话框；clickIds 中的控件点击时回调 listener（由调用方决定是否 dismiss）。
     */
    public void showCustomViewDialog(Context context, View view, boolean cancelable, int[] clickIds, final DialogListener listener) {
        dismiss();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (clickIds != null) {
            for (int id : clickIds) {
                View child = view.findViewById(id);
                if (child != null) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(v);
                            }
                        }
                    });
                }
            }
        }
        mDialog = dialog;
        dialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog = null;
        }
    }
}
