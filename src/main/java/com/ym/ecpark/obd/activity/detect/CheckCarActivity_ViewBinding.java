/*
 * Binds the activity's two view fields by id from the inflated layout and clears them again on
 * unbind. The constructor looks up each required view and casts it to the field's type. Unbind
 * sets the fields and the stored target to null, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.ym.ecpark.obd.activity.detect;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CheckCarMainView;

public class CheckCarActivity_ViewBinding implements Unbinder {
    private CheckCarActivity target;

    @UiThread
    public CheckCarActivity_ViewBinding(CheckCarActivity target, View source) {
        this.target = target;
        // The quoted description names the field in the error raised when the view is missing or
        // has the wrong type.
        target.checkCarMainView = Utils.findRequiredViewAsType(source, R.id.checkCarMainView, "field 'checkCarMainView'", CheckCarMainView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CheckCarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.checkCarMainView = null;
        target.container = null;
    }
}
