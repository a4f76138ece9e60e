/*
 * Binds the coin activity's views to the activity's fields and sends clicks from three views to
 * the activity's single onClick handler. The constructor finds each required view in the source
 * view, assigns the typed fields on the target, and keeps its own references to the clickable
 * views so that unbind can detach their listeners. unbind clears the target's view fields and
 * those listeners, and only one call is allowed, because a second one throws.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;

/** @noinspection ALL*/
public class DLCoinActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also records whether the bindings are still live.
   */
  private DLCoinActivity target;

  /**
   * The click-only views are held here just so unbind can remove their listeners.
   */
  private View igtActDlCoinBackView;

  private View llActDlGetDetailTitleView;

  private View llActDlExchangedRecordTitleView;

  @UiThread
  public DLCoinActivity_ViewBinding(DLCoinActivity target, View source) {
    this.target = target;

    // The quoted description goes into the error raised when the id is missing from the source
    // view.
    target.ablActDlCoinBar = Utils.findRequiredViewAsType(source, R.id.ablActDlCoinBar, "field 'ablActDlCoinBar'", AppBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.igtActDlCoinBack, "field 'igtActDlCoinBack' and method 'onClick'");
    target.igtActDlCoinBack = Utils.castView(view, R.id.igtActDlCoinBack, "field 'igtActDlCoinBack'", ImageButton.class);
    igtActDlCoinBackView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvActDlCoinTopTitle = Utils.findRequiredViewAsType(source, R.id.tvActDlCoinTopTitle, "field 'tvActDlCoinTopTitle'", TextView.class);
    target.tvActDlCoinAmount = Utils.findRequiredViewAsType(source, R.id.tvActDlCoinAmount, "field 'tvActDlCoinAmount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    // This view is bound only for its click, so no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.llActDlGetDetailTitle, "method 'onClick'");
    llActDlGetDetailTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llActDlExchangedRecordTitle, "method 'onClick'");
    llActDlExchangedRecordTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DLCoinActivity target = this.target;
    // A second unbind fails here, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ablActDlCoinBar = null;
    target.igtActDlCoinBack = null;
    target.tvActDlCoinTopTitle = null;
    target.tvActDlCoinAmount = null;
    target.recyclerView = null;
    target.viewLine = null;

    // Listeners are removed so the views stop holding references back to the activity.
    igtActDlCoinBackView.setOnClickListener(null);
    igtActDlCoinBackView = null;
    llActDlGetDetailTitleView.setOnClickListener(null);
    llActDlGetDetailTitleView = null;
    llActDlExchangedRecordTitleView.setOnClickListener(null);
    llActDlExchangedRecordTitleView = null;
  }
}
