/*
 * Connects EmergencyEvaluateActivity's six display and input views to its fields and routes clicks
 * on the submit button to onClick. The submit button has no field in the activity and is kept here
 * only so unbind can detach its listener. unbind clears every field and can be called once.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CustomRatingBar;

public class EmergencyEvaluateActivity_ViewBinding implements Unbinder {
    private EmergencyEvaluateActivity target;

    private View submitView;

    @UiThread
    public EmergencyEvaluateActivity_ViewBinding(EmergencyEvaluateActivity target, View source) {
        this.target = target;

        View view;
        target.mEvaluateItemTv = Utils.findRequiredViewAsType(source, R.id.tvActEvaluateItem, "field 'mEvaluateItemTv'", TextView.class);
        target.mEvaluateTimeTv = Utils.findRequiredViewAsType(source, R.id.tvActEvaluateTime, "field 'mEvaluateTimeTv'", TextView.class);
        target.mEvaluateRating = Utils.findRequiredViewAsType(source, R.id.sbActEvaluateRating, "field 'mEvaluateRating'", CustomRatingBar.class);
        target.mActEvaluateContentTv = Utils.findRequiredViewAsType(source, R.id.tvActEvaluateContent, "field 'mActEvaluateContentTv'", TextView.class);
        target.mActEvaluateContentNumTv = Utils.findRequiredViewAsType(source, R.id.tvActEvaluateContentNum, "field 'mActEvaluateContentNumTv'", TextView.class);
        target.mActEvaluateContentEt = Utils.findRequiredViewAsType(source, R.id.etActEvaluateContent, "field 'mActEvaluateContentEt'", EditText.class);
        // The button is looked up only to attach the handler, and findRequiredView fails with this
        // description if it is missing.
        view = Utils.findRequiredView(source, R.id.btnActEvaluateSubmit, "method 'onClick'");
        submitView = view;
        // The debouncing listener stops a quick double tap from sending two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EmergencyEvaluateActivity target = this.target;
        // A second unbind throws instead of failing on the already nulled submitView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEvaluateItemTv = null;
        target.mEvaluateTimeTv = null;
        target.mEvaluateRating = null;
        target.mActEvaluateContentTv = null;
        target.mActEvaluateContentNumTv = null;
        target.mActEvaluateContentEt = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
