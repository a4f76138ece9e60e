// Stand-in for the MAA monitoring SDK (not served): loads a native library by name; the settings come from the caller.
package com.albetor.ndk;

import android.content.Context;

public interface NativeLibrary {
	static void load(Context context, String name) {
		System.loadLibrary(name);
	}

	byte[] getSettings();
}
