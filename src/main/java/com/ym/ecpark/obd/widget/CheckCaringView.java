/*
 * Stacks two background images against the end edge, then a car structure image with a scanning
 * car image drawn over it at the same margins. Callers start and stop the scan line through start
 * and stop, and detaching always stops it.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

public class CheckCaringView extends FrameLayout {
    private ScanImageView carImageView;

    public CheckCaringView(@NonNull Context context) {
        this(context, null);
    }

    public CheckCaringView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ImageView bgGrayImageView = new ImageView(context);
        // The gray image is 109 by 274 dp and sits 96 dp lower than the 81 by 248 dp blue image,
        // which stays at the top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 109F), DisplayUtils.dip2px(context, 274F));
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = DisplayUtils.dip2px(context, 96F);
        bgGrayImageView.setImageResource(R.drawable.img_bg_gray);

        ImageView bgBlueImageView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 81F), DisplayUtils.dip2px(context, 248F));
        layoutParams2.gravity = Gravity.END;
        bgBlueImageView.setImageResource(R.drawable.img_bg_blue);

        ImageView carStructureIv = new ImageView(context);
        carStructureIv.setImageResource(R.drawable.img_car_structure);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams4.topMargin = DisplayUtils.dip2px(context, 16F);
        layoutParams4.rightMargin = DisplayUtils.dip2px(context, 24F);

        carImageView = new ScanImageView(context);
        carImageView.setImageResource(R.drawable.img_car_appearance);
        carImageView.setLineColor(ContextCompat.getColor(context, R.color.white50));
        carImageView.setLineWidth(1.5F);

        // These params use the same 16 dp top and 24 dp right margins as the structure image, so
        // the scan image covers it exactly.
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = DisplayUtils.dip2px(context, 16F);
        layoutParams3.rightMargin = DisplayUtils.dip2px(context, 24F);

        addView(bgGrayImageView, layoutParams);
        addView(bgBlueImageView, layoutParams2);
        addView(carStructureIv, layoutParams4);
        // Added last, so the scan image draws above the structure image.
        addView(carImageView, layoutParams3);
    }

    /**
     * init does not start the scan; it runs only after a caller invokes this.
     */
    public void start() {
        if (carImageView != null) {
            carImageView.startScan();
        }
    }

    public void stop() {
        if (carImageView != null) {
            carImageView.stopScan();
        }
    }

    /**
     * Stops the scan line when the view leaves the window, even if the caller never called stop.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
