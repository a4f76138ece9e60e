/*
 * Plays an RTSP stream through a native software H.264 decoder that opens the URL itself and calls
 * back once per decoded frame. decode() applies the decoder options and runs the native decode
 * with a listener. The listener either tears down on an error code or copies the frame into one of
 * ten cached RGB_565 bitmaps stamped with a synthetic display time. The consumer polls
 * getShowCacheBitmap(), which returns the earliest-stamped frame and, on request, frees the next
 * one to catch up. Only the first frame is pushed to mDecodeListener, together with its size.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.videolan.libvlc.EventHandler;

public class RtspDecoderHandle extends AbsH264Decoder {

    // cache size
    public static final int CACHE_SIZE = 10;
    // 显示延迟, 50000微秒即50毫秒
    public static final int DTS_DELAY = 50000;
    // 一帧时间(微秒)
    public static final int FRAME_DATE = 33333;
    private RtspH264Decoder.JniDecoderListener decoderListener;
    // JNI H264 Decoder
    public RtspH264Decoder rtspH264Decoder;

    public CacheBitmap[] cacheBitmapArray = new CacheBitmap[CACHE_SIZE];
    private long baseTimestamp = 0;
    /**
     * Reused for every frame's pixels; replaced by a larger buffer when a frame needs more than
     * its capacity.
     */
    private ByteBuffer directBuffer = ByteBuffer.allocateDirect(1024 * 1024);

    private String rtspUrl = "";
    private long lastDecodeTime = 0;

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void init() {
        if(isInited){
            return;
        }
        rtspH264Decoder = new RtspH264Decoder();
        for (int i = 0; i < CACHE_SIZE; i++) {
            CacheBitmap c = new CacheBitmap();
            cacheBitmapArray[i] = c;
        }
        initData();
        decoderListener = new RtspH264Decoder.JniDecoderListener() {
            @Override
            public void onDecoded(float width, float height, int errCode) {
                if (PlayerConfig.debugLog) {
                    if (lastDecodeTime == 0) {
                        lastDecodeTime = System.currentTimeMillis();
                    }
                    Log.v("RtspDecoderHandle", "onDecoded width:" + width + " height:" + height + " errCode:" + errCode
                            + " decodeTime:" + (System.currentTimeMillis() - lastDecodeTime));
                    lastDecodeTime = System.currentTimeMillis();
                }
                // A non-zero code ends the session through decodeEnd() and then posts event 266,
                // with isOutFromVlc set, to the libvlc EventHandler.
                if (0 != errCode) {
                    Log.i("RtspDecoderHandle", "onDecoded error:" + errCode);
                    decodeEnd(errCode);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOutFromVlc", true);
                    EventHandler.getInstance().callback(266, bundle);
                } else {
                    CacheBitmap bitmap = decodeToCacheBitmap(width, height);
                    notifyRecFrame(bitmap, 0);
                }
            }

        };
        isInited = true;
    }

    @Override
    public boolean isHwDecode() {
        return false;
    }

    private CacheBitmap decodeToCacheBitmap(float width, float height) {
        // Bitmap toImg
        int outputSize = rtspH264Decoder.getOutputByteSize();
        // The pixel buffer only grows; smaller frames reuse the larger buffer.
        if (outputSize > directBuffer.capacity()) {
            directBuffer = ByteBuffer.allocateDirect(outputSize);
        }
        ((Buffer) directBuffer).rewind();
        if (-1 == rtspH264Decoder.decodeFrameToDirectBuffer(directBuffer)) {
            if (PlayerConfig.debugLog) VLog.v("RtspDecoderHandle", "toImg Buffer error.");
            return null;
        }
        if (width <= 0 || height <= 0) {
            VLog.v("RtspDecoderHandle", "toImg width or height error.");
            return null;
        }
        // The first frame anchors the timeline at the current wall clock in microseconds.
        if (0 == baseTimestamp) {
            baseTimestamp = System.currentTimeMillis() * 1000;
        }
        CacheBitmap cmap = getFreeCacheBitmap();
        // With no free slot the frame is discarded, but the timeline still advances below.
        if (cmap != null) {
            // Each slot's bitmap is created at the size of the frame it receives, and reused until
            // the frame size changes.
            if (cmap.bitmap == null || cmap.bitmap.getWidth() != (int) width
                    || cmap.bitmap.getHeight() != (int) height) {
                cmap.bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
            }
            Bitmap bitmap = cmap.bitmap;

            if (bitmap != null) {
                bitmap.copyPixelsFromBuffer(directBuffer);
                if(PlayerConfig.debugLog)Log.v("RtspDecoderHandle", "decode one picture.");
                cmap.isFree = false;
                validCacheBitmapNum++;
                // Example: first frame at 1000 ms gets base 1000000 µs and dts 1050000; the next
                // gets 1083333.
                cmap.dts = baseTimestamp + DTS_DELAY;
                if (PlayerConfig.debugLog) {
                    Log.v("RtspDecoderHandle", "cmap.dts=" + cmap.dts);
                }
            } else {
                if(PlayerConfig.debugLog)Log.v("RtspDecoderHandle", "get picture faild.");
                return null;
            }

        }
        baseTimestamp += FRAME_DATE;
        return cmap;
    }

    private void configureDecoder() {
        // Runs on every decode() call, so the options are applied to each new session.
        rtspH264Decoder.init(PlayerConfig.debugLog);
        VLog.v("RtspDecoderHandle","start initDecode");
        rtspH264Decoder.setOptions("buffer_size","1024000",0);
        rtspH264Decoder.setOptions("rtsp_transport","tcp",0);
        rtspH264Decoder.setOptions("stimeout","2000000",0);
        rtspH264Decoder.setOptions("max_delay","500000",0);
        rtspH264Decoder.setOptions("analyzeduration","2000000",0);
        rtspH264Decoder.setOptions("pkt_size","655360",0);

    }

    // 首帧解码完成时通知格式和首帧
    private void notifyFirstFrame(CacheBitmap cacheBitmap) {
        // Fires once per session until initData() clears isFirstFrameDecoded; setting
        // isNeedDropImage makes the next show request free one queued frame.
        if (cacheBitmap != null && mDecodeListener != null && !isFirstFrameDecoded) {
            isFirstFrameDecoded = true;
            isNeedDropImage = true;
            VMediaVideoFormater formater = new VMediaVideoFormater();
            formater.width = cacheBitmap.bitmap.getWidth();
            formater.height = cacheBitmap.bitmap.getHeight();
            mDecodeListener.formatChanged(formater);
            mDecodeListener.onDecodeFristFrame(cacheBitmap);
        }
    }

    private void notifyRecFrame(CacheBitmap cacheBitmap, int frameType) {
        // Later frames are not pushed; the consumer takes them through getShowCacheBitmap().
        if (cacheBitmap != null && !isFirstFrameDecoded) {
            VLog.i("RtspDecoderHandle", "notifyRecFramImg first frame = " + frameType);
        }
        notifyFirstFrame(cacheBitmap);
    }

    public boolean isStartDecoder=false;
    @Override
    public void decode() {
        // decoderListener is set only by init(), so decode() does nothing before init() or without
        // a URL.
        if (StringUtils.isEmpty(rtspUrl) || decoderListener == null) {
            return;
        }
        VLog.v("RtspDecoderHandle", "decode start,rtspUrl:" + rtspUrl);
        configureDecoder();
        // The flag is true only while rtspH264Decoder.decode() is executing in this call.
        isStartDecoder=true;
        rtspH264Decoder.decode(rtspUrl, decoderListener);
        isStartDecoder=false;
    }

    @Override
    public void decodeFrame(int type,byte[] buffer, int offSet, int pos) {

    }

    @Override
    public void decodeEnd(int errCode) {
        // Clearing mDecodeListener means only the first decodeEnd() after init reports the error
        // code.
        if(isInited){
            destory();
            if (mDecodeListener != null) {
                mDecodeListener.decodeEnd(errCode);
                this.mDecodeListener = null;
            }
            VLog.v("RtspDecoderHandle", "rtsp decoder dstory.");
        }
    }

    @Override
    public void resetBitmapBuff() {
        // Frees every slot but keeps the bitmaps and leaves validCacheBitmapNum unchanged.
        for (CacheBitmap cacheBitmap : cacheBitmapArray) {
            if (cacheBitmap != null) {
                cacheBitmap.isFree = true;
            }
        }
    }

    @Override
    public void initData() {
        // A zero base makes the next decoded frame restart the timeline from the wall clock.
        baseTimestamp = 0;
        frame_length = 0;
        dropFrameStatic = 0;
        isFirstFrameDecoded = false;
        for (CacheBitmap cacheBitmap : cacheBitmapArray) {
            if (cacheBitmap != null) {
                cacheBitmap.isFree = true;
            }
        }
        validCacheBitmapNum = 0;
    }

    @Override
    public synchronized void destory() {
        super.destory();
        VLog.v("RtspDecoderHandle", "destory isInited："+isInited);
        if(!isInited){
            return;
        }
        if (rtspH264Decoder != null) {
            VLog.v("RtspDecoderHandle", "destory rtspH264Decoder stop：");
            rtspH264Decoder.stop();
        }
        // 回收bitmap
        initData();
        // Recycled bitmaps are set to null so decodeToCacheBitmap() creates new ones after a later
        // init().
        for (CacheBitmap cacheBitmap : cacheBitmapArray) {
            if (cacheBitmap != null && cacheBitmap.bitmap != null) {
                cacheBitmap.bitmap.recycle();
                cacheBitmap.bitmap = null;
            }
        }
        isInited = false;
    }

    // find a free bitmap
    public CacheBitmap getFreeCacheBitmap() {
        // Returns the first free slot in array order; when all ten are taken, both drop flags are
        // set so the next show request frees one.
        for (CacheBitmap cacheBitmap : cacheBitmapArray) {
            if (cacheBitmap != null && cacheBitmap.isFree) {
                return cacheBitmap;
            }
        }
        isNeedDrop = true;
        isNeedDropImage = true;
        if(PlayerConfig.debugLog) Log.v("RtspDecoderHandle", "getFree over cache.");
        return null;
    }

    // find a show bitmap
    @Override
    public CacheBitmap getShowCacheBitmap() {
        if (PlayerConfig.debugLog) {
            Log.v("RtspDecoderHandle", "getShowCacheBitmap---" + System.currentTimeMillis());
        }
        CacheBitmap shrotBitmap = null;
        CacheBitmap dropCacheBitmap = null;
        // Tracks the smallest dts as the frame to show and the second smallest as the drop
        // candidate. Example: 300, 100, 200 gives show 100 and drop 200.
        for (CacheBitmap cacheBitmap : cacheBitmapArray) {
            if (cacheBitmap == null || cacheBitmap.isFree) {
                continue;
            }
            if (shrotBitmap != null) {
                if (cacheBitmap.dts < shrotBitmap.dts) {
                    dropCacheBitmap = shrotBitmap;
                    shrotBitmap = cacheBitmap;
                    continue;
                }
                if (dropCacheBitmap == null || cacheBitmap.dts < dropCacheBitmap.dts) {
                    dropCacheBitmap = cacheBitmap;
                }
            } else {
                shrotBitmap = cacheBitmap;
                continue;
            }
        }
        // The drop request stays set until a second queued frame exists to free.
        if (isNeedDropImage) {
            if (dropCacheBitmap != null) {
                isNeedDropImage = false;
                dropCacheBitmap.isFree = true;
                validCacheBitmapNum--;
                if(PlayerConfig.debugLog)Log.v("RtspDecoderHandle", "drop one image.");
            }
        }
        if (shrotBitmap != null) {
            if (PlayerConfig.debugLog) {
                Log.v("RtspDecoderHandle", "one show.");
            }
            return shrotBitmap;
        }
        isNeedDrop = true;
        if (PlayerConfig.debugLog) {
            dropFrameStatic++;
            Log.v("RtspDecoderHandle", "null show，dropFrameStatic:" + dropFrameStatic);
        }
        return shrotBitmap;

    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }
}
