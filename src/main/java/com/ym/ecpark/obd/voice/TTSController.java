/*
 * Wraps the iFlytek cloud speech synthesizer as a process-wide singleton that reads text aloud.
 * getInstance keeps the application context. init registers the SDK utility, creates the
 * synthesizer and applies fixed voice, speed, pitch, volume and audio settings, and startSpeaking
 * then hands text to it. Until init has created the synthesizer, startSpeaking only logs. destroy
 * stops playback, releases the synthesizer and drops the singleton, so the next getInstance starts
 * fresh.
 */
package com.ym.ecpark.obd.voice;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.orhanobut.logger.Logger;

public class TTSController {

    private final String TAG = "TTSController";

    private static TTSController ttsManager;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    private Context mContext;

    private TTSController(Context context) {
        // Holding the application context rather than the caller's context keeps the static
        // singleton from retaining an Activity.
        mContext = context.getApplicationContext();
    }

    public static TTSController getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }

    /**
     * 初始化
     */
    public void init() {
        /**
         * 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
         */
        SpeechUtility.createUtility(mContext, "appid" + "=" + "YOUR_IFLYTEK_APP_ID");
        // The init result code is delivered to mTtsInitListener, which only logs it.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        initSpeechSynthesizer();
    }

    private void initSpeechSynthesizer() {
        // If createSynthesizer returned null, no parameters are applied and startSpeaking stays a
        // no-op.
        if (mTts == null) {
            return;
        }
        /**
         * 2.合成参数设置
         */
        // 清空参数
        mTts.setParameter("params", null);
        // 设置发音人
        mTts.setParameter("voice_name", "xiaoyan");

        // 设置合成语速
        mTts.setParameter("speed", "50");
        // 设置合成音调
        mTts.setParameter("pitch", "50");
        // 设置合成音量
        mTts.setParameter("volume", "80");

        mTts.setParameter("engine_type", "cloud");
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("request_audio_focus", "true");
    }

    /**
     * 释放资源
     */
    public void destroy() {
        if (mTts != null) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
            // The static reference is cleared only when a synthesizer existed; otherwise the same
            // instance stays cached.
            ttsManager = null;
        }
    }

    public void startSpeaking(String playText) {
        Logger.t(TAG).d("startSpeaking: playText = " + playText);
        if (mTts != null) {
            /**
             * 3.开始合成
             */
            mTts.startSpeaking(playText, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {
                }

                @Override
                public void onSpeakPaused() {
                }

                @Override
                public void onSpeakResumed() {
                }

                @Override
                public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                }

                @Override
                public void onSpeakProgress(int percent, int beginPos, int endPos) {
                }

                @Override
                public void onCompleted(SpeechError error) {
                }

                @Override
                public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                }
            });
        }
    }

    /**
     * 科大讯飞语音合成-初始化监听器
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logger.t(TAG).d("onInit: InitListener initData() code = " + code);
            // A code of 0 counts as success. Any other code is logged as an error, but mTts stays
            // set and startSpeaking still passes text to it.
            if (code != 0) {
                Logger.e(("初始化失败，错误码：" + code));
            }
        }
    };
}
