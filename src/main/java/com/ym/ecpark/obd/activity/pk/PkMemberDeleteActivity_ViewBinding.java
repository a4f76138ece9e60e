/*
 * Connects PkMemberDeleteActivity's view fields and click handler to its inflated layout, and
 * later undoes that connection. The constructor looks up each required view by id, casts it, and
 * routes clicks on both text views to target.onClick through a debouncing listener. unbind clears
 * those fields and detaches the listeners.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SideBar;

public class PkMemberDeleteActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind throws IllegalStateException.
   */
  private PkMemberDeleteActivity target;

  /**
   * view7f0912d1 and view7f0912d2 keep the clickable views so unbind can remove their listeners
   * after the target's fields are cleared.
   */
  private View view7f0912d1;

  private View view7f0912d2;

  @UiThread
  public PkMemberDeleteActivity_ViewBinding(final PkMemberDeleteActivity target, View source) {
    this.target = target;

    View view;
    // This lookup throws if the view is absent or of another type, naming the field in the
    // message.
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.act_lv, "field 'mContactView'", RecyclerView.class);
    target.mCenterTipView = Utils.findRequiredViewAsType(source, R.id.act_tv_dialog, "field 'mCenterTipView'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.act_sidebar, "field 'mSideBar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.tvActPkMemberSearch, "field 'tvActPkMemberSearch' and method 'onClick'");
    target.tvActPkMemberSearch = Utils.castView(view, R.id.tvActPkMemberSearch, "field 'tvActPkMemberSearch'", TextView.class);
    view7f0912d1 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActPkMemberSearchAction, "field 'tvActPkMemberSearchAction' and method 'onClick'");
    target.tvActPkMemberSearchAction = Utils.castView(view, R.id.tvActPkMemberSearchAction, "field 'tvActPkMemberSearchAction'", TextView.class);
    view7f0912d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PkMemberDeleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactView = null;
    target.mCenterTipView = null;
    target.mSideBar = null;
    target.tvActPkMemberSearch = null;
    target.tvActPkMemberSearchAction = null;

    // The listeners are removed because they hold the target activity.
    view7f0912d1.setOnClickListener(null);
    view7f0912d1 = null;
    view7f0912d2.setOnClickListener(null);
    view7f0912d2 = null;
  }
}
