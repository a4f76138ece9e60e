// Stand-in for the Huawei AppGallery Connect config (not served): reads values from the app's assets/agconnect-services.json.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {
	private final JSONObject config;

	private AGConnectServicesConfig(JSONObject config) {
		this.config = config;
	}

	public static AGConnectServicesConfig fromContext(Context context) {
		JSONObject config = new JSONObject();
		try (InputStream in = context.getAssets().open("agconnect-services.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			// no config file: every value is missing
		}
		return new AGConnectServicesConfig(config);
	}

	/** The value at a slash-separated path such as "client/app_id", or null. */
	public String getString(String path) {
		JSONObject node = config;
		String[] keys = path.split("/");
		for (int i = 0; i < keys.length - 1 && node != null; i++) {
			node = node.optJSONObject(keys[i]);
		}
		return node == null ? null : node.optString(keys[keys.length - 1], null);
	}
}
