/*
 * Overlay that shows download progress as a bar plus a percentage label, both inflated from a
 * layout into this FrameLayout. init looks up the two views once, setProgress updates them
 * together, click listeners go to a close button inside the layout, and touches that reach the
 * overlay itself are consumed.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;

public class DownloadProgressView extends FrameLayout {

    private TextView textView;
    private ProgressBar progressBar;

    public DownloadProgressView(@NonNull Context context) {
        this(context, null);
    }

    public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.dialog_download_progress, this);
        progressBar = findViewById(R.id.pbActZmxWifiVideoDownloadProgress);
        textView = findViewById(R.id.tvActZmxWifiVideoDownloadProgress);
    }

    public void setProgress(int progress) {
        // The background is set on every call, so the translucent tint appears from the first
        // progress update onward; a value of 42 shows as "42%".
        setBackgroundColor(Color.parseColor("#0DFFFFFF"));

        progressBar.setProgress(progress);
        textView.setText(progress + "%");
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Listeners go to the close button, not to the overlay, so a tap elsewhere on the overlay
        // never fires them.
        findViewById(R.id.ibtActZmxWifiVideoClose).setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows touches so they don't pass through to views beneath the overlay.
        return true;
    }
}
