// Stand-in for an in-house file logger (not served): writes each line to the Android log.
package tools.log.file.core.local.writer;

import android.util.Log;

public class FileLogger {
	private static final FileLogger INSTANCE = new FileLogger();

	public static FileLogger getInstance() {
		return INSTANCE;
	}

	public void write(String tag, String message) {
		Log.i(tag, message);
	}
}
