/*
 * Receives a web view's scroll changes and load progress; WebComponent uses both to drive
 * pull-to-refresh.
 */
package com.ym.ecpark.router.web.interf;

import android.view.View;

public interface OnCustomWebViewExtentListener {

    void onCustomScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    boolean onWebViewProgress(View view, int progress);

}
