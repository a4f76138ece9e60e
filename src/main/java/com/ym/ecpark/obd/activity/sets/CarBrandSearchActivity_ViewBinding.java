/*
 * Connects CarBrandSearchActivity's five view fields to views found by id in a source view, and
 * releases them again when unbind is called.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class CarBrandSearchActivity_ViewBinding implements Unbinder {
    private CarBrandSearchActivity target;

    @UiThread
    public CarBrandSearchActivity_ViewBinding(CarBrandSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // description string names the field in that error.
        target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.tvActCarSearchBtn, "field 'mSearchBtn'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sets_carbrand_search_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mEdtActCarSearch = Utils.findRequiredViewAsType(source, R.id.edtActCarSearch, "field 'mEdtActCarSearch'", ClearEditText.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.ivNavigationLeftFirst, "field 'mBackBtn'", ImageView.class);
        target.mFeedback = Utils.findRequiredViewAsType(source, R.id.flActCarBrandFeekback, "field 'mFeedback'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CarBrandSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of clearing twice.
        this.target = null;

        target.mSearchBtn = null;
        target.mRecyclerView = null;
        target.mEdtActCarSearch = null;
        target.mBackBtn = null;
        target.mFeedback = null;
    }
}
