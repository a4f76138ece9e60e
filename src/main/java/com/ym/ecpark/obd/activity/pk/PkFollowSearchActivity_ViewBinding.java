/*
 * Butter Knife binding for PkFollowSearchActivity. The constructor finds the three required views,
 * stores them in the activity fields and routes clicks on the action button to target.onClick
 * through a debouncing listener. The button is also kept in actionView so unbind can detach that
 * listener after clearing the fields. Calling unbind twice throws because the target is already
 * null.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkFollowSearchActivity_ViewBinding implements Unbinder {
  private PkFollowSearchActivity target;

  private View actionView;

  @UiThread
  public PkFollowSearchActivity_ViewBinding(final PkFollowSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.act_lv, "field 'mContactView'", RecyclerView.class);
    target.etActPkFollowSearch = Utils.findRequiredViewAsType(source, R.id.etActPkFollowSearch, "field 'etActPkFollowSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvActPkFollowSearchAction, "field 'tvActPkFollowSearchAction' and method 'onClick'");
    target.tvActPkFollowSearchAction = Utils.castView(view, R.id.tvActPkFollowSearchAction, "field 'tvActPkFollowSearchAction'", TextView.class);
    actionView = view;
    // The debouncing listener drops a second click that arrives before its re-enable runs on the
    // main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PkFollowSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactView = null;
    target.etActPkFollowSearch = null;
    target.tvActPkFollowSearchAction = null;

    // Detaching the listener stops the button from holding a reference back to the unbound
    // activity.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
