/*
 * Keeps one shared loading dialog with a GIF spinner and optional text. dialogShow first tears
 * down any dialog still held, then builds and shows a new one, and dialogCancel releases it.
 * updateSweetText and isShowing work on whatever dialog is currently held. Both dialogShow and
 * dialogCancel cast the context to Activity and catch any failure, so a non-Activity context shows
 * or cancels nothing.
 */
package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.obd.R;

public class SweetAlertDialogs {
    private static SweetAlertDialogs instance;

    private Dialog pDialog;
    private ImageView ivDialogLoading;
    private TextView sweetTv;

    private SweetAlertDialogs() {}

    public static SweetAlertDialogs getInstance() {
        if (instance == null) {
            instance = new SweetAlertDialogs();
        }
        return instance;
    }


    public void dialogShow(String content, Context context, boolean canBackCancel) {
        if (context == null) {
            return;
        }
        try {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // Releases the previous dialog so only one is held; a second show while one is visible
            // replaces it.
            dialogCancel(context);
            pDialog = new Dialog(context, R.style.dialog_alert);

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_sweet_loading, null);

            ivDialogLoading = (ImageView)view.findViewById(R.id.ivDialogLoading);
            GlideImageLoader.create(ivDialogLoading).loadGif("file:///android_asset/img/img_loading.gif");
            sweetTv = (TextView) view.findViewById(R.id.tv_sweet_loading);
            // A null content hides the text line, which is what dialogShow(Context) passes.
            if (content != null) {
                sweetTv.setVisibility(View.VISIBLE);
                sweetTv.setText(content);
            } else {
                sweetTv.setVisibility(View.GONE);
            }
            pDialog.setContentView(view);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (canBackCancel) {
                            dialogCancel(context);
                        }
                    }
                    // Returning true consumes the key. When back-cancel is off, every key, not
                    // only back, is swallowed and the dialog stays. When it is on, a first back
                    // press cancels through dialogCancel, and returning false lets normal handling
                    // run.
                    return !canBackCancel;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dialogShow(String content, Context context) {
        dialogShow(content, context, true);
    }


    public void dialogShow(Context context) {
        dialogShow(null, context, true);
    }

    /**
     * Does nothing unless a dialog is showing; sweetTv is set whenever pDialog is, so it is
     * non-null here.
     */
    public void updateSweetText(CharSequence content) {
        if (pDialog != null && pDialog.isShowing()) {
            sweetTv.setText(content);
        }
    }

    public boolean isShowing() {
        if (pDialog != null && pDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void dialogCancel(Context context) {
        if (context == null) {
            return;
        }
        try {
            // A finishing context also releases the dialog, even if it is no longer showing.
            boolean finishing = ((Activity) context).isFinishing();
            if (pDialog != null && (pDialog.isShowing() || finishing)) {
                if (ivDialogLoading != null) {
                    ivDialogLoading.setImageDrawable(null);
                }
                // Fields are cleared before dismiss, so any call made during dismissal finds no
                // dialog and returns.
                Dialog dialog = pDialog;
                pDialog = null;
                sweetTv = null;
                ivDialogLoading = null;
                dialog.dismiss();
                dialog.cancel();
            }
        } catch (Exception e) {

        }
    }

}
