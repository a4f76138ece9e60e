/*
 * Fixed-size progress dialog with a title, bar, description and close button; the close button
 * dismisses and fires the VCallBack with null. Callers drive it through updateProgress and
 * showFinished, and dismissAfterDelay closes it from a VTimer after delaySeconds. Only one dismiss
 * timer exists at a time: starting a new one cancels the previous one.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ScreenUtils;

import java.util.TimerTask;

public class ProgressDialog extends BaseDialog{
    private ProgressBar progressBar;
    private View contentView;
    private ImageView closeButton;
    private TextView  titleView;
    private TextView descView;
    protected Context context;
    private int max = 100, progress;
    private DismissTimer dismissTimer;
    /**
     * delaySeconds feeds dismissAfterDelay; with the default of 1 the dialog closes about a second
     * later.
     */
    private int delaySeconds = 1, cancelThreshold = 90;
    private VCallBack callback;



    public ProgressDialog(Context context) {
        super(context, "File_Operate_Progress_Dialog");
        this.context = context;
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_progress_operate_layout, null);
        closeButton = (ImageView)contentView.findViewById(R.id.btn_close_dialog);
        titleView = (TextView) contentView.findViewById(R.id.progress_title);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar);
        descView = (TextView) contentView.findViewById(R.id.progress_desc);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback runs after dismiss and receives null.
                if (callback != null) callback.callBack(null);
            }
        });

        // Uses the real display metrics, taking 70% of the shorter side as width and half of that
        // as height; 1080x2340 yields 756x378.
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(context);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        int larger = 0;
        if (height > width) {
            larger = width;
        } else {
            larger = height;
        }

        int with = (int) (larger * 0.7);
        int heigh = with/2;
        setSize(with, heigh);
    }

    /**
     * Replaces the content view's layout params, so the dialog can be resized after construction.
     */
    public void setSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }



    public void updateProgress(int progress, String desc) {
        this.progress = progress;
        progressBar.setProgress(progress);
        // The text goes to the title view, not the description.
        titleView.setText(desc);
    }

    public void setCallback(VCallBack callback) {
        this.callback = callback;
    }

    public void setTitle(@NonNull String title) {
        titleView.setText(title);
    }

    public void setCloseButtonVisible(boolean isVisible) {
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setMaxProgress(int maxvalue) {
        max = maxvalue;
        // Progress values are read against this max; the default is 100.
        progressBar.setMax(max);
    }

    public void setDescription(@NonNull String desc) {
        descView.setText(desc);
    }

    public void showFinished(@NonNull String desc) {
        closeButton.setVisibility(View.GONE);
        // Hides the close button, so the user cannot dismiss the finished state from it, then
        // swaps the title text for an icon and empty text.
        DrawableUtils.setTextDrawables(context, titleView,  R.drawable.ic_dialog_finish);
        titleView.setText("");
        descView.setText(desc);
    }

    private void cancelTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
    }

    private void startDismissTimer(int delaysecs) {
        // Cancels any pending timer first, so only the latest delay counts.
        cancelTimer();
        dismissTimer = new DismissTimer("dismiss_timer");
        dismissTimer.scheduleDismiss(delaysecs);
    }

    public void dismissAfterDelay() {
       startDismissTimer(delaySeconds);
    }

    @Override
    public void show() {
        super.show();
    }

    private final class DismissTimer extends VTimer {

        DismissTimer(String name) {
            super(name);
        }

        private void scheduleDismiss(int delaysecs) {
            schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread; clears the timer field before dismissing.
                    ProgressDialog.this.cancelTimer();
                    ProgressDialog.this.dismiss();
                }
            }, delaysecs*1000);
        }
    }

}
