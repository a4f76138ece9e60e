// Stand-in for the iFlytek speech SDK (not served): a synthesizer that reports each text as spoken, without sound.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
	private static SpeechSynthesizer instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SynthesizerListener current;

	private SpeechSynthesizer() {
	}

	public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		if (listener != null) {
			instance.handler.post(() -> listener.onInit(0));
		}
		return instance;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	/** Reports begin, full progress and completion from the main thread; a newer text replaces an unfinished one. */
	public int startSpeaking(String text, final SynthesizerListener listener) {
		current = listener;
		handler.post(() -> {
			if (current != listener) {
				return;
			}
			listener.onSpeakBegin();
			listener.onBufferProgress(100, 0, text.length(), null);
			listener.onSpeakProgress(100, 0, text.length());
			current = null;
			listener.onCompleted(null);
		});
		return 0;
	}

	public void stopSpeaking() {
		current = null;
	}

	public boolean destroy() {
		stopSpeaking();
		synchronized (SpeechSynthesizer.class) {
			instance = null;
		}
		return true;
	}
}
