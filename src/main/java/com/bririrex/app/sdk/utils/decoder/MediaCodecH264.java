/*
 * Reassembles a framed H.264 byte stream and feeds each frame to an Android MediaCodec AVC decoder
 * that renders onto a Surface. A producer calls add2buffer() to append bytes to pendingBuffer
 * under lock, and it blocks while that buffer is full. A consumer calls decode(), whose
 * parseFrames() moves those bytes after any leftover in frameBuffer, scans for 8-byte headers and
 * passes each complete payload to feedDecoder(). An incomplete tail is shifted to the start of
 * frameBuffer for the next pass. Once the backlog passes iframeMaxSize, dropFrames is set and the
 * next frame whose priority byte has the 0x2 bit set is skipped.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.utils.VLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MediaCodecH264 extends AbsH264Decoder {
    private MediaCodec decoder;
    /**
     * Upper bound accepted for a header's payload length; it also limits how far
     * computeBufferSize() doubles.
     */
    private static int maxBufferSize = 5 * 1024 * 1024;
    /**
     * Each instance owns both buffers, so growing them in parseFrames() replaces them for this
     * instance only.
     */
    private byte[] frameBuffer = new byte[8192 * 16];
    private byte[] pendingBuffer = new byte[8192 * 8];
    public static final int HEAD_LENGTH = 8;
    public static final int HEAD_DATA_LEGTH_OFFSET = 4;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private Surface surface;
    /**
     * Backlog threshold in bytes for setting dropFrames; computeBufferSize() raises it to the
     * header-plus-payload size whenever the buffers grow.
     */
    public int iframeMaxSize = 8192 * 4;
    /**
     * Count of unparsed bytes kept at the start of frameBuffer from the previous pass.
     */
    private int bufferPos = 0;
    /**
     * Bytes waiting in pendingBuffer; both threads change it under lock, but decode() reads it
     * without the lock.
     */
    private volatile int pendingLength = 0;
    private boolean dropFrames = false;
    /**
     * Guards pendingBuffer and pendingLength, and is notified whenever parseFrames() empties
     * pendingBuffer so a waiting add2buffer() can continue.
     */
    private Object lock = new Object();
    /**
     * Payload length from a header whose frame has not fully arrived; while it is non-zero,
     * parseFrames() returns early until that many bytes plus the header are buffered.
     */
    private int frameLength = 0;
    @SuppressLint("NewApi")
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private boolean stopped = false;
    private long lastOutputTime = System.currentTimeMillis();

    /**
     * Doubles bufferSize until it covers needBufSize, stopping once four times the size would
     * reach maxBufferSize. Example: need 100008 from 32768 gives 65536, then 131072.
     */
    private int computeBufferSize(int needBufSize,int bufferSize){
        iframeMaxSize=needBufSize;
        while(bufferSize<needBufSize&&bufferSize*4<maxBufferSize){
            bufferSize*=2;
        }
        return bufferSize;
    }

    // 将数据从pendingBuffer复制到frameBuffer, 再按帧头拆分后送入解码器
    private synchronized void parseFrames(byte[] stream, int pos){
        synchronized (lock) {
            // If the pending bytes cannot fit after the retained ones, both are discarded so the
            // stream resynchronises on the next header.
            if(bufferPos+pendingLength>frameBuffer.length){
                pendingLength=bufferPos=0;
                lock.notify();
                return;
            }
            System.arraycopy(pendingBuffer,0,frameBuffer,bufferPos,pendingLength);
            pos=bufferPos+pendingLength;
            pendingLength=0;
            lock.notify();
        }
        // Still short of the header plus the payload announced earlier, so keep everything and
        // wait for more data.
        if(pos<frameLength+HEAD_LENGTH){
            bufferPos=pos;
            if(PlayerConfig.debugLog)Log.v("MediaCodecH264","data destitute,cur:"+pos+",need:"+(frameLength+HEAD_LENGTH));
            return;
        }
        int i;
        int startPos = 0;
        int tmpbufLeng = pos;
        // The bound keeps i+7 inside the valid data, so a whole 8-byte header can be read.
        for (i=0; i< tmpbufLeng-HEAD_LENGTH; ) {
            // 帧头: 0x0a 0x0b 0x0c, 优先级(1字节), 负载长度(4字节, 大端)
            if(frameBuffer[i]==(byte)0x0a&&frameBuffer[i+1]==(byte)0x0b&&frameBuffer[i+2]==(byte)0x0c){
                // The masks undo byte sign extension. Example: bytes 00 00 01 00 give 256, and a
                // top byte of 0x80 or more gives a negative length, which is rejected below.
                int frame_length =
                        ((( frameBuffer[i+ HEAD_DATA_LEGTH_OFFSET] << 24) & 0xFF000000) |
                        (((int)frameBuffer[i+ HEAD_DATA_LEGTH_OFFSET +1] << 16) & 0x00FF0000) |
                        (((int)frameBuffer[i+ HEAD_DATA_LEGTH_OFFSET +2] << 8) & 0x0000FF00) |
                        (((int)frameBuffer[i+ HEAD_DATA_LEGTH_OFFSET +3]) & 0x000000FF));
                // A bad length means the magic bytes were a false match, so scanning resumes one
                // byte further on.
                if(frame_length<0||frame_length>maxBufferSize){
                    if(PlayerConfig.debugLog)Log.e("MediaCodecH264","invalid frame length:"+frame_length);
                    i++;
                    continue;
                }
                this.frameLength=frame_length;
                int profff=((int)frameBuffer[i+3] & 0x000000FF);
                int posOfRes=i+ HEAD_LENGTH;
                if(posOfRes+frame_length<=tmpbufLeng){
                    // Priority 0 frames are always decoded, even while dropFrames is set.
                    if(profff==0){
                        feedDecoder(frameBuffer,posOfRes,posOfRes+frame_length);
                    }else if(dropFrames){
                        // Only one flagged frame is dropped per request, because the flag is
                        // cleared here.
                        if((profff&2)!=0){
                            if(PlayerConfig.debugLog)Log.e("MediaCodecH264","drop --,prio:"+profff);
                            dropFrames=false;
                        }else{
                            feedDecoder(frameBuffer,posOfRes,posOfRes+frame_length);
                        }
                    }else{
                        feedDecoder(frameBuffer,posOfRes,posOfRes+frame_length);
                        // Backlog is the bytes after this frame plus newly pending ones. Example:
                        // 50000 buffered, frame at 0 with 10000 payload and nothing pending gives
                        // 39992, which is above 32768, so dropping starts.
                        long digi=pendingLength+(tmpbufLeng-HEAD_LENGTH-i-frameLength);
                        if(digi>iframeMaxSize){
                            dropFrames=true;
                        }
                    }
                    if(PlayerConfig.debugLog)Log.v("MediaCodecH264","profff:"+profff+",tmpPos:"+this.bufferPos
                            +",sectmpPos:"+pendingLength+",startPos:"+startPos+",tmpbufLeng:"+tmpbufLeng);
                    startPos=posOfRes+frameLength;
                    frameLength=0;
                    i=startPos;
                    continue;
                }
                if(PlayerConfig.debugLog)Log.v("MediaCodecH264","i:"+i+",data destitute ，tmpbufLeng："+tmpbufLeng+",i + frame_length:"+(i + frameLength));
                // A frame too big for pendingBuffer could never be collected, so both buffers grow
                // (pending to twice and frame to four times the computed size) and keep their
                // contents.
                if(frameLength+HEAD_LENGTH>pendingBuffer.length){
                    synchronized (lock) {
                    int bufferSize=computeBufferSize(frameLength+HEAD_LENGTH,8192*4);
                    byte[] pendingNewBuf=new byte[bufferSize*2];
                    byte[] frameNewBuffer=new byte[bufferSize*4];
                    System.arraycopy(frameBuffer,0,frameNewBuffer,0,frameBuffer.length);
                    System.arraycopy(pendingBuffer,0,pendingNewBuf,0,pendingBuffer.length);
                    frameBuffer=frameNewBuffer;
                    pendingBuffer=pendingNewBuf;
                    }
                }
                break;
            }else{
                i++;
                if(PlayerConfig.debugLog)Log.e("MediaCodecH264","@@@@@@@@");
            }
        }
        // Unconsumed bytes from startPos on are moved to the front so the next pass starts with
        // them.
        bufferPos=tmpbufLeng- startPos;
        if(startPos!=0)System.arraycopy(frameBuffer,startPos,frameBuffer,0,bufferPos);
    }

    @SuppressLint("NewApi")
    private void feedDecoder(byte[] stream,int offSet,int pos){
        int decodeBufLeng=pos-offSet;
        // Waits up to 10 ms for an input slot; while none is free, one output buffer at a time is
        // rendered to free the codec, unless stopped is set.
        int inIndex = decoder.dequeueInputBuffer(10000);
        while (inIndex<0&&!stopped) {
            int outIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
            if (outIndex >= 0) decoder.releaseOutputBuffer(outIndex, true);
            inIndex = decoder.dequeueInputBuffer(10000);
        }
        if (inIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inIndex];
            ((Buffer) buffer).rewind();
            buffer.put(stream, offSet, decodeBufLeng);
            // Presentation time is passed as -1 and flags as 0 for every frame.
            decoder.queueInputBuffer(inIndex, 0, decodeBufLeng, -1, 0);
        }
        // At most one output buffer is collected per input frame; true in releaseOutputBuffer
        // renders it to the configured surface.
        int gotFrame = decoder.dequeueOutputBuffer(bufferInfo, 10000);
        switch (gotFrame) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:// -2
                String newFormat = "New format " + decoder.getOutputFormat();
                Log.d("DecodeActivity", newFormat);
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:// -3
                Log.d("DecodeActivity", "INFO_OUTPUT_BUFFERS_CHANGED");
                outputBuffers = decoder.getOutputBuffers();
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:// -1
                Log.d("DecodeActivity", "dequeueOutputBuffer timed out!");
                break;
            default:
                long now = System.currentTimeMillis();
                Log.v("MediaCodecH264","cost time :"+(now- lastOutputTime));
                lastOutputTime=now;
                decoder.releaseOutputBuffer(gotFrame, true);
                break;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Log.d("DecodeActivity", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
        }
    }

    /**
     * pos is a byte count copied from buffer[0]. When appending would fill pendingBuffer, this
     * waits until parseFrames() drains it. The copy then proceeds in parts; an interrupt drops the
     * bytes not yet copied and keeps the interrupt status.
     */
    public void add2buffer(byte[] buffer,int pos){
        synchronized (lock) {
            int off=0;
            while(pos-off>0){
            // Waits only when some data is already pending, so an empty buffer always accepts up
            // to its full capacity. Setting dropFrames first makes the parser skip a droppable
            // frame to catch up.
            while(pendingLength>0&&pendingLength+pos-off>=pendingBuffer.length){
                if(PlayerConfig.debugLog)Log.v("MediaCodecH264","sectmpBuf is full:"+(pendingLength+pos-off));
                try {
                    dropFrames=true;
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            int n=Math.min(pos-off,pendingBuffer.length-pendingLength);
            System.arraycopy(buffer,off,pendingBuffer,pendingLength,n);
            pendingLength+=n;
            off+=n;
            }
        }
    }

    /**
     * 把缓存中的数据拆分成帧，送入硬件解码器
     */
    public void decode(){
        // Nothing is parsed before init() or while no bytes are pending.
        if(!isInited||pendingLength<=0){
            return;
        }
        parseFrames(pendingBuffer,pendingLength);
    }

    @SuppressLint("NewApi")
    public synchronized void destory() {
        VLog.v("MediaCodecH264","destory");
        initData();
        isInited=false;
        decoder.stop();
        decoder.release();
    }

    @SuppressLint("NewApi")
    public synchronized void init() {
        // Runs once until destory() clears isInited, so a surface passed later takes effect only
        // after that.
        if(isInited){
            return;
        }
        try {
            decoder = MediaCodec.createDecoderByType("video/avc");
        } catch (Exception e) {
            VLog.e("MediaCodecH264",e.getMessage());
        }
        // The codec is configured for 864x480 with YUV420 semi-planar colour and renders straight
        // to the surface.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 864, 480);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        decoder.configure(mediaFormat, surface, null, 0);
        decoder.start();
        inputBuffers = decoder.getInputBuffers();
        outputBuffers = decoder.getOutputBuffers();
        isInited=true;
    }

    /**
     * Resets parsing state and the backlog threshold, but grown buffers keep their size.
     */
    public void initData(){
        bufferPos = 0;
        pendingLength = 0;
        dropFrames = false;
        frameLength = 0;
        iframeMaxSize = 8192*4;
    }

    /**
     * 设置显示surface
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        init();
    }

    /**
     * 停止解码
     */
    public void stop() {
        if(decoder!=null)
            decoder.stop();
    }
}
