// Stand-in for the LeanCloud IM SDK (not served): a message carrying a local recording; its length is read from the file.
package cn.leancloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class AVIMAudioMessage extends AVIMFileMessage {
	public AVIMAudioMessage(String localPath) throws IOException {
		super(localPath);
	}

	/** Length in seconds, or 0 when the file gives none. */
	public double getDuration() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(getLocalFilePath());
			String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return millis == null ? 0 : Long.parseLong(millis) / 1000.0;
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
				// nothing held
			}
		}
	}
}
