/*
 * Wires a BrowserActivity to views found under a source view: it fills the activity's title,
 * button, web view, progress bar and error-panel fields, and attaches debounced click listeners to
 * four image views that all forward to the activity's single onClick. The four clickable views are
 * also kept in this object so that unbind can detach their listeners. unbind then clears every
 * field and works only once, since a second call throws.
 */
package com.ym.ecpark.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  /**
   * Only the four views that get click listeners are stored here, because unbind needs them again
   * to remove those listeners; the activity fields alone are nulled there.
   */
  private View leftView;

  private View rightFirstView;

  private View rightSecondView;

  private View errorView;

  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvBrowserActTitle, "field 'mTitleTv'", TextView.class);
    // The description string names both the field and the method, because this one lookup feeds
    // both the mLeftIb field and the click listener.
    view = Utils.findRequiredView(source, R.id.ivBrowserActLeft, "field 'mLeftIb' and method 'onClick'");
    target.mLeftIb = Utils.castView(view, R.id.ivBrowserActLeft, "field 'mLeftIb'", ImageView.class);
    leftView = view;
    // Every listener captures the final target, so clicks on any of the four buttons arrive in the
    // same onClick, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tvBrowserActRight, "field 'mRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBrowserActRightFirst, "field 'mRightFirstIb' and method 'onClick'");
    target.mRightFirstIb = Utils.castView(view, R.id.ivBrowserActRightFirst, "field 'mRightFirstIb'", ImageView.class);
    rightFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBrowserActRightSecond, "field 'mRightSecondIb' and method 'onClick'");
    target.mRightSecondIb = Utils.castView(view, R.id.ivBrowserActRightSecond, "field 'mRightSecondIb'", ImageView.class);
    rightSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvActBrowser, "field 'mWebView'", WappWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pbBrowserAct, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorViewRl = Utils.findRequiredViewAsType(source, R.id.rlActBrowserErr, "field 'mErrorViewRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivActBrowserErr, "field 'mErrorIv' and method 'onClick'");
    target.mErrorIv = Utils.castView(view, R.id.ivActBrowserErr, "field 'mErrorIv'", ImageView.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the field lets the code below still clear the
    // activity's fields, while the null check makes a repeated unbind fail.
    BrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mLeftIb = null;
    target.mRightTv = null;
    target.mRightFirstIb = null;
    target.mRightSecondIb = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mErrorViewRl = null;
    target.mErrorIv = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    rightFirstView.setOnClickListener(null);
    rightFirstView = null;
    rightSecondView.setOnClickListener(null);
    rightSecondView = null;
    errorView.setOnClickListener(null);
    errorView = null;
  }
}
