// Stand-in for the old LibVLC for Android (not served): Android version check.
package org.videolan.libvlc;

import android.os.Build;

public class LibVlcUtil {
	public static boolean isICSOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
