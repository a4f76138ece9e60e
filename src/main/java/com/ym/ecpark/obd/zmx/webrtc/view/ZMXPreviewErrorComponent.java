/*
 * Supplies the content view for a dialog shown when a preview fails: it inflates a fixed layout
 * with no parent and asks the host to size it to fill both width and height.
 */
package com.ym.ecpark.obd.zmx.webrtc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnotro.component.core.DialogContentComponent;
import com.ym.ecpark.obd.R;

public class ZMXPreviewErrorComponent extends DialogContentComponent {

    public ZMXPreviewErrorComponent(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_zmx_preview_error_dialog_content, null);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
