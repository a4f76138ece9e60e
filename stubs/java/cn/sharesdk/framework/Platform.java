// Stand-in for the ShareSDK social-share library (not served): a share target; none is configured here.
package cn.sharesdk.framework;

public abstract class Platform {
	public abstract String getName();
}
