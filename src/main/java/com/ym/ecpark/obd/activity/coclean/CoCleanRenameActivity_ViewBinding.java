/*
 * Binds the rename screen's save button and text field to the activity and sends save taps to its
 * onClick; unbind reverses both.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CoCleanRenameActivity_ViewBinding implements Unbinder {
  private CoCleanRenameActivity target;

  private View viewSaveBtn;

  @UiThread
  public CoCleanRenameActivity_ViewBinding(final CoCleanRenameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mSaveBtn' and method 'onClick'");
    // The button is looked up as a View for its listener and cast to TextView for the field; a
    // missing id or another view type fails here.
    target.mSaveBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mSaveBtn'", TextView.class);
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtRename = Utils.findRequiredViewAsType(source, R.id.et_rename, "field 'mEtRename'", EditText.class);
  }

  @Override
  public void unbind() {
    CoCleanRenameActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveBtn = null;
    target.mEtRename = null;

    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
  }
}
