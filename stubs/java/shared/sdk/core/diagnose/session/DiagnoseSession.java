// Stand-in for an in-house network-diagnosis session (not served): it leaves its page empty and runs no diagnosis.
package shared.sdk.core.diagnose.session;

import android.app.Activity;
import android.webkit.WebView;

public class DiagnoseSession {
	public DiagnoseSession(Activity activity, WebView webView, String userId) {
	}

	public void start(boolean background) {
	}

	public static void release(boolean background) {
	}
}
