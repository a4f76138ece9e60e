/*
 * Shows a message with a cancel button and a confirm button. The size comes from the caller, or
 * from a fraction of the screen plus room for the buttons. The cancel button's default handler
 * sets cancelled, runs the onCancelled hook, reports a null result to the ResultCallback, notifies
 * the DismissListener and dismisses. The confirm button does nothing until setConfirmClickListener
 * is called. The public flags confirmMode, showCancelButton and autoDismiss are read in onStart,
 * so they must be set before the dialog starts. show, dismiss and cancel run directly on the main
 * thread and otherwise post messages to the handler.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.callback.ResultCallback;

/**
 * 两个按钮的对话框
 */
public class TwoButtonDialog extends BaseDialog {

    private View contentView;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private TextView titleText;
    private TextView infoText;
    private TextView hintText;
    private int width, height;
    private DisplayMetrics metrics;
    private boolean cancelled;
    /** 确认模式: 返回键按取消处理 */
    public boolean confirmMode;
    /** 显示取消按钮 */
    public boolean showCancelButton;
    /** 点击对话框外部自动关闭 */
    public boolean autoDismiss;

    /**
     * 注册回调
     */
    private ResultCallback callback;
    private DismissListener dismissListener;
    /**
     * Runs on the looper of the thread that constructed the dialog. Codes: 0 sets the info text, 1
     * sets whether the cancel button is clickable, 2 dismisses, 3 logs and shows, and 4 logs and
     * cancels with arg1 as the type. Exceptions are swallowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        infoText.setText((String) msg.obj);
                        break;
                    case 2:
                        TwoButtonDialog.super.dismiss();
                        break;
                    case 3:
                        logDialog("waiting_cancel_dlg");
                        TwoButtonDialog.super.show();
                        break;
                    case 1:
                        cancelBtn.setClickable((Boolean) msg.obj);
                        break;
                    case 4:
                        logDialog("waiting_cancel_dlg");
                        TwoButtonDialog.super.cancel(msg.arg1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * The caller gives the exact size, and the layout differs when SdkConfig.isCarVersion() is
     * true. The views are found through the dialog's findViewById, which works here because
     * setContentView has already run.
     */
    public TwoButtonDialog(Context context, String message, int width, int height) {
        super(context, "waiting_cancel_dlg");
        this.width = width;
        this.height = height;
        metrics = context.getResources().getDisplayMetrics();

        contentView = View.inflate(context, SdkConfig.isCarVersion() ? R.layout.info_dialog_two_btn_car :
                R.layout.info_dialog_two_btn, null);
        this.setContentView(contentView, new ViewGroup.LayoutParams(width, height));

        titleText = (TextView) findViewById(R.id.title);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        infoText = (TextView) findViewById(R.id.info_text);
        hintText = (TextView) findViewById(R.id.hint_text);
        infoText.setText(message);
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());

        bindListeners();
    }

    /**
     * Sizes the dialog from the screen and always uses the non-car layout. The views are looked up
     * on contentView directly, because setContentView is called only at the end, once the height
     * is known.
     */
    public TwoButtonDialog(Context context, String message, int buttonMode) {
        super(context, "waiting_cancel_dlg");
        metrics = context.getResources().getDisplayMetrics();
        contentView = View.inflate(context, R.layout.info_dialog_two_btn, null);
        // 80% by 30% of the screen, with the sides swapped in landscape, so 1080×1920 gives
        // 864×576 in either orientation.
        int dialogWidth = (int) (metrics.widthPixels * 0.8);
        int dialogHeight = (int) (metrics.heightPixels * 0.3);
        if (metrics.widthPixels > metrics.heightPixels) {
            dialogWidth = (int) (metrics.heightPixels * 0.8);
            dialogHeight = (int) (metrics.widthPixels * 0.3);
        }

        titleText = (TextView) contentView.findViewById(R.id.title);
        cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
        confirmBtn = (TextView) contentView.findViewById(R.id.confirm_btn);
        infoText = (TextView) contentView.findViewById(R.id.info_text);
        hintText = (TextView) contentView.findViewById(R.id.hint_text);

        infoText.setText(message);
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Measured unconstrained because the button has not been laid out yet. buttonMode 1 or 2
        // adds 1.5 button heights, 3 adds three, and any other value adds none. A 101 px button
        // turns 576 into 727 for mode 1 (1.5 × 101 = 151.5, and the cast truncates the sum 727.5)
        // and into 879 for mode 3.
        confirmBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = confirmBtn.getMeasuredHeight();
        switch (buttonMode) {
            case 1:
                dialogHeight = (int) (dialogHeight + measuredHeight * 1.5);
                break;
            case 2:
                dialogHeight = (int) (dialogHeight + measuredHeight * 1.5);
                break;
            case 3:
                dialogHeight = dialogHeight + measuredHeight * 3;
                break;
            default:
                break;
        }

        setContentView(contentView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        bindListeners();
    }

    /**
     * Works like the buttonMode constructor, except that smallHeight picks the height fraction:
     * true uses 40% and false uses 30%. A 1920 px side therefore gives 768 or 576 before the
     * button allowance.
     */
    public TwoButtonDialog(Context context, String message, int buttonMode, boolean smallHeight) {
        super(context, "waiting_cancel_dlg");
        metrics = context.getResources().getDisplayMetrics();
        contentView = View.inflate(context, R.layout.info_dialog_two_btn, null);
        int dialogWidth = (int) (metrics.widthPixels * 0.8);
        float sizePercentage = (smallHeight ? 0.4f : 0.3f);
        int dialogHeight = (int) (metrics.heightPixels * sizePercentage);
        if (metrics.widthPixels > metrics.heightPixels) {
            dialogWidth = (int) (metrics.heightPixels * 0.8);
            dialogHeight = (int) (metrics.widthPixels * sizePercentage);
        }

        titleText = (TextView) contentView.findViewById(R.id.title);
        cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
        confirmBtn = (TextView) contentView.findViewById(R.id.confirm_btn);
        infoText = (TextView) contentView.findViewById(R.id.info_text);
        hintText = (TextView) contentView.findViewById(R.id.hint_text);

        infoText.setText(message);
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirmBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = confirmBtn.getMeasuredHeight();
        switch (buttonMode) {
            case 1:
                dialogHeight = (int) (dialogHeight + measuredHeight * 1.5);
                break;
            case 2:
                dialogHeight = (int) (dialogHeight + measuredHeight * 1.5);
                break;
            case 3:
                dialogHeight = dialogHeight + measuredHeight * 3;
                break;
            default:
                break;
        }

        setContentView(contentView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        bindListeners();
    }

    /**
     * Only the cancel button gets a default listener. The ResultCallback receives null, which its
     * setter documents as a cancel. setCancelClickListener replaces this whole sequence.
     */
    private void bindListeners() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                onCancelled();
                if (callback != null) {
                    callback.onResult(null);
                }
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
                dismiss();
            }
        });
    }

    /**
     * Returns infoText as it is; both branches yield its current value, null included.
     */
    public TextView getInfoText() {
        if (infoText != null) {
            return infoText;
        }
        return null;
    }

    @Override
    public void cancel(int cancelType) {
        // On the main thread this logs and cancels immediately. From other threads the type is
        // carried in arg1 of message 4.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            logDialog("waiting_cancel_dlg");
            super.cancel(cancelType);
        } else {
            Message msg = handler.obtainMessage(4);
            msg.arg1 = cancelType;
            handler.sendMessage(msg);
        }
    }

    /**
     * Re-attaches the same contentView with new layout params, overriding the size the constructor
     * chose.
     */
    public void setSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    /** 取消按钮的点击处理(取代默认的取消) */
    public void setCancelClickListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    /**
     * 注册dialog结果,null表示取消
     */
    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the DismissListener, not the ResultCallback. Within this class it is notified only from
     * the default cancel-button handler.
     */
    public void setCallback(DismissListener callback) {
        this.dismissListener = callback;
    }

    /**
     * 设置确认按钮的文本
     */
    public void setConfirmText(String text) {
        confirmBtn.setText(text);
    }

    public void setCancelVisible(boolean visible) {
        cancelBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onCancelled() {

    }

    public void setCancelText(String text) {
        cancelBtn.setText(text);
    }

    /**
     * Takes a color resource id and resolves it through the context's resources. Does nothing if
     * cancelBtn is null.
     */
    public void setCancelTextColor(int colorId) {
        if (cancelBtn == null) {
            return;
        }
        cancelBtn.setTextColor(context.getResources().getColor(colorId));
    }

    public void setTitle(String text) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(text);
    }

    public void setHintText(String text) {

        hintText.setVisibility(View.VISIBLE);
        hintText.setText(text);
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dismiss();
        } else {
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            if (callback != null) {
                callback.onResult(null);
            }
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        // Each flag can only switch its setting on: confirmMode sets cancelable, showCancelButton
        // shows the cancel button, and autoDismiss enables canceling on an outside touch. A false
        // flag leaves the earlier state unchanged.
        super.onStart();
        if (confirmMode) {
            cancelable = true;
        }
        if (showCancelButton) {
            setCancelVisible(true);
        }
        if (autoDismiss) {
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void show() {
        // Off the main thread the show is deferred to message 3, so the dialog is not yet visible
        // when this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            logDialog("waiting_cancel_dlg");
            super.show();
        } else {
            Message msg = handler.obtainMessage(3);
            handler.sendMessage(msg);
        }
    }

    /**
     * A single-method listener, notified by this class's default cancel handler and by
     * JumpWechatDialog's default open-button handler.
     */
    public interface DismissListener {
        void onDismissed();
    }

}
