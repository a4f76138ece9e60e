/*
 * Wires EnginNoSetActivity's views when built and releases them on unbind. The constructor looks
 * up both required views, casts the save button to TextView and sends its clicks through a
 * debouncing listener to onClickBtnSave. unbind nulls the fields and detaches that listener.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EnginNoSetActivity_ViewBinding implements Unbinder {
  private EnginNoSetActivity target;

  /**
   * Kept so that unbind can remove the click listener after the target's fields are cleared.
   */
  private View viewBtnSave;

  @UiThread
  public EnginNoSetActivity_ViewBinding(final EnginNoSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'btnSave' and method 'onClickBtnSave'");
    target.btnSave = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'btnSave'", TextView.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnSave(clickedView);
      }
    });
    target.edtEninNo = Utils.findRequiredViewAsType(source, R.id.edt_set_enginno, "field 'edtEninNo'", EditText.class);
  }

  @Override
  public void unbind() {
    EnginNoSetActivity target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.edtEninNo = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
