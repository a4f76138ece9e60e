/*
 * Connects a PkGroupLaunchActivity to its inflated layout. The constructor finds each required
 * view under the source view by resource id, checks it against the field's type and stores it on
 * the target. It also gives five views debouncing click listeners that all forward to
 * target.onClick. Those five views are kept in this object's own fields so unbind can detach their
 * listeners. unbind is meant to run once after construction: it nulls the target's view fields and
 * the listener references, and a second call throws.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SideBar;

public class PkGroupLaunchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that is how a repeated
   * unbind is detected.
   */
  private PkGroupLaunchActivity target;

  /**
   * Holds the action view so unbind can remove its click listener. The next four fields follow the
   * same pattern for the other clickable views.
   */
  private View tvActPkGroupLaunchActionView;

  private View ivActPkGroupLaunchTitleBackView;

  private View tvActPkGroupLaunchSearchView;

  /**
   * The avatar container and the "focused more" view have no field on the target, so these two
   * references are the only handle to them for removing listeners.
   */
  private View rlActPkGroupLaunchAvatarContainerView;

  private View tvActPkGroupLaunchFocusedMoreView;

  /**
   * Must run on the main thread, because it reads the view hierarchy and sets listeners on it.
   */
  @UiThread
  public PkGroupLaunchActivity_ViewBinding(final PkGroupLaunchActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the same object can serve both as the
    // typed field and as the listener owner.
    View view;
    // If the id is missing or the view has the wrong type, the lookup throws instead of returning
    // null. The quoted description only appears in that error message.
    target.tbActPkGroupLaunchTitle = Utils.findRequiredViewAsType(source, R.id.tbActPkGroupLaunchTitle, "field 'tbActPkGroupLaunchTitle'", Toolbar.class);
    target.ablActPkGroupLaunchTop = Utils.findRequiredViewAsType(source, R.id.ablActPkGroupLaunchTop, "field 'ablActPkGroupLaunchTop'", AppBarLayout.class);
    target.ivActPkGroupLaunchAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkGroupLaunchAvatar, "field 'ivActPkGroupLaunchAvatar'", ImageView.class);
    target.tvActPkGroupLaunchSelectAvatar = Utils.findRequiredViewAsType(source, R.id.tvActPkGroupLaunchSelectAvatar, "field 'tvActPkGroupLaunchSelectAvatar'", TextView.class);
    // The id decides which view is bound, not the field name, so mContactView, mCenterTipView and
    // mSideBar come from the act_lv, act_tv_dialog and act_sidebar ids.
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.act_lv, "field 'mContactView'", RecyclerView.class);
    target.mCenterTipView = Utils.findRequiredViewAsType(source, R.id.act_tv_dialog, "field 'mCenterTipView'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.act_sidebar, "field 'mSideBar'", SideBar.class);
    // Clickable views are first found untyped and then checked by castView. The description names
    // both the field and the method, so a failure points at either one.
    view = Utils.findRequiredView(source, R.id.tvActPkGroupLaunchAction, "field 'tvActPkGroupLaunchAction' and method 'onClick'");
    target.tvActPkGroupLaunchAction = Utils.castView(view, R.id.tvActPkGroupLaunchAction, "field 'tvActPkGroupLaunchAction'", TextView.class);
    tvActPkGroupLaunchActionView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not reach onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same target.onClick, so the activity has to tell them
        // apart by the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActPkGroupLaunchTitleBack, "field 'ivActPkGroupLaunchTitleBack' and method 'onClick'");
    target.ivActPkGroupLaunchTitleBack = Utils.castView(view, R.id.ivActPkGroupLaunchTitleBack, "field 'ivActPkGroupLaunchTitleBack'", ImageView.class);
    ivActPkGroupLaunchTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvActPkGroupLaunchTitle = Utils.findRequiredViewAsType(source, R.id.tvActPkGroupLaunchTitle, "field 'tvActPkGroupLaunchTitle'", TextView.class);
    target.etActPkGroupLaunchName = Utils.findRequiredViewAsType(source, R.id.etActPkGroupLaunchName, "field 'etActPkGroupLaunchName'", EditText.class);
    // These two containers are looked up without any type check.
    target.llActPkGroupLaunchListContainer = Utils.findRequiredView(source, R.id.llActPkGroupLaunchListContainer, "field 'llActPkGroupLaunchListContainer'");
    target.rlActPkGroupLaunchEmptyContainer = Utils.findRequiredView(source, R.id.rlActPkGroupLaunchEmptyContainer, "field 'rlActPkGroupLaunchEmptyContainer'");
    view = Utils.findRequiredView(source, R.id.tvActPkGroupLaunchSearch, "field 'tvActPkGroupLaunchSearch' and method 'onClick'");
    target.tvActPkGroupLaunchSearch = Utils.castView(view, R.id.tvActPkGroupLaunchSearch, "field 'tvActPkGroupLaunchSearch'", TextView.class);
    tvActPkGroupLaunchSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vActPkGroupLaunchSearchDivider = Utils.findRequiredView(source, R.id.vActPkGroupLaunchSearchDivider, "field 'vActPkGroupLaunchSearchDivider'");
    target.vTitleLine = Utils.findRequiredView(source, R.id.vTitleLine, "field 'vTitleLine'");
    // This view is bound only for its click handler, so its description names just the method.
    view = Utils.findRequiredView(source, R.id.rlActPkGroupLaunchAvatarContainer, "method 'onClick'");
    rlActPkGroupLaunchAvatarContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActPkGroupLaunchFocusedMore, "method 'onClick'");
    tvActPkGroupLaunchFocusedMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PkGroupLaunchActivity target = this.target;
    // Fails fast on a second unbind instead of trying to clear already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity must not touch any of these views, because every bound field
    // becomes null.
    target.tbActPkGroupLaunchTitle = null;
    target.ablActPkGroupLaunchTop = null;
    target.ivActPkGroupLaunchAvatar = null;
    target.tvActPkGroupLaunchSelectAvatar = null;
    target.mContactView = null;
    target.mCenterTipView = null;
    target.mSideBar = null;
    target.tvActPkGroupLaunchAction = null;
    target.ivActPkGroupLaunchTitleBack = null;
    target.tvActPkGroupLaunchTitle = null;
    target.etActPkGroupLaunchName = null;
    target.llActPkGroupLaunchListContainer = null;
    target.rlActPkGroupLaunchEmptyContainer = null;
    target.tvActPkGroupLaunchSearch = null;
    target.vActPkGroupLaunchSearchDivider = null;
    target.vTitleLine = null;

    // Each listener keeps the target captured in the constructor. Removing the listeners before
    // dropping the references stops clicks from reaching onClick after unbind.
    tvActPkGroupLaunchActionView.setOnClickListener(null);
    tvActPkGroupLaunchActionView = null;
    ivActPkGroupLaunchTitleBackView.setOnClickListener(null);
    ivActPkGroupLaunchTitleBackView = null;
    tvActPkGroupLaunchSearchView.setOnClickListener(null);
    tvActPkGroupLaunchSearchView = null;
    rlActPkGroupLaunchAvatarContainerView.setOnClickListener(null);
    rlActPkGroupLaunchAvatarContainerView = null;
    tvActPkGroupLaunchFocusedMoreView.setOnClickListener(null);
    tvActPkGroupLaunchFocusedMoreView = null;
  }
}
