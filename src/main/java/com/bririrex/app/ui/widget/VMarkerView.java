package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;

/**
 * 轨迹图上的当前位置标记: 指向行驶方向的箭头; 没有定位时不显示
 */
public class VMarkerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private VTrackView trackView;
    private GpsRmcInfo location;

    public VMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /** 标记所在的轨迹图 */
    public void setTrackView(VTrackView trackView) {
        this.trackView = trackView;
    }

    public void updateLocation(GpsRmcInfo info) {
        location = info;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (location == null || (trackView != null && !trackView.isTrackReady())) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float size = Math.min(cx, cy) / 4;
        arrow.reset();
        arrow.moveTo(cx, cy - size);
        arrow.lineTo(cx + size * 0.6f, cy + size);
        arrow.lineTo(cx - size * 0.6f, cy + size);
        arrow.close();
        canvas.save();
        canvas.rotate(location.direction, cx, cy);
        canvas.drawPath(arrow, paint);
        canvas.restore();
    }
}
