// Stand-in for the PLDroid player SDK (not served): a player over Android's MediaPlayer that reports through the PLDroid listeners.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(PLMediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(PLMediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(PLMediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
	}

	public interface OnErrorListener {
		boolean onError(PLMediaPlayer mp, int errorCode);
	}

	/** Info code sent when the first frame is shown. */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

	private final MediaPlayer player = new MediaPlayer();
	private boolean prepared;

	public PLMediaPlayer(Context context, AVOptions options) {
		player.setOnPreparedListener(mp -> prepared = true);
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void release() {
		prepared = false;
		player.release();
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (listener != null) {
				listener.onPrepared(this);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener listener) {
		player.setOnInfoListener((mp, what, extra) -> listener != null && listener.onInfo(this, what, extra));
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(mp -> {
			if (listener != null) {
				listener.onCompletion(this);
			}
		});
	}

	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener((mp, width, height) -> {
			if (listener != null) {
				listener.onVideoSizeChanged(this, width, height);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener((mp, what, extra) -> listener != null && listener.onError(this, what));
	}
}
