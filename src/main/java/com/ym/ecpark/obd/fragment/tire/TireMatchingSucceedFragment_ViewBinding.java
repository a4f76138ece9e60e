/*
 * Wires TireMatchingSucceedFragment to its layout. Each annotated view is looked up in the source
 * view, cast where the fragment keeps a field, and given a debouncing click listener that forwards
 * to the fragment's onClick. The four wheel views get both a field and a listener, the update-time
 * text gets only a field, and the question view gets only a listener. The clicked views are kept
 * here so unbind can detach their listeners and drop the fragment's references, which may happen
 * only once per binding.
 */
package com.ym.ecpark.obd.fragment.tire;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.tire.TireMonitorView;

public class TireMatchingSucceedFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private TireMatchingSucceedFragment target;

    /**
     * Kept only so unbind can remove the listeners these views were given.
     */
    private View clickLeftTop;
    private View clickRightTop;
    private View clickLeftBottom;
    private View clickRightBottom;
    private View clickQuestion;

    @UiThread
    public TireMatchingSucceedFragment_ViewBinding(final TireMatchingSucceedFragment target, View source) {
        this.target = target;

        View view;
        // Fails with the description string in its message if the id is absent, so every bound id
        // must exist in the fragment's layout.
        view = Utils.findRequiredView(source, R.id.fragment_tire_matching_succeed_left_top, "field 'leftTop' and method 'onClick'");
        target.leftTop = Utils.castView(view, R.id.fragment_tire_matching_succeed_left_top, "field 'leftTop'", TireMonitorView.class);
        clickLeftTop = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap does
        // not fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tire_matching_succeed_right_top, "field 'rightTop' and method 'onClick'");
        target.rightTop = Utils.castView(view, R.id.fragment_tire_matching_succeed_right_top, "field 'rightTop'", TireMonitorView.class);
        clickRightTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tire_matching_succeed_left_bottom, "field 'leftBottom' and method 'onClick'");
        target.leftBottom = Utils.castView(view, R.id.fragment_tire_matching_succeed_left_bottom, "field 'leftBottom'", TireMonitorView.class);
        clickLeftBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tire_matching_succeed_right_bottom, "field 'rightBottom' and method 'onClick'");
        target.rightBottom = Utils.castView(view, R.id.fragment_tire_matching_succeed_right_bottom, "field 'rightBottom'", TireMonitorView.class);
        clickRightBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_succeed_update_time, "field 'updateTimeTv'", TextView.class);
        // No field is set for this view; only its click needs forwarding.
        view = Utils.findRequiredView(source, R.id.fragment_tire_matching_succeed_question, "method 'onClick'");
        clickQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TireMatchingSucceedFragment target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding on to views of a layout that is being
        // torn down.
        target.leftTop = null;
        target.rightTop = null;
        target.leftBottom = null;
        target.rightBottom = null;
        target.updateTimeTv = null;

        // Removing each listener breaks the link from the view back to the fragment, since each
        // anonymous listener captures target.
        clickLeftTop.setOnClickListener(null);
        clickLeftTop = null;
        clickRightTop.setOnClickListener(null);
        clickRightTop = null;
        clickLeftBottom.setOnClickListener(null);
        clickLeftBottom = null;
        clickRightBottom.setOnClickListener(null);
        clickRightBottom = null;
        clickQuestion.setOnClickListener(null);
        clickQuestion = null;
    }
}
