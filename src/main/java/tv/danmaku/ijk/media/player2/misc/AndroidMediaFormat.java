/*
 * Adapts an Android MediaFormat to the IMediaFormat interface. Key lookups go to the wrapped
 * object, and defaults are returned when no format is held.
 */
package tv.danmaku.ijk.media.player2.misc;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

/**
 * As an Android media format information implement.
 */

public class AndroidMediaFormat implements IMediaFormat {

    /**
     * May be null, since the constructor stores whatever it receives; each method checks it before
     * use.
     */
    private final android.media.MediaFormat mMediaFormat;

    public AndroidMediaFormat(android.media.MediaFormat format) {
        mMediaFormat = format;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int getInteger(String key) {
        // A null format yields 0 for any key instead of throwing.
        if (mMediaFormat != null)
            return mMediaFormat.getInteger(key);
        else
            return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public String getString(String key) {
        if (mMediaFormat != null)
            return mMediaFormat.getString(key);
        else
            return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public String toString() {
        // Gives the class name followed by the wrapped format in braces, or the word null inside
        // the braces when no format is held.
        StringBuilder out = new StringBuilder(128);
        out.append(getClass().getName());
        out.append('{');
        if (mMediaFormat != null)
            out.append(mMediaFormat.toString());
        else
            out.append("null");
        out.append('}');
        return out.toString();
    }
}
