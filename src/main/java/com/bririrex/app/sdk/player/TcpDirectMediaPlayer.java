/*
 * Plays a live H.264 stream that arrives through a TCP or UDP connector, either handing the
 * SurfaceView's surface to a hardware decoder or decoding in software into cached bitmaps that
 * RefreshFrameThread paints onto the surface at a paced rate. getOption picks host and port, then
 * on a background task tears down the previous session, wires decoder, data handler and connector
 * together and starts a DecoderThread. The decoder reports back through IDecoderListener:
 * formatChanged sizes the view, onDecodeFristFrame marks playback as started and starts painting,
 * and decodeEnd reports failures as EventHandler code 266. stop and release tear the threads down,
 * and the surface callbacks track surfaceValid and stop playback when the surface goes away.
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

import com.bririrex.app.sdk.transport.AbstractConnector;
import com.bririrex.app.sdk.transport.ConnectorFactory;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.udp.UdpTransportLayer;
import com.bririrex.app.sdk.model.ConnInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

public class TcpDirectMediaPlayer extends AbsMediaPlayer implements IDecoderListener {
    
    private static final String TAG = "TcpDirectMediaPlayer";
    
    /**
     * Replaced by refreshSurface on each call, so the data handler and decode thread refer to
     * whichever decoder was current when they were built.
     */
    public AbsH264Decoder decoder;
    /**
     * Created lazily by refreshSurface and kept across sessions; getOption also locks on it to
     * serialize session setup, so it must exist before that task runs.
     */
    private AbstractConnector streamClient;
    /**
     * Only used with software decoding; null while paused or stopped.
     */
    private RefreshFrameThread refreshThread;
    private DecoderThread decodeThread;
    private VTimer countRefreshTimer;
    /**
     * Frames painted since the last once-a-second timer tick; only counted when
     * PlayerConfig.debugLog is set.
     */
    private int refreshNum;
    
    /**
     * Every software frame is scaled into this rectangle; it stays empty until the first
     * surfaceChanged.
     */
    protected Rect surfaceRect = new Rect();
    /**
     * Makes onDecodeFristFrame do its start-up work once per session; stop and release clear it.
     */
    private boolean firstFrameShown = false;
    public boolean paused = false;
    private boolean seekPending = false;
    /**
     * Set on surface creation or by checkSurfaceValid and cleared on surface destruction; the
     * paint loop draws nothing while it is false.
     */
    public boolean surfaceValid = false;
    /**
     * Set by release or by surface destruction so that getOption's wait for a valid surface gives
     * up; getOption clears it when a new session starts.
     */
    public boolean destroyed = false;
    
    public TcpDirectMediaPlayer(SurfaceView view,Context context){
        super(view, context);
        // refreshSurface registers this callback on the holder and release removes it.
        surfaceCallback = new SurfaceHolder.Callback() { 
            
            @Override 
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 
                VLog.v(TAG, "--surfaceChanged--:width-" + width + ",height-" + height + 
                        ",format:" + format + "mSurfaceView.getWidth():" + surfaceView.getWidth() + ",mSurfaceView.getHeight():" + surfaceView.getHeight());
                // Frames are stretched to the full new size; clearing prepareRequested also ends
                // any frame skipping in the paint loop.
                surfaceRect.set(0,0,width,height);
                prepareRequested = false;
            }
            @Override 
            public void surfaceCreated(SurfaceHolder holder) {
                VLog.v(TAG, "--surfaceCreated-- " + holder.getSurface().isValid());
                surfaceValid = true;
                if(decoder != null && decoder.isHwDecode()) {
                    boolean isValid = holder.getSurface().isValid();
                }
            }
            @Override 
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceValid = false;
                VLog.v(TAG, "--surfaceDestroyed--");
                destroyed = true;
                // Tears down connector and threads as soon as the surface is gone.
                stop();
            }
        };
    }
    
    public TcpDirectMediaPlayer(SurfaceView view, Context context, boolean surfaceAttached){
        this(view, context);
        this.surfaceAttached = surfaceAttached;
    }
    
    /**
     * Reports whether the surface can be drawn on now; a surface still being created counts as not
     * valid. It can only set surfaceValid to true, never clear it.
     */
    private boolean checkSurfaceValid() {
        boolean valid = false;
        if(surfaceView != null && surfaceView.getHolder() != null) {
            if(surfaceView.getHolder().isCreating()) {
                return valid;
            }
            if(surfaceView.getHolder().getSurface().isValid()) {
                VLog.v(TAG, "mSurfaceView.isValid=true");
                surfaceValid = true;
                valid = true;
            }
            
        }
        return valid;
    }

    /**
     * Starts a live session and returns 0 at once, with url used as the host; the port comes from
     * the field this.decodeMode or the configured ports. Failures show up later as EventHandler
     * code 266.
     */
    @Override
    public int getOption(String url,int decodeMode){
        
        // A software decoder that has not been initialised is replaced here by a fresh decoder,
        // and the connector is created if missing, before the port is chosen.
        if(decoder != null && !decoder.isInited && !decoder.isHwDecode()) {
            refreshSurface();
        }
        final ConnInfo connInfo = new ConnInfo();
        connInfo.host = url;
        int usePort = 0;
        // tcpStreamMode uses cmdPort; otherwise the field decodeMode is used when positive, else
        // avDataPort. For example decodeMode 0 without tcpStreamMode gives 6200 with the default
        // constants.
        if(PlayerConfig.tcpStreamMode) {
            usePort = VPlayerConst.cmdPort;
        }
        else {
            usePort = this.decodeMode;
            if(usePort <= 0) {
                usePort = VPlayerConst.avDataPort;//使用默认的 avDataPort 端口接收数据
            }
        }
        connInfo.port = usePort;
        
        VLog.v(TAG, "LIVE set media:" + url + ", connInfo.ipAddr = " + connInfo.host + 
                ", connInfo.port = " + connInfo.port + ", VPlayerConst.avDataPort = " + VPlayerConst.avDataPort
                + ", avDataPort = " + this.decodeMode);
        // PREPARING is set before the task runs; play or the first decoded frame moves it to
        // PLAYING.
        state = PlayerState.PLAYER_PREPARING;
        destroyed = false;
        // Setup runs off the calling thread because it may poll for the surface and open a network
        // connection.
        VasyncTaskUtil.asyncTaskExec(new AsyncTask<Object, Void, Void>() {
            
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    //关闭上一次的连接，一定要先执行
                    synchronized (streamClient) {
                        //关闭上一次的
                        stop();
                        if(decoder != null && decoder.isHwDecode()) {
                            //等待surfaceview 可以显示
                            VLog.v(TAG, "@@@@@@@@@@@@ surface is valid:" + surfaceView.getHolder().getSurface().isValid());
                            if(destroyed) {
                                return null;
                            }
                            
                            // Polls every 20 ms with no time limit; only a valid surface or
                            // destroyed (from release or surfaceDestroyed) ends the wait.
                            while(!destroyed) {
                                if(surfaceView.getHolder().getSurface().isValid()) {
                                  break;
                                }
                                VThreadUtil.sleep(20);
                            }
                            if(destroyed) {
                                return null;
                            }
                            
                            // refreshSurface builds a new decoder, so the surface and listener are
                            // attached afterwards to that new instance.
                            refreshSurface();
                            VLog.v(TAG, "decoder setSurface");
                            decoder.setSurface(surfaceView.getHolder().getSurface());
                            decoder.setDecoderListener(TcpDirectMediaPlayer.this);
                        }
                        // The handler is bound again to the current decoder because refreshSurface
                        // may have replaced it; init passes host and port before start.
                        streamClient.setDataHandler(new AvDataHandler(decoder));//设置接收数据回调管理类
                        streamClient.init(connInfo);
                        streamClient.start();
                        
                        // A new decode thread is made for each session; stop() ends it and clears
                        // the reference.
                        decodeThread = new DecoderThread("decode_thread", decoder);
                        decodeThread.setPriority(Thread.MAX_PRIORITY);
                        decodeThread.start();
    
                        state = PlayerState.PLAYER_PREPARING;
                    }
                    
                }
                catch(Exception e) {
                    stop();
                    
                    // stop() has just cleared decodeThread, so this runs for any hardware decoder;
                    // it ends the decoder with code 0 and ignores any failure in doing so.
                    if(decodeThread == null && decoder != null && decoder.isHwDecode()) {
                        PlayerConfig.errorCode = 0;
                        try {
                            decoder.decodeEnd(PlayerConfig.errorCode);
                        }
                        catch(Exception e2) {
                            
                        }
                    }
                    VLog.e(TAG, e);
                    //回调直接弹出播放失败消息
                    Bundle data = new Bundle();
                    data.putBoolean("isOutFromVlc", true);
                    // Code 266 with isOutFromVlc tells listeners that playback failed; decodeEnd
                    // posts the same code for decoder errors.
                    EventHandler.getInstance().callback(266, data);
                }
               
                return null;
            }
            @Override  
              protected void onPostExecute(Void result) {  
                
            }  
          });
        return 0;
    }

    /**
     * Sources are given through getOption, so this does nothing and reports false.
     */
    @Override
    public boolean setDataSource(String url){
        return false;
    }

    /**
     * Live stream: seeking does nothing, and getDuration and getCurrentPosition report 0.
     */
    @Override
    public void seekTo(long time){
        
    }
    
    /**
     * Ends the current session but keeps the decoder and connector objects for reuse; it can be
     * called repeatedly because each part is null-checked and cleared after stopping.
     */
    @Override
    public void stop(){
        VLog.v(TAG, "stop");
        
        if(streamClient != null) {
            try {
                // Transport errors while stopping are only printed, so the rest of the teardown
                // still runs.
                streamClient.stop(false);
            }
            catch(TransportException e) {
                e.printStackTrace();
            }
        }
        if(refreshThread != null){
            // wakeUp can block until the paint thread ends its current busy-wait, up to about one
            // second, because both synchronize on lockObj.
            refreshThread.wakeUp();
            refreshThread = null;
        }
        if(decodeThread != null){
            decodeThread.stopDecode();
            decodeThread = null;
        }
        
        state = PlayerState.PLAYER_IDLE;
        // Cleared so that the next session's first frame triggers onDecodeFristFrame's start-up
        // work again.
        firstFrameShown = false;
        
        
        // Removes any still-pending message with what 1 from messageHandler.
        messageHandler.removeMessages(1);
    }
    
    /**
     * Final teardown: destroyed is set before stop() so a getOption task still polling for the
     * surface gives up; then the surface callback is detached and an initialised hardware decoder
     * is ended with code 0, ignoring errors.
     */
    @Override
    public void release(){
        VLog.v(TAG, "destory");
        destroyed = true;
        stop();
        
        if(surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        
        
         if(decoder != null && decoder.isHwDecode() && decoder.isInited){
             VLog.v(TAG, "decodeThread==null,decoder decodeEnd");
             try {
                 decoder.decodeEnd(0);
             }
             catch(Exception e2) {
                 
             }
         }
        
        
        state = PlayerState.PLAYER_IDLE;
        firstFrameShown = false;
    }
    
    @Override
    public long getDuration(){
        return 0;
    }

    @Override
    public boolean isPlaying(){
        return state == PlayerState.PLAYER_PLAYING;
    }

    /**
     * Paused counts as prepared because pause leaves the decoder and connection running.
     */
    @Override
    public boolean isPrepared(){
        return state == PlayerState.PLAYER_PLAYING || state == PlayerState.PLAYER_PAUSE;
    }
    
    /**
     * Hardware decoding needs no paint thread, so only a software decoder gets one; the null check
     * avoids a second thread when onDecodeFristFrame has already started it.
     */
    @Override
    public void play() {
        VLog.v(TAG, "play");
        if(decoder != null && !decoder.isHwDecode() && refreshThread == null) {
            refreshThread = new RefreshFrameThread("frame_refresh");
            refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
            refreshThread.start();
        }
        
        state = PlayerState.PLAYER_PLAYING;
    }
    
    /**
     * Only painting stops; the connector and decode thread keep running. A woken
     * RefreshFrameThread exits, so play() starts a new one.
     */
    @Override
    public void pause() {
        VLog.v(TAG, "pause");
        paused = true;
        if(refreshThread != null){
            refreshThread.wakeUp();
            refreshThread = null;
        }
        state = PlayerState.PLAYER_PAUSE;
    }
    
    /**
     * Registers the surface callback and records surface validity, then creates and initialises a
     * new decoder that reports to this player. It creates the connector once (type 2 for
     * tcpStreamMode, type 3 otherwise) and points the connector's data handler at the new decoder.
     */
    @Override
    public void refreshSurface() {
        VLog.v(TAG, "init");
        surfaceView.getHolder().addCallback(surfaceCallback);
        checkSurfaceValid();
        decoder = MediaDecoderFactory.createDecoder(context, surfaceAttached);
        decoder.init();
        decoder.setDecoderListener(this);
        if(streamClient == null) {
            if(PlayerConfig.tcpStreamMode) {
                streamClient = (UdpTransportLayer)ConnectorFactory.create(2);
            }
            else {
                streamClient = (TcpTransport)ConnectorFactory.create(3);
            }
        }
        streamClient.setDataHandler(new AvDataHandler(decoder));        
    }
    
    /**
     * Paints software-decoded bitmaps to the surface, spacing rounds about refreshInterval ms
     * apart and raising the decoder's drop flag when painting falls behind.
     */
    private class RefreshFrameThread extends Thread {
        private boolean running = false;
        private Object lockObj = new Object();
        
        public RefreshFrameThread(String name) {
            super(name);
        }
        
        /**
         * Clearing running makes run() exit after its current round; the notify cuts short a 5 ms
         * idle wait.
         */
        public void wakeUp() {
            running = false;
            synchronized(lockObj) {
                lockObj.notify();
            }
        }
        
        @Override
        @SuppressWarnings("deprecation")
        public void run() {
            running = true;
            VLog.v(TAG, "RefreshFrameThread started...");
            long curTime = System.currentTimeMillis();
            
            long wTime = 0;
            long startTime = 0;
            long endTime = 0;
            long tempwTime = 0;
             
            // The canvas can stay locked across rounds when prepareRequested is raised mid-draw;
            // it is then posted at the start of the next draw.
            Canvas c = null;
            while(running) {
                
                startTime = System.currentTimeMillis();
                
                CacheBitmap cmap = decoder.getShowCacheBitmap();
                
                if(PlayerConfig.debugLog) {
                    Log.v(TAG, "getShowCacheBitmap cost = " + (System.currentTimeMillis() - startTime) + ", cmap == null : " + (cmap == null));
                }
                
                // No frame is ready: wait up to 5 ms (or until wakeUp) and retry without pacing.
                if(cmap == null){
                    try {
                        synchronized(lockObj) {
                            lockObj.wait(5);//延时5毫秒
                        }
                    }
                    catch (InterruptedException ignored) {}
                    
                    continue;//本次不绘制
                }
                
                try {
                    if(surfaceValid) {
                        // While prepareRequested is set, six rounds are skipped as seekPosition
                        // counts from 0 to 6; the seventh resets both and draws. surfaceChanged
                        // also clears the flag, which ends the skipping early.
                        if(prepareRequested && seekPosition < 6) {
                            seekPosition++;
                        }
                        else {
                            seekPosition = 0;
                            prepareRequested = false;
                            // Posts a canvas left locked by an earlier round before locking a new
                            // one.
                            if(c != null) {
                                surfaceView.getHolder().unlockCanvasAndPost(c);
                            }
                            
                            if(surfaceView.getHolder().getSurface().isValid()) {
                                c = surfaceView.getHolder().lockCanvas();
                                
                                if(c != null) {
                                    if(null != cmap && null != cmap.bitmap && !cmap.bitmap.isRecycled()){
                                        long startDrawBitTime = System.currentTimeMillis();
                                        c.drawBitmap(cmap.bitmap, null,surfaceRect, null);
                                        if(PlayerConfig.debugLog) {
                                            Log.v(TAG, "cmap.dts  drawBitmap=" + (System.currentTimeMillis() - startDrawBitTime));
                                        }
                                        
                                        // Marking the bitmap free and decrementing the decoder's
                                        // count hands the cache slot back; the pacing below reads
                                        // that count.
                                        cmap.isFree = true;
                                        decoder.validCacheBitmapNum -- ;
                                        if(PlayerConfig.debugLog) {
                                            refreshNum++;
                                            Log.v(TAG, "cmap.dts=" + cmap.dts + ", wTime = " + wTime + ", drawBitmap cost = " + (System.currentTimeMillis() - startTime));
                                        }
                                    }
                                    // If prepareRequested was set during the draw, the canvas
                                    // stays locked and is posted in a later round.
                                    if(surfaceValid && !prepareRequested) {
                                        surfaceView.getHolder().unlockCanvasAndPost(c);
                                        c = null;
                                    }
                                }
                            }
                            else {
                                if(PlayerConfig.debugLog) {
                                    Log.v(TAG, "mSurfaceView.getHolder().getSurface().isValid()");
                                }
                            }
                        }
                    }
                    
                    synchronized(lockObj) {
                        // With fewer than bufferSeconds frames cached the wait grows by 10 ms, and
                        // with more than maxRetries it shrinks by 3 ms. For example, with
                        // refreshInterval 40, a 12 ms round and a low buffer, wTime = 40 - 12 + 10
                        // = 38 ms.
                        if(decoder.validCacheBitmapNum < bufferSeconds && decoder.validCacheBitmapNum >= 0) {
                            tempwTime = 10l;
                        }
                        else if(decoder.validCacheBitmapNum > maxRetries){//缓存太多
                            tempwTime = -3l;
                        }
                        else {
                            tempwTime = 0l;
                        }
                        wTime = refreshInterval - (System.currentTimeMillis() - startTime);
                        wTime = wTime + tempwTime;
                        if(wTime > 0){
                            if(PlayerConfig.debugLog) {
                                Log.v(TAG, "before lockObj.wait wTime = " + wTime);
                            }
                            endTime = System.currentTimeMillis();
                            // 忙等待，最长1秒
                            while(true) {
                                if(System.currentTimeMillis() - endTime >=  wTime || System.currentTimeMillis() - endTime > 1000) {
                                    break;
                                }
                            }
                            if(PlayerConfig.debugLog) {
                                Log.v(TAG, "after lockObj.wait wTime = " + wTime  + " cost:" + (System.currentTimeMillis() - endTime));
                            }
                        }
                        else if(wTime < -20) {
                            if(decoder.validCacheBitmapNum >= 5){
                                decoder.refrshBitmapSlowNum = 0;
                                decoder.isNeedDropImage = true;
                                if(PlayerConfig.debugLog) {
                                    Log.v(TAG, "show slow wTime 111 = " + wTime + ", need drop image.");
                                }
                            }
                        }
                        else if(wTime < -10) {
                            if(decoder.validCacheBitmapNum >= 5 && ++decoder.refrshBitmapSlowNum >= 3){
                                decoder.refrshBitmapSlowNum = 0;
                                decoder.isNeedDropImage = true;
                                if(PlayerConfig.debugLog) {
                                    Log.v(TAG, "show slow wTime 222 = " + wTime + ", need drop image.");
                                }
                            }
                        }
                        else if(wTime < -5) {
                            if(decoder.validCacheBitmapNum >= 5 && ++decoder.refrshBitmapSlowNum >= 4){
                                decoder.refrshBitmapSlowNum = 0;
                                decoder.isNeedDropImage = true;
                                if(PlayerConfig.debugLog) {
                                    Log.v(TAG, "show slow wTime 333 = " + wTime + ", need drop image.");
                                }
                            }
                        }
                    }
                    
                }
                catch(Exception e) {
                    // An error in one round is logged and the loop carries on.
                    VLog.e(TAG, e);
                }
                finally {
                    // The counter timer is created once, on the first round with
                    // refreshTimerEnabled; each one-second tick logs refreshNum under debugLog and
                    // resets it.
                    if(PlayerConfig.refreshTimerEnabled) {
                        if(countRefreshTimer == null) {
                            countRefreshTimer = new VTimer("log_refresh_num");
                            countRefreshTimer.schedule(new TimerTask() {
                                public void run() {
                                    if(PlayerConfig.debugLog) {
                                        Log.e(TAG, "refreshNum num = " + refreshNum + ", validCacheBitmapNum = " + decoder.validCacheBitmapNum);
                                    }
                                    refreshNum = 0;
                                }
                            }, 1000, 1000);
                        }
                    }
                }
                
                if(PlayerConfig.debugLog) {
                    Log.v(TAG, "runOneRoune cost = " + (System.currentTimeMillis() - startTime));
                }
            }
            
            VLog.v(TAG, "RefreshFrameThread exit...");
            // The timer is cancelled only if refreshTimerEnabled is still set when the thread
            // exits.
            if(PlayerConfig.refreshTimerEnabled) {
                if (countRefreshTimer != null) {
                    VLog.v(TAG, "destory countRefreshFrameTimer.cancel() ");
                    countRefreshTimer.cancel();
                    countRefreshTimer = null;
                }
            }
        }
    }
    
    /**
     * Takes the decoded picture size as the visible size and rounds the video size up to a
     * multiple of 8; for example width 1918 gives 1920 and 1920 stays 1920. The pixel aspect is
     * set to 1:1 and the view is laid out again.
     */
    @Override
    public void formatChanged(VMediaVideoFormater formater){
        visibleHeight = formater.height;
        visibleWidth = formater.width;
        videoWidth = visibleWidth;
        videoHeight = visibleHeight;

        int modoVideoWidth = videoWidth % 8;
        videoWidth = modoVideoWidth == 0 ? videoWidth : (videoWidth + (8 - modoVideoWidth));
        
        int modoVideoHeight = videoHeight % 8;
        videoHeight = modoVideoHeight == 0 ? videoHeight : (videoHeight + (8 - modoVideoHeight));

        aspectNumerator = 1;
        aspectDenominator = 1;
        requestLayout();
        
    }
    
    /**
     * Does its work once per session: it marks PLAYING, posts EventHandler code 0 and, for
     * software decoding, starts painting unless play() already has.
     */
    @Override
    public void onDecodeFristFrame(CacheBitmap firstBitmap){
        if(!firstFrameShown) {
            firstFrameShown = true;
            state = PlayerState.PLAYER_PLAYING;
            VLog.v(TAG, "the tcp first frame is come.");
            EventHandler.getInstance().callback(0, null);
            if(refreshThread == null && decoder != null && !decoder.isHwDecode()) {
                refreshThread = new RefreshFrameThread("frame_refresh");
                refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
                refreshThread.start();
            }
        }
    }

    /**
     * Only nonzero codes are reported, as event 266 carrying the connection's host and port when
     * the connector has them; code 0 posts nothing.
     */
    @Override
    public void decodeEnd(int errorCode) {
        if(errorCode != 0) {
            Bundle data = new Bundle();
            data.putBoolean("isOutFromVlc", true);
            if(streamClient != null) {
                if(streamClient.getConInfo() != null) {
                    ConnInfo connInfo = streamClient.getConInfo();
                    data.putString("playingurl", connInfo.host);
                    data.putInt("playingport", connInfo.port);
                }                
            }
            EventHandler.getInstance().callback(266, data);
        }
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }
}
