package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * 地图的放大、缩小按钮
 */
public class ZoomControlsView extends LinearLayout implements View.OnClickListener {

    private final TextView mZoomIn;
    private final TextView mZoomOut;
    private MapView mMapView;

    public ZoomControlsView(Context context) {
        this(context, null);
    }

    public ZoomControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        mZoomIn = createButton(context, "+", size);
        mZoomOut = createButton(context, "-", size);
    }

    private TextView createButton(Context context, String text, int size) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(20);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(size, size));
        return button;
    }

    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    @Override
    public void onClick(View v) {
        if (mMapView == null || mMapView.getMap() == null) {
            return;
        }
        if (v == mZoomIn) {
            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
        } else if (v == mZoomOut) {
            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }
}
