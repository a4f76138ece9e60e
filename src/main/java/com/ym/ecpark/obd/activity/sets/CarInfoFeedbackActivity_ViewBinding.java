/*
 * Connects CarInfoFeedbackActivity to its layout. The constructor looks up each form field by id
 * with a type check and assigns it to the activity. It routes submit-button clicks to the
 * activity's onClick through a debouncing listener. unbind reverses all of this.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class CarInfoFeedbackActivity_ViewBinding implements Unbinder {
    private CarInfoFeedbackActivity target;

    private View viewSubBtn;

    @UiThread
    public CarInfoFeedbackActivity_ViewBinding(final CarInfoFeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mEdtActCarBranFeedCarCode = Utils.findRequiredViewAsType(source, R.id.edtActCarBranFeedCarCode, "field 'mEdtActCarBranFeedCarCode'", ClearEditText.class);
        target.mEdtActCarBrandName = Utils.findRequiredViewAsType(source, R.id.edtActCarBrandName, "field 'mEdtActCarBrandName'", ClearEditText.class);
        target.mEdtActCarBrandSubBrand = Utils.findRequiredViewAsType(source, R.id.edtActCarBrandSubBrand, "field 'mEdtActCarBrandSubBrand'", ClearEditText.class);
        target.mEdtActCarBrandSercies = Utils.findRequiredViewAsType(source, R.id.edtActCarBrandSercies, "field 'mEdtActCarBrandSercies'", ClearEditText.class);
        target.mEdtActCarBrandYear = Utils.findRequiredViewAsType(source, R.id.edtActCarBrandYear, "field 'mEdtActCarBrandYear'", ClearEditText.class);
        target.mEdtActCarBrandModel = Utils.findRequiredViewAsType(source, R.id.edtActCarBrandModel, "field 'mEdtActCarBrandModel'", ClearEditText.class);
        target.mEdtCarBrandDisplacement = Utils.findRequiredViewAsType(source, R.id.edtCarBrandDisplacement, "field 'mEdtCarBrandDisplacement'", ClearEditText.class);
        // The button view is kept in viewSubBtn so unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.btn_sets_carinfo_feedback, "field 'mSubBtn' and method 'onClick'");
        target.mSubBtn = Utils.castView(view, R.id.btn_sets_carinfo_feedback, "field 'mSubBtn'", Button.class);
        viewSubBtn = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks, so a double tap does not
        // submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CarInfoFeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtActCarBranFeedCarCode = null;
        target.mEdtActCarBrandName = null;
        target.mEdtActCarBrandSubBrand = null;
        target.mEdtActCarBrandSercies = null;
        target.mEdtActCarBrandYear = null;
        target.mEdtActCarBrandModel = null;
        target.mEdtCarBrandDisplacement = null;
        target.mSubBtn = null;

        viewSubBtn.setOnClickListener(null);
        viewSubBtn = null;
    }
}
