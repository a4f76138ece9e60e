/*
 * Displays a message with an open button and a close icon, at a size the caller gives. By default
 * the open button marks the dialog confirmed, reports a null result to the callback, notifies the
 * dismiss listener and then dismisses. The close icon only dismisses. setOpenClickListener
 * replaces the open button's default handler, so none of those steps run unless the new listener
 * performs them itself.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.callback.ResultCallback;

/**
 * 自定义按钮的对话框
 */
public class JumpWechatDialog extends BaseDialog {

    private final TextView messageText;
    private final Button openBtn;
    private final ImageView closeBtn;

    private int width, height;
    private DisplayMetrics metrics;
    private boolean confirmed;

    /**
     * 注册回调
     */
    private ResultCallback callback;
    private TwoButtonDialog.DismissListener dismissListener;

    /**
     * The width and height go straight into the content's layout params. The views are found
     * through the dialog after setContentView has attached the layout.
     */
    public JumpWechatDialog(Context context, String message, int width, int height) {
        super(context, "general_single_button_dlg");
        this.width = width;
        this.height = height;
        metrics = context.getResources().getDisplayMetrics();

        View contentView = View.inflate(context, R.layout.info_dialog_jump_wechat, null);
        this.setContentView(contentView, new ViewGroup.LayoutParams(width, height));

        messageText = (TextView) findViewById(R.id.info_text);
        openBtn = (Button) findViewById(R.id.btn_open_wechat);
        messageText.setText(message);
        closeBtn = (ImageView) findViewById(R.id.dialog_close);
        setupListeners();
    }

    private void setupListeners() {
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmed = true;
                // callback and dismissListener may each be null and are checked before use. The
                // dismiss comes last, after both have been notified.
                if (callback != null) {
                    callback.onResult(null);
                }
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOpenClickListener(View.OnClickListener listener) {
        openBtn.setOnClickListener(listener);
    }

}
