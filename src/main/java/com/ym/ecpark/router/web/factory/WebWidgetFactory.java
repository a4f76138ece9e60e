/*
 * Builds the web screen's view tree and keeps references to its parts. getWebWidget(Context,
 * boolean, boolean) creates a title bar with a progress bar on its bottom edge, an error view and
 * a CustomWebView, and places them in a new WebWidget. The no-argument getters return null until
 * that method has run, and each later call replaces every reference with new views. The web-view
 * extension listener is only stored and returned here.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.web.interf.OnCustomWebViewExtentListener;
import com.ym.ecpark.router.web.view.CustomWebView;
import com.ym.ecpark.router.web.view.EmptyWidget;
import com.ym.ecpark.router.web.view.ProgressWidget;
import com.ym.ecpark.router.web.view.TitleWidget;
import com.ym.ecpark.router.web.view.WebWidget;

public class WebWidgetFactory {
    private TitleWidget mTitleWidget;
    private ProgressWidget mProgressWidget;
    private EmptyWidget mEmptyWidget;
    private CustomWebView mWebView;
    private WebWidget mWebWidget;
    private OnCustomWebViewExtentListener mOnCustomWebViewExtentListener;

    public TitleWidget getTitleWidget() {
        return mTitleWidget;
    }

    public ProgressWidget getProgressWidget() {
        return mProgressWidget;
    }

    public EmptyWidget getEmptyWidget() {
        return mEmptyWidget;
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    public WebWidget getWebWidget() {
        return mWebWidget;
    }

    /**
     * accept sets whether the title widget is enabled, and webProgress sets whether the progress
     * bar is shown. The error view always starts hidden.
     */
    public WebWidget getWebWidget(Context context, boolean accept, boolean webProgress) {

        mTitleWidget = new TitleWidget(context);
        mProgressWidget = new ProgressWidget(context);
        mEmptyWidget = new EmptyWidget(context);
        mEmptyWidget.setId(R.id.web_err_view);
        mWebView = new CustomWebView(context);
        mWebView.setId(R.id.web_custom_web_view);
        mWebWidget = new WebWidget(context);

        mProgressWidget.setVisibility(webProgress ? View.VISIBLE : View.GONE);
        mProgressWidget.setId(R.id.web_progress_widget);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the progress bar to the lower edge of the title widget, full width and only as tall
        // as it needs.
        layoutParams1.gravity = Gravity.BOTTOM;
        // The BELOW rule further down refers to this id, so the web view and error view are laid
        // out under the title widget.
        mTitleWidget.setId(R.id.web_title_widget);
        mTitleWidget.addView(mProgressWidget, layoutParams1);
        mTitleWidget.setWebUI(mWebWidget);
        mTitleWidget.setEnabled(accept);

        mEmptyWidget.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view and error view share these params, so both fill the same area under the
        // title and overlap there.
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.web_title_widget);
        mWebWidget.addView(mWebView, layoutParams2);
        mWebWidget.addView(mEmptyWidget, layoutParams2);
        // The title widget is added last, so it is drawn over the children added before it.
        mWebWidget.addView(mTitleWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        return mWebWidget;
    }

    public void setOnCustomWebViewExtentListener(OnCustomWebViewExtentListener onWebViewExtentListener) {
        mOnCustomWebViewExtentListener = onWebViewExtentListener;
    }

    public OnCustomWebViewExtentListener getOnCustomWebViewExtentListener() {
        return mOnCustomWebViewExtentListener;
    }
}
