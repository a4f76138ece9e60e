/*
 * Connects a UCameraCollisionActivity to its layout by looking up the refresh layout, the list and
 * the back icon by resource ID and storing them in the activity's bound fields. unbind sets those
 * fields back to null and throws if it is called a second time.
 */
package com.ym.ecpark.obd.activity.other;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class UCameraCollisionActivity_ViewBinding implements Unbinder {
  private UCameraCollisionActivity target;

  @UiThread
  public UCameraCollisionActivity_ViewBinding(UCameraCollisionActivity target, View source) {
    this.target = target;

    target.mSwipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swrlActDingDingCollision, "field 'mSwipyRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rclActDingDingCollisionList, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBack = Utils.findRequiredViewAsType(source, R.id.ivUCameraTitleBack, "field 'mTitleBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    UCameraCollisionActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipyRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitleBack = null;
  }
}
