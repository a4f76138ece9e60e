/*
 * Provides the dialog content for an app download with a progress readout. start keeps the current
 * activity's screen on and hands the download to FileChecker with the caller's handler.
 * updateProgress moves the percentage label along the bar and sets the bar's progress. It needs
 * the views from initView, so call it only after the dialog has been inflated.
 */
package com.ym.ecpark.obd.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.interf.DownloadHandler;
import com.ym.ecpark.obd.manager.AppManager;

public class VersionDownloadDialog extends DialogBaseComponent {

  private TextView tvValue;
  private ProgressBar progressBar;

  public VersionDownloadDialog(Context context) {
    super(context);
  }

  @Override
  public View initView(Context context) {
    View view = View.inflate(context, R.layout.dialog_version_download, null);
    tvValue = view.findViewById(R.id.tvDialogVersionUpdateValue);
    progressBar = view.findViewById(R.id.pbDialogVersionUpdate);

    View layout = view.findViewById(R.id.llDialogVersionUpdateParent);
    ViewGroup.LayoutParams lp = layout.getLayoutParams();
    // Content width is the screen width minus 60dp.
    lp.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 60);
    layout.setLayoutParams(lp);
    return view;
  }

  @Override
  public ViewGroup.LayoutParams getLayoutParams() {
    return new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
  }

  /**
   * Only adds the keep-screen-on flag; this class never clears it.
   */
  public void start(String url, String name, DownloadHandler lis) {
    AppManager.getInstance().currentActivity().getWindow()
        .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    FileChecker.getInstance().download(url, name, lis);
  }

  public void updateProgress(int value) {
    // Before layout the bar width is 0, so the label stays at the 30dp offset.
    int total = progressBar.getWidth();
    // The cast requires the label's parent to be a LinearLayout.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvValue.getLayoutParams();
    // E.g. bar width 600px, value 50, density 3 gives 600 * 50 / 100 + 90 = 390px; multiplying
    // before dividing keeps small values from rounding to 0, and values outside 0–100 are not
    // clamped.
    lp.leftMargin = total * value / 100 + DisplayUtils.dip2px(getContext(), 30);
    tvValue.setLayoutParams(lp);
    tvValue.setText(value + "%");
    progressBar.setProgress(value);
  }

}
