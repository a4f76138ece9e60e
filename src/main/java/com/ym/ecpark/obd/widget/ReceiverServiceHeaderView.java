/*
 * Inflates view_receive_service_header into itself in its only constructor; mView holds what
 * inflate returns, which is this view as the root.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ym.ecpark.obd.R;

public class ReceiverServiceHeaderView extends LinearLayout {
    private View mView;
    public ReceiverServiceHeaderView(Context context) {
        super(context);
        mView = View.inflate(getContext(), R.layout.view_receive_service_header, this);
    }

}
