/*
 * Plays AAC audio through static shared state. init builds an 8 kHz mono 16-bit streaming
 * AudioTrack and an ADTS AAC decoder. playAudio downloads a file and passes its bytes to
 * decodePlayAudio, which feeds one input buffer and writes each decoded PCM block to the track.
 * release tears everything down. Because init calls release, which clears the listener,
 * setPlayEndListener must be called after init.
 */
package com.ym.ecpark.commons.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.ym.ecpark.httprequest.YmHttpDownload;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 加载AAC语音
 */
public abstract class AACPlayerUtils {

    /**
     * Notified after a download attempt ends, whether the download failed or its data was decoded
     * and written.
     */
    public interface IPlayEndListener {
        void onCompletion();
    }

    private static MediaCodec mediaDecode;
    private static MediaExtractor mediaExtractor;
    private static AudioTrack audioTrack;
    private static android.media.MediaCodec.BufferInfo decodeBufferInfo;
    /**
     * True only between a successful init and the next release; it gates track writes and the stop
     * calls in release.
     */
    private static boolean isInit = false;
    /**
     * These settings feed both the AudioTrack and getMinBufferSize, and the decoder format reuses
     * mFrequency with one channel, so the two must stay in step.
     */
    private static int mFrequency = 8000;
    private static int mChannel = AudioFormat.CHANNEL_OUT_MONO;
    private static int mSamplingBit = AudioFormat.ENCODING_PCM_16BIT;
    private static IPlayEndListener listener;
    /**
     * The wait for each output poll, in microseconds: 100000 µs is 100 ms.
     */
    private static final long DEQUEUE_TIMEOUT_US = 100000;

    /**
     * 根据配置参数，得到最小缓冲区
     */
    public static int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(mFrequency, mChannel, mSamplingBit);
    }

    /**
     * 初始化
     */
    public static boolean init() {
        // Closes any earlier track and decoder first, so init can be called again; this also
        // clears the listener.
        release();
        try {
            int bufferSizeInBytes = getMinBufferSize() * 2;
            System.out.println("==> AudioTrack bufferSizeInBytes = " + bufferSizeInBytes);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency, mChannel, mSamplingBit, bufferSizeInBytes, AudioTrack.MODE_STREAM);
            // The track starts playing now, so blocks written later by playAudioTrack are heard as
            // soon as they are queued.
            audioTrack.play();

            mediaDecode = MediaCodec.createDecoderByType("audio/mp4a-latm");
            MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", mFrequency, 1);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 512 * 1024);
            mediaFormat.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // The decoder is told each input frame carries an ADTS header.
            mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            //收到一段aac音频数据后，直接解码，不需要用mediaExtractor截取数据
            byte[] data = new byte[] {(byte) 0x15, (byte) 0x88};
            ByteBuffer bb = ByteBuffer.wrap(data);
            // csd-0 gives the decoder its codec-specific configuration before configure. The bytes
            // are fixed, not read from the stream.
            mediaFormat.setByteBuffer("csd-0", bb);
            mediaDecode.configure(mediaFormat, null, null, 0);
            mediaDecode.start();
            decodeBufferInfo = new MediaCodec.BufferInfo();//添加转换缓存固定写法
            isInit = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way leaves any objects already created in place until the next
            // release.
            isInit = false;
            return false;
        }
    }

    /**
     * 播放语音文件
     *
     * @param url 语音云地址
     */
    public static void playAudio(String url) {
        // The listener fires on both paths; on success, only after all decoding and writing has
        // finished.
        YmHttpDownload.download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                decodePlayAudio(response.body().bytes());
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
    }

    /**
     * 对AAC数据进行解码并播放
     *
     * @param buf AAC数据
     */
    public static void decodePlayAudio(byte[] buf) {
        // Without a successful init there is no decoder, and the data is dropped silently.
        if (null == mediaDecode) {
            return;
        }
        int inputBufIndex;
        try {
            ByteBuffer[] codecInputBuffers = mediaDecode.getInputBuffers();//先拿出dsp所有输入缓冲区
            ByteBuffer[] codecOutputBuffers = mediaDecode.getOutputBuffers();//再拿出dsp所有输出缓存区
            // A timeout of -1 blocks until an input buffer is free.
            inputBufIndex = mediaDecode.dequeueInputBuffer(-1); //获取输入缓存区索引
            System.out.println("==> inputBufIndex = " + inputBufIndex + " audio data size = " + buf.length);

            if (inputBufIndex >= 0) {//说明输入缓存可用((@inputBufIndex 是buffer-index)
                ByteBuffer inputBuffer = codecInputBuffers[inputBufIndex];//先拿出一个空白的输入缓存区
                inputBuffer.clear();//清空缓冲区
                // All of buf must fit into one input buffer. If it does not, put throws and the
                // catch below drops the data.
                inputBuffer.put(buf);//将传过来的音频aac数据填入用于dsp解码
                //之后将其丢入codec的dsp芯片开始解码Aac数据
                mediaDecode.queueInputBuffer(inputBufIndex, 0, buf.length, 0, 0);
            }
            int outputBufferIndex = -1;
            //尝试多次 是否有解码好的pcm数据输出，都没有则为-1
            for (int i = 0; i < 3; i++) {
                int index = mediaDecode.dequeueOutputBuffer(decodeBufferInfo, DEQUEUE_TIMEOUT_US);//等待有限时间，超时则返回负值
                if (index >= 0) {
                    outputBufferIndex = index;
                    break;
                }
            }
            System.out.println("==> outputBufferIndex = " + outputBufferIndex);
            // Later polls wait a bounded time, so the loop ends once no output arrives within it.
            while (outputBufferIndex >= 0) {//循环解码，直到数据全部解码完成
                ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];//拿到用于存放PCM数据的Buffer
                // size is the number of PCM bytes the decoder produced in this buffer.
                int playSize = decodeBufferInfo.size;
                byte[] dst = new byte[playSize];
                outputBuffer.get(dst);
                outputBuffer.clear();
                System.out.println("==> AAC 解码成功一段数据 size = " + dst.length);
                //播放解码后的数据
                playAudioTrack(dst);
                // The buffer must be returned before the codec can fill it again; false means it
                // is not rendered to a surface.
                mediaDecode.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mediaDecode.dequeueOutputBuffer(decodeBufferInfo, DEQUEUE_TIMEOUT_US);//再次获取数据，如果超时仍没有数据输出则返回负值，循环结束
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将音频数据播放
     */
    private synchronized static void playAudioTrack(byte[] data) {
        // Skips null or empty blocks, and calls made after release has nulled the track.
        if (data == null || data.length == 0 || null == audioTrack) {
            return;
        }

        if (isInit) {
            try {
                audioTrack.write(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 结束
     */
    public synchronized static void release() {
        try {
            if (null != audioTrack) {
                // stop is called only after a successful init, while release runs either way.
                if (isInit) {
                    audioTrack.stop();
                }
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try lets the decoder be released even if closing the track threw.
        try {
            if (null != mediaDecode) {
                if (isInit) {
                    mediaDecode.stop();
                }
                mediaDecode.release();
                mediaDecode = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != mediaExtractor) {
            mediaExtractor.release();
            mediaExtractor = null;
        }
        // Clearing the listener here means every init drops any listener set before it.
        decodeBufferInfo = null;
        listener = null;
        isInit = false;
    }

    public static void setPlayEndListener(IPlayEndListener listener) {
        AACPlayerUtils.listener = listener;
    }
}
