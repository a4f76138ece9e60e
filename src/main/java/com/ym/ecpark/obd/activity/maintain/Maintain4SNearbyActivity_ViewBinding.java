/*
 * Wires the nearby-shop screen's views into Maintain4SNearbyActivity and releases them again. The
 * constructor looks up each view in the inflated source by resource id and stores it in the
 * matching activity field. It hooks four of the views to the activity's single onClick handler and
 * keeps those four here so that unbind can detach their listeners. A missing view, or one of the
 * wrong type, stops binding with an exception that names the field or method. unbind may run only
 * once after construction, since a second call throws.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ZoomControlsView;

public class Maintain4SNearbyActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null here is what marks the bindings as
     * already released.
     */
    private Maintain4SNearbyActivity target;

    /**
     * Views kept only so unbind can clear their click listeners; the last two have no matching
     * field on the activity and are bound purely for clicks.
     */
    private View viewLocation;
    private View viewMode;
    private View viewMapInfo;
    private View viewNavigationRight;

    @UiThread
    public Maintain4SNearbyActivity_ViewBinding(Maintain4SNearbyActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source and puts the description string
        // in its message, so the layout and this binding must agree on every id.
        view = Utils.findRequiredView(source, R.id.btn_maintain_4snearby_mode,
                "field 'mBtnMode' and method 'onClick'");
        target.mBtnMode = Utils.castView(view, R.id.btn_maintain_4snearby_mode,
                "field 'mBtnMode'", Button.class);
        viewMode = view;
        // The debouncing listener drops further clicks that arrive before the previous click's
        // re-enable has run, so a double tap does not call onClick twice. All four clickable views
        // share target.onClick, which receives the clicked view so it can tell them apart.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        target.mRvList = Utils
                .findRequiredViewAsType(source, R.id.rv_maintain_4snearby_list,
                        "field 'mRvList'", RecyclerView.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source,
                R.id.fl_maintain_4snearby_container, "field 'mFlContainer'",
                FrameLayout.class);
        target.mRlMap = Utils
                .findRequiredViewAsType(source, R.id.rl_maintain_4snearby_map,
                        "field 'mRlMap'", RelativeLayout.class);
        target.mMvMap = Utils
                .findRequiredViewAsType(source, R.id.mv_maintain_4snearby_map,
                        "field 'mMvMap'", MapView.class);
        view = Utils.findRequiredView(source,
                R.id.ib_maintain_4snearby_location,
                "field 'mIbLocation' and method 'onClick'");
        target.mIbLocation = Utils.castView(view,
                R.id.ib_maintain_4snearby_location, "field 'mIbLocation'",
                ImageButton.class);
        viewLocation = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        target.mZvZoom = Utils
                .findRequiredViewAsType(source, R.id.zv_maintain_4snearby_zoom,
                        "field 'mZvZoom'", ZoomControlsView.class);
        target.mTvMapPoiName = Utils.findRequiredViewAsType(source,
                R.id.tv_maintain_4snearby_map_name, "field 'mTvMapPoiName'",
                TextView.class);
        target.mTvMapPoiAddr = Utils.findRequiredViewAsType(source,
                R.id.tv_maintain_4snearby_map_addr, "field 'mTvMapPoiAddr'",
                TextView.class);
        target.mTvMapPoiDistance = Utils.findRequiredViewAsType(source,
                R.id.tv_maintain_4snearby_map_distance,
                "field 'mTvMapPoiDistance'", TextView.class);
        target.mTvMapPoiTel = Utils.findRequiredViewAsType(source,
                R.id.tv_maintain_4snearby_map_tel, "field 'mTvMapPoiTel'",
                TextView.class);
        // mItemMapAddr is bound as a plain View, so no type check is applied to it.
        target.mItemMapAddr = Utils
                .findRequiredView(source, R.id.rl_maintain_4snearby_map_addr,
                        "field 'mItemMapAddr'");
        target.loadingPb = Utils.findRequiredViewAsType(source,
                R.id.rv_maintain_4snearby_pb, "field 'loadingPb'",
                ProgressBar.class);
        // This view and the map-info block below are clickable only; the activity gets no field
        // for either.
        view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn,
                "method 'onClick'");
        viewNavigationRight = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        view = Utils.findRequiredView(source, R.id.ll_maintain_4snearby_map_info,
                "method 'onClick'");
        viewMapInfo = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    @Override
    public void unbind() {
        // Copying to a local lets this.target be cleared before the fields are reset, so a repeat
        // call fails the null check instead of running the resets again.
        Maintain4SNearbyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnMode = null;
        target.mRvList = null;
        target.mFlContainer = null;
        target.mRlMap = null;
        target.mMvMap = null;
        target.mIbLocation = null;
        target.mZvZoom = null;
        target.mTvMapPoiName = null;
        target.mTvMapPoiAddr = null;
        target.mTvMapPoiDistance = null;
        target.mTvMapPoiTel = null;
        target.mItemMapAddr = null;
        target.loadingPb = null;

        // Detaching each listener removes the view's reference back to the activity through its
        // anonymous callback.
        viewMode.setOnClickListener(null);
        viewMode = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewNavigationRight.setOnClickListener(null);
        viewNavigationRight = null;
        viewMapInfo.setOnClickListener(null);
        viewMapInfo = null;
    }
}
