/*
 * Shows a province grid in a popup at the bottom of a parent view, full width and as tall as its
 * content, focusable and dismissed by touches outside it. show loads the data string into the grid
 * before displaying it, and the checked listener is passed straight to the grid.
 */
package com.ym.ecpark.obd.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ProvinceSimpleRecycleGridView;

public class SimpleProvincePop extends PopupWindow {

  private ProvinceSimpleRecycleGridView contentView;

  public SimpleProvincePop(Context ctx) {
    super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    init(ctx);
  }

  private void init(Context ctx) {
    contentView = new ProvinceSimpleRecycleGridView(ctx);
    setContentView(contentView);
    setAnimationStyle(R.style.bottomPopStyle);
    setFocusable(true);
    //触摸点在窗口以外则关闭窗口
    setOutsideTouchable(true);
    // A non-null transparent background, which PopupWindow uses to handle outside touches on older
    // platform versions.
    setBackgroundDrawable(new ColorDrawable(0X00000000));
  }

  public void setOnCheckedListener(ProvinceSimpleRecycleGridView.OnCheckedListener l) {
    contentView.setOnCheckedListener(l);
  }

  public void show(String data, View parent) {
    contentView.setData(data);
    showAtLocation(parent, Gravity.BOTTOM,
        0, 0);
    // update runs on every platform version except Android 7.0 (API 24).
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
      update();
    }
  }

}
