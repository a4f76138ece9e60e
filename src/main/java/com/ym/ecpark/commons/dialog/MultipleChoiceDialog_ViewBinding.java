package com.ym.ecpark.commons.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * Assigns the two views of MultipleChoiceDialog by id in the constructor, failing if either is
 * missing or of the wrong type. unbind clears both fields. unbind may be called only once; a
 * second call throws IllegalStateException because the target is already null.
 */
public class MultipleChoiceDialog_ViewBinding implements Unbinder {
    private MultipleChoiceDialog target;

    @UiThread
    public MultipleChoiceDialog_ViewBinding(MultipleChoiceDialog target, View source) {
        this.target = target;

        target.choiceContainer = Utils.findRequiredViewAsType(source, R.id.dialog_multiple_alert_choice_container, "field 'choiceContainer'", LinearLayout.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.dialog_multiple_alert_message_tv, "field 'message'", TextView.class);
    }

    @Override
    public void unbind() {
        MultipleChoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.choiceContainer = null;
        target.message = null;
    }
}
