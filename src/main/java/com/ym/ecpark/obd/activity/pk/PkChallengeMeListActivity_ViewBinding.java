/*
 * Butter Knife binding for PkChallengeMeListActivity: the constructor looks up the required
 * RecyclerView in the source view and stores it in the activity field, and unbind clears that
 * field and drops the target.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkChallengeMeListActivity_ViewBinding implements Unbinder {
  private PkChallengeMeListActivity target;

  @UiThread
  public PkChallengeMeListActivity_ViewBinding(PkChallengeMeListActivity target, View source) {
    this.target = target;

    target.rvActChallengeMeList = Utils.findRequiredViewAsType(source, R.id.rvActChallengeMeList, "field 'rvActChallengeMeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PkChallengeMeListActivity target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActChallengeMeList = null;
  }
}
