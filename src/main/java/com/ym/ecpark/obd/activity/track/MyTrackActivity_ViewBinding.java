/*
 * Binds MyTrackActivity's views from its inflated layout into the activity's fields and sends
 * clicks on three of them to the activity's single onClick; unbind undoes both. The constructor
 * must run once, on the UI thread, after the layout exists. unbind works only once: it clears
 * target first, so a second call throws. The three private View fields keep the clickable views,
 * so unbind can still remove their listeners after the activity's own fields are nulled.
 */
package com.ym.ecpark.obd.activity.track;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MyTrackActivity_ViewBinding implements Unbinder {
  private MyTrackActivity target;

  /**
   * These three are kept only so unbind can remove each view's click listener; they are null after
   * unbind.
   */
  private View deleteBtnView;
  private View topMenuView;
  private View cancelBtnView;

  @UiThread
  public MyTrackActivity_ViewBinding(MyTrackActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_my_track_list, "field 'mList'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler. The description names both, so an
    // error from a missing id says which binding failed.
    view = Utils.findRequiredView(source, R.id.activity_my_track_bottom, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.activity_my_track_bottom, "field 'deleteBtn'", LinearLayout.class);
    deleteBtnView = view;
    // Every listener here forwards to the same target.onClick, so the activity must tell the
    // buttons apart by the clicked view's id. The debouncing base drops a repeat click that
    // follows too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.activity_my_track_bottom_tv, "field 'deleteTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivNavigationRightSecond, "field 'topMenu' and method 'onClick'");
    target.topMenu = Utils.castView(view, R.id.ivNavigationRightSecond, "field 'topMenu'", ImageView.class);
    topMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'cancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.trackLine = Utils.findRequiredViewAsType(source, R.id.activity_track_line, "field 'trackLine'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_track_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyTrackActivity target = this.target;
    // A null target means unbind already ran; clearing this.target just below makes any later call
    // fail here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.deleteBtn = null;
    target.deleteTv = null;
    target.topMenu = null;
    target.cancelBtn = null;
    target.trackLine = null;
    target.refreshLayout = null;

    // Removing each listener drops its reference to target, so these views no longer keep the
    // activity reachable.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    topMenuView.setOnClickListener(null);
    topMenuView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
