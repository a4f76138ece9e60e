/*
 * Connects the activity's annotated view fields and its nav bar button clicks to the activity, and
 * undoes both in unbind. The constructor looks up each view by id in source and fails if a view is
 * missing or has the wrong type. Clicks on the left and right nav buttons both go to the
 * activity's onClick, which tells them apart by view id.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

public class ZMXWifiAlbumActivity_ViewBinding implements Unbinder {
    private ZMXWifiAlbumActivity target;

    /**
     * These views are kept so unbind can detach their listeners.
     */
    private View viewRightBtn;
    private View viewLeftBtn;

    @UiThread
    public ZMXWifiAlbumActivity_ViewBinding(final ZMXWifiAlbumActivity target, View source) {
        this.target = target;

        target.rgActZmxWifiAlbum = Utils.findRequiredViewAsType(source, R.id.rgActZmxWifiAlbum, "field 'rgActZmxWifiAlbum'", RadioGroup.class);
        target.vpActZmxWifiAlbum = Utils.findRequiredViewAsType(source, R.id.vpActZmxWifiAlbum, "field 'vpActZmxWifiAlbum'", NoScrollViewPager.class);
        target.rbActZmxWifiAlbum1 = Utils.findRequiredViewAsType(source, R.id.rbActZmxWifiAlbum1, "field 'rbActZmxWifiAlbum1'", RadioButton.class);
        target.rbActZmxWifiAlbum2 = Utils.findRequiredViewAsType(source, R.id.rbActZmxWifiAlbum2, "field 'rbActZmxWifiAlbum2'", RadioButton.class);
        target.vsActZmxWifiPicDownload = Utils.findRequiredViewAsType(source, R.id.vsActZmxWifiPicDownload, "field 'vsActZmxWifiPicDownload'", ViewStub.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "method 'onClick'");
        viewRightBtn = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, which stops double taps from reaching onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNavigationLeftBtn, "method 'onClick'");
        viewLeftBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ZMXWifiAlbumActivity target = this.target;
        // unbind can succeed only once; clearing target makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgActZmxWifiAlbum = null;
        target.vpActZmxWifiAlbum = null;
        target.rbActZmxWifiAlbum1 = null;
        target.rbActZmxWifiAlbum2 = null;
        target.vsActZmxWifiPicDownload = null;

        viewRightBtn.setOnClickListener(null);
        viewRightBtn = null;
        viewLeftBtn.setOnClickListener(null);
        viewLeftBtn = null;
    }
}
