/*
 * Binds SexActivity's two check-icon fields to their views and sets them to null on unbind, which
 * throws if it runs twice.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SexActivity_ViewBinding implements Unbinder {
    private SexActivity target;

    @UiThread
    public SexActivity_ViewBinding(SexActivity target, View source) {
        this.target = target;

        // Either lookup throws if its ID is missing or its view is not an ImageView.
        target.maleIv = Utils.findRequiredViewAsType(source, R.id.sets_sex_male_iv, "field 'maleIv'", ImageView.class);
        target.femaleIv = Utils.findRequiredViewAsType(source, R.id.sets_sex_female_iv, "field 'femaleIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        SexActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.maleIv = null;
        target.femaleIv = null;
    }
}
