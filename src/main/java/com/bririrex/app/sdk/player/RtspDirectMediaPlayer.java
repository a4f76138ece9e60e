/*
 * Plays a live RTSP stream by letting an RtspDecoderHandle decode frames into cached bitmaps and
 * drawing them onto a SurfaceView from a dedicated refresh thread. getOption starts decoding on a
 * background task, and the decoder reports back through the IDecoderListener callbacks. The first
 * decoded frame fires event 0 and starts the refresh thread; a failure fires event 266. The
 * surface callback, the player methods and the refresh thread share surfaceReady,
 * prepareRequested, seekPosition, surfaceRect and the decoder's buffered-frame count.
 * refreshSurface must create decoderHandle before getOption or play can use it.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.RtspDecoderHandle;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * rtspDirect实时播放
 */
public class RtspDirectMediaPlayer extends AbsMediaPlayer implements IDecoderListener{
	private static final String TAG = "RtspDirectMediaPlayer";
	/**
	 * Created anew by each refreshSurface call, with this player as its listener.
	 */
	public RtspDecoderHandle			decoderHandle;
	/**
	 * Null whenever no drawing thread is running; play and onDecodeFristFrame only start one when
	 * it is null.
	 */
	private  RefreshFrameThread refreshThread;
	private VTimer logTimer;
	/**
	 * Counts drawn frames only when debug logging is on; the log timer prints and resets it every
	 * second.
	 */
	private int refreshNum;
	//视频可视区域宽高
	protected Rect surfaceRect=new Rect();
	//第一帧
	private boolean firstFrameShown=false;
	/**
	 * Written by the surface callbacks and isSurfaceValid on one thread and read by the refresh
	 * thread on another; drawing happens only while it is true.
	 */
	public boolean surfaceReady = false;
	/**
	 * Set true by surfaceDestroyed and release and cleared by getOption.
	 */
	public boolean stopRequested = false;
  public RtspDirectMediaPlayer(SurfaceView surfaceView, Context ctx) {
    super(surfaceView, ctx);
    // Registered in refreshSurface and removed in release.
    surfaceCallback=new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Cleared before stop so the refresh loop stops locking a canvas on a surface that is
			// going away.
			surfaceReady = false;
			VLog.v(TAG, "--surfaceDestroyed--");
			stopRequested = true;
			stop();
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			VLog.v(TAG, "--surfaceCreated-- "+holder.getSurface().isValid());
			surfaceReady = true;
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			VLog.v(TAG, "--surfaceChanged--:width-" + width + ",height-" + height+",format:"+format+"mSurfaceView.getWidth():"+RtspDirectMediaPlayer.this.surfaceView.getWidth()+",mSurfaceView.getHeight():"+RtspDirectMediaPlayer.this.surfaceView.getHeight());
			// Destination for every drawBitmap call, so each frame is scaled to fill the whole
			// surface.
			surfaceRect.set(0, 0, width, height);
			// Clearing it ends any pending skip of draws in the refresh loop.
			prepareRequested = false;
		}
	};
  }
  /**
   * Returns false while the holder is still creating its surface; otherwise returns true and sets
   * surfaceReady when the surface is already valid.
   */
  private boolean isSurfaceValid(){
		if(surfaceView!=null && surfaceView.getHolder()!=null){
			if(surfaceView.getHolder().isCreating()){
				return false;
			}
			if(surfaceView.getHolder().getSurface().isValid()){
				VLog.v(TAG, "mSurfaceView.isValid=true");
				surfaceReady = true;
				return true;
			}
		}
		return false;
	}
  @Override
    public int getOption(String URI,int option) {
	  if(null != decoderHandle) {
          // Rebuilds the handle through refreshSurface when the existing one reports it is not
          // initialised.
          if(!decoderHandle.isInited) {
              refreshSurface();
          }
      }
	    VLog.v(TAG, "LIVE set media:" + URI);
	  state = PlayerState.PLAYER_PREPARING;
	  stopRequested = false;
   	VasyncTaskUtil.asyncTaskExec(new AsyncTask<Void,Void,Void>(){
   		private String url = URI;
   		@Override
   		protected Void doInBackground(Void... params) {
   			try {
				// Ends the previous stream's drawing thread before switching URLs;
				// onDecodeFristFrame restarts it for the new stream.
				stopRefreshThread();
			decoderHandle.setRtspUrl(url);
			decoderHandle.decode();
   			}catch (Exception e){
				// Any failure stops playback and sends event 266, flagged as coming from outside
				// the VLC layer.
				stop();

                VLog.e(TAG, e);
                //传递给vlc层
                Bundle b = new Bundle();
                b.putBoolean("isOutFromVlc", true);
                EventHandler.getInstance().callback(266, b);
            }			
   			return null;
   		}
   	});
	  return 0;
    }
  @Override
  public boolean setDataSource(String path) {
	// Always returns false; the stream URL is supplied through getOption instead.
	return false;
  }
  @Override
  public void seekTo(long time) {
  }

	@Override
	public void decodeEnd(int errCode) {
	  // Only a nonzero errCode is reported, as event 266, the same event a failed start sends.
	  if(0 != errCode) {
          Bundle b = new Bundle();
          b.putBoolean("isOutFromVlc", true);
          EventHandler.getInstance().callback(266, b);
      }
	}
	@Override
    public long getDuration() {
        return 0;
    }
	@Override
	public void formatChanged(VMediaVideoFormater format) {
      // 调整界面大小
      visibleHeight = format.height;
      visibleWidth = format.width;
      // Rounds each size up to a multiple of 8; for example, a width of 1278 has remainder 6, so 2
      // is added to give 1280, while 720 stays 720.
      videoWidth=visibleWidth + (visibleWidth%8==0 ? 0 : (8-visibleWidth%8));
      videoHeight=visibleHeight+(visibleHeight%8==0 ? 0 : (8-visibleHeight%8));
      aspectNumerator = 1;
      aspectDenominator = 1;
      requestLayout();
	}
	@Override
	public void refreshSurface() {
		VLog.v(TAG, "init");
    // addCallback does not replay surfaceCreated for a surface that already exists, so
    // isSurfaceValid checks it directly.
    surfaceView.getHolder().addCallback(surfaceCallback);
    isSurfaceValid();
    decoderHandle = new RtspDecoderHandle();
    decoderHandle.init();
    decoderHandle.setDecoderListener(this);
	}
	@Override
	public long getCurrentPosition() {
	  return 0;
	}
	@Override
	public void play() {
		VLog.v(TAG, "play");
		if(null != decoderHandle && null == refreshThread) {
		    refreshThread=new RefreshFrameThread("frame_refresh");
            refreshThread.setPriority(8);
            refreshThread.start();
        }
		state = PlayerState.PLAYER_PLAYING;
	}
	@Override
	public void pause() {
		VLog.v(TAG, "pause");
        if(null != refreshThread){
            refreshThread.stopLoop();
            refreshThread=null;
        }
		state = PlayerState.PLAYER_PAUSE;
	}
	@Override
	public void stop() {
		VLog.v(TAG, "stop");
		if (null != decoderHandle) {
            // Ends decoding with code 0.
            decoderHandle.decodeEnd(0);
        }
		if(null != refreshThread){
            refreshThread.stopLoop();
            refreshThread=null;
        }
		state = PlayerState.PLAYER_IDLE;
        // Reset so that the next stream's first frame fires event 0 and starts drawing again.
        firstFrameShown=false;
        messageHandler.removeMessages(1);
	}
	
	@Override
	public void release() {
		VLog.v(TAG, "destory");
		stopRequested = true;
		stop();
		if(surfaceView!=null){
			surfaceView.getHolder().removeCallback(surfaceCallback);
		}
		state = PlayerState.PLAYER_IDLE;
        firstFrameShown=false;
	}

	@Override
	public boolean isPlaying() {
		return state == PlayerState.PLAYER_PLAYING;
	}

	@Override
	public boolean isPrepared() {
		return state == PlayerState.PLAYER_PAUSE;
	}

	@Override
	public void onDecodeFristFrame(CacheBitmap frameBitmap) {
  if(!firstFrameShown) {
      firstFrameShown = true;
      state = PlayerState.PLAYER_PLAYING;
      VLog.v(TAG, "the tcp first frame is come.");
      EventHandler.getInstance().callback(0, null);
      if(null == refreshThread) {
          refreshThread = new RefreshFrameThread("frame_refresh");
          refreshThread.setPriority(8);
          refreshThread.start();
      }
  }
	}

	/**
	 * 实时视频显示线程
	 */
	private class RefreshFrameThread extends Thread {
        private boolean running = false;
        private Object lockObj = new Object();
        public RefreshFrameThread(String name) {
            super(name);
        }
        /**
         * The notify wakes the 5 ms idle wait early so the loop sees running false. Because the
         * pacing spin also holds lockObj, this call can block until that spin ends, for at most
         * one second.
         */
        public void stopLoop(){
            running = false;
            synchronized (lockObj) {
                lockObj.notify();
            }
        }
        @Override
        public void run() {
            running = true;
            VLog.v(TAG, "RefreshFrameThread started...");
            // Holds the wait computed in the previous pass; it is only logged.
            long wTime = 0;
            // Kept across passes: a canvas that was locked but not posted is posted at the start
            // of the next draw before a new one is locked.
            Canvas canvas = null;
            while(running) {
                long startTime = System.currentTimeMillis();

                CacheBitmap cmap = decoderHandle.getShowCacheBitmap();
                if(PlayerConfig.debugLog)Log.v(TAG, "getShowCacheBitmap cost = "
                    + (System.currentTimeMillis()-startTime) + ", cmap == null : "+(cmap==null));
                // When no frame is ready, waits up to 5 ms, or until stopLoop notifies, and polls
                // again.
                if(null == cmap){
                    try {
                        synchronized (lockObj) {
                            lockObj.wait(5);
                        }
                    }catch (InterruptedException e){
                    }
                    continue;
                }
                try{
                if (surfaceReady){
                    //尺寸改变后先跳过若干次绘制
                    if (prepareRequested && seekPosition < 6) {
                        seekPosition++;
                    } else {
                        seekPosition = 0;
                        prepareRequested = false;

                        if (canvas != null) {
                            surfaceView.getHolder().unlockCanvasAndPost(canvas);
                        }
                        if (surfaceView.getHolder().getSurface().isValid()){
                            canvas = surfaceView.getHolder().lockCanvas();
                            if(canvas!=null){
                                if (cmap != null && cmap.bitmap != null && !cmap.bitmap.isRecycled()) {
                                    long s = System.currentTimeMillis();
                                    canvas.drawBitmap(cmap.bitmap, null, surfaceRect,null);
                                    if(PlayerConfig.debugLog)Log.v(TAG,"cmap.dts  drawBitmap=" +(System.currentTimeMillis() -s));
                                    // Returns the cache slot to the decoder and lowers the
                                    // buffered count that the pacing below reads.
                                    cmap.isFree = true;
                                    decoderHandle.validCacheBitmapNum--;
                                    if(PlayerConfig.debugLog)Log.v(TAG, "cmap.dts=" + cmap.dts + ", wTime = " + wTime + ", drawBitmap cost = " + (System.currentTimeMillis() - startTime));
                                    if(PlayerConfig.debugLog)refreshNum++;
                                }
                                // Posts the frame only if no resize arrived while drawing;
                                // otherwise the canvas is carried into the next pass.
                                if (surfaceReady && !prepareRequested) {
                                    surfaceView.getHolder().unlockCanvasAndPost(canvas);
                                    canvas = null;
                                }
                            }
                        }else{
                            if(PlayerConfig.debugLog)Log.v(TAG, "mSurfaceView.getHolder().getSurface().isValid()");
                        }
                    }
                }
                synchronized (lockObj) {
                    int vbnum = decoderHandle.validCacheBitmapNum;
                    // Adds 10 ms when fewer than bufferSeconds frames are buffered (and the count
                    // is not negative), subtracts 3 when more than maxRetries are buffered, and
                    // otherwise adds 0. It then adds what remains of refreshInterval; for example,
                    // with 2 frames buffered, a bufferSeconds of 3, a 40 ms interval and 12 ms
                    // spent, the wait is 10+28=38 ms.
                    wTime = vbnum < bufferSeconds && vbnum >= 0 ? 10 : (vbnum > maxRetries ? -3 : 0);
                    wTime += refreshInterval - (System.currentTimeMillis() - startTime);
                    if (wTime > 0) {
                        if(PlayerConfig.debugLog)Log.v(TAG, "before lockObj.wait wTime = " + wTime);
                        long cost = System.currentTimeMillis();
                        //忙等待，最长1秒
                        for (;;) {
                            if (System.currentTimeMillis() - cost >= wTime || System.currentTimeMillis() - cost > 1000) {
                                break;
                            }
                        }
                        if(PlayerConfig.debugLog)Log.v(TAG, "after lockObj.wait wTime = "
                            + wTime+ " cost:" + (System.currentTimeMillis() - cost));
                    }else if(wTime < -20){
                        AbsH264Decoder h264Dec = decoderHandle;
                        if(h264Dec.validCacheBitmapNum >= 5){
                            h264Dec.refrshBitmapSlowNum = 0;
                            h264Dec.isNeedDropImage = true;
                            if(PlayerConfig.debugLog)Log.v(TAG, "show slow wTime 111 = "
                                + wTime + ", need drop image.");
                        }
                    }else if(wTime < -10){
                        AbsH264Decoder h264Dec = decoderHandle;
                        if(h264Dec.validCacheBitmapNum >= 5){
                            h264Dec.refrshBitmapSlowNum++;
                            if(h264Dec.refrshBitmapSlowNum >= 3){
                                h264Dec.refrshBitmapSlowNum = 0;
                                h264Dec.isNeedDropImage = true;
                                if(PlayerConfig.debugLog)Log.v(TAG, "show slow wTime 222 = "
                                    + wTime + ", need drop image.");
                            }
                        }
                    }else if(wTime < -5) {
                        AbsH264Decoder h264Dec = decoderHandle;
                        if (h264Dec.validCacheBitmapNum >= 5) {
                            h264Dec.refrshBitmapSlowNum++;
                            if (h264Dec.refrshBitmapSlowNum >= 4) {
                                h264Dec.refrshBitmapSlowNum = 0;
                                h264Dec.isNeedDropImage = true;
                                if (PlayerConfig.debugLog)
                                    Log.v(TAG, "show slow wTime 333 = " + wTime + ", need drop image.");
                            }
                        }
                    }
                }
            }catch (Exception e) {
            // An exception ends only the current pass; the loop continues while running stays
            // true.
            VLog.e(TAG, e);
          }finally{
                    // Creates the once-per-second frame-count logger the first time a pass
                    // finishes while the timer option is enabled.
                    if(PlayerConfig.refreshTimerEnabled&&logTimer==null){
                        logTimer = new VTimer("log_refresh_num");
                        logTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if(PlayerConfig.debugLog) Log.e(TAG, "refreshNum num = "+ refreshNum+", validCacheBitmapNum = "+decoderHandle.validCacheBitmapNum);
                                refreshNum = 0;
                            }
                        },1000,1000);
                    }
                }
            if(PlayerConfig.debugLog)Log.v(TAG, "runOneRoune cost = " + (System.currentTimeMillis() - startTime));
            }//while	
            VLog.v(TAG, "RefreshFrameThread exit...");
            // Cancels the logger on exit so that the next thread creates a fresh one.
            if(PlayerConfig.refreshTimerEnabled&&null!=logTimer){
                VLog.v(TAG, "destory countRefreshFrameTimer.cancel() ");
                logTimer.cancel();
                logTimer=null;
            }
        }
    }

	/**
	 * Stops the drawing thread without changing state; getOption calls it before switching
	 * streams.
	 */
	public void stopRefreshThread(){
		if(null != refreshThread){
            refreshThread.stopLoop();
            refreshThread=null;
        }
	}
}
