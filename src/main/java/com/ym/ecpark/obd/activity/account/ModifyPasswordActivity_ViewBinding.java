/*
 * Binds the views of the change-password layout to fields of a ModifyPasswordActivity and sends
 * clicks on the submit button and the two visibility toggles to its onClick method. The
 * constructor looks each view up by id in source and casts it to the field's type. It keeps each
 * clickable view in a field of this class so that unbind can detach the listeners. unbind also
 * sets every bound activity field to null, and it may be called only once.
 */
package com.ym.ecpark.obd.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private ModifyPasswordActivity target;

  /**
   * The three kept views exist only so that unbind can remove their click listeners.
   */
  private View submitBtnView;

  private View newPwdEyeView;

  private View confirmPwdEyeView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
    this.target = target;

    target.originalPassword = Utils.findRequiredViewAsType(source, R.id.etActPassword, "field 'originalPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.sets_modifipassword_new_password_et, "field 'newPassword'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.sets_modifipassword_confirm_password_et, "field 'confirmPassword'", EditText.class);
    View view;
    // The description string names the field and method for the error raised when the id is not
    // found in source.
    view = Utils.findRequiredView(source, R.id.btnActChangePasswordSubmit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.btnActChangePasswordSubmit, "field 'mSubmitBtn'", Button.class);
    submitBtnView = view;
    // The debouncing listener collapses rapid repeat taps into one call. All three listeners
    // forward to the same onClick, which picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActModifyPwdNewPwdEye, "field 'mNewPwdEye' and method 'onClick'");
    target.mNewPwdEye = Utils.castView(view, R.id.ivActModifyPwdNewPwdEye, "field 'mNewPwdEye'", ImageView.class);
    newPwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActModifyPwdConfirmPwdEye, "field 'mConfirmPwdEye' and method 'onClick'");
    target.mConfirmPwdEye = Utils.castView(view, R.id.ivActModifyPwdConfirmPwdEye, "field 'mConfirmPwdEye'", ImageView.class);
    confirmPwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The statement views and the two hint views are bound as fields only; they get no click
    // listener.
    target.mStatementTv = Utils.findRequiredViewAsType(source, R.id.tvActModifyPwdStatement, "field 'mStatementTv'", TextView.class);
    target.mStatementLl = Utils.findRequiredViewAsType(source, R.id.llActModifyPwdStatement, "field 'mStatementLl'", LinearLayout.class);
    target.mPwdTipsError1 = Utils.findRequiredViewAsType(source, R.id.tvActSetPwdTipError1, "field 'mPwdTipsError1'", TextView.class);
    target.mPwdTipsError2 = Utils.findRequiredViewAsType(source, R.id.tvActSetPwdTipError2, "field 'mPwdTipsError2'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second call fails here rather than working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.originalPassword = null;
    target.newPassword = null;
    target.confirmPassword = null;
    target.mSubmitBtn = null;
    target.mNewPwdEye = null;
    target.mConfirmPwdEye = null;
    target.mStatementTv = null;
    target.mStatementLl = null;
    target.mPwdTipsError1 = null;
    target.mPwdTipsError2 = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which in turn
    // capture the activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    newPwdEyeView.setOnClickListener(null);
    newPwdEyeView = null;
    confirmPwdEyeView.setOnClickListener(null);
    confirmPwdEyeView = null;
  }
}
