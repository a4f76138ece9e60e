/*
 * Fills the left- and right-side view fields of a TireMonitorView from the layout it inflated into
 * itself, and clears them again on unbind. The constructor must run before the view's initParams
 * copies any of these fields. unbind may be called only once, after which every field it names is
 * null.
 */
package com.ym.ecpark.obd.activity.tire;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TireMonitorView_ViewBinding implements Unbinder {
    /**
     * The view being bound; unbind sets it to null so that a second call can be detected.
     */
    private TireMonitorView target;

    @UiThread
    public TireMonitorView_ViewBinding(TireMonitorView target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException quoting the field name if the id is absent
        // or the view has another type. So both sides' views must exist in the layout, even though
        // only one side is ever shown.
        target.leftContainer = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_container, "field 'leftContainer'", LinearLayout.class);
        target.leftBarometric = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_barometric, "field 'leftBarometric'", TextView.class);
        target.leftWarning = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_warning, "field 'leftWarning'", ImageView.class);
        target.leftTemperature = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_temperature, "field 'leftTemperature'", TextView.class);
        target.leftLine = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_line, "field 'leftLine'", ImageView.class);
        target.rightContainer = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_container, "field 'rightContainer'", LinearLayout.class);
        target.rightBarometric = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_barometric, "field 'rightBarometric'", TextView.class);
        target.rightWarning = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_warning, "field 'rightWarning'", ImageView.class);
        target.rightTemperature = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_temperature, "field 'rightTemperature'", TextView.class);
        target.rightLine = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_line, "field 'rightLine'", ImageView.class);
        // The tire icon is a single view with no left or right variant, bound once for both sides.
        target.curPlace = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_place, "field 'curPlace'", ImageView.class);
        target.leftState1Tv = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_warning_state1, "field 'leftState1Tv'", TextView.class);
        target.leftState2Tv = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_warning_state2, "field 'leftState2Tv'", TextView.class);
        target.leftState3Tv = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_left_warning_state3, "field 'leftState3Tv'", TextView.class);
        target.rightState1Tv = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_warning_state1, "field 'rightState1Tv'", TextView.class);
        target.rightState2Tv = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_warning_state2, "field 'rightState2Tv'", TextView.class);
        target.rightState3Tv = Utils.findRequiredViewAsType(source, R.id.view_tire_monitor_right_warning_state3, "field 'rightState3Tv'", TextView.class);
    }

    @Override
    public void unbind() {
        TireMonitorView target = this.target;
        // Clearing target before the fields makes a repeated unbind throw. Only these fields are
        // nulled; the cur aliases set by initParams still point at the same views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftContainer = null;
        target.leftBarometric = null;
        target.leftWarning = null;
        target.leftTemperature = null;
        target.leftLine = null;
        target.rightContainer = null;
        target.rightBarometric = null;
        target.rightWarning = null;
        target.rightTemperature = null;
        target.rightLine = null;
        target.curPlace = null;
        target.leftState1Tv = null;
        target.leftState2Tv = null;
        target.leftState3Tv = null;
        target.rightState1Tv = null;
        target.rightState2Tv = null;
        target.rightState3Tv = null;
    }
}
