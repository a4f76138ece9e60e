/*
 * Records microphone audio to AAC files in a fixed directory, using one static MediaRecorder
 * guarded by the class lock. init replaces any existing recorder and makes sure the directory
 * exists. createRecordSound configures a recording and starts it into a new file named by the
 * current time. getMicStatus samples the input level, and stopRecordSoundForPath stops the
 * recording and returns the file path. isRecording and thisPath link these calls.
 */
package com.ym.ecpark.commons.utils;

import android.media.MediaRecorder;

import com.ym.ecpark.obd.AppConstant;

import java.io.File;

import lombok.SneakyThrows;

/**
 * 录制声音工具类
 */
public abstract class RecordSoundUtils {

    private static MediaRecorder recorder = null;
    private static final String OUT_PATH = AppConstant.AUDIO_PATH;
    /**
     * Set once start returns and cleared on the next stop attempt; it decides whether stop is
     * called.
     */
    private static boolean isRecording = false;
    private static String thisPath = null;

    /**
     * 初始化录音
     */
    public static synchronized void init() {
        if (recorder != null) {
            if (isRecording) {
                // MediaRecorder.stop throws if no recording is running, so it is called only while
                // recording.
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }
        File dir = new File(OUT_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recorder = new MediaRecorder();
    }

    /**
     * 开始录音
     */
    public static synchronized void createRecordSound() {
        createRecordSound(null, null);
    }

    @SneakyThrows
    public static synchronized void createRecordSound(MediaRecorder.OnInfoListener infoListener,
                                                      MediaRecorder.OnErrorListener errorListener) {
        if (recorder == null) {
            init();
        }

        // reset returns a reused recorder to its initial state. The calls below keep the order
        // MediaRecorder requires: source, format, encoder and output file, then prepare and start.
        recorder.reset();
        recorder.setOnInfoListener(infoListener);
        recorder.setOnErrorListener(errorListener);
        //从话筒录音
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //录音的文件格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        // Samples at 8000 Hz, with a single channel set below.
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(2);
        //使用AAC编码
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        //录音文件输出地址
        thisPath = OUT_PATH + System.currentTimeMillis() + ".aac";
        // Each recording gets its own file, named by the millisecond clock with an ".aac" suffix
        // inside OUT_PATH.
        recorder.setOutputFile(thisPath);

        //录音准备
        recorder.prepare();
        //开始录音
        recorder.start();
        // Set only after start returns.
        isRecording = true;
    }

    //加锁，已备线程并发情况下使用
    public static synchronized int getMicStatus() {
        int db = 0;
        try {
            if (recorder != null) {
                // getMaxAmplitude gives the peak since the previous call. For example, a peak of
                // 4500 gives a ratio of 100, and 20 * log10(100) = 40. A ratio of 1 or less
                // reports 0, and an error is printed and also gives 0.
                int ratio = recorder.getMaxAmplitude() / 45;
                //判断声音的分贝大小
                if (ratio > 1) {
                    db = (int) (20 * Math.log10(ratio));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * 停止录音
     */
    public static synchronized String stopRecordSoundForPath() {
        boolean result = false;
        // Returns the path only when stop succeeds. A stop that throws, which MediaRecorder does
        // when too little was recorded, gives null. isRecording is cleared either way.
        if (recorder != null && isRecording) {
            try {
                //停止录音
                recorder.stop();
                result = true;
            } catch (Exception ignored) {
            } finally {
                isRecording = false;
            }
        }
        return result ? thisPath : null;
    }

    /**
     * 释放对象
     */
    public synchronized static void release() {
        // Stops any recording first. Deleting OUT_PATH then succeeds only if the directory is
        // empty, so recorded files are left in place.
        stopRecordSoundForPath();
        File file = new File(OUT_PATH);
        if (file.exists()) {
            file.delete();
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
