/*
 * Binds the six image and text views of CollisionDetectionTypeActivity from a source view by id
 * and clears them on unbind. The two selection markers and the four level labels and pictures must
 * all exist in the layout with matching types, or findRequiredViewAsType throws during
 * construction.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CollisionDetectionTypeActivity_ViewBinding implements Unbinder {
  private CollisionDetectionTypeActivity target;

  /**
   * Must run on the UI thread. It writes straight into the activity's fields, so those fields
   * cannot be private.
   */
  @UiThread
  public CollisionDetectionTypeActivity_ViewBinding(CollisionDetectionTypeActivity target,
      View source) {
    this.target = target;

    target.mMinorIv = Utils.findRequiredViewAsType(source, R.id.collision_detection_minor_collision_iv, "field 'mMinorIv'", ImageView.class);
    target.mStrongIv = Utils.findRequiredViewAsType(source, R.id.collision_detection_strong_collision_iv, "field 'mStrongIv'", ImageView.class);
    target.detectionStrongTv = Utils.findRequiredViewAsType(source, R.id.tv_collision_detection_strong_collision, "field 'detectionStrongTv'", TextView.class);
    target.detectionStrongIv = Utils.findRequiredViewAsType(source, R.id.iv_collision_detection_strong_collision, "field 'detectionStrongIv'", ImageView.class);
    target.detectionMinorTv = Utils.findRequiredViewAsType(source, R.id.tv_collision_detection_minor_collision, "field 'detectionMinorTv'", TextView.class);
    target.detectionMinorIv = Utils.findRequiredViewAsType(source, R.id.iv_collision_detection_minor_collision, "field 'detectionMinorIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollisionDetectionTypeActivity target = this.target;
    // Clearing target first makes a repeated unbind() throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMinorIv = null;
    target.mStrongIv = null;
    target.detectionStrongTv = null;
    target.detectionStrongIv = null;
    target.detectionMinorTv = null;
    target.detectionMinorIv = null;
  }
}
