/*
 * Connects TrackOpenActivity to its layout. The constructor assigns the privacy TextView field and
 * routes taps on the agree and disagree views to the activity's onClick. unbind undoes all of
 * this.
 */
package com.ym.ecpark.obd.activity.track;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TrackOpenActivity_ViewBinding implements Unbinder {

    private TrackOpenActivity target;

    private View view7f091334;
    private View view7f091333;

    @UiThread
    public TrackOpenActivity_ViewBinding(final TrackOpenActivity target, View source) {
        this.target = target;

        View view;
        target.tvActTrackOpenPrivacy = Utils.findRequiredViewAsType(source, R.id.tvActTrackOpenPrivacy, "field 'tvActTrackOpenPrivacy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvActTrackOpenDisagree, "method 'onClick'");
        view7f091334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActTrackOpenAgree, "method 'onClick'");
        view7f091333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * May run only once: a second call throws because target is already null.
     */
    @Override
    public void unbind() {
        TrackOpenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvActTrackOpenPrivacy = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        view7f091334.setOnClickListener(null);
        view7f091334 = null;
        view7f091333.setOnClickListener(null);
        view7f091333 = null;
    }
}
