// Stand-in for the LeanCloud IM SDK (not served): receives connection changes; none happen here.
package cn.leancloud.im.v2;

public abstract class AVIMClientEventHandler {
	public abstract void onConnectionPaused(AVIMClient client);

	public abstract void onConnectionResume(AVIMClient client);

	public abstract void onClientOffline(AVIMClient client, int code);
}
