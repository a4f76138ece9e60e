// Stand-in for the MAA monitoring SDK (not served): the app's native library folder.
package com.albetor.sdk.util;

import android.content.Context;

public class NetworkUtils {
	public static String getLibraryPath(Context context) {
		return context.getApplicationInfo().nativeLibraryDir;
	}
}
