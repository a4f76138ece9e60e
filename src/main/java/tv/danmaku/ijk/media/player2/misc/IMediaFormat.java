package tv.danmaku.ijk.media.player2.misc;

public interface IMediaFormat {
    /**
     * Common Keys
     * <ul>
     * <li>KEY_MIME : String</li>
     * <li>KEY_WIDTH : Integer -- video only</li>
     * <li>KEY_HEIGHT : Integer -- video only</li>
     * </ul>
     */
    String KEY_MIME = "mime";
    /**
     * Width and height are present only on video formats; audio formats lack these keys.
     */
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";

    int getInteger(String name);

    String getString(String name);
}
