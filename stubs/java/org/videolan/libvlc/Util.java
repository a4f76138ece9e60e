// Stand-in for the old LibVLC for Android (not served): Android version and navigation-bar checks.
package org.videolan.libvlc;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class Util {
	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isICSOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isJelly_Bean_Mr1OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/** A device without a hardware back key shows an on-screen navigation bar. */
	public static boolean hasNavBar() {
		return isICSOrLater() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
	}
}
