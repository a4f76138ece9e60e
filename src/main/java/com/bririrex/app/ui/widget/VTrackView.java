/*
 * Draws a GPS track as a glowing stroke path, with an optional filled dot at currentPoint.
 * loadTrack keeps the track in a TrackState; until the view has a nonzero size it only stores the
 * track, and onLayout calls loadTrack again once width and height are known. When the view has a
 * size, loadTrack marks the state loading (1) and starts a background task that marks it ready (2)
 * and fires the callback once with true. Replacing the track flags the old TrackState cancelled,
 * so its pending task cannot mark it ready. invalidate is overridden to post the real redraw to
 * the main handler, so the worker thread can request it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

public class VTrackView extends View{
	
	/**
	 * Static, so every instance shares it; recomputed as this view's center on each size change.
	 */
	private static Point centerPoint = new Point(0,0);
	private Paint trackPaint = new Paint();
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
	private Paint fillPaint = new Paint();
	private TrackState trackState = new TrackState();
	private Context context;
	private Point currentPoint;
	private int viewWidth;
	private int viewHeight;
	private ResultCallback callback;
	
	public VTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		centerPoint = new Point(0,0);
		int color = getResources().getColor(R.color.color_blue_20eefc);
		// An OUTER blur of radius 10 draws the glow only outside the shape. Mask filters take
		// effect only when drawing in software, which the software layer set in onDraw provides.
		BlurMaskFilter filter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
		trackPaint.setMaskFilter(filter);
		trackPaint.setColor(color);
		trackPaint.setStrokeWidth(10);
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		
		fillPaint.setMaskFilter(filter);
		fillPaint.setColor(color);
		fillPaint.setStyle(Paint.Style.FILL);
	}
	
    public static void setSoftwareLayer(View view){
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Skips a superseded state so a late task cannot affect it.
	 */
	private void markReady(TrackState trackState){
		if(trackState.cancelled){
			return;
		}
		trackState.state = 2;
	}
	
	 public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
	
	/**
	 * A null track is ignored. fillTrack forces a fresh TrackState even for the same track.
	 */
	public synchronized void loadTrack(final GpsTrack trace,boolean fillTrack){
		if (trace == null) {
            return;
        }
		if(viewWidth != 0 && viewHeight != 0){
			if(!trace.equals(trackState.trace) || fillTrack){
				trackState.cancelled = true;
				trackState = new TrackState();
				trackState.trace = trace;
			}else{
				// The same track is already loading or ready, so only a redraw is needed.
				if(trackState.state != 0){
					invalidate();
					return;
				}
			}
			invalidate();
			// 1 means loading; the worker below moves it to 2.
			trackState.state = 1;
		}else{
			// Not sized yet: the track is stored with state 0, so the later onLayout call passes
			// fillTrack as true and starts loading.
			if(!trace.equals(trackState.trace)){
				trackState.cancelled = true;
				trackState = new TrackState();
				trackState.trace = trace;
			}
			return;
		}
		VThreadPool.start(new VRunnable("view_trace") {
            
            // Captured when the task is created, so a later replacement of trackState does not
            // redirect this task.
            TrackState snapshot = trackState;
            @Override
            public void vrun() {
                try {
                    markReady(snapshot);
                    if(callback != null && snapshot.isReady()){
                        callback.onResult(Boolean.TRUE);
                        // Cleared after the first success so the callback fires only once.
                        callback=null;
                    }
                } catch (Exception e) {
                    // Any failure cancels this snapshot so it never reports ready.
                    snapshot.cancelled = true;
                }
                invalidate();
            }
            
        });
	}
	
	public boolean isTrackReady(){
		return trackState.isReady();
	}
	
	@Override
	public void invalidate() {
		VApplication.getInstance().mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs the real View.invalidate on the main handler's thread.
				VTrackView.super.invalidate();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reapplied on every draw; a software layer is needed for the blur mask filter.
		setSoftwareLayer(this);
		canvas.setDrawFilter(drawFilter);
		canvas.drawPath(trackState.path, trackPaint);
		if (currentPoint != null) {
            canvas.drawCircle(currentPoint.x, currentPoint.y, 10, fillPaint);
        }
		super.onDraw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reacts only to a real change to a nonzero size, e.g. 0x0 to 1080x600; a repeat layout at
		// 1080x600 is skipped.
		if ((viewWidth != getWidth() || viewHeight != getHeight()) && getWidth() != 0 && getHeight() != 0) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            centerPoint = new Point(viewWidth/2, viewHeight/2);
            TrackState trackState  =this.trackState;
            // On a first layout with no track stored, trace is null and loadTrack returns at once.
            loadTrack(trackState.trace, trackState.state == 0);
        }
	}
	
	/**
	 * state values: 0 new or stored only, 1 loading, 2 ready (isReady). cancelled marks a state
	 * replaced by a newer one or one that failed.
	 */
	private static class TrackState {
        boolean cancelled = false;
        int state=0;
        Path path = new Path();
        GpsTrack trace;

        boolean isReady() {
            return state == 2;
        }
    }
}
