/*
 * Connects seven views of a CollisionWarningActivity to its fields by resource id, and clears them
 * again on unbind. The constructor fills every field through Utils.findRequiredViewAsType, which
 * fails at once if a view with that id is absent or of another class. The instance keeps the
 * target only between construction and unbind, so unbind must follow the constructor and can run
 * once.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CollisionWarningActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind, which uses the null to detect a second
     * unbind call.
     */
    private CollisionWarningActivity target;

    @UiThread
    public CollisionWarningActivity_ViewBinding(CollisionWarningActivity target, View source) {
        this.target = target;

        // The checkbox, progress bar and the three contact text views come from ids named after
        // other screens, so the layout must contain those ids as well.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.sets_security_emergencyhelp_cb, "field 'mCheckBox'", CheckBox.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.sets_security_emergencyhelp_pb, "field 'mProgressBar'", ProgressBar.class);
        target.mSetContainer = Utils.findRequiredViewAsType(source, R.id.collision_warning_sets_container, "field 'mSetContainer'", LinearLayout.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.collision_warning_sets_type_tv, "field 'mTypeTv'", TextView.class);
        target.emergencyContactTv = Utils.findRequiredViewAsType(source, R.id.remind_paramsetting_contact_moblie_tv, "field 'emergencyContactTv'", TextView.class);
        target.emergencyContactTv2 = Utils.findRequiredViewAsType(source, R.id.remind_paramsetting_contact_moblie_tv2, "field 'emergencyContactTv2'", TextView.class);
        target.emergencyContactTv3 = Utils.findRequiredViewAsType(source, R.id.remind_paramsetting_contact_moblie_tv3, "field 'emergencyContactTv3'", TextView.class);
    }

    @Override
    public void unbind() {
        CollisionWarningActivity target = this.target;
        // A second unbind fails here instead of quietly nulling the fields of an activity that is
        // already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckBox = null;
        target.mProgressBar = null;
        target.mSetContainer = null;
        target.mTypeTv = null;
        target.emergencyContactTv = null;
        target.emergencyContactTv2 = null;
        target.emergencyContactTv3 = null;
    }
}
