/*
 * Attaches the settings activity's text field and list when it is constructed with the activity
 * and its root view, and detaches them in unbind. Each text change in the field is passed to the
 * activity's textChanged with the text as an Editable, along with the start, before and count
 * values. The before-change and after-change callbacks do nothing. The watcher and its view are
 * held in fields so unbind can remove exactly that watcher, and a second unbind throws.
 */
package com.ym.ecpark.obd.zmx;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ZMXXhSettingHomeActivity_ViewBinding implements Unbinder {
    private ZMXXhSettingHomeActivity target;

    private View viewSettingHomeInput;
    private TextWatcher viewSettingHomeInputTextWatcher;

    @UiThread
    public ZMXXhSettingHomeActivity_ViewBinding(ZMXXhSettingHomeActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.etActXhHelperSettingHome, "field 'etActXhHelperSettingHome' and method 'textChanged'");
        target.etActXhHelperSettingHome = Utils.castView(view, R.id.etActXhHelperSettingHome, "field 'etActXhHelperSettingHome'", EditText.class);
        viewSettingHomeInput = view;
        viewSettingHomeInputTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // castParam turns the CharSequence into the Editable parameter that textChanged
                // declares; the names passed in identify the listener and method if that cast
                // fails.
                target.textChanged(Utils.castParam(text, "onTextChanged", 0, "textChanged", 0, Editable.class), start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(viewSettingHomeInputTextWatcher);
        target.rvActXhHelperSettingHome = Utils.findRequiredViewAsType(source, R.id.rvActXhHelperSettingHome, "field 'rvActXhHelperSettingHome'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ZMXXhSettingHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etActXhHelperSettingHome = null;
        target.rvActXhHelperSettingHome = null;

        ((TextView) viewSettingHomeInput).removeTextChangedListener(viewSettingHomeInputTextWatcher);
        viewSettingHomeInputTextWatcher = null;
        viewSettingHomeInput = null;
    }
}
