/*
 * Binds the group-name EditText into PkGroupModifyActivity by id and clears it again in unbind. A
 * second unbind throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PkGroupModifyActivity_ViewBinding implements Unbinder {
  private PkGroupModifyActivity target;

  @UiThread
  public PkGroupModifyActivity_ViewBinding(PkGroupModifyActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks an etModifyGroupName of type EditText.
    target.etModifyGroupName = Utils.findRequiredViewAsType(source, R.id.etModifyGroupName, "field 'etModifyGroupName'", EditText.class);
  }

  @Override
  public void unbind() {
    PkGroupModifyActivity target = this.target;
    // A cleared target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etModifyGroupName = null;
  }
}
