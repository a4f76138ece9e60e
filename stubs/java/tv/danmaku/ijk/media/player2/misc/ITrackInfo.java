// Stand-in for ijkplayer's track info (not served): the type of one audio, video or subtitle track.
package tv.danmaku.ijk.media.player2.misc;

public interface ITrackInfo {
	int getTrackType();
}
