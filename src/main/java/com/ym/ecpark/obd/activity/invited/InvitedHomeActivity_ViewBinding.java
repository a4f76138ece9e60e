/*
 * Connects InvitedHomeActivity to its layout. Each bound field is found by id in the source view
 * and cast to its declared type, and the lookup fails with the quoted field name if the view is
 * missing or of another type. The create button and the input also get debounced click listeners
 * that forward to the activity's onClick. unbind undoes all of this once, nulling the fields and
 * removing both listeners.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class InvitedHomeActivity_ViewBinding implements Unbinder {
    private InvitedHomeActivity target;

    /**
     * Kept so unbind can remove the click listeners after the activity's fields are cleared.
     */
    private View createView;
    private View inputView;

    @UiThread
    public InvitedHomeActivity_ViewBinding(final InvitedHomeActivity target, View source) {
        this.target = target;

        View view;
        target.drivingHomeContainer = Utils.findRequiredViewAsType(source, R.id.activity_driving_home_container, "field 'drivingHomeContainer'", LinearLayout.class);
        target.homeCar = Utils.findRequiredViewAsType(source, R.id.activity_driving_home_car, "field 'homeCar'", RelativeLayout.class);
        target.homeIntroduce = Utils.findRequiredViewAsType(source, R.id.activity_driving_home_introduce, "field 'homeIntroduce'", LinearLayout.class);
        // One lookup serves both the field and the click binding, so its description names both.
        view = Utils.findRequiredView(source, R.id.activity_driving_home_create, "field 'carTeamCreateBtn' and method 'onClick'");
        target.carTeamCreateBtn = Utils.castView(view, R.id.activity_driving_home_create, "field 'carTeamCreateBtn'", Button.class);
        createView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_driving_home_input, "field 'commandInputTv' and method 'onClick'");
        target.commandInputTv = Utils.castView(view, R.id.activity_driving_home_input, "field 'commandInputTv'", EditText.class);
        inputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        InvitedHomeActivity target = this.target;
        // A second unbind throws, since target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drivingHomeContainer = null;
        target.homeCar = null;
        target.homeIntroduce = null;
        target.carTeamCreateBtn = null;
        target.commandInputTv = null;

        createView.setOnClickListener(null);
        createView = null;
        inputView.setOnClickListener(null);
        inputView = null;
    }
}
