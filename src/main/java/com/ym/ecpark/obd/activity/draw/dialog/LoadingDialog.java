/*
 * Shows the dialog_loading layout as a dialog component that covers the full width and the real
 * height of the screen.
 */
package com.ym.ecpark.obd.activity.draw.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;

public class LoadingDialog extends DialogBaseComponent {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        return View.inflate(context, R.layout.dialog_loading, null);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Reads the current activity's display with getRealMetrics, which counts the area under
        // the system bars. A 1080x2340 display therefore yields a height of 2340.
        WindowManager windowManager = AppManager.getInstance().currentActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
    }
}
