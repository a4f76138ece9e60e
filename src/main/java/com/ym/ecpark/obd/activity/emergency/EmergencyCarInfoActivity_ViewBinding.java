/*
 * Connects EmergencyCarInfoActivity's views and handlers in the Butter Knife pattern. The
 * constructor looks up four required views in source and casts each into the matching field of
 * target. It attaches debounced click listeners to the next button and the plate prefix, and a
 * text watcher to each of the two edit fields. Every listener forwards to the activity's onClick
 * or onTextChanged. The views and watchers are kept in fields so unbind can detach exactly the
 * instances it attached and then clear the activity's fields.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class EmergencyCarInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. Null means the bindings were already cleared.
     */
    private EmergencyCarInfoActivity target;

    private View nextView;
    private TextWatcher plateNoTextWatcher;
    private View plateNoView;
    private TextWatcher plateVinTextWatcher;
    private View plateVinView;
    private View plateView;

    @UiThread
    public EmergencyCarInfoActivity_ViewBinding(EmergencyCarInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing from the layout. The
        // same view is then cast, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.btnActEmergencyInfoNext, "field 'mNextBtn' and method 'onClick'");
        target.mNextBtn = Utils.castView(view, R.id.btnActEmergencyInfoNext, "field 'mNextBtn'", Button.class);
        nextView = view;
        // The debouncing listener lets a rapid double tap through as a single onClick, so the
        // explain screen is not launched twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.etActEmergencyInfoNo, "field 'mPlateNoEt' and method 'onTextChanged'");
        target.mPlateNoEt = Utils.castView(view, R.id.etActEmergencyInfoNo, "field 'mPlateNoEt'", ClearEditText.class);
        plateNoView = view;
        // Only onTextChanged is forwarded, and the other two callbacks are empty. Both fields
        // share one target method, which reads both fields itself, so it does not matter which one
        // fired.
        plateNoTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }
        };
        ((TextView) view).addTextChangedListener(plateNoTextWatcher);
        view = Utils.findRequiredView(source, R.id.etActEmergencyInfoVin, "field 'mPlateVinEt' and method 'onTextChanged'");
        target.mPlateVinEt = Utils.castView(view, R.id.etActEmergencyInfoVin, "field 'mPlateVinEt'", ClearEditText.class);
        plateVinView = view;
        plateVinTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }
        };
        ((TextView) view).addTextChangedListener(plateVinTextWatcher);
        // The plate prefix is a TextView bound as clickable. It goes to the same onClick, which
        // tells the two sources apart by view id.
        view = Utils.findRequiredView(source, R.id.tvActEmergencyInfoPlate, "field 'mPlateTv' and method 'onClick'");
        target.mPlateTv = Utils.castView(view, R.id.tvActEmergencyInfoPlate, "field 'mPlateTv'", TextView.class);
        plateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EmergencyCarInfoActivity target = this.target;
        // A second unbind throws instead of failing later on the nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the activity's view fields stops the activity from holding views after they are
        // released.
        this.target = null;
        target.mNextBtn = null;
        target.mPlateNoEt = null;
        target.mPlateVinEt = null;
        target.mPlateTv = null;

        // Each listener is removed through the reference saved in the constructor.
        // removeTextChangedListener needs the same watcher instance that was added.
        nextView.setOnClickListener(null);
        nextView = null;
        ((TextView) plateNoView).removeTextChangedListener(plateNoTextWatcher);
        plateNoTextWatcher = null;
        plateNoView = null;
        ((TextView) plateVinView).removeTextChangedListener(plateVinTextWatcher);
        plateVinTextWatcher = null;
        plateVinView = null;
        plateView.setOnClickListener(null);
        plateView = null;
    }
}
