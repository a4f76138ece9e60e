/*
 * Binds the annotated fields of DLMyScoreActivity to views in the inflated layout, casting each
 * view to the field's declared type. Clicks on the left navigation icon are routed to the
 * activity's onClick through a debouncing listener. unbind() sets every field assigned here back
 * to null, detaches that listener and throws if it is called a second time.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.DashboardView2;
import com.ym.ecpark.obd.widget.EmptyView;
import com.ym.ecpark.obd.widget.GraphLayout;

public class DLMyScoreActivity_ViewBinding implements Unbinder {
  private DLMyScoreActivity target;

  /**
   * The only view given a click listener here, kept so that unbind() can detach it.
   */
  private View view7f0909f4;

  @UiThread
  public DLMyScoreActivity_ViewBinding(final DLMyScoreActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has a different type, so a change to a
    // view id or widget type in the layout must be mirrored in the activity's fields.
    target.nsvActDlScoreView = Utils.findRequiredViewAsType(source, R.id.nsvActDlScoreView, "field 'nsvActDlScoreView'", NestedScrollView.class);
    target.rvActDlScoreIndexList = Utils.findRequiredViewAsType(source, R.id.rvActDlScoreIndexList, "field 'rvActDlScoreIndexList'", RecyclerView.class);
    target.llActDlScoreIndexContainer = Utils.findRequiredViewAsType(source, R.id.llActDlScoreIndexContainer, "field 'llActDlScoreIndexContainer'", LinearLayout.class);
    target.graphLayout = Utils.findRequiredViewAsType(source, R.id.graphLayout, "field 'graphLayout'", GraphLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.tvActDlScoreTitle = Utils.findRequiredViewAsType(source, R.id.tvActDlScoreTitle, "field 'tvActDlScoreTitle'", TextView.class);
    target.tvActDlScoreResult1 = Utils.findRequiredViewAsType(source, R.id.tvActDlScoreResult1, "field 'tvActDlScoreResult1'", TextView.class);
    target.tvActDlScoreResult2 = Utils.findRequiredViewAsType(source, R.id.tvActDlScoreResult2, "field 'tvActDlScoreResult2'", TextView.class);
    target.tvActDlScoreUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvActDlScoreUpdateTime, "field 'tvActDlScoreUpdateTime'", TextView.class);
    target.dashboardView2 = Utils.findRequiredViewAsType(source, R.id.dashboardView2, "field 'dashboardView2'", DashboardView2.class);
    // The navigation icon is looked up once and serves both as the field and as the click source,
    // and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "field 'ivNavigationLeftFirst' and method 'onClick'");
    target.ivNavigationLeftFirst = Utils.castView(view, R.id.ivNavigationLeftFirst, "field 'ivNavigationLeftFirst'", ImageView.class);
    view7f0909f4 = view;
    // Repeated taps are debounced before reaching onClick, which checks the id and finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two fields are bound after the listener; each lookup is independent, so the order has
    // no effect.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'tvNavigationTitle'", TextView.class);
    target.tvActDlScoreIndexTip = Utils.findRequiredViewAsType(source, R.id.tvActDlScoreIndexTip, "field 'tvActDlScoreIndexTip'", TextView.class);
  }

  @Override
  public void unbind() {
    DLMyScoreActivity target = this.target;
    // A second call fails here because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the bound views.
    target.nsvActDlScoreView = null;
    target.rvActDlScoreIndexList = null;
    target.llActDlScoreIndexContainer = null;
    target.graphLayout = null;
    target.emptyView = null;
    target.tvActDlScoreTitle = null;
    target.tvActDlScoreResult1 = null;
    target.tvActDlScoreResult2 = null;
    target.tvActDlScoreUpdateTime = null;
    target.dashboardView2 = null;
    target.ivNavigationLeftFirst = null;
    target.tvNavigationTitle = null;
    target.tvActDlScoreIndexTip = null;

    // The listener is removed so the icon no longer holds a path back to the activity.
    view7f0909f4.setOnClickListener(null);
    view7f0909f4 = null;
  }
}
