// Stand-in for an in-house log reporter (not served): writes to the Android log; nothing is sent.
package ext.infra.app.base.core.log;

import android.util.Log;

public class StatReporter {
	private static final StatReporter INSTANCE = new StatReporter();

	public static StatReporter getInstance() {
		return INSTANCE;
	}

	public void log(String tag, String message) {
		Log.d(tag, message);
	}

	public void record(String tag, String message) {
		Log.i(tag, message);
	}
}
