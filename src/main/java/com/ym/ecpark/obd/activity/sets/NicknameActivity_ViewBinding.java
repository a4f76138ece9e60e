/*
 * Butter Knife binding for NicknameActivity. The constructor finds the save text view and the
 * nickname field in the given root view and assigns them to the activity. unbind clears both
 * fields and throws if it runs a second time.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * 修改昵称.
 */
public class NicknameActivity_ViewBinding implements Unbinder {
    private NicknameActivity target;

    @UiThread
    public NicknameActivity_ViewBinding(NicknameActivity target, View source) {
        this.target = target;

        target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.tvNavigationRightBtn, "field 'mSaveBtn'", TextView.class);
        target.mNicknameEt = Utils.findRequiredViewAsType(source, R.id.sets_nickname_et, "field 'mNicknameEt'", EditText.class);
    }

    @Override
    public void unbind() {
        NicknameActivity target = this.target;
        // A null target means unbind already ran; the second call fails instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSaveBtn = null;
        target.mNicknameEt = null;
    }
}
