/*
 * Connects ZMXMirrorActivity to its layout in the style of ButterKnife bindings. The constructor
 * looks up five views in source, assigns the advert field and gives each view a debouncing click
 * listener that forwards to target.onClick. unbind reverses this and clears the stored views.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ZMXMirrorActivity_ViewBinding implements Unbinder {
    private ZMXMirrorActivity target;

    private View viewActMirrorAdv;
    private View viewActRearViewBind;
    private View viewActMirrorBack;
    private View viewEventContainer;
    private View viewHelpContainer;

    @UiThread
    public ZMXMirrorActivity_ViewBinding(final ZMXMirrorActivity target, View source) {
        this.target = target;

        View view;
        // The advert view is both a field and a click source, so it is cast to ImageView; the
        // other views are kept only so unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.ivActMirrorAdv, "field 'mAdMirrorIv' and method 'onClick'");
        target.mAdMirrorIv = Utils.castView(view, R.id.ivActMirrorAdv, "field 'mAdMirrorIv'", ImageView.class);
        viewActMirrorAdv = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run again, so
        // a quick double tap does not launch a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.actRearViewBind, "method 'onClick'");
        viewActRearViewBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActMirrorBack, "method 'onClick'");
        viewActMirrorBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtlActZMXEventContainer, "method 'onClick'");
        viewEventContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtlActZMXHelpContainer, "method 'onClick'");
        viewHelpContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * target is cleared first, so a second call throws "Bindings already cleared."; removing the
     * listeners stops the views from holding references back to the activity.
     */
    @Override
    public void unbind() {
        ZMXMirrorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdMirrorIv = null;

        viewActMirrorAdv.setOnClickListener(null);
        viewActMirrorAdv = null;
        viewActRearViewBind.setOnClickListener(null);
        viewActRearViewBind = null;
        viewActMirrorBack.setOnClickListener(null);
        viewActMirrorBack = null;
        viewEventContainer.setOnClickListener(null);
        viewEventContainer = null;
        viewHelpContainer.setOnClickListener(null);
        viewHelpContainer = null;
    }
}
