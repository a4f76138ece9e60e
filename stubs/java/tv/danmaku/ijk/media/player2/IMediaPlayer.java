// Stand-in for ijkplayer's player interface (not served): the listeners the app implements.
package tv.danmaku.ijk.media.player2;

public interface IMediaPlayer {
	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}
}
