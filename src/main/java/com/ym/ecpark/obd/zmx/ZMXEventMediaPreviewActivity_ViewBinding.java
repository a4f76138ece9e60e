/*
 * Binds the media preview screen's pager and radio group from a source view into the activity's
 * fields and clears them on unbind; the constructor must run first, and unbind works only once.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

public class ZMXEventMediaPreviewActivity_ViewBinding implements Unbinder {
    private ZMXEventMediaPreviewActivity target;

    @UiThread
    public ZMXEventMediaPreviewActivity_ViewBinding(ZMXEventMediaPreviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout lacking either view stops construction here.
        target.vpfActRvmMediaPreview = Utils.findRequiredViewAsType(source, R.id.vpfActRvmMediaPreview, "field 'vpfActRvmMediaPreview'", ViewPagerFixed.class);
        target.rgActRvmMediaPreview = Utils.findRequiredViewAsType(source, R.id.rgActRvmMediaPreview, "field 'rgActRvmMediaPreview'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        ZMXEventMediaPreviewActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding is released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpfActRvmMediaPreview = null;
        target.rgActRvmMediaPreview = null;
    }
}
