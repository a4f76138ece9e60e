// Stand-in for the MAA monitoring SDK (not served): opens the connection unchanged.
package com.albetor.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {
	public static URLConnection openConnection(URL url) throws IOException {
		return url.openConnection();
	}
}
