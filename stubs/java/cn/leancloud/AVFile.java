// Stand-in for the LeanCloud IM SDK (not served): a message attachment that stays on this machine, so it has no web address.
package cn.leancloud;

public class AVFile {
	public AVFile(String localPath) {
	}

	public String getUrl() {
		return null;
	}

	public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
		return null;
	}
}
