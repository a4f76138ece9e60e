/*
 * Butter Knife binding that sets ZMXWifiPicActivity's pager and download button fields from the
 * inflated view and routes button clicks to onClick. unbind clears those fields and the listener.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

public class ZMXWifiPicActivity_ViewBinding implements Unbinder {
    private ZMXWifiPicActivity target;

    private View viewIbtActZmxWifiPicDownload;

    @UiThread
    public ZMXWifiPicActivity_ViewBinding(final ZMXWifiPicActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type throws here, and the message names the field.
        target.vpActZmxWifiPic = Utils.findRequiredViewAsType(source, R.id.vpActZmxWifiPic, "field 'vpActZmxWifiPic'", ViewPagerFixed.class);
        view = Utils.findRequiredView(source, R.id.ibtActZmxWifiPicDownload, "field 'ibtActZmxWifiPicDownload' and method 'onClick'");
        target.ibtActZmxWifiPicDownload = Utils.castView(view, R.id.ibtActZmxWifiPicDownload, "field 'ibtActZmxWifiPicDownload'", ImageButton.class);
        viewIbtActZmxWifiPicDownload = view;
        // Repeated clicks in quick succession are dropped before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ZMXWifiPicActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpActZmxWifiPic = null;
        target.ibtActZmxWifiPicDownload = null;

        // Removing the listener stops the button from keeping a reference to the activity.
        viewIbtActZmxWifiPicDownload.setOnClickListener(null);
        viewIbtActZmxWifiPicDownload = null;
    }
}
