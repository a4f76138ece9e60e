// Stand-in for the ShareSDK social-share library (not served): a panel of the app's own share entries; no platform is reached.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
	private final List<String> logoLabels = new ArrayList<>();
	private final List<View.OnClickListener> logoListeners = new ArrayList<>();

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		logoLabels.add(label);
		logoListeners.add(listener);
	}

	public void addHiddenPlatform(String platform) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setText(String text) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setFilePath(String filePath) {
	}

	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context)
				.setItems(logoLabels.toArray(new CharSequence[0]),
						(dialog, which) -> logoListeners.get(which).onClick(new View(context)))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
