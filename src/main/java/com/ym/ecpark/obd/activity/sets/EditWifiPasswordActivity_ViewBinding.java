/*
 * Connects the password field and the navigation bar's right button of an EditWifiPasswordActivity
 * to its fields, and unbind clears both again. Both views are required, so a missing id or wrong
 * type fails during construction.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EditWifiPasswordActivity_ViewBinding implements Unbinder {
    private EditWifiPasswordActivity target;

    @UiThread
    public EditWifiPasswordActivity_ViewBinding(EditWifiPasswordActivity target, View source) {
        this.target = target;

        target.editPwTv = Utils.findRequiredViewAsType(source, R.id.activity_obd_wifi_edit_et, "field 'editPwTv'", EditText.class);
        target.editPwSave = Utils.findRequiredViewAsType(source, R.id.tvNavigationRightBtn, "field 'editPwSave'", TextView.class);
    }

    @Override
    public void unbind() {
        EditWifiPasswordActivity target = this.target;
        // The null check allows a single unbind, and a second call throws instead of clearing an
        // unbound activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPwTv = null;
        target.editPwSave = null;
    }
}
