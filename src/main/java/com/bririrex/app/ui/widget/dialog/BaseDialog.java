package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框基类: 按tag登记, 可定时关闭; 未设置内容时可作通用单按钮对话框使用
 */
public class BaseDialog extends AbsDialog {

    public enum ViewType {
        ONE_BUTTON_VIEW
    }

    /** 已创建的对话框, 按创建顺序 */
    private static final List<BaseDialog> dialogs = new ArrayList<>();

    protected Context context;
    protected String tag;
    /** 返回键可关闭 */
    public boolean cancelable;
    /** 点击对话框外部可关闭 */
    public boolean cancelOutside;

    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TextView messageText;
    private TextView buttonText;

    public BaseDialog(Context context, String tag) {
        this(context, R.style.DialogStyle, tag);
    }

    public BaseDialog(Context context, int themeResId, String tag) {
        super(context, themeResId);
        this.context = context;
        this.tag = tag;
        synchronized (dialogs) {
            dialogs.add(this);
        }
    }

    /** 显示, seconds秒后自动关闭 */
    public void showWithTimeout(int seconds) {
        timeoutHandler.removeCallbacks(timeoutDismiss);
        super.show();
        timeoutHandler.postDelayed(timeoutDismiss, seconds * 1000L);
    }

    /** 显示, delayMs毫秒后自动关闭 */
    public void dismissDelayed(long delayMs) {
        timeoutHandler.removeCallbacks(timeoutDismiss);
        super.show();
        timeoutHandler.postDelayed(timeoutDismiss, delayMs);
    }

    /** 同showWithTimeout: 显示, seconds秒后自动关闭 */
    public void setTimeout(int seconds) {
        showWithTimeout(seconds);
    }

    /** 同showWithTimeout: 显示, seconds秒后自动关闭 */
    public void dismissAfter(int seconds) {
        showWithTimeout(seconds);
    }

    /** 同showWithTimeout: 显示, seconds秒后自动关闭 */
    public void cancel(int seconds) {
        showWithTimeout(seconds);
    }

    /** 同showWithTimeout: 显示, seconds秒后自动关闭 */
    public void dismissWithCode(int seconds) {
        showWithTimeout(seconds);
    }

    @Override
    public void dismiss() {
        timeoutHandler.removeCallbacks(timeoutDismiss);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cancelOutside) {
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            dismiss();
        }
    }

    /** 以layoutResId为内容, 窗口大小width x height */
    public void setContentLayout(int layoutResId, int width, int height) {
        setContentView(View.inflate(context, layoutResId, null), new ViewGroup.LayoutParams(width, height));
    }

    /** 通用单按钮对话框的样式, tall为true时高度取屏幕长边的40%(否则30%) */
    public void setViewType(ViewType type, boolean tall) {
        View contentView = View.inflate(context, R.layout.info_dialog_two_btn, null);
        contentView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        messageText = (TextView) contentView.findViewById(R.id.info_text);
        buttonText = (TextView) contentView.findViewById(R.id.confirm_btn);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        setContentView(contentView, new ViewGroup.LayoutParams((int) (shortSide * 0.8),
                (int) (longSide * (tall ? 0.4 : 0.3))));
    }

    public void setViewType(ViewType type) {
        setViewType(type, false);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setButtonText(String text) {
        buttonText.setText(text);
    }

    public void setOneButtonClickListener(View.OnClickListener listener) {
        buttonText.setOnClickListener(listener);
    }

    protected void logDialog(String dialogTag) {
        VLog.v("BaseDialog", "show dialog " + dialogTag + ": " + getClass().getSimpleName());
    }

    /** 关闭同tag的其他对话框 */
    protected void dismissOthers(String dialogTag) {
        for (BaseDialog dialog : snapshot()) {
            if (dialog != this && dialogTag.equals(dialog.tag) && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** 最近创建的tag对话框, 没有时为null */
    public static BaseDialog findByTag(String dialogTag) {
        List<BaseDialog> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (dialogTag.equals(list.get(i).tag)) {
                return list.get(i);
            }
        }
        return null;
    }

    /** 关闭并移除所有对话框 */
    public static void dismissAll() {
        for (BaseDialog dialog : snapshot()) {
            dialog.dismiss();
        }
        synchronized (dialogs) {
            dialogs.clear();
        }
    }

    /** 关闭并移除属于activity的对话框 */
    public static void clearDialogs(Activity activity) {
        for (BaseDialog dialog : snapshot()) {
            if (ownerOf(dialog.context) == activity) {
                dialog.dismiss();
                synchronized (dialogs) {
                    dialogs.remove(dialog);
                }
            }
        }
    }

    private static Activity ownerOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static List<BaseDialog> snapshot() {
        synchronized (dialogs) {
            return new ArrayList<>(dialogs);
        }
    }
}
