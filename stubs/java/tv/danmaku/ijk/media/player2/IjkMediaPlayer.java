// Stand-in for ijkplayer's IjkMediaPlayer (not served): Android's MediaPlayer; there are no native libraries to load or profile.
package tv.danmaku.ijk.media.player2;

import android.media.MediaPlayer;

public class IjkMediaPlayer extends MediaPlayer implements IMediaPlayer {
	public static void loadLibrariesOnce(Object libLoader) {
	}

	public static void native_profileBegin(String libName) {
	}

	public static void native_profileEnd() {
	}
}
