/*
 * Binds MaintainEvaluateActivity's submit button, six rating bars and two text fields from the
 * inflated view, and undoes that binding in unbind. Only the submit button gets a listener, which
 * forwards clicks to the activity's onClick, and the button is also kept here so unbind can detach
 * that listener. Lookups throw if a view is missing or has the wrong type, and unbind throws if it
 * is called a second time.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CustomRatingBar;

public class MaintainEvaluateActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; the check on it is what makes a repeated unbind fail.
     */
    private MaintainEvaluateActivity target;

    private View viewSubmit;

    @UiThread
    public MaintainEvaluateActivity_ViewBinding(
            MaintainEvaluateActivity target, View source) {
        this.target = target;

        View view;
        // The description names both a field and a method because this one view backs mSubmit as
        // well as the onClick binding.
        view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn,
                "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils
                .castView(view, R.id.tvNavigationRightBtn, "field 'mSubmit'",
                        TextView.class);
        viewSubmit = view;
        // Debounced, so a fast double tap on submit reaches onClick once rather than starting two
        // submissions.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        // Each rating bar is cast to CustomRatingBar here, so a layout change to another widget
        // type fails at bind time rather than at first use.
        target.shopRatingBar = Utils
                .findRequiredViewAsType(source, R.id.rb_evaluation_attitude,
                        "field 'shopRatingBar'", CustomRatingBar.class);
        target.shopAging = Utils
                .findRequiredViewAsType(source, R.id.rb_evaluation_aging,
                        "field 'shopAging'", CustomRatingBar.class);
        target.shopQualit = Utils.findRequiredViewAsType(source,
                R.id.rb_evaluation_quality, "field 'shopQualit'",
                CustomRatingBar.class);
        target.ospAttitude = Utils.findRequiredViewAsType(source,
                R.id.activity_maintain_evaluate_osp_attitude, "field 'ospAttitude'",
                CustomRatingBar.class);
        target.ospQuality = Utils.findRequiredViewAsType(source,
                R.id.activity_maintain_evaluate_osp_quality, "field 'ospQuality'",
                CustomRatingBar.class);
        target.ospEfficiency = Utils.findRequiredViewAsType(source,
                R.id.activity_maintain_evaluate_osp_efficiency,
                "field 'ospEfficiency'", CustomRatingBar.class);
        target.shopEvaluateEt = Utils.findRequiredViewAsType(source,
                R.id.activity_maintain_evaluate_shop, "field 'shopEvaluateEt'",
                EditText.class);
        target.counselorEvaluateEt = Utils.findRequiredViewAsType(source,
                R.id.activity_maintain_evaluate_counselor, "field 'counselorEvaluateEt'",
                EditText.class);
    }

    @Override
    public void unbind() {
        MaintainEvaluateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these resets the activity's view fields are null, so any code that touches them
        // after unbind will fail.
        target.mSubmit = null;
        target.shopRatingBar = null;
        target.shopAging = null;
        target.shopQualit = null;
        target.ospAttitude = null;
        target.ospQuality = null;
        target.ospEfficiency = null;
        target.shopEvaluateEt = null;
        target.counselorEvaluateEt = null;

        // Removing the listener breaks the view's link back to the activity through the anonymous
        // callback.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
