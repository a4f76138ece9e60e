// Stand-in for the ShareSDK social-share library (not served): no social platform is configured, so the list is empty and nothing is sent.
package cn.sharesdk.framework;

public class ShareSDK {
	public static Platform[] getPlatformList() {
		return new Platform[0];
	}
}
