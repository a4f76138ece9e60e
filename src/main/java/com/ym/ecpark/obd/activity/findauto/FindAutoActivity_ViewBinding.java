/*
 * Binds the views of FindAutoActivity's layout into the activity's fields and wires two click
 * listeners, then clears all of it on unbind. The constructor looks up each view by resource id
 * inside the given source view, failing if a view is missing or of the wrong type, and stores it
 * on the target. The oil-tips container and its close icon both send debounced clicks to
 * target.onClick. The binding keeps its own references to those two clickable views so unbind can
 * detach their listeners. Unbind may run only once, because the second call finds the target
 * already cleared and throws.
 */
package com.ym.ecpark.obd.activity.findauto;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ZoomControlsView;

public class FindAutoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private FindAutoActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity's mOilTipsContainer field
     * points to the same view but is nulled separately.
     */
    private View mOilTipsContainerView;
    private View mOilTipsCloseView;

    @UiThread
    public FindAutoActivity_ViewBinding(FindAutoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type; the
        // quoted description names the field in that error.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_mv, "field 'mMapView'", MapView.class);
        target.mZoomControlsView = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_zoom_zcv, "field 'mZoomControlsView'", ZoomControlsView.class);
        target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.tvNavigationRightBtn, "field 'mShareBtn'", TextView.class);
        target.mParkingTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_locate_finally_parking_tv, "field 'mParkingTimeTitleTv'", TextView.class);
        target.mParkingTimeValueTv = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_locate_finally_parking_time_tv, "field 'mParkingTimeValueTv'", TextView.class);
        target.mParkingAddValueTv = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_locate_parking_address_tv, "field 'mParkingAddValueTv'", TextView.class);
        target.mParkStatusImg = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_icon_img, "field 'mParkStatusImg'", ImageView.class);
        target.mParkStatusTv = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_auto_status_tv, "field 'mParkStatusTv'", TextView.class);
        target.mStopTimeTv = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_auto_stop_time_tv, "field 'mStopTimeTv'", TextView.class);
        target.mPullTipsTv = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_pull_tv, "field 'mPullTipsTv'", TextView.class);
        target.mWhyCannotFindTv = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_why_cannot_find_tv, "field 'mWhyCannotFindTv'", TextView.class);
        target.mWhereCarBtn = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_where_car_btn, "field 'mWhereCarBtn'", Button.class);
        target.mHowToGoBtn = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_howtogo_btn, "field 'mHowToGoBtn'", Button.class);
        target.mGpsingLy = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_gpsing_ly, "field 'mGpsingLy'", LinearLayout.class);
        target.mGpsingImg = Utils.findRequiredViewAsType(source, R.id.findauto_findauto_gpsing_img, "field 'mGpsingImg'", ImageView.class);
        target.mAD = Utils.findRequiredViewAsType(source, R.id.ivCarTraceAD, "field 'mAD'", ImageView.class);
        target.wifiTip = Utils.findRequiredViewAsType(source, R.id.activity_find_auto_wifi_tip, "field 'wifiTip'", RelativeLayout.class);
        target.wifiTipBtn = Utils.findRequiredViewAsType(source, R.id.activity_find_auto_wifi_tip_btn, "field 'wifiTipBtn'", Button.class);

        View view;
        // Fetched untyped first because this one view both fills a field and receives a listener;
        // the description names both uses so a lookup failure reports them.
        view = Utils.findRequiredView(source, R.id.rlActFindAutoOilTipsContainer, "field 'mOilTipsContainer' and method 'onClick'");
        target.mOilTipsContainer = Utils.castView(view, R.id.rlActFindAutoOilTipsContainer, "field 'mOilTipsContainer'", RelativeLayout.class);
        mOilTipsContainerView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both clickable views share target.onClick, so that method has to tell them apart
                // by the clicked view's id.
                target.onClick(v);
            }
        });
        target.mOilTipsContentTv = Utils.findRequiredViewAsType(source, R.id.tvActFindAutoOilTips, "field 'mOilTipsContentTv'", TextView.class);

        // The close icon gets a listener but no activity field, so this binding holds the only
        // reference used to clear it.
        view = Utils.findRequiredView(source, R.id.icActFindAutoOilTipsClose, "method 'onClick'");
        mOilTipsCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FindAutoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mZoomControlsView = null;
        target.mShareBtn = null;
        target.mParkingTimeTitleTv = null;
        target.mParkingTimeValueTv = null;
        target.mParkingAddValueTv = null;
        target.mParkStatusImg = null;
        target.mParkStatusTv = null;
        target.mStopTimeTv = null;
        target.mPullTipsTv = null;
        target.mWhyCannotFindTv = null;
        target.mWhereCarBtn = null;
        target.mHowToGoBtn = null;
        target.mGpsingLy = null;
        target.mGpsingImg = null;
        target.mAD = null;
        target.wifiTip = null;
        target.wifiTipBtn = null;
        target.mOilTipsContainer = null;
        target.mOilTipsContentTv = null;

        // Detaching the listeners drops the anonymous objects that capture target, so the views no
        // longer reach the activity through them.
        mOilTipsContainerView.setOnClickListener(null);
        mOilTipsContainerView = null;
        mOilTipsCloseView.setOnClickListener(null);
        mOilTipsCloseView = null;
    }
}
