// Stand-in for a vendor build of ijkplayer (not served): plays a local file or URL with Android's MediaPlayer and reports through the ijk listeners.
package ddpai.tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The ijk options are accepted and ignored; decoding is MediaPlayer's. Frame grabs and decoder statistics are not
 * available, so they answer false and 0.
 */
public class IjkMediaPlayer implements IMediaPlayer {
	public static final int OPT_CATEGORY_FORMAT = 1;
	public static final int OPT_CATEGORY_CODEC = 2;
	public static final int OPT_CATEGORY_PLAYER = 4;

	private final MediaPlayer player = new MediaPlayer();
	private String dataSource;
	private boolean prepared;

	public IjkMediaPlayer() {
		player.setOnPreparedListener(mp -> prepared = true);
	}

	public static void native_profileBegin(String libName) {
	}

	public static void native_profileEnd() {
	}

	public void setOption(int category, String name, long value) {
	}

	public void setOption(int category, String name, String value) {
	}

	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		player.setDataSource(path);
		dataSource = path;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setAudioStreamType(int streamType) {
		player.setAudioStreamType(streamType);
	}

	public void prepareAsync() throws IllegalStateException {
		player.prepareAsync();
	}

	@Override
	public void start() throws IllegalStateException {
		player.start();
	}

	@Override
	public void pause() throws IllegalStateException {
		player.pause();
	}

	public void stop() throws IllegalStateException {
		player.stop();
		prepared = false;
	}

	public void seekTo(long msec) throws IllegalStateException {
		player.seekTo((int) msec);
	}

	public void reset() {
		player.reset();
		dataSource = null;
		prepared = false;
	}

	public void release() {
		player.release();
		dataSource = null;
		prepared = false;
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	public boolean isLooping() {
		return player.isLooping();
	}

	public void setVolume(float left, float right) {
		player.setVolume(left, right);
	}

	public boolean getCurrentFrame(Bitmap bitmap) {
		return false;
	}

	public int getVideoDecoder() {
		return 0;
	}

	public float getVideoOutputFramesPerSecond() {
		return 0f;
	}

	public float getVideoDecodeFramesPerSecond() {
		return 0f;
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (listener != null) {
				listener.onPrepared(this);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
	}

	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener(listener == null ? null
				: (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
	}

	public void setOnInfoListener(final OnInfoListener listener) {
		player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
	}
}
